/*
 * Makes the direction column of the parameter tree editable as an integer choice from 0 to 3.
 * getValue maps a parameter's state to that choice, and modify writes a choice back and refreshes
 * the row. canModify allows editing only in the direction column and only for parameters whose
 * upper bound is 1. Choice 0 is stored as lower bound 2 rather than as a direction.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.metadata.common.behavioral.DirectionKind;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Item;

public class BAPIFieldCellModifier implements ICellModifier
{
	public TreeViewer tv;
	
	public BAPIFieldCellModifier(TreeViewer tv)
	{
		this.tv = tv;		
	}
	
	/**
	 * The property is matched against localized column labels to find its index; an unknown name
	 * falls back to index 0, which, like every index except 3, returns null.
	 */
	public Object getValue(Object element, String property)  
	{   	
		String[] propertyNames = new String[]{	
				Messages.getString("BAPIFieldCellModifier.LBL_BAPI_FIELD_NAME"),
				Messages.getString("BAPIFieldCellModifier.LBL_BAPI_FIELD_DEFINITION"),
				Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_OPTIONAL"),
				Messages.getString("BAPIFieldCellModifier.LBL_BAPI_FIELD_DIRECTION"),
				Messages.getString("BAPIFieldCellModifier.LBL_BAPI_FIELD_TYPE"),
				Messages.getString("BAPIFieldCellModifier.LBL_BAPI_FIELD_PRECISION"),
				Messages.getString("BAPIFieldCellModifier.LBL_BAPI_FIELD_SCALE"),
				Messages.getString("BAPIItreeItemUIModel.LBL_BAPI_FIELD_DEFAULT")
		};
		int columnIndex = 0;
		for(int i =0; i<propertyNames.length;i++)
		{
			if(propertyNames[i].equals(property))
			{
				columnIndex = i;
				break;
			}
		}
		SAPParameter sp = (SAPParameter)element;
 		switch(columnIndex) 
 		{   
 			// In the direction column, lower bound 2 maps to 0 before the direction is checked,
 			// then input gives 1, output 2 and anything else 3; for example, an input parameter
 			// with lower bound 0 yields 1.
 			case 3:					
 				if (sp.getLower() == 2)
 					return new Integer(0);
 				
 				if (sp.getDirection() == DirectionKind.input)
 					return new Integer(1);

 				if (sp.getDirection() == DirectionKind.output)
 					return new Integer(2);
 				
 				return new Integer(3);
 				
 		}
 		return null;
  	}
	
	public void modify(Object element, String property, Object value) 
	{			
		// JFace passes the tree item here, not the parameter, so the parameter is taken from the
		// item's data.
		if (element instanceof Item) 
		{
      		Item item = (Item) element;
        	Object data = item.getData();      	
           	if (data instanceof SAPParameter)
           	{
           		SAPParameter sp = (SAPParameter)data;
           		// The value must be an Integer; values outside 0 to 3 change nothing, but the row
           		// is still refreshed.
           		switch (((Integer) value).intValue())
           		{
           			case 0:
           				// Only optional parameters can take choice 0, recorded as lower bound 2;
           				// mandatory ones keep their state, and an information box names them.
           				if (sp.isIsOptional())
           				{
           					sp.setLower(2);
           				}
           				else
           				{
           					MessageDialog.openInformation(
										tv.getTree().getShell(),
										Messages.getString("BAPIFieldCellModifier.INFO_INFORMATION"),
										sp.getName() + Messages.getString("BAPIFieldCellModifier.INFO_MANDATORY_PARAM_NOTSELECTED"));
           				}           				
           				break;
           		
           			case 1:
           				// Setting a direction clears the choice-0 marker by turning lower bound 2
           				// into 0 while other bounds stay; for example, lower 2 with choice 2 gives
           				// output and lower 0.
           				sp.setDirection(DirectionKind.input);
           				if (sp.getLower() == 2)
           					sp.setLower(0);
           				break;
           		
           			case 2:
           				sp.setDirection(DirectionKind.output);
           				if (sp.getLower() == 2)
           					sp.setLower(0);
           				break;
           		
           			case 3:
           				sp.setDirection(DirectionKind.both);
           				if (sp.getLower() == 2)
           					sp.setLower(0);
           				break;
           		}
            	
           		tv.refresh(data);
           		
           		
           	}
		}
	}

	public boolean canModify(Object element, String property)
	{
		// Only these parameters, with upper bound 1, are the ones the content provider lists under
		// Tables.
		if ((property.equals(Messages.getString("BAPIFieldCellModifier.LBL_BAPI_FIELD_DIRECTION"))) && (element instanceof SAPParameter))
		{
			SAPParameter sp = (SAPParameter)element;
			if (sp.getUpper() == 1)
				return true;
			else
				return false;
		}
		return false;
	}
}
