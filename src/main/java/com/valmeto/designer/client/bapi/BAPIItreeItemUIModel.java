/*
 * Sets how a tree of SAP catalogue objects (application components, packages, function groups, RFC
 * functions) is shown and selected. It supplies icons, name and description pairs, graying rules,
 * and the classes that are not selectable, selectable only with children, or extractable. It also
 * defines the column layouts, tabs, legend and cell editors of the detail views. Icons are loaded
 * once in a static initializer and shared by all instances, and the legend points at the same
 * image paths. All three detail models use the same eight column labels in the index order that
 * BAPIFieldLabelProvider fills, and differ only in their two integer arrays.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.designer.client.common.ITree;
import com.valmeto.designer.client.common.ITreeItem;
import com.valmeto.designer.client.common.ITreeItemUIModel;
import com.valmeto.designer.client.common.ObjectDetailModel;
import com.valmeto.designer.client.common.ObjectLegendModel;
import com.valmeto.designer.client.common.TabFolderModel;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.datarecord.SAPTable;
import com.valmeto.metadata.sap.packageunit.FunctionGroup;
import com.valmeto.metadata.sap.packageunit.SAPApplicationComponent;
import com.valmeto.metadata.sap.packageunit.SAPPackage;

import java.util.Hashtable;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

//-----------------------------------------------------------------------------
public class BAPIItreeItemUIModel implements ITreeItemUIModel
{
  //-----------------------------------------------------------------------------
  public  Shell m_Shell;
  //-----------------------------------------------------------------------------
  static Hashtable imagesByClass = new Hashtable();
  /**
   * Returned by getImage for any entity that is not an application component, package or function
   * group, so RFC functions and everything else get the BAPI icon.
   */
  static Image defaultImage  = null;
  //-----------------------------------------------------------------------------
  static {
    
    // The images are created on Display.getDefault() when the class is first loaded, so that first
    // use must happen where creating or reaching the default display works, normally the UI
    // thread.
    imagesByClass.put(
            SAPApplicationComponent.class,
            new Image(Display.getDefault(), BAPIItreeItemUIModel.class.getClassLoader().getResourceAsStream("images/BAPI_CT_appcomp.gif" )));

    imagesByClass.put(
            SAPPackage.class,
            new Image(Display.getDefault(), BAPIItreeItemUIModel.class.getClassLoader().getResourceAsStream("images/BAPI_CT_package.gif" )));

    imagesByClass.put(
  			FunctionGroup.class,
            new Image(Display.getDefault(), BAPIItreeItemUIModel.class.getClassLoader().getResourceAsStream("images/BAPI_CT_functgroup.gif" )));

    defaultImage = new Image(Display.getDefault(), BAPIItreeItemUIModel.class.getClassLoader().getResourceAsStream("images/BAPI_CT_BAPI.gif"  ));
  }
  //-----------------------------------------------------------------------------
  public BAPIItreeItemUIModel(Shell shell)
  {
    m_Shell = shell;
  }
  //-----------------------------------------------------------------------------
  public Image getImage(IObject entity) 
  {
    // Lookups use instanceof rather than the entity's exact class, so subclasses of these three
    // types get the same icons as their parent type.
    if(entity instanceof SAPApplicationComponent)
      return (Image)imagesByClass.get(SAPApplicationComponent.class);
    else
      if(entity instanceof SAPPackage)
        return (Image)imagesByClass.get(SAPPackage.class);
      else
  	    if(entity instanceof FunctionGroup)
  	      return (Image)imagesByClass.get(FunctionGroup.class);
  	    else
  	      return defaultImage;
  }
  //-----------------------------------------------------------------------------
  public String[] fillNameAndDescription(IObject entity)
  {
	// Returns the name and the body of the first description. Each matched entity must have at
	// least one description, because get(0) on an empty list throws. Unmatched entities get
	// {"none", "none"}.
	if(entity instanceof SAPApplicationComponent)
      return new String[]{((SAPApplicationComponent) entity).getName(),
   	                      ((SAPApplicationComponent) entity).getDescriptions().get(0).getBody()};
    else
      if(entity instanceof SAPPackage)	  
      	return new String[]{((SAPPackage) entity).getName(),
      	                    ((SAPPackage) entity).getDescriptions().get(0).getBody()};
      else
  	    if(entity instanceof FunctionGroup)	    
  		  return new String[]{((FunctionGroup) entity).getName(),
   		                      ((FunctionGroup) entity).getDescriptions().get(0).getBody()};
  	    else
  	      if(entity instanceof RFCFunction)
  	    	return new String[]{((RFCFunction) entity).getName(),
   		                        ((RFCFunction) entity).getDescriptions().get(0).getBody()};
  	      else
  	    	return new String[]{"none", "none"};
  }
  //-----------------------------------------------------------------------------
  public boolean shouldFillNameAndDescription(IObject entity)
  {
    // Always true, so the caller always asks fillNameAndDescription for the name and description
    // pair.
    return true;
  }
  //-----------------------------------------------------------------------------
  public boolean doGrayOut(Object item, TreeItem ti, Object data)
  {
    // If just opened a tree, gray out the top level items if they are Application Components;
	
    // WARNING: SIDE EFFECT!
    if(item instanceof ITree)
    {
      // At root level (the parent is the tree itself), only application components are grayed;
      // packages or function groups placed directly at the root are left as they are.
      if(data instanceof SAPApplicationComponent)
        ti.setGrayed(true);
	  }
    else
      if(item instanceof ITreeItem)
      {
        // Under a tree item, container kinds are grayed. Any other child clears the gray state of
        // the parent item, not of ti: an RFC function placed under a grayed function group
        // un-grays that function group's row.
        if((data instanceof SAPApplicationComponent) || (data instanceof SAPPackage) || (data instanceof FunctionGroup))
          ti.setGrayed(true);
        else
          if(((ITreeItem)item).retTreeItem().getGrayed())
            ((ITreeItem)item).retTreeItem().setGrayed(false); // Restore.
      }

    // Returns true in every branch; the real effect is the graying done above.
    return true;
  }
  //-----------------------------------------------------------------------------
  public Class[] getNonSelectableObjects()
  {
	// Only application components and packages are listed, so function groups and RFC functions
	// can still be selected even when grayed.
	return new Class[] {SAPApplicationComponent.class,
			            SAPPackage.class}; 
  }
  //-----------------------------------------------------------------------------
  public Class[] getSelectableOnlyWithChildren()
  {
    // SAP tables can be selected only when they have child items.
    return new Class[] {SAPTable.class};
  }
  //-----------------------------------------------------------------------------
  public Class[] getExtractableUnits()
  {
    // RFC functions are the only class treated as an extractable unit.
    return new Class[] {RFCFunction.class};
  }
  //-----------------------------------------------------------------------------
  public ObjectDetailModel getObjectDetailModel()
  {
    // The eight labels follow the column indexes used by BAPIFieldLabelProvider (0 name through 7
    // default). The first int array has one entry per label, so both arrays must keep the same
    // length when a column is added.
    return new ObjectDetailModel(this,
                                 new String(Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELDINFO")),
                                 new String[] {Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_NAME"),
		                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_DEFINITION"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_OPTIONAL"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_DIRECTION"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_TYPE"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_PRECISION"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_SCALE"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_DEFAULT")},
                                 new int[]    {120, 120, 60, 60, 60, 60, 50, 50},
                                 new int[]    {600, 120},
                                 true);
  }
  //-----------------------------------------------------------------------------
  public ObjectDetailModel getSummaryObjectDetailModel()
  {
    // Same eight columns as getObjectDetailModel, but with smaller integers in both arrays for the
    // summary view.
    return new ObjectDetailModel(this,
                                 new String(Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELDINFO")),
                                 new String[] {Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_NAME"),
		                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_DEFINITION"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_OPTIONAL"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_DIRECTION"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_TYPE"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_PRECISION"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_SCALE"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_DEFAULT")},
                                 new int[]    {60, 60, 50, 50, 50, 50, 40, 50},
                                 new int[]    {400, 120},
                                 true);
  }
  //-----------------------------------------------------------------------------
  public ObjectDetailModel getCustomizeObjectDetailModel()
  {
    // Same eight columns again, with larger integers than the main model, for the customize view.
    return new ObjectDetailModel(this,
                                 new String(Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELDINFO")),
                                 new String[] {Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_NAME"),
		                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_DEFINITION"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_OPTIONAL"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_DIRECTION"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_TYPE"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_PRECISION"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_SCALE"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_DEFAULT")},
                                 new int[]    {120, 150, 60, 70, 70, 60, 60, 60},
                                 new int[]    {700, 200},
                                 true);
  }
  //-----------------------------------------------------------------------------
  public void fillEditableInfo(Tree t, TreeItem item, IObject entity)
  {
  }
  //-----------------------------------------------------------------------------
  public TabFolderModel getTabFolderModel()
  {
    // The count 2 must equal the number of tab labels passed with it.
    return new TabFolderModel(2, new String[] {Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_TAB_PARAMETERS"),
   		                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_TAB_RETSTRUCTURE")});
  }
  //-----------------------------------------------------------------------------
  public ObjectLegendModel getObjectLegendModel()
  {
    // Legend labels pair by position with the icon paths, which are the same resources the static
    // initializer loads for getImage.
    return new ObjectLegendModel(new String[] {Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_LEGEND_APPCOMP"),
                                               Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_LEGEND_PACKAGE"),
                                    			   Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_LEGEND_FUNCTGROUP"),
                                                Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_LEGEND_BAPI")},
                                 new String[] {"images/BAPI_CT_appcomp.gif", "images/BAPI_CT_package.gif", "images/BAPI_CT_functgroup.gif", "images/BAPI_CT_BAPI.gif"});
  }
  //-----------------------------------------------------------------------------
  public void createCellEditors(TreeViewer tv, String[] columnNames)
  {
    // One editor is created per column name, so the editor array always lines up with the column
    // properties set below.
    CellEditor[] editors = new CellEditor[columnNames.length];

    // Same labels and order as BAPIFieldLabelProvider.getDirectionString, so combo index 0 to 3
    // corresponds to None, Input, Output and Both; READ_ONLY limits input to these four values.
    String directionString[] = {"None", "Input", "Output", "Both"};
    
    // Column 3 (direction) gets a combo box editor; all other columns get text editors.
    for(int i=0; i<editors.length; i++)
      { 
        if(i == 3)
          editors[i] = new ComboBoxCellEditor(tv.getTree(), directionString, SWT.DROP_DOWN | SWT.READ_ONLY);
        else
          editors[i] = new TextCellEditor(tv.getTree()); 
    }

    // The column names become the viewer's column properties, so a cell modifier receives them as
    // property keys for the matching editor.
    tv.setColumnProperties(columnNames);
    tv.setCellEditors(editors);
  }
  
}
