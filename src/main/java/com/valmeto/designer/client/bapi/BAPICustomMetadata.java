/*
 * Plain holder for return-structure settings: the chosen structure parameter, its status and text
 * components, and three message strings.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;

public class BAPICustomMetadata
{
	public SAPParameter m_structure = null;	
	public SAPStrComponent m_statusComp = null;
	public SAPStrComponent m_textComp = null;
	public String m_warning;
	public String m_error;
	public String m_abort;
}
