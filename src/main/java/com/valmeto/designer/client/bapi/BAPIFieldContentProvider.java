/*
 * Feeds the parameter tree from an RFCFunction set as the viewer's input. getElements gives three
 * fixed group names: Import, Export and Tables. getChildren sorts the function's parameters into
 * those groups and then descends into structure components and table line types, while hasChildren
 * follows similar rules so expand arrows appear. inputChanged, triggered by setInput, must run
 * before any group's children are requested, because groups read the stored function.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.metadata.common.behavioral.DirectionKind;
import com.valmeto.metadata.common.types.Type;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.datadictionary.AbstractSAPDDType;
import com.valmeto.metadata.sap.datadictionary.AbstractTTypeDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;
import com.valmeto.metadata.sap.datadictionary.SAPStrDef;
import com.valmeto.metadata.sap.datadictionary.SAPStr_TTYPDef;
import com.valmeto.metadata.sap.datadictionary.SAPStructure;
import com.valmeto.metadata.sap.datadictionary.SAPTableType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_LineType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_PredefType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

class BAPIFieldContentProvider implements ITreeContentProvider
{
	TreeViewer m_tv;
	/**
	 * The current viewer input, set in inputChanged and cast to RFCFunction whenever group
	 * children are needed.
	 */
	Object m_obj;
	
	public BAPIFieldContentProvider(TreeViewer tv)
	{
		m_tv = tv;
		m_tv.expandToLevel(2);
	}

	public Object[] getChildren(Object parent)
	{		
		// Export takes output parameters and Import takes input ones, each only when the upper
		// bound is not 1; Tables takes every parameter with upper bound 1, whatever its direction.
		// A parameter in both directions with another upper bound appears in no group.
		if(parent instanceof String) 
   		{
   			List l1 = new ArrayList();
   			List params = ((RFCFunction)m_obj).getParameters();
   			for (int i =0; i<params.size();i++)
   			{
   				if (((String)parent).equalsIgnoreCase("Export"))
   				{
   					if (((SAPParameter)params.get(i)).getDirection() == DirectionKind.output && (((SAPParameter)params.get(i)).getUpper() != 1))   				
   						l1.add(params.get(i));
   				}
   				else if (((String)parent).equalsIgnoreCase("Import"))
   				{
   					if (((SAPParameter)params.get(i)).getDirection() == DirectionKind.input && (((SAPParameter)params.get(i)).getUpper() != 1))
   						l1.add(params.get(i));
   				}
   				else if (((String)parent).equalsIgnoreCase("Return"))
   				{
   					// Return has no children: the loop stops at the first parameter and the list
   					// stays empty.
   					break;
   				}
   				else if (((String)parent).equalsIgnoreCase("Tables"))
   				{
   					if (((SAPParameter)params.get(i)).getUpper() == 1)
   						l1.add(params.get(i));
   				}
   			}
   			Object result[] = l1.toArray();   		
   			if(result == null)
   				result = new Object[0];
   			return result;   			   			
   		}
   		// A parameter of structure type shows its components, and an empty structure shows
   		// nothing; a table type whose definition is a line type shows that single line type.
   		if(parent instanceof SAPParameter)
   		{   
   			Type type = ((SAPParameter)parent).getType();
   			Object result[];
   			List l = null;
   			if(type instanceof SAPStructure)
   			{
   				l = ((SAPStructure)type).getComponents();
   				result = l.toArray();   				
   				if(result == null)
   	   				result = new Object[0];
   				if(result.length > 0)
   	   				return result;  
   			}
   			if(type instanceof SAPTableType)
   			{
   				AbstractTTypeDef ttypedef = ((SAPTableType)type).getTabletypedef();
   				if(ttypedef instanceof TTypeDef_LineType)
   				{
   					AbstractSAPDDType stype = ((TTypeDef_LineType)ttypedef).getLinetype();
   					List l2 = new ArrayList();
   					l2.add(stype);
   					return l2.toArray();	   					
   				}   				
   			}   			
   		}
   		else if(parent instanceof SAPStructure)
   		{
   			List l = ((SAPStructure)parent).getComponents();
   			Object result[] = l.toArray();   				
   			if(result == null)
   				result = new Object[0];
   			if(result.length > 0)
   				return result;   	   			
   		}
   		else if(parent instanceof SAPStrComponent)
   		{
   			SAPStrComponent sc = (SAPStrComponent)parent;
   			List l;
   			if(sc.getStrCompType() instanceof SAPStrDef)
   			{
   				l = ((SAPStrDef)sc.getStrCompType()).getStructure().getComponents();
   				Object result[] = l.toArray();   				
   				if(result == null)
   					result = new Object[0];
   				if(result.length > 0)
   					return result;   					
   			}
   			else if(sc.getStrCompType() instanceof SAPStr_TTYPDef)
   			{
   				AbstractTTypeDef ttypedef = ((SAPStr_TTYPDef)sc.getStrCompType()).getTabletype().getTabletypedef();
   				if(ttypedef instanceof TTypeDef_LineType)
   				{
   					AbstractSAPDDType stype = ((TTypeDef_LineType)ttypedef).getLinetype();
   					List l1 = new ArrayList();
   					l1.add(stype);
   					return l1.toArray();	   					
   				}
   			}   			
   		}
   		else if(parent instanceof SAPTableType)
   		{
   			SAPTableType sc = (SAPTableType)parent;
   			if(sc.getTabletypedef() instanceof TTypeDef_LineType)
			{
				AbstractSAPDDType stype = ((TTypeDef_LineType)sc.getTabletypedef()).getLinetype();
				List l1 = new ArrayList();
				l1.add(stype);
				return l1.toArray();	   					
			}   				
   		}
   		// Every other node, such as a component of a plain type, is a leaf.
   		return new Object[0];	
   	}

   public boolean hasChildren(Object parent)
   {   	 
   		// A group node has children when at least one parameter passes the same filter getChildren
   		// uses; Return never does.
   		if(parent instanceof String)   			
   		{
   			List l=null;
   			l = ((RFCFunction)m_obj).getParameters();
   			if(((String)parent).equalsIgnoreCase("Export"))
   			{
   				for(int i = 0; i<l.size(); i++)
   				{
   					if (((SAPParameter)l.get(i)).getDirection() == DirectionKind.output && (((SAPParameter)l.get(i)).getUpper() != 1))
   						return true;
   				}   					
   			}
   			else if(((String)parent).equalsIgnoreCase("Import"))
   			{
   				for(int i = 0; i<l.size(); i++)
   				{
   					if (((SAPParameter)l.get(i)).getDirection() == DirectionKind.input && (((SAPParameter)l.get(i)).getUpper() != 1))
   						return true;
   				}   					
   			}
   			else if(((String)parent).equalsIgnoreCase("Tables"))
   			{
   				for(int i = 0; i<l.size(); i++)
   				{
   					if (((SAPParameter)l.get(i)).getUpper() == 1)
   						return true;
   				} 
   			}
   			else if(((String)parent).equalsIgnoreCase("Return"))
   				return false;   				
   		}
   		else if(parent instanceof SAPParameter)
   		{
   			Type type = ((SAPParameter)parent).getType();   			
   			if(type instanceof SAPStructure)
   			{   				
   				return true;   					
   			}
   			if(type instanceof SAPTableType)
   			{
   				AbstractTTypeDef ttypedef = ((SAPTableType)type).getTabletypedef();
   				if(ttypedef instanceof TTypeDef_LineType)
   				{   				
   					return true;
   				}
   			}
   		}
   		else if(parent instanceof SAPStructure)
   		{
   			return true;   	   			
   		}
   		else if(parent instanceof SAPStrComponent)
   		{
   			SAPStrComponent sc = (SAPStrComponent)parent;
   			if(sc.getStrCompType() instanceof SAPStrDef)   				
   				return true;   				
   			else if(sc.getStrCompType() instanceof SAPStr_TTYPDef)
   			{   				
   				if(((SAPStr_TTYPDef)sc.getStrCompType()).getTabletype().getTabletypedef() instanceof TTypeDef_PredefType)
   					return false;
   				else
   					return true;   			
   			}   				
   		}
   		else if(parent instanceof SAPTableType)
   		{
   			SAPTableType sc = (SAPTableType)parent;
   			if(sc.getTabletypedef() instanceof TTypeDef_LineType)
   			{   				
   				return true;   					
   			}   				
   		}
   		return false;
   }

   public Object getParent(Object element)
   {
   		return new Object[0];
   }

   /**
    * Only an RFCFunction input produces the three groups, and Return is never among them.
    */
   public Object[] getElements(Object inputElement)
   {    	
	   if(inputElement instanceof RFCFunction)   			
	   {
		   Object ret[] = new Object[3];
		   ret[0] = new String("Import");
		   ret[1] = new String("Export");
		   ret[2] = new String("Tables");
		   return ret;
	   } 
	   return new Object[0];
   }

   public void dispose()
   {

   }

   /**
    * Stores the new input for group lookups; no listeners or resources are held, so dispose has
    * nothing to release.
    */
   public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
   {	   
	   m_obj = newInput;	   
   }
}
