/*
 * Builds a two-tab wizard page for connecting the shared ICSClient and runs the connection test
 * when a tab's button is pressed. Tab 0 takes a connection string from a combo, and tab 1 takes a
 * host name and system number; both tabs then take user, password, client and language.
 * createControl fills the tab-0 combo. doButtonAction validates the tab, copies its values into
 * the wizard's client and connects. On success the page is marked complete and the later pages are
 * reset; on failure the reason is shown. The getters map each field to its column on each tab.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.designer.client.common.ConnectionModel;
import com.valmeto.designer.client.common.DescriptionModel;
import com.valmeto.designer.client.common.GenericPage;
import com.valmeto.designer.client.common.IControlType;
import com.valmeto.designer.client.common.PageInfo;
import com.valmeto.metadata.services.ics.service.ConnectionTestResult;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class ConnectAppServerPage extends GenericPage
{
   public static final int CONNECTPAGE_Help_ID = 17004;

   public ConnectAppServerPage()
   {
      // In each ConnectionModel, a label pairs by position with the control type at the same
      // index. The getters below read values by those positions, so reordering or inserting
      // entries here means changing getHostName, getSystemNo, getUserName, getPassword, getClient
      // and getLanguage to match.
      super(new PageInfo(Messages.getString("ConnectAppServerPage.TITLE_BAPI_CONNECTPAGE"), //$NON-NLS-1$
            Messages.getString("ConnectAppServerPage.TITLE_BAPI_CONNECTPAGE_DESC"), //$NON-NLS-1$
            Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECTPAGE_HEADING"), //$NON-NLS-1$
            new ConnectionModel[]{new ConnectionModel(Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECT_HEADING"), //$NON-NLS-1$
                        new String[]{Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECT_PROP_CONNECTSTRING"), //$NON-NLS-1$
                        Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECT_PROP_USERNAME"), Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECT_PROP_PASSWORD"), //$NON-NLS-1$ //$NON-NLS-2$
                        Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECT_PROP_CLIENT"), Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECT_PROP_LANG")}, //$NON-NLS-1$ //$NON-NLS-2$
                        new IControlType[]{new IControlType(IControlType.IType.eCOMBO, 0, false),
                                    new IControlType(IControlType.IType.eTEXT, 0, false),
                                    new IControlType(IControlType.IType.ePASSWORD, 0, false),
                                    new IControlType(IControlType.IType.eTEXT, 3, true),
                                    new IControlType(IControlType.IType.eTEXT, 2, false)}),
                        new ConnectionModel(Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECT_HEADING"), //$NON-NLS-1$
                                    new String[]{Messages.getString("ConnectAppServerPage.10"), //$NON-NLS-1$
                                                Messages.getString("ConnectAppServerPage.11"), Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECT_PROP_USERNAME"), //$NON-NLS-1$ //$NON-NLS-2$
                                                Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECT_PROP_PASSWORD"), Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECT_PROP_CLIENT"), //$NON-NLS-1$ //$NON-NLS-2$
                                                Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECT_PROP_LANG")}, //$NON-NLS-1$
                                    new IControlType[]{new IControlType(IControlType.IType.eTEXTCONNECTION, 0, false),
                                                new IControlType(IControlType.IType.eTEXT, 2, true),
                                                new IControlType(IControlType.IType.eTEXT, 0, false),
                                                new IControlType(IControlType.IType.ePASSWORD, 0, false),
                                                new IControlType(IControlType.IType.eTEXT, 3, true),
                                                new IControlType(IControlType.IType.eTEXT, 2, false)})},
            new DescriptionModel[]{
                        new DescriptionModel(Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECTSTRING_DESC_HEADING") //$NON-NLS-1$
                                    + Messages.getString("ConnectAppServerPage.LBL_BAPI_CONNECTSTRING_DESCRIPTION")), //$NON-NLS-1$
                        new DescriptionModel(Messages.getString("ConnectAppServerPage.LBL_BAPI_HOSTNAME_DESC_HEADING") //$NON-NLS-1$
                                    + Messages.getString("ConnectAppServerPage.LBL_BAPI_HOSTNAME_DESCRIPTION"))})); //$NON-NLS-1$
   }

   public void createControl(Composite parent)
   {
      // The super call must come first, because it creates the controls that setValue writes into
      // below.
      super.createControl(parent);

      List<String> connectionStrings = new ArrayList<String>();
      // The list is filled in place, and the boolean result alone decides whether the combo gets
      // these entries.
      boolean iniFileRead = BAPIUtils.getConnectionStrings(connectionStrings);

      // The list is copied into an array because setValue takes a String[].
      String[] connStrings = new String[connectionStrings.size()];
      for (int i = 0; i < connectionStrings.size(); i++)
         connStrings[i] = connectionStrings.get(i);

      // Tab 0, field 0 is the combo. If the read fails, the combo keeps whatever
      // super.createControl put in it.
      if (iniFileRead)
         setValue(0, 0, connStrings);
   }

   public void performHelp()
   {
      ((ImportWizard) getWizard()).performHelp(CONNECTPAGE_Help_ID);
   }

   public void doButtonAction(int index)
   {
      // validate has already posted the status message for the first empty field, so nothing more
      // is reported here.
      if (!validate(index))
         return;
      // This is the one client instance held by ImportWizard. resetAll and the other pages work on
      // the same object, so values set here stay visible to them.
      ICSClient icsClient = ((ImportWizard) getWizard()).m_icsClient;
      icsClient.setHostName(getHostName(index));
      icsClient.setUsername(getUserName(index));

      icsClient.setPassword(getPassword(index));
      icsClient.setLanguage(getLanguage(index));
      icsClient.setClient(getClient(index));

      // Tab 0 has no system number field, so the fixed value "DEST" is sent; tab 1 reads field 1.
      // Any other index leaves the client's system number as it was.
      switch (index)
      {
         case 0:
            icsClient.setSystemNo("DEST");
            break;
         case 1:
            icsClient.setSystemNo(getSystemNo(index));
            break;
      }
      ConnectionTestResult ctr = icsClient.Connect();

      if (ctr.isSuccessful())
      {
         setPageComplete(true);
         // After a good connection, the client is reset, the objects and metadata pages are
         // cleared, and the objects page is marked incomplete. The user must then fill those pages
         // again.
         resetAll();
      }
      else
      {
         String message = ctr.getReason();
         // An empty reason falls back to the generic connection-failed message, so the status line
         // never ends up blank.
         if (message.length() > 0)
            updateStatus(message);
         else
            updateStatus(Messages.getString("ConnectAppServerPage.ERROR_CONNECTION_FAILED")); //$NON-NLS-1$
      }
   }
   
   public void resetAll() {
		((ImportWizard)getWizard()).m_icsClient.ResetAll();
		((ImportWizard)getWizard()).m_objectsPage.clearAll();
		((ImportWizard)getWizard()).m_metadataPage.clearAll();
		((ImportWizard)getWizard()).m_objectsPage.setPageComplete(false);
   }

   /**
    * Tab 1 has an extra field at index 1, so every field after it moves up one column. For
    * example, the user name is column 1 on tab 0 and column 2 on tab 1. A tab index other than 0
    * or 1 returns null, and the same holds in the other three getters.
    */
   public String getUserName(int tabIndex)
   {
      String userName = null;
      switch (tabIndex)
      {
         case 0:
            userName = getValue(tabIndex, 1);
            break;
         case 1:
            userName = getValue(tabIndex, 2);
            break;
      }
      return userName;
   }

   public String getPassword(int tabIndex)
   {
      String password = null;
      switch (tabIndex)
      {
         case 0:
            password = getValue(tabIndex, 2);
            break;
         case 1:
            password = getValue(tabIndex, 3);
            break;
      }
      return password;
   }

   public String getClient(int tabIndex)
   {
      String client = null;
      switch (tabIndex)
      {
         case 0:
            client = getValue(tabIndex, 3);
            break;
         case 1:
            client = getValue(tabIndex, 4);
            break;
      }
      return client;
   }

   public String getLanguage(int tabIndex)
   {
      String lang = null;
      switch (tabIndex)
      {
         case 0:
            lang = getValue(tabIndex, 4);
            break;
         case 1:
            lang = getValue(tabIndex, 5);
            break;
      }
      return lang;
   }

   /**
    * Column 0 on both tabs: on tab 0 it holds the connection string from the combo, on tab 1 the
    * host name.
    */
   public String getHostName(int tabIndex)
   {
      return getValue(tabIndex, 0);
   }

   /**
    * Always reads column 1, which is the system number only on tab 1; on tab 0 the same column
    * holds the user name.
    */
   public String getSystemNo(int tabIndex)
   {
      return getValue(tabIndex, 1);
   }

   /**
    * Checks run in a fixed order, and the first empty field posts its message and returns false,
    * so only one error shows at a time. Tab 0 checks the connection string. Tab 1 checks host
    * name, then system number. Both then check user name, password and client. Language is never
    * checked, so it may be empty.
    */
   public boolean validate(int tabIndex)
   {
      if (tabIndex == 0)
         if (getHostName(tabIndex).length() == 0)
         {
            updateStatus(Messages.getString("ConnectAppServerPage.ERROR_VALIDATE_CONNECTSTRING_EMPTY")); //$NON-NLS-1$
            return false;
         }
      if (tabIndex == 1)
      {
         if (getHostName(tabIndex).length() == 0)
         {
            updateStatus(Messages.getString("ConnectAppServerPage.ERROR_VALIDATE_HOSTNAME_EMPTY")); //$NON-NLS-1$
            return false;
         }
         if (getSystemNo(tabIndex).length() == 0)
         {
            updateStatus(Messages.getString("ConnectAppServerPage.ERROR_VALIDATE_SYSTEMNO_EMPTY")); //$NON-NLS-1$
            return false;
         }
      }
      if (getUserName(tabIndex).length() == 0)
      {
         updateStatus(Messages.getString("ConnectAppServerPage.ERROR_VALIDATE_USERNAME_EMPTY")); //$NON-NLS-1$
         return false;
      }

      if (getPassword(tabIndex).length() == 0)
      {
         updateStatus(Messages.getString("ConnectAppServerPage.ERROR_VALIDATE_PASSWORD_EMPTY"));  //$NON-NLS-1$
         return false;
      }

      if (getClient(tabIndex).length() == 0)
      {
         updateStatus(Messages.getString("ConnectAppServerPage.ERROR_VALIDATE_CLIENT_EMPTY"));  //$NON-NLS-1$
         return false;
      }
      return true;
   }
}
