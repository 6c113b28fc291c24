package com.valmeto.designer.client.common;

/**
 * This class has information on 
 *		Control Type - Text,Combo,Password
 *	    Mandatory - True , False
 *	    Maximum number of characters of the Text Box
 *	    Whether only numbers are allowed
 *
 */
public class IControlType {
	
    /**
     * The kind of control a ConnectionModel slot creates.
     */
    public enum IType {eTEXT, ePASSWORD, eCOMBO, eLABEL, eBUTTON, eTEXTCONNECTION, eCOMBOVIEWER};	
    public IType m_type;
    public int m_MaxChars;
    public boolean m_Mandatory;
    public boolean m_isOnlyNumbers;
    
    /**
     * m_Mandatory is not set here and stays false unless assigned. GenericPage treats m_MaxChars
     * <= 0 as no limit.
     */
    public IControlType (IType type, int maxChars, boolean isNum) {
    	this.m_type = type;
    	this.m_MaxChars = maxChars;
    	this.m_isOnlyNumbers = isNum;
    }
}
