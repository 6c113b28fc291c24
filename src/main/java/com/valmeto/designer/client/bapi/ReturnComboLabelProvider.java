/*
 * Gives the combo text for the entries ReturnComboContentProvider produces: a parameter's name, a
 * field-backed structure component's name, or a string as it is.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.datadictionary.SAPFieldDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;

import org.eclipse.jface.viewers.LabelProvider;

class ReturnComboLabelProvider extends LabelProvider {
    	
    public String getText(Object element) {
		if (element instanceof SAPParameter) {
			return ((SAPParameter) element).getName();
		} else 
			if (element instanceof SAPStrComponent){
				SAPStrComponent sapStrComponent = (SAPStrComponent)element;
				SAPStrComDef sapStrComDef = sapStrComponent.getStrCompType();
				// A component not backed by a SAPFieldDef falls through to the String check and
				// ends with null, as does any other element type.
				if (sapStrComDef instanceof SAPFieldDef) {
					return ((SAPStrComponent)element).getName();
				}
			}
		if (element instanceof String) {
			return element.toString();	
		}	
		return null;
	}
}
