/*
 * Supplies viewer elements for two levels of SAP metadata. An RFCFunction input yields its
 * parameters in order, filtered: a parameter whose upper bound is 1 is always kept. Any other
 * parameter is kept only if it is an output with subtype "S", in any letter case. An SAPParameter
 * input yields all of its fields unfiltered, and any other input yields null.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.metadata.common.behavioral.DirectionKind;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The Class CustomComboContentProvider.
 */
class CustomComboContentProvider implements IStructuredContentProvider
{
   public Object m_object;

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
    */
   public Object[] getElements(Object inputElement)
   {

      if (inputElement instanceof RFCFunction)
      {
         List<Object> toReturn = new ArrayList<Object>();
         List<SAPParameter> param = ((RFCFunction) inputElement).getParameters();
         for (int i = 0; i < param.size(); i++)
         {
            // Example: a parameter with upper 1 is kept whatever its direction. One with upper 5
            // is kept only if its direction is output and its subtype equals "S" or "s"; an input
            // table with upper 5 is dropped.
            if (param.get(i).getUpper() != 1)
            {
               // multi-valued parameters are offered only as output structures
               if (param.get(i).getDirection() == DirectionKind.output)
               {
                  if (param.get(i).getSubType().equalsIgnoreCase("S"))
                     toReturn.add(param.get(i));
               }
            }
            else
            {
               if (param.get(i).getUpper() == 1)
               {
                  toReturn.add(param.get(i));
               }
            }

         }
         // The result keeps the order of getParameters, and an RFCFunction with no qualifying
         // parameters gives an empty array.
         return toReturn.toArray();
      }
      else if (inputElement instanceof SAPParameter)
      {
         // Fields are returned in the order getFields returns them, with no filtering.
         return ((SAPParameter) inputElement).getFields().toArray();
      }
      return null;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.jface.viewers.IContentProvider#dispose()
    */
   public void dispose()
   {

   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object,
    *      java.lang.Object)
    */
   public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
   {

   }

}
