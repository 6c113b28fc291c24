/*
 * Supplies the entries of a JFace combo from whatever input it is given. For an RFCFunction it
 * lists every parameter whose getUpper() is 1. It also lists parameters with any other getUpper()
 * value that are output parameters with subtype "S". It then appends the string "None" as the last
 * choice. For a SAPParameter typed by a SAPStructure it lists the structure components whose field
 * type resolves to CHAR or NUMC; a String input yields a single empty string, and any other input
 * yields null.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.metadata.common.behavioral.DirectionKind;
import com.valmeto.metadata.common.types.Type;
import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.datadictionary.SAPDataElement;
import com.valmeto.metadata.sap.datadictionary.SAPFieldDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;
import com.valmeto.metadata.sap.datadictionary.SAPStructure;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ReturnComboContentProvider implements IStructuredContentProvider { 
    	
		/**
		 * Set by inputChanged to the viewer's newest input; getElements works from its own
		 * argument, not from this field.
		 */
		public Object m_object;
		
		public Object[] getElements(Object inputElement) {
			List elements = new ArrayList();
			List parameters = null;
			
			if (inputElement instanceof RFCFunction) {
				RFCFunction rfcEntry = (RFCFunction)inputElement;
				parameters = rfcEntry.getParameters();
				for (int i=0;i<parameters.size();i++){
					// Example: an input parameter with getUpper() 0 is skipped, while an output
					// one with subtype "s" is kept, since the match ignores case.
					if (((SAPParameter)parameters.get(i)).getUpper()!=1){
						if (((SAPParameter)parameters.get(i)).getDirection()== DirectionKind.output && ((SAPParameter)parameters.get(i)).getSubType().equalsIgnoreCase("S")){
							elements.add(parameters.get(i));
						}
					}else if (((SAPParameter)parameters.get(i)).getUpper()==1){
						elements.add(parameters.get(i));
					}
				}	
				// Added after the loop so it is always the last choice, even when no parameter
				// qualifies.
				elements.add("None");
				return elements.toArray();
			}
			
			if (inputElement instanceof SAPParameter) {
				SAPParameter sapParameter = (SAPParameter)inputElement;
				Type type = sapParameter.getType();		
				if (type instanceof SAPStructure)
				{
					List fields = ((SAPStructure) type).getComponents();
					//Remove non char/numc types.
					for(int i=0;i<fields.size();i++)
					{
						SAPStrComponent strComponent = (SAPStrComponent)fields.get(i);
						SAPStrComDef strDef = strComponent.getStrCompType();
						// Components whose definition is not a SAPFieldDef are skipped without
						// their type being resolved.
						if (strDef instanceof SAPFieldDef) {
							Type strCompType = ((SAPFieldDef)strDef).getField().getType();	
							// Stays empty when the field type is neither a DataType nor a
							// SAPDataElement, so such components fail the CHAR/NUMC test below.
							String typeName = "";
							if (strCompType instanceof DataType) {
								typeName = ((DataType)strCompType).getName();
								
							} else if (strCompType instanceof SAPDataElement) {
								// A data element is resolved to its underlying type name through
								// BAPIUtils before the comparison.
								typeName = BAPIUtils.getDataElementDataType((SAPDataElement)strCompType);
							}							
							if ((typeName.compareToIgnoreCase("CHAR")==0)||(typeName.compareToIgnoreCase("NUMC")==0)){
								elements.add(strComponent);
							}	
						}
					}
				}
				//No return format for other parameters.
				return elements.toArray();
			}
			
			if (inputElement instanceof String) {
				// A String input gives a one-entry array holding an empty string, so the combo
				// shows one blank choice.
				elements.add("");
				return elements.toArray();
			}
			
			// Inputs of any other type give null rather than an empty array.
			return null;
		}
		
		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			m_object = newInput;			
		}
		
}
