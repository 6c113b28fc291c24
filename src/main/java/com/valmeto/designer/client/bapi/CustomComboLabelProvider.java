/*
 * Labels SAPParameter and ParameterField objects, the element types CustomComboContentProvider
 * returns, by their names. Any other object gets null text.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.metadata.sap.bapi.behavioral.ParameterField;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * The Class CustomComboLabelProvider.
 */
class CustomComboLabelProvider extends LabelProvider
{

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
    */
   public String getText(Object obj)
   {
      if (obj instanceof SAPParameter)
         return ((SAPParameter) obj).getName();
      else if (obj instanceof ParameterField)
         return ((ParameterField) obj).getName();
      return null;
   }
}
