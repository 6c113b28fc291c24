/*
 * Static helpers that read SAP function metadata: they find parameters and structure fields by
 * name, pick out the return parameter, and turn the data type, precision and scale of a parameter
 * or component into strings. Type facts are reached by first switching on the parameter's subtype
 * code. They then switch on the data element or table type definition, and table row types are
 * resolved recursively. getConnectionStrings separately parses saprfc.ini into a list owned by the
 * caller. A missing match is reported as null or as the blank string.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.behavioral.DirectionKind;
import com.valmeto.metadata.common.types.Type;
import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.datadictionary.AbstractDataElementDef;
import com.valmeto.metadata.sap.datadictionary.AbstractTTypeDef;
import com.valmeto.metadata.sap.datadictionary.DomainTypeDef;
import com.valmeto.metadata.sap.datadictionary.PredefinedTypeDef;
import com.valmeto.metadata.sap.datadictionary.RefTypeDef;
import com.valmeto.metadata.sap.datadictionary.SAPDataElement;
import com.valmeto.metadata.sap.datadictionary.SAPFieldDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;
import com.valmeto.metadata.sap.datadictionary.SAPStrDef;
import com.valmeto.metadata.sap.datadictionary.SAPStr_TTYPDef;
import com.valmeto.metadata.sap.datadictionary.SAPStructure;
import com.valmeto.metadata.sap.datadictionary.SAPStructureField;
import com.valmeto.metadata.sap.datadictionary.SAPTableType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_LineType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_PredefType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_RefType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BAPIUtils {

	/**
	 * The four structure names that mark a parameter as a return parameter; isReturnParameter
	 * compares them case-insensitively against the parameter definition name.
	 */
	public static final String sBAPIRET1 = "BAPIRET1";
	public static final String sBAPIRET2 = "BAPIRET2";
	public static final String sBAPIRETURN = "BAPIRETURN";
	public static final String sBAPIRETURN1 = "BAPIRETURN1";
	
	public static final String NESTED_STRUCTUREFIELD = "STRU";
	public static final String sNone = "None"; 
	/**
	 * Default result of every string getter below, returned when no branch applies.
	 */
	public static final String sBlank = "";
	
	public static final int Plugin_Help_ID = 300300;
	
	/**
	 * Returns false only for the nested structure field name in any case, so "stru" is rejected
	 * and every other name, including an empty one, is accepted.
	 */
	static boolean isSupportedType(String strName)
	{
		if(strName.compareToIgnoreCase(NESTED_STRUCTUREFIELD) == 0)
		    return false;
		
		return true; 
	}
	
	/**
	 * True when the parameter's definition name equals one of the four return structure names
	 * ignoring case, e.g. "bapiret2"; a null parameter gives false.
	 */
	static boolean isReturnParameter(SAPParameter param)
	{
		if(param != null)
		{
			if(param.getParamDfn().equalsIgnoreCase(sBAPIRET1) ||
				  param.getParamDfn().equalsIgnoreCase(sBAPIRET2) || 
				  param.getParamDfn().equalsIgnoreCase(sBAPIRETURN) ||
				  param.getParamDfn().equalsIgnoreCase(sBAPIRETURN1))
				{
					return true;
				}
		}
		
		return false;
	}	
	
	/**
	 * Returns the first parameter in list order that is not input-only and whose definition is a
	 * return structure, or null. Unlike getParameter it casts without checking, so the model must
	 * be an RFCFunction.
	 */
	static SAPParameter getReturnParameter(IObject tObjModel)	
	{
		List<SAPParameter> lst = ((RFCFunction)tObjModel).getParameters();

		for (int nCnt = 0; nCnt < lst.size(); nCnt++)
		{
			// An input parameter typed as a return structure is passed over; parameters of every
			// other direction qualify.
			if(lst.get(nCnt).getDirection() != DirectionKind.input)
			{
				if(isReturnParameter(lst.get(nCnt)))
				{
					return lst.get(nCnt);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Case-insensitive lookup by name that returns the first match, or null when the model is not
	 * an RFCFunction or nothing matches.
	 */
	static SAPParameter getParameter(IObject tObjModel, String strParamName)
	{
		if(tObjModel instanceof RFCFunction)
	    {
			List<SAPParameter> lst = ((RFCFunction)tObjModel).getParameters();
			int nCnt = lst.size();
			if(nCnt > 0)
			{
				for(int nIndex=0; nIndex < nCnt; nIndex++)
			    {
			    	if(lst.get(nIndex).getName().equalsIgnoreCase(strParamName))
			    	{
			    		return lst.get(nIndex);
			    	}
			    }
			}
			
			return null;
	    }
		
		return null;
	}
	
	/**
	 * Only plain field components qualify, so a nested structure or table component with that name
	 * yields null, as does a parameter whose type is not a structure.
	 */
	static SAPStrComponent getParameterField(SAPParameter param, String strCompName)
	{
		Type tObj = param.getType();
		
		if(tObj instanceof SAPStructure)
	    {
			List<SAPStrComponent> lst = ((SAPStructure)tObj).getComponents();
			if(lst.size() > 0)
		    {
				for(int nCount = 0; nCount < lst.size(); nCount++)
				{
					SAPStrComponent comp = lst.get(nCount); 
					
					if(comp.getStrCompType() instanceof SAPFieldDef)
					{
						if(comp.getName().equalsIgnoreCase(strCompName))
							return comp;
					}
				}
		    }
	    }
		
		return null;
	}		
	
	/**
	 * Returns the component name for a plain field component and the blank string for any other
	 * kind.
	 */
	static String getStructureFieldName(SAPStrComponent comp)
	{
		String strFieldName = sBlank; 
		
		if (comp.getStrCompType() instanceof SAPFieldDef)
		{
			strFieldName = comp.getName(); 
		}
		
		return strFieldName;
	}
	
	/**
	 * Collects into lstConnStr the DEST values of saprfc.ini entries whose TYPE value starts with
	 * A or B. The file path is the whole RFC_INI value when that variable is set, otherwise the
	 * working directory, the file separator and saprfc.ini. The list is appended to and never cleared.
	 * Returns false when the file cannot be opened or read, and true after parsing even if nothing
	 * was added.
	 */
	static boolean getConnectionStrings(List<String> lstConnStr)
	{
		String iniFileName = "saprfc.ini";
		
		InputStream iniFile = null; 
	    String iniFilePath = null; 
		
		String defPath = System.getProperty( "user.dir" );
		
		String strRFCINI = System.getenv("RFC_INI");
		
		if(strRFCINI != null)
		    iniFilePath = strRFCINI;
		else
		    iniFilePath = defPath + File.separator + iniFileName;
		
		try 
		{
			iniFile = new FileInputStream( iniFilePath ); 
		} 
		catch(FileNotFoundException ex) 
		{
			return false; 
		}
		
		String iniString = null; 
		try
		{
			// The file is read in one call into a buffer sized by available(), and the bytes are
			// decoded with the platform default charset.
			byte[] inputBytes = new byte[iniFile.available()];
			int bytesRead = iniFile.read(inputBytes);
			iniString = new String(inputBytes, 0, bytesRead);
		}
		catch(IOException ex)
		{
			try { iniFile.close(); } catch(IOException e) { }
			return false; 
		}
		
		// Block comments are removed before any keyword search so that a DEST inside a comment is
		// never listed. The search restarts from the beginning each time because the string
		// shrinks. A comment that is never closed runs to the end of the file.
		int cmtStartPos = iniString.indexOf("/*");
		while(cmtStartPos >= 0)
		{
			int cmtEndPos = iniString.indexOf("*/", cmtStartPos + 2); 
			String first = iniString.substring(0, cmtStartPos);
			String second = cmtEndPos < 0 ? "" : iniString.substring(cmtEndPos + 2, iniString.length());
			iniString = first + second;
			
			cmtStartPos = iniString.indexOf("/*");
			
		}
		
		// Keywords are searched in an upper-case copy so DEST and TYPE match in any case, while
		// values are cut from iniString at the same indexes to keep their original case.
		String valString = iniString.toUpperCase(); 
		int strLen = iniString.length(); 
		int valCurPos = 0; 
		char valChar = ' '; 		
		// Each pass handles one DEST hit and then cuts the consumed text off the front of both
		// strings, so indexOf always searches from position zero and strLen tracks the shortened
		// length.
		int strIndex = valString.indexOf("DEST");
		while(strIndex >= 0)
		{
			// DEST found 
			valCurPos = strIndex; 
			
			// Check begin of line 
			boolean bIsLineStart = false; 
			
			// A hit counts only at the start of the buffer or right after a line break, judged
			// from the one or two characters before it; DEST inside a longer word, or on an
			// indented line, is skipped.
			if(valCurPos > 0)
			{
				valCurPos--; 
				if(valCurPos > 0)
				{
					if(valString.charAt(valCurPos-1) == '\r' || valString.charAt(valCurPos) == '\n')
						bIsLineStart = true; 
				}
				
				if(!bIsLineStart) 
				{
					if(valString.charAt(valCurPos) == '\n')
						bIsLineStart = true;
				}
			}
			else
				bIsLineStart = true; 
			
			valCurPos = strIndex + 4;
			
			// Not at a line start: drop the text through the end of this DEST and search again.
			if(!bIsLineStart)
			{
				iniString = iniString.substring(valCurPos, strLen);
				valString = iniString.toUpperCase();
				strLen = strLen - valCurPos;
				strIndex = valString.indexOf("DEST");
			}
			else
			{
				// Spaces and tabs may sit between DEST and '='; a DEST not followed by '=' adds
				// nothing, and scanning resumes at the first non-blank character after the
				// keyword.
				valChar = valString.charAt(valCurPos);
				while(valChar == 0x20 || valChar == 0x09)
				{
					valCurPos++; 
					valChar = valString.charAt(valCurPos); 
				}
				
				// Check next character for a '='
				if(valChar == '=')
				{
					valCurPos++; 
					valChar = valString.charAt(valCurPos); 
					// Next simbole 
					while(valChar == 0x20 || valChar == 0x09)
					{
						valCurPos++; 
						valChar = valString.charAt(valCurPos); 
					}
					
					// Get end of line 
					int valEnd = valCurPos; 
					while(valString.charAt(valEnd) != '\n' && (valString.charAt(valEnd) != '\n' || valString.charAt(valEnd - 1) != '\r'))
					{
						valEnd++; 
						if(valEnd >= strLen)
						{
							break; 
						}
					} 
					
					// Get the value to this keyword
					if(valEnd > valCurPos)
					{
						String strValue = iniString.substring(valCurPos, valEnd); // trim drops a \r at the end
						strValue = strValue.trim();
						
						// Locate the type
						int valTypeEnd = valString.indexOf("TYPE", valEnd); 
						int valType = valTypeEnd; 
						if(valTypeEnd > -1)
						{
							// If no '=' follows TYPE anywhere in the rest of the buffer, the break
							// ends the whole scan and the list keeps what was added so far.
							while(valType < strLen && valString.charAt(valType) != '=')
							{
								valType++;
							}
							if(valType >= strLen)
								break; 
							// Blanks may stand on either side of the '=', as after DEST.
							if((valString.substring(valTypeEnd, valType)).trim().compareTo("TYPE")== 0)
							{
								valTypeEnd = valType + 1;
								valChar = valString.charAt(valTypeEnd); 
								while(valChar == 0x20 || valChar == 0x09)
								{
									valTypeEnd++; 
									valChar = valString.charAt(valTypeEnd); 
								}
								// Only the first non-blank character after '=' is tested, so
								// TYPE=A and TYPE = B both qualify, as does TYPE=a because the
								// test runs on the upper-case copy.
								if(valChar == 'A' || valChar == 'B')
							    {
									lstConnStr.add(strValue);
							    } 
							}					
						}
					}
					
					// continue after the end of this line
					valCurPos = valEnd;
				}
				
				// nextbuffer, for the next keyword "DEST"
				int valIndex = valCurPos;
                iniString = iniString.substring(valIndex, strLen);
				valString = iniString.toUpperCase();
				strLen = strLen - valIndex; 
				strIndex = valString.indexOf("DEST");
				
			}
					
		}
		
		// The stream is closed here, or where reading it fails.
		try
		{
			// A failing close makes the result false even though entries may already have been
			// added to the list.
			iniFile.close();
		}
		catch(IOException ex)
		{
			return false; 
		}
		return true; 
	}
	
	
	/**
	 * Chooses the source of the type name by subtype code: A reads the parameter's own data type
	 * string, F the name of its DataType or of its data element's definition, and D and T delegate
	 * to the helpers below. Any other code, or an F type of another kind, gives the blank string.
	 */
	static String getParamDatatype(SAPParameter tParam)
	{
		String strDataType = sBlank;
		
		if(tParam.getSubType().compareTo("A") == 0)
		{
			strDataType = tParam.getDataType();
		}
		else if(tParam.getSubType().compareTo("F") == 0)
		{
			Type tType = tParam.getType();
		    if(tType instanceof DataType)
		    {
		    	DataType tDataType = (DataType)tType;
		    	strDataType = tDataType.getName();
		    }
		    else if(tType instanceof com.valmeto.metadata.sap.datadictionary.SAPDataElement)
		    {
		    	strDataType = getDataElementDataType((com.valmeto.metadata.sap.datadictionary.SAPDataElement)tType);
		    }
		}
		else if(tParam.getSubType().compareTo("D") == 0)
		{
		    strDataType = getDatatype_D(tParam);
		}
		else if(tParam.getSubType().compareTo("T") == 0)
		{
		    strDataType = getDatatype_T(tParam);
		}
		
		return strDataType;
	}
	
	/**
	 * For a data element type, returns the domain's type name, the predefined type's name or the
	 * referenced object's name, depending on the definition kind. The result is blank when the
	 * subtype is not D or the type is not a data element.
	 */
	static String getDatatype_D(SAPParameter tParam)
	{
		String strDatatype = sBlank; 
	    if(tParam.getSubType().compareTo("D") == 0)
	    {
	    	Type tType = tParam.getType();
	    	if(tType instanceof SAPDataElement)
	    	{
	    		AbstractDataElementDef tDEDef = ((com.valmeto.metadata.sap.datadictionary.SAPDataElement)tType).getDefintion();
	    		if(tDEDef instanceof DomainTypeDef)
	    		{
	    			DomainTypeDef tDomainTypeDef = (DomainTypeDef)(tDEDef);
	    			strDatatype = tDomainTypeDef.getDomain().getType().getName();
	    		}
	    		else if(tDEDef instanceof PredefinedTypeDef)
	    		{
	    			PredefinedTypeDef tPredefinedTypeDef = (PredefinedTypeDef)tDEDef;
                    strDatatype = tPredefinedTypeDef.getType().getName();
	    		}
	    		else if(tDEDef instanceof RefTypeDef)
	    		{
	    			RefTypeDef tRefTypeDef = (RefTypeDef)tDEDef;
	    			strDatatype = tRefTypeDef.getReference().getName();
	    		}
	    	}
	    }
	    
	    return strDatatype;
	}
	
	/**
	 * Blank unless the subtype is T and the type is a table type, whose row type
	 * getTableTypeDataType then resolves.
	 */
	static String getDatatype_T(SAPParameter tParam)
	{
		String strDatatype = sBlank; 
		if(tParam.getSubType().compareTo("T") == 0)
		{
			Type tType = tParam.getType();
			if(tType instanceof SAPTableType)
			{
				strDatatype = getTableTypeDataType((SAPTableType)(tType));
			}
		}
		
		return strDatatype;
	}
	
	/**
	 * Follows the same subtype dispatch as getParamDatatype. For A, and for an F parameter with a
	 * plain DataType, the result is the parameter's own integer precision as decimal text, e.g. 10
	 * gives "10".
	 */
	static String getParamPrecision(SAPParameter tParam)
	{
		String strPrecision = sBlank; 
		
		if(tParam.getSubType().compareTo("A") == 0)
		{
			strPrecision = ((Integer)(tParam.getPrecision())).toString();
		} 
		else if(tParam.getSubType().compareTo("F") == 0)
		{
			Type tType = tParam.getType();
		    if(tType instanceof DataType)
			{
				strPrecision = ((Integer)(tParam.getPrecision())).toString();
			}
			else if(tType instanceof SAPDataElement)
			{
				strPrecision = getDataElementPrecision((com.valmeto.metadata.sap.datadictionary.SAPDataElement)tType);
			}
		}
		else if(tParam.getSubType().compareTo("D") == 0)
		{
		    strPrecision = getPrecision_D(tParam);
		}
		else if(tParam.getSubType().compareTo("T") == 0)
		{
			strPrecision = getPrecision_T(tParam);
		}
		
		return strPrecision;
	}
	
	/**
	 * Precision here is the domain length or the predefined length; a reference definition, or a
	 * type that is not a data element, leaves it blank.
	 */
	static String getPrecision_D(SAPParameter tParam)
	{
		String strPrecision = sBlank;
		if(tParam.getSubType().compareTo("D") == 0)
		{
			Type tType = tParam.getType();
			if(tType instanceof SAPDataElement)
			{
				AbstractDataElementDef tDEDef = ((com.valmeto.metadata.sap.datadictionary.SAPDataElement)tType).getDefintion();
				if(tDEDef instanceof DomainTypeDef)
				{
					DomainTypeDef tDomainTypeDef = (DomainTypeDef)(tDEDef);
					strPrecision = ((Integer)(tDomainTypeDef.getDomain().getLength())).toString();
				}
				else if(tDEDef instanceof PredefinedTypeDef)
				{
					PredefinedTypeDef tPredefinedTypeDef = (PredefinedTypeDef)tDEDef;
					strPrecision = (((Integer)(tPredefinedTypeDef.getLength())).toString());
				}
				else if(tDEDef instanceof RefTypeDef)
				{
					RefTypeDef tRefTypeDef = (RefTypeDef)tDEDef;
					tRefTypeDef.getReference();
				}
			}
		}
		
		return strPrecision;
	}
	
	/**
	 * Delegates to getTableTypePrecision under the same T check as getDatatype_T.
	 */
	static String getPrecision_T(SAPParameter tParam)
	{
		String strPrecision = sBlank; 
		if(tParam.getSubType().compareTo("T") == 0)
	    {
	        Type tType = tParam.getType();
	        if(tType instanceof SAPTableType)
	        {
	    	    strPrecision = getTableTypePrecision((SAPTableType)(tType));
	        }
	    }
		
		return strPrecision;
	}
	
	/**
	 * Mirrors getParamPrecision's dispatch and takes the parameter's own scale for A parameters
	 * and for F parameters typed by DataType.
	 */
	static String getParamScale(SAPParameter tParam)
	{
		String strScale = sBlank;
		if(tParam.getSubType().compareTo("A") == 0)
	    {
			strScale = ((Integer)(tParam.getScale())).toString();
	    } 
		else if(tParam.getSubType().compareTo("F") == 0)
	    {
	        Type tType = tParam.getType();
	        if(tType instanceof DataType)
	    	{
	    		strScale = ((Integer)(tParam.getScale())).toString();
	    	}
	    	else if(tType instanceof SAPDataElement)
	    	{
	    		strScale = getDataElementScale((com.valmeto.metadata.sap.datadictionary.SAPDataElement)tType);
	    	}  
	    }
		else if(tParam.getSubType().compareTo("D") == 0)
	    {
	        strScale = getScale_D(tParam);
	    }
		else if(tParam.getSubType().compareTo("T") == 0)
	    {
	    	strScale = getScale_T(tParam);
	    }
		
		return strScale;
	}
	
	/**
	 * Scale comes from the domain's getPrecision value or from the predefined decimals; reference
	 * definitions stay blank.
	 */
	static String getScale_D(SAPParameter tParam)
	{
		String strScale = sBlank;
		if(tParam.getSubType().compareTo("D") == 0)
		{
			Type tType = tParam.getType();
			if(tType instanceof SAPDataElement)
			{
				AbstractDataElementDef tDEDef = ((com.valmeto.metadata.sap.datadictionary.SAPDataElement)tType).getDefintion();
				if(tDEDef instanceof DomainTypeDef)
				{
					DomainTypeDef tDomainTypeDef = (DomainTypeDef)(tDEDef);
					strScale = ((Integer)(tDomainTypeDef.getDomain().getPrecision())).toString();
				}
				else if(tDEDef instanceof PredefinedTypeDef)
				{
					PredefinedTypeDef tPredefinedTypeDef = (PredefinedTypeDef)tDEDef;
					strScale = (((Integer)(tPredefinedTypeDef.getDecimals())).toString());
				}
				else if(tDEDef instanceof RefTypeDef)
				{
					RefTypeDef tRefTypeDef = (RefTypeDef)tDEDef;
					tRefTypeDef.getReference();
				}
			}
		}
		
		return strScale;
	}
	
	/**
	 * Delegates to getTableTypeScale for T parameters of table type.
	 */
	static String getScale_T(SAPParameter tParam)
	{
		String strScale = sBlank;
		if(tParam.getSubType().compareTo("T") == 0)
		{
			Type tType = tParam.getType();
			if(tType instanceof SAPTableType)
			{
				strScale = getTableTypeScale((SAPTableType)(tType));
			}
		}
		
		return strScale;
	}
	
	/**
	 * Shared by the parameter, table and component getters; any definition kind other than domain,
	 * predefined or reference gives blank.
	 */
	static String getDataElementDataType(SAPDataElement tObject)
	{
		String strDatatype = sBlank; 
		AbstractDataElementDef tDEDef = tObject.getDefintion();
		if(tDEDef instanceof DomainTypeDef)
		{
			DomainTypeDef tDomainTypeDef = (DomainTypeDef)(tDEDef);
			strDatatype = tDomainTypeDef.getDomain().getType().getName();
		}
		else if(tDEDef instanceof PredefinedTypeDef)
		{
			PredefinedTypeDef tPredefinedTypeDef = (PredefinedTypeDef)tDEDef;
			strDatatype = tPredefinedTypeDef.getType().getName();
		}
		else if(tDEDef instanceof RefTypeDef)
		{
			RefTypeDef tRefTypeDef = (RefTypeDef)tDEDef;
			strDatatype = tRefTypeDef.getReference().getName();
		}
		
		return  strDatatype;
	}
	
	/**
	 * Domain length or predefined length as text; reference and other definitions give blank.
	 */
	static String getDataElementPrecision(SAPDataElement tObject)
	{
		String strPrecision = sBlank; 
		AbstractDataElementDef tDEDef = tObject.getDefintion();
		if(tDEDef instanceof DomainTypeDef)
		{
			DomainTypeDef tDomainTypeDef = (DomainTypeDef)(tDEDef);
			strPrecision = ((Integer)(tDomainTypeDef.getDomain().getLength())).toString();
		}
		else if(tDEDef instanceof PredefinedTypeDef)
		{
			PredefinedTypeDef tPredefinedTypeDef = (PredefinedTypeDef)tDEDef;
			strPrecision = (((Integer)(tPredefinedTypeDef.getLength())).toString());
		}
	    else if(tDEDef instanceof RefTypeDef)
	    {
	    	RefTypeDef tRefTypeDef = (RefTypeDef)tDEDef;
	    	tRefTypeDef.getReference();
	    }
		
	    return strPrecision;
	}
	
	/**
	 * Paired with getDataElementPrecision: the domain's getPrecision value or the predefined
	 * decimals become the scale.
	 */
	static String getDataElementScale(SAPDataElement tObject)
	{
		String strScale = sBlank;
		AbstractDataElementDef tDEDef = tObject.getDefintion();
		if(tDEDef instanceof DomainTypeDef)
		{
			DomainTypeDef tDomainTypeDef = (DomainTypeDef)(tDEDef);
			strScale = ((Integer)(tDomainTypeDef.getDomain().getPrecision())).toString();
		}
		else if(tDEDef instanceof PredefinedTypeDef)
		{
			PredefinedTypeDef tPredefinedTypeDef = (PredefinedTypeDef)tDEDef;
			strScale = (((Integer)(tPredefinedTypeDef.getDecimals())).toString());
		}
		else if(tDEDef instanceof RefTypeDef)
		{
			RefTypeDef tRefTypeDef = (RefTypeDef)tDEDef;
			tRefTypeDef.getReference();
		}
		
		return strScale;
	}
	
	/**
	 * Resolves a table type's row type. A predefined row gives its type name and a data element
	 * row gives its element's type. A nested table type row recurses until it reaches a row that
	 * is not a table, and reference rows give blank. Example: a table of a table of a data element
	 * returns that element's type name after two calls.
	 */
	static String getTableTypeDataType(SAPTableType tObject)
	{
		String strDatatype = sBlank;
		AbstractTTypeDef tTTypeDef = tObject.getTabletypedef();
		if(tTTypeDef instanceof TTypeDef_PredefType)
		{
			TTypeDef_PredefType tTTypeDef_PredefType = (TTypeDef_PredefType)tTTypeDef;
			strDatatype = tTTypeDef_PredefType.getPredefinedtype().getName();
		}
		else if(tTTypeDef instanceof TTypeDef_RefType)
		{
			// reference table types are not resolved
		}
		else if(tTTypeDef instanceof TTypeDef_LineType)
		{
			TTypeDef_LineType tTTypeDef_LineType = (TTypeDef_LineType)tTTypeDef;
		    if(tTTypeDef_LineType.getLinetype() instanceof SAPDataElement)
		    {
		    	strDatatype = getDataElementDataType((com.valmeto.metadata.sap.datadictionary.SAPDataElement)tTTypeDef_LineType.getLinetype());
		    }
		    else if(tTTypeDef_LineType.getLinetype() instanceof SAPTableType)
		    {
		    	strDatatype = getTableTypeDataType((SAPTableType)tTTypeDef_LineType.getLinetype());
		    }
		}
		
		return strDatatype;
	}
	
	/**
	 * Same descent as getTableTypeDataType, returning the predefined length or the data element
	 * precision at the bottom.
	 */
	static String getTableTypePrecision(SAPTableType tObject)
	{
		String strPrecision = sBlank;
		AbstractTTypeDef tTTypeDef = tObject.getTabletypedef();
		if(tTTypeDef instanceof TTypeDef_PredefType)
		{
			TTypeDef_PredefType tTTypeDef_PredefType = (TTypeDef_PredefType)tTTypeDef;
			strPrecision = ((Integer)(tTTypeDef_PredefType.getLength())).toString();
		}
		else if(tTTypeDef instanceof TTypeDef_RefType)
		{
			// reference table types are not resolved
		}
		else if(tTTypeDef instanceof TTypeDef_LineType)
		{
			TTypeDef_LineType tTTypeDef_LineType = (TTypeDef_LineType)tTTypeDef;
		    if(tTTypeDef_LineType.getLinetype() instanceof SAPDataElement)
		    {
		        strPrecision = getDataElementPrecision((com.valmeto.metadata.sap.datadictionary.SAPDataElement)tTTypeDef_LineType.getLinetype());
		    }
		    else if(tTTypeDef_LineType.getLinetype() instanceof SAPTableType)
		    {
		    	strPrecision = getTableTypePrecision((SAPTableType)tTTypeDef_LineType.getLinetype());
		    }
		}
		
		return strPrecision;
	}
	
	/**
	 * Same descent, returning the predefined decimals or the data element scale.
	 */
	static String getTableTypeScale(SAPTableType tObject)
	{
		String strScale = sBlank;
		AbstractTTypeDef tTTypeDef = tObject.getTabletypedef();
		if(tTTypeDef instanceof TTypeDef_PredefType)
		{
			TTypeDef_PredefType tTTypeDef_PredefType = (TTypeDef_PredefType)tTTypeDef;
			strScale = ((Integer)(tTTypeDef_PredefType.getDecimals())).toString();
		}
		else if(tTTypeDef instanceof TTypeDef_RefType)
		{
			// reference table types are not resolved
		}
		else if(tTTypeDef instanceof TTypeDef_LineType)
		{
			TTypeDef_LineType tTTypeDef_LineType = (TTypeDef_LineType)tTTypeDef;
			if(tTTypeDef_LineType.getLinetype() instanceof SAPDataElement)
		    {
		    	strScale = getDataElementScale((com.valmeto.metadata.sap.datadictionary.SAPDataElement)tTTypeDef_LineType.getLinetype());
		    }
			else if(tTTypeDef_LineType.getLinetype() instanceof SAPTableType)
		    {
		    	strScale = getTableTypeScale((SAPTableType)tTTypeDef_LineType.getLinetype());
		    }
		}
		
		return strScale;
	}
	
	/**
	 * Field components take their type name from the field's DataType or data element, and
	 * table-type components resolve through the table type's row. Nested structures and other
	 * kinds give blank.
	 */
	static String getStrComponentDataType(SAPStrComponent tComponent)
	{
		String strDatatype = sBlank;
		if(tComponent.getStrCompType() instanceof SAPFieldDef)
		{
			SAPFieldDef tSFdef = (SAPFieldDef)(tComponent.getStrCompType());
			Type tFieldType = tSFdef.getField().getType();
			if(tFieldType instanceof DataType)
			{
				DataType tDataType = (DataType)tFieldType;
				strDatatype = tDataType.getName();
			}
			else if(tFieldType instanceof SAPDataElement)
			{
				strDatatype = getDataElementDataType((com.valmeto.metadata.sap.datadictionary.SAPDataElement)tFieldType);
			}
		}
		else if(tComponent.getStrCompType() instanceof SAPStr_TTYPDef)
		{
			SAPStr_TTYPDef tSTdef = (SAPStr_TTYPDef)(tComponent.getStrCompType());
			strDatatype = getTableTypeDataType(tSTdef.getTabletype());
		}
		
		return strDatatype;
	}
	
	/**
	 * For a field with a plain DataType the precision is stored on the field itself; for data
	 * element fields it comes from the element definition.
	 */
	static String getStrComponentPrecision(SAPStrComponent tComponent)
	{
		String strPrecision = sBlank;
		if(tComponent.getStrCompType() instanceof SAPFieldDef)
		{
			SAPFieldDef tSFdef = (SAPFieldDef)(tComponent.getStrCompType());
			SAPStructureField tSField = tSFdef.getField();
			Type tFieldType = tSField.getType();
			if(tFieldType instanceof DataType)
			{
				strPrecision = ((Integer)(tSField.getPrecision())).toString();
			}
			else if(tFieldType instanceof SAPDataElement)
			{
				strPrecision = getDataElementPrecision((com.valmeto.metadata.sap.datadictionary.SAPDataElement)tFieldType);
			}
		}
		else if(tComponent.getStrCompType() instanceof SAPStr_TTYPDef)
		{
			SAPStr_TTYPDef tSTdef = (SAPStr_TTYPDef)(tComponent.getStrCompType());
			strPrecision = getTableTypePrecision(tSTdef.getTabletype());
		}
		
		return strPrecision;
	}
	
	/**
	 * Scale follows the same split as getStrComponentPrecision.
	 */
	static String getStrComponentScale(SAPStrComponent tComponent)
	{
		String strScale = sBlank;
		if(tComponent.getStrCompType() instanceof SAPFieldDef)
		{
			SAPFieldDef tSFdef = (SAPFieldDef)(tComponent.getStrCompType());
			SAPStructureField tSField = tSFdef.getField();
			Type tFieldType = tSField.getType();
			
			if(tFieldType instanceof DataType)
			{
				strScale = ((Integer)(tSField.getScale())).toString();
			}
			else if(tFieldType instanceof SAPDataElement)
			{
				strScale = getDataElementScale((com.valmeto.metadata.sap.datadictionary.SAPDataElement)tFieldType);
			}
		}
		else if(tComponent.getStrCompType() instanceof SAPStr_TTYPDef)
		{
			SAPStr_TTYPDef tSTdef = (SAPStr_TTYPDef)(tComponent.getStrCompType());
			strScale = getTableTypeScale(tSTdef.getTabletype());
		}
		
		return strScale;
	}
	
	/**
	 * Field position of a plain field, or "0" for a table-type component; other kinds give blank.
	 */
	static String getStrComponentFldPos(SAPStrComponent tComponent)
	{
		String strFldpos = sBlank; 
		if(tComponent.getStrCompType() instanceof SAPFieldDef)	
		{
			SAPFieldDef tSFdef = (SAPFieldDef)(tComponent.getStrCompType());
	        SAPStructureField tSField = tSFdef.getField();
	        
	        strFldpos = ((Integer)(tSField.getFldpos())).toString();
		}
		else if(tComponent.getStrCompType() instanceof SAPStr_TTYPDef)	
		{
			strFldpos = ((Integer)(0)).toString(); 
		}
		
		return strFldpos;
	}
	
	/**
	 * The offset is read through getOffset_c2 for fields, while table-type components report "0".
	 */
	static String getStrComponentOffset(SAPStrComponent tComponent)
	{
		String strOffset = sBlank;
		if(tComponent.getStrCompType() instanceof SAPFieldDef)
		{
			SAPFieldDef tSFdef = (SAPFieldDef)(tComponent.getStrCompType());
			SAPStructureField tSField = tSFdef.getField();
			
			strOffset = ((Integer)(tSField.getOffset_c2())).toString();             
		}
		else if(tComponent.getStrCompType() instanceof SAPStr_TTYPDef)
		{
			strOffset = ((Integer)(0)).toString();
		}
	
		return strOffset;
	}
	
	/**
	 * Field and table-type components both report "0"; only other component kinds give blank.
	 */
	static String getStrComponentSign(SAPStrComponent tComponent)
	{
		String strSign = sBlank;
		if(tComponent.getStrCompType() instanceof SAPFieldDef)
		{
		    strSign = ((Integer)(0)).toString();
		}
		else if(tComponent.getStrCompType() instanceof SAPStr_TTYPDef)
		{
			strSign = ((Integer)(0)).toString();
		}
	
		return strSign;
	}
	
	/**
	 * True for subtype T, or when the type is a structure holding a table-type component at any
	 * nesting depth.
	 */
	static boolean containsTType(SAPParameter tParam)
	{	
		if(tParam.getSubType().compareTo("T") == 0)
		{
			return true;
		}
		else
		{
			if(tParam.getType() instanceof SAPStructure)
			{
				if(isStructure_TType(tParam.getType()))
					return true;
				else
					return false;
			}
			else
				return false;
		}
	}
	
	/**
	 * Depth-first search over components: a table-type component returns true at once, a nested
	 * structure component is searched recursively, and plain fields are passed over. Accepts any
	 * object and gives false for anything that is not a structure.
	 */
	static boolean isStructure_TType(Object tObject)
	{
		if(tObject instanceof SAPStructure)
		{
			List<SAPStrComponent> lst = ((SAPStructure)(tObject)).getComponents();
			for(int i=0; i<lst.size(); i++)
			{
				SAPStrComponent tSComp = lst.get(i);
				if(tSComp.getStrCompType() instanceof SAPStrDef)
				{
					if(isStructure_TType(((SAPStrDef)tSComp.getStrCompType()).getStructure()))
						return true;
				}
				else if (tSComp.getStrCompType() instanceof SAPStr_TTYPDef)
					return true;
			}
		}
	
		return false;
	}
	
	/**
	 * True for subtypes F, A and D, and for subtype T only when its table type has a predefined
	 * row. Every other parameter gives false, including a T whose row is a data element or another
	 * table type.
	 */
	static boolean isNonExpandableParameter(SAPParameter tParam)
	{
		if(tParam.getSubType().compareTo("F") != 0 &&
				tParam.getSubType().compareTo("A") != 0 &&
				tParam.getSubType().compareTo("D") != 0)
		{
			if(!(tParam.getSubType().compareTo("T") == 0 &&
					tParam.getType()  instanceof SAPTableType &&
					((SAPTableType)tParam.getType()).getTabletypedef() instanceof TTypeDef_PredefType)
					)
			return false;
	
		}
	
		return true;
	}
}
