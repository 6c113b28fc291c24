// Stand-in for the Designer host: receives the genericClnt callbacks and opens the dialogs as the host does.
package standin;

import com.valmeto.designer.client.bapi.BAPIWizardLaunch;

public class DesignerHost
{
	static final long PLUGIN_HANDLE = 1;
	static final int WIDGET_TYPE = 0;

	// last values received from the dialogs
	public static Object[] names, metadata, xmi, custMetadata;
	public static long objHndl;
	public static Object objMetadata, objXmi, objCustMetadata;
	public static int helpID;

	public static void dialogClosed(long pluginHndl, int widgetType, Object[] names, Object[] meta, Object[] xmi, Object[] custMeta)
	{
		System.out.println("dialogClosed: plugin " + pluginHndl + ", widget " + widgetType + ", " + names.length + " object(s)");
		for (int i = 0; i < names.length; i++)
		{
			System.out.println("name: " + names[i]);
			System.out.println("metadata: " + meta[i]);
			System.out.println("xmi: " + xmi[i]);
			System.out.println("custom metadata: " + custMeta[i]);
		}
		DesignerHost.names = names;
		metadata = meta;
		DesignerHost.xmi = xmi;
		custMetadata = custMeta;
	}

	public static void customizeDialogClosed(long pluginHndl, int widgetType, long objHndl, Object meta, Object xmi, Object custMeta)
	{
		System.out.println("customizeDialogClosed: plugin " + pluginHndl + ", widget " + widgetType + ", object " + objHndl);
		System.out.println("metadata: " + meta);
		System.out.println("xmi: " + xmi);
		System.out.println("custom metadata: " + custMeta);
		DesignerHost.objHndl = objHndl;
		objMetadata = meta;
		objXmi = xmi;
		objCustMetadata = custMeta;
	}

	public static void helpLaunch(long pluginHndl, int helpID)
	{
		System.out.println("helpLaunch: plugin " + pluginHndl + ", help id " + helpID);
		DesignerHost.helpID = helpID;
	}

	/**
	 * Opens the import wizard; if it returned objects, opens the customize dialog on the first
	 * one, whose host handle is its position in the import (1).
	 */
	public static void main(String[] args)
	{
		BAPIWizardLaunch.launchDialog(0, PLUGIN_HANDLE, WIDGET_TYPE, true);
		if (names == null || names.length == 0)
			return;
		BAPIWizardLaunch.launchCustomizeDialog(0, PLUGIN_HANDLE, WIDGET_TYPE, 1, (String) xmi[0], (String) custMetadata[0]);
	}
}
