package com.valmeto.designer.client.bapi;

import com.valmeto.designer.client.common.IMetadataSerializer;
import com.valmeto.imf.icore.IObject;
import com.valmeto.imf.xmi.ObjectExporter;
import com.valmeto.imf.xmi.XMIException;
import com.valmeto.metadata.common.behavioral.DirectionKind;
import com.valmeto.metadata.sap.bapi.behavioral.ParameterField;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.datadictionary.SAPDataElement;
import com.valmeto.metadata.sap.datadictionary.SAPFieldDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;
import com.valmeto.metadata.sap.datadictionary.SAPStrDef;
import com.valmeto.metadata.sap.datadictionary.SAPStr_TTYPDef;
import com.valmeto.metadata.sap.datadictionary.SAPStructure;
import com.valmeto.metadata.sap.datadictionary.SAPTableType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_LineType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_PredefType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * BAPIMetadataSerializer class implements IMetadataSerializer to serialize or
 * deserialize metadata objects between the client side and the wrapper side <p>
 */
public class BAPIMetadataSerializer implements IMetadataSerializer {

	/**
	 * Serialization Tokens
	 */
	public static final String OBJECTMETADATA_SEPARATOR = "%";
	public static final String FIELDMETADATA_SEPARATOR = "|";
	public static final String FIELDATTRIBUTE_SEPARATOR = "#";
	public static final String RETURN_SEPARATOR = ";";
	/**
	 * Together with LFIELD_SEPERATOR this builds field paths such as "T-*-F".
	 */
	public static final String LINETYPE_INDICATOR = "*";
	public static final String LFIELD_SEPERATOR = "-";

	public static final char REPLACEMENT_CHARACTER = '_';

	/**
	 * Set to true by ReplaceSpecialChars once any default value has been altered. Nothing in this
	 * class sets it back to false.
	 */
	public boolean m_bisReplaced = false;

	private String m_lFieldName = ""; // this variable is used for LField name
										// for Tables
	private SAPParameter m_retParam; // RETURN Parameter

	/**
	 * 
	 * serializes a Function/Interface to a wrapper-based MetaData object. <p>
	 * 
	 * 
	 * @param object
	 *            Function/Interface
	 * @return String wrapper-based metadata object
	 */
	public String serialize(IObject object) {
		// Reset on each call so SerializeReturnStructure(null) cannot report a RETURN parameter
		// left over from an earlier function.
		m_retParam = null;
		SAPParameter parameter;
		int i;
		StringWriter buf = new StringWriter();

		if (object instanceof RFCFunction) {
			RFCFunction function = (RFCFunction) object;
			List<SAPParameter> parameters = function.getParameters();
			String sTablePrefix = "";
			List<SAPParameter> inputList = new ArrayList<SAPParameter>();
			List<SAPParameter> outputList = new ArrayList<SAPParameter>();
			List<SAPParameter> tableList = new ArrayList<SAPParameter>();

			// build input lists
			BuildInputList(parameters, inputList);

			// build output list
			BuildOutputList(parameters, outputList);

			// build table list
			BuildTableList(parameters, tableList);

			// serialize name
			buf.write(function.getName());
			// Top-level layout is the name, 1 and 0, then counted input, output, changing and
			// table sections, with each entry closed by %. A function with no parameters gives
			// "NAME%1%0%0%0%0%0%".
			buf.write(BAPIMetadataSerializer.OBJECTMETADATA_SEPARATOR);

			// func is always in 1 table
			buf.write(Integer.valueOf(1).toString());
			buf.write(BAPIMetadataSerializer.OBJECTMETADATA_SEPARATOR);

			buf.write(Integer.valueOf(0).toString());
			buf.write(BAPIMetadataSerializer.OBJECTMETADATA_SEPARATOR);

			// serialize number of fields in set for Input variable set
			buf.write(Integer.valueOf(inputList.size()).toString());
			buf.write(BAPIMetadataSerializer.OBJECTMETADATA_SEPARATOR);

			// cycle through input variable set and serialise
			// A RFC Input parameter can be a structure, a nested structure, a
			// table.
			for (i = 0; i < inputList.size(); i++) {
				// Each entry is name|definition|class|subtype|length|0|optional|return flag||in
				// flag|out flag|, then a field count and that many fields, then %.
				parameter = inputList.get(i);
				// serialize parameter name
				buf.write(parameter.getName());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize datatype
				buf.write(parameter.getParamDfn());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// datatype class , 1- input, 2 -output, 4 - table
				buf.write(Integer.valueOf(1).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize parameter subtype - 1- structure, 2- atomic, 3 -
				// classcheck, 4 - table
				buf.write(Integer.valueOf(this.getSapParamSubType(parameter))
						.toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize total parameter length
				buf.write(Integer.valueOf(parameter.getTotalParamLength())
						.toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize position
				buf.write(Integer.valueOf(0).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize isOptional
				buf.write(parameter.isIsOptional() ? Integer.valueOf(1)
						.toString() : Integer.valueOf(0).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize whether this a RETURN_STRUCTURE
				buf.write(Integer.valueOf(0).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize default value
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// In the TABLE section these two slots are the input and output flags. Non-table
				// parameters always send 0 for both.
				buf.write(Integer.valueOf(0).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				buf.write(Integer.valueOf(0).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// check if structure
				if (isNonStructureParameter(parameter, sTablePrefix)) {
					// serialize atomic field
					buf.write(Integer.valueOf(1).toString());
					buf
							.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);
					SerializeNonStructureParameter(buf, parameter,
							sTablePrefix);

				} else {
					serializeStructureParameter(buf, parameter);
				}
				buf.write(BAPIMetadataSerializer.OBJECTMETADATA_SEPARATOR);
			}

			// cycle through output variable set and serialise
			// serialize number of fields in Output variable set
			buf.write(Integer.valueOf(outputList.size()).toString());
			buf.write(BAPIMetadataSerializer.OBJECTMETADATA_SEPARATOR);

			for (i = 0; i < outputList.size(); i++) {
				parameter = outputList.get(i);

				// serialize parameter name
				buf.write(parameter.getName());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize datatype
				buf.write(parameter.getParamDfn());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// identify and record RETURN parameter for later
				if (BAPIUtils.isReturnParameter(parameter))
					m_retParam = parameter;

				// datatype class
				buf.write(Integer.valueOf(2).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize parameter subtype
				buf.write(Integer.valueOf(this.getSapParamSubType(parameter))
						.toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize total parameter length
				buf.write(Integer.valueOf(parameter.getTotalParamLength())
						.toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize position
				buf.write(Integer.valueOf(0).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize isOptional
				buf.write(parameter.isIsOptional() ? Integer.valueOf(1)
						.toString() : Integer.valueOf(0).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize whether this a RETURN_STRUCTURE

				buf
						.write(BAPIUtils.isReturnParameter(parameter) ? Integer
								.valueOf(1).toString() : Integer.valueOf(0)
								.toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize default value
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				buf.write(Integer.valueOf(0).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				buf.write(Integer.valueOf(0).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// check if structure
				if (isNonStructureParameter(parameter, sTablePrefix)) {
					// serialize atomic field
					buf.write(Integer.valueOf(1).toString());
					buf
							.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);
					SerializeNonStructureParameter(buf, parameter,
							sTablePrefix);

				} else {
					serializeStructureParameter(buf, parameter);
				}
				buf.write(BAPIMetadataSerializer.OBJECTMETADATA_SEPARATOR);
			}

			// send 0 for changing parameter
			buf.write(Integer.valueOf(0).toString());
			buf.write(BAPIMetadataSerializer.OBJECTMETADATA_SEPARATOR);

			// serialize TABLE parameter
			buf.write(Integer.valueOf(tableList.size()).toString());
			buf.write(BAPIMetadataSerializer.OBJECTMETADATA_SEPARATOR);

			for (i = 0; i < tableList.size(); i++) {
				parameter = tableList.get(i);

				// serialize parameter name
				buf.write(parameter.getName());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize datatype
				buf.write(parameter.getParamDfn());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// identify and record RETURN parameter for later
				if (BAPIUtils.isReturnParameter(parameter))
					m_retParam = parameter;

				// datatype class, table parameters is always 4
				buf.write(Integer.valueOf(4).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize parameter type
				buf.write(Integer.valueOf(this.getSapParamSubType(parameter))
						.toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize total parameter length
				buf.write(Integer.valueOf(parameter.getTotalParamLength())
						.toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize position
				buf.write(Integer.valueOf(0).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize isOptional
				buf.write(parameter.isIsOptional() ? Integer.valueOf(1)
						.toString() : Integer.valueOf(0).toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize whether this a RETURN_STRUCTURE
				buf
						.write(BAPIUtils.isReturnParameter(parameter) ? Integer
								.valueOf(1).toString() : Integer.valueOf(0)
								.toString());
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize default value as an empty string
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

				// serialize direction
				if (parameter.getLower() == 2) {
					buf.write(Integer.valueOf(0).toString());
					buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);
					buf.write(Integer.valueOf(0).toString());
				} else {
					if (parameter.getDirection() == DirectionKind.input
							|| parameter.getDirection() == DirectionKind.both) {
						buf.write(Integer.valueOf(1).toString());
					} else {
						buf.write(Integer.valueOf(0).toString());
					}
					buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);
					if (parameter.getDirection() == DirectionKind.output
							|| parameter.getDirection() == DirectionKind.both) {
						buf.write(Integer.valueOf(1).toString());
					} else {
						buf.write(Integer.valueOf(0).toString());
					}
				}
				buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);
				// Table parameters always take the structure path, even with atomic lines.
				// getFlattenedFieldList only descends into structure or table line types here, so
				// a table of predefined or data element lines gets a field count of 0.
				serializeStructureParameter(buf, parameter);
				buf.write(BAPIMetadataSerializer.OBJECTMETADATA_SEPARATOR);
			}
			// Exception parameters are not serialized.
		}
		return (buf.toString());
	}

	/**
	 * Every field fills nine #-terminated slots (name, path, type, precision, scale, position,
	 * offset, sign, default) and ends with |. The other field writers keep the same slot count.
	 * Example: component MATNR inside structure component S gives "MATNR#S-MATNR#...#|".
	 */
	void serializeField(StringWriter buf, SAPStrComponent component,
			String lFieldName) {

		// serialize attributes
		buf.write(component.getName());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(lFieldName);
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize datatype
		buf.write(BAPIUtils.getStrComponentDataType(component));
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize Precision
		buf.write(BAPIUtils.getStrComponentPrecision(component));
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize scale
		buf.write(BAPIUtils.getStrComponentScale(component));
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize field position
		buf.write(BAPIUtils.getStrComponentFldPos(component));
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// Call to obtain Field offset

		buf.write(BAPIUtils.getStrComponentOffset(component));
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(BAPIUtils.getStrComponentSign(component));
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// No default value is sent
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

	}

	/**
	 * Writes the field name in both the name and the path slots, with the field's own position.
	 */
	void SerializeField(StringWriter buf, ParameterField field) {

		// serialize attributes
		buf.write(field.getName());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(field.getName());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize datatype
		buf.write(field.getDataType());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize Precision
		buf.write(Integer.valueOf(field.getPrecision()).toString());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize scale
		buf.write(Integer.valueOf(field.getScale()).toString());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(Integer.valueOf(field.getFldpos()).toString());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(Integer.valueOf(field.getOffset()).toString());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(field.isSign() ? Integer.valueOf(1).toString() : Integer
				.valueOf(0).toString());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// No default value is sent
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

	}

	/**
	 * Same as the two-argument form, but writes the given position in place of getFldpos().
	 */
	void SerializeField(StringWriter buf, ParameterField field, int position) {

		// serialize attributes
		buf.write(field.getName());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(field.getName());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize datatype
		buf.write(field.getDataType());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize Precision
		buf.write(Integer.valueOf(field.getPrecision()).toString());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize scale
		buf.write(Integer.valueOf(field.getScale()).toString());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(Integer.valueOf(position).toString());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(Integer.valueOf(field.getOffset()).toString());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(field.isSign() ? Integer.valueOf(1).toString() : Integer
				.valueOf(0).toString());
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// No default value is sent
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);

	}

	/**
	 * Atomic parameters fill the same nine slots as a structure field, with the name, position,
	 * offset and sign left empty.
	 */
	void SerializeNonStructureParameter(StringWriter buf,
			SAPParameter parameter, String lFieldName) {

		// for atomic parameter there will be no position, offset or sign

		// send lfields names as blank
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize LField name
		buf.write(this.m_lFieldName);
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize datatype
		buf.write(BAPIUtils.getParamDatatype(parameter));
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize Precision
		buf.write(BAPIUtils.getParamPrecision(parameter));
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize scale
		buf.write(BAPIUtils.getParamScale(parameter));
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// send fldpos as blank
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// send offset as blank
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// send sign as blank
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		// serialize default value of input parameters
		if (parameter.getDirection() == DirectionKind.input
				&& parameter.getDefVal() != null
				&& parameter.getDefVal().length() > 0)
			buf.write(this.ReplaceSpecialChars(parameter.getDefVal()));
		buf.write(BAPIMetadataSerializer.FIELDATTRIBUTE_SEPARATOR);

		buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);
	}

	/**
	 * Produces parent;status field;message field;warning;error;abort;, the layout
	 * deSerializeReturnStructure reads. A non-null argument must be a BAPICustomMetadata, and with
	 * no structure or an empty name the result is empty. With null, the RETURN parameter recorded
	 * by the last serialize is used with default field names. With neither, an empty string is
	 * returned.
	 */
	String SerializeReturnStructure(Object parameter) {
		StringWriter buf = new StringWriter();

		if (parameter != null) {
			BAPICustomMetadata customMetadata = (BAPICustomMetadata) parameter;

			if ((customMetadata.m_structure != null)
					&& (customMetadata.m_structure.getName().length() > 0)) {
				// Serialize Parent
				buf.write(customMetadata.m_structure.getName());
				buf.write(BAPIMetadataSerializer.RETURN_SEPARATOR);

				// Serialize Status Field
				buf.write(BAPIUtils
						.getStructureFieldName(customMetadata.m_statusComp));
				buf.write(BAPIMetadataSerializer.RETURN_SEPARATOR);

				// Serialize Status Msg Field
				buf.write(BAPIUtils
						.getStructureFieldName(customMetadata.m_textComp));
				buf.write(BAPIMetadataSerializer.RETURN_SEPARATOR);

				// Serialize Warning Flag
				buf.write(customMetadata.m_warning);
				buf.write(BAPIMetadataSerializer.RETURN_SEPARATOR);

				// Serialize Error Flag
				buf.write(customMetadata.m_error);
				buf.write(BAPIMetadataSerializer.RETURN_SEPARATOR);

				// Serialize Abort Flag
				buf.write(customMetadata.m_abort);
				// The trailing ; is required. The reader only takes a token that is followed by a
				// separator, so without it the abort flag would be lost.
				buf.write(BAPIMetadataSerializer.RETURN_SEPARATOR);
			} // eof if (customMetadata.m_structure != null)
		} // eof if parameter != null)
		else if (m_retParam != null) {
			// Serialize Parent
			buf.write(m_retParam.getName());
			buf.write(BAPIMetadataSerializer.RETURN_SEPARATOR);

			// Serialize Status Field
			buf.write("TYPE");
			buf.write(BAPIMetadataSerializer.RETURN_SEPARATOR);

			// Serialize Status Msg Field
			buf.write("MESSAGE");
			buf.write(BAPIMetadataSerializer.RETURN_SEPARATOR);

			// Serialize Warning Flag
			buf.write("W");
			buf.write(BAPIMetadataSerializer.RETURN_SEPARATOR);

			// Serialize Error Flag
			buf.write("E");
			buf.write(BAPIMetadataSerializer.RETURN_SEPARATOR);

			// Serialize Abort Flag
			buf.write("A");
			buf.write(BAPIMetadataSerializer.RETURN_SEPARATOR);
		}
		return buf.toString();
	}

	/**
	 * 
	 * Serializes a structure reading through all the fields
	 * 
	 * @param buf
	 *            StringWriter
	 * @param param
	 *            SAPParameter
	 */
	public void serializeStructureParameter(StringWriter buf, SAPParameter param) {
		List<SAPStrComponent> structCompList = new ArrayList<SAPStrComponent>();
		List<String> structCompPathStrList = new ArrayList<String>();
		// Every add in getFlattenedFieldList goes to both lists together, so path i always names
		// component i. The loop below relies on that pairing.
		getFlattenedFieldList(param, structCompList, structCompPathStrList, "");
		SAPStrComponent structComp;
		String lFieldName;
		int noOfFields = structCompList.size();
		buf.write(Integer.valueOf(noOfFields).toString());
		buf.write(BAPIMetadataSerializer.FIELDMETADATA_SEPARATOR);
		for (int i = 0; i < structCompList.size(); i++) {
			structComp = structCompList.get(i);
			lFieldName = structCompPathStrList.get(i);
			this.serializeField(buf, structComp, lFieldName);
		}
		structCompList.clear();
		structCompPathStrList.clear();
	}

	/**
	 * Takes a parameter, a table type or a structure and returns the flattened
	 * field list of SAPStrComponent in strCompList and the matching path in
	 * componentFieldName.
	 * 
	 * @param sapStructure
	 *            Object Either a SAPParameter, a SAPTableType or a
	 *            SAPStructure
	 * @param strCompList
	 *            List<SAPStrComponent> return parameter List of SAPStrComponent
	 *            containing the flattened structure components
	 * @param componentFieldName
	 *            List<String> return parameter List of path names, with the
	 *            hierarchy separated by "-" (eg parentfield-childfield) and
	 *            table lines marked by "*"
	 * @param parentName
	 *            String Parent entity name, used as an aggregate for recursive
	 *            calls
	 */
	public void getFlattenedFieldList(Object sapStructure,
			List<SAPStrComponent> strCompList,
			List<String> componentFieldName, String parentName) {

		// Recursion follows structures and table line types; any other type adds nothing. Each
		// component added to strCompList gets its dash-separated path in componentFieldName.
		if (sapStructure instanceof SAPParameter) {
			SAPParameter parameter = (SAPParameter) sapStructure;
			// STR Parameter: go down through parameter.type:
			if (parameter.getType() instanceof SAPStructure) {
				this.getFlattenedFieldList(parameter.getType(), strCompList,
						componentFieldName, parentName);
			} else if (parameter.getType() instanceof SAPTableType) {
				// Table Parameter (table)
				// contents of the table returned
				this.getFlattenedFieldList(
						parameter.getType(), strCompList,
						componentFieldName, parentName);
			}
		} else if (sapStructure instanceof SAPTableType) {
			SAPTableType tabType = (SAPTableType) sapStructure;
			String structCompPrefix = parentName;

			// Structure lines of a table parameter are prefixed "*-", so line field F gets the
			// path "*-F".
			if (tabType.getTabletypedef() instanceof TTypeDef_LineType) {
				TTypeDef_LineType lineTyp = (TTypeDef_LineType) tabType
						.getTabletypedef();
				if (lineTyp.getLinetype() instanceof SAPStructure) {
					// Line type is a structure
					structCompPrefix += BAPIMetadataSerializer.LINETYPE_INDICATOR
							+ BAPIMetadataSerializer.LFIELD_SEPERATOR;
					this.getFlattenedFieldList(
							lineTyp.getLinetype(), strCompList,
							componentFieldName, structCompPrefix);
				}
				if (lineTyp.getLinetype() instanceof SAPTableType) {
					// Line type is itself a table
					structCompPrefix += BAPIMetadataSerializer.LINETYPE_INDICATOR
							+ BAPIMetadataSerializer.LFIELD_SEPERATOR;
					this.getFlattenedFieldList(
							lineTyp.getLinetype(), strCompList,
							componentFieldName, structCompPrefix);
				}
			}

		} else if (sapStructure instanceof SAPStructure) {
			SAPStructure parameterStructure = (SAPStructure) sapStructure;

			List<SAPStrComponent> fieldList = parameterStructure
					.getComponents();

			for (int i = 0; i < fieldList.size(); i++) {
				String structCompPrefix = parentName;
				SAPStrComponent strComponent = fieldList
						.get(i);
				// Field case:
				if (strComponent.getStrCompType() instanceof SAPFieldDef) {
					// complete componentFieldName
					structCompPrefix += strComponent.getName();
					// non branching
					strCompList.add(strComponent);
					// Example: field F of component S inside a table parameter gives "*-S-F".
					componentFieldName.add(structCompPrefix.replace("--", "-"));
				}
				// Structure Definition case
				else if (strComponent.getStrCompType() instanceof SAPStrDef) {
					structCompPrefix += strComponent.getName()
							+ BAPIMetadataSerializer.LFIELD_SEPERATOR;
					this
							.getFlattenedFieldList(
									((SAPStrDef) strComponent.getStrCompType())
											.getStructure(), strCompList,
									componentFieldName, structCompPrefix);

				} else if (strComponent.getStrCompType() instanceof SAPStr_TTYPDef) {

					// Checking of Table Type needed
					SAPStr_TTYPDef strTabDef = (SAPStr_TTYPDef) strComponent
							.getStrCompType();
					SAPTableType tabType = strTabDef.getTabletype();

					// A table of predefined type counts as one field, recorded under its
					// component. Component T gets the path "T-*".
					if (tabType.getTabletypedef() instanceof TTypeDef_PredefType) {
						// table of a predefined type is a single field
						structCompPrefix += strComponent.getName()
								+ BAPIMetadataSerializer.LFIELD_SEPERATOR
								+ BAPIMetadataSerializer.LINETYPE_INDICATOR;
						strCompList.add(strComponent);
						componentFieldName.add(structCompPrefix.replace("--",
								"-"));
					} else if (tabType.getTabletypedef() instanceof TTypeDef_LineType) {
						TTypeDef_LineType linetypeDef = (TTypeDef_LineType) tabType
								.getTabletypedef();

						if (linetypeDef.getLinetype() instanceof SAPDataElement) {
							structCompPrefix += strComponent.getName()
									+ BAPIMetadataSerializer.LFIELD_SEPERATOR
									+ BAPIMetadataSerializer.LINETYPE_INDICATOR;
							strCompList.add(strComponent);
							componentFieldName.add(structCompPrefix.replace(
									"--", "-"));
						} else if (linetypeDef.getLinetype() instanceof SAPStructure) {
							// Fields of a structure line get paths such as "T-*-F".
							structCompPrefix += strComponent.getName()
									+ BAPIMetadataSerializer.LFIELD_SEPERATOR
									+ BAPIMetadataSerializer.LINETYPE_INDICATOR
									+ BAPIMetadataSerializer.LFIELD_SEPERATOR;
							this
									.getFlattenedFieldList(
											linetypeDef
													.getLinetype(),
											strCompList, componentFieldName,
											structCompPrefix);
						}
						// nested table: handled by the table overload
						else if (linetypeDef.getLinetype() instanceof SAPTableType) {
							// Nested tables go to the overload, which carries the holding
							// component so atomic inner lines can be recorded under it. The path
							// passed has no trailing dash, and the overload adds "-*".
							this
									.getFlattenedFieldList(tabType,
											strCompList, componentFieldName,
											strComponent, structCompPrefix
													+ strComponent.getName());
						}
					}
				}
			}
		} // END of SAPStructure case
	} // END of method getFlattenedFieldList

	/**
	 * Overload of getFlattenedFieldList() for nested tables. A dash separated
	 * name path is created for each entry, and atomic table lines are recorded
	 * under the struct component that holds the table.
	 * 
	 * @param sapStructure
	 *            Object a SAPTableType or a SAPStructure
	 * @param strCompList
	 *            List of SAPStrComponent
	 * @param componentFieldName
	 *            List of path names
	 * @param holdingComponent
	 *            SAPStrComponent the component holding the table
	 * @param parentName
	 *            String Parent entity name, used as an aggregate for recursive
	 *            calls
	 */
	public void getFlattenedFieldList(Object sapStructure,
			List<SAPStrComponent> strCompList,
			List<String> componentFieldName, SAPStrComponent holdingComponent,
			String parentName) {

		if (sapStructure instanceof SAPTableType) {
			SAPTableType tabType = (SAPTableType) sapStructure;

			if (tabType.getTabletypedef() instanceof TTypeDef_PredefType) {
				// The holding component is recorded, not a line element, so serializeField reports
				// that component's name and type under the table path.
				strCompList.add(holdingComponent);
				// The parent path can already end in a dash when this overload calls itself, so
				// the doubled dash is collapsed. Example: an inner table reached with parentName
				// "T-*-" gives "T-*--*", which becomes "T-*-*".
				componentFieldName.add((parentName
						+ BAPIMetadataSerializer.LFIELD_SEPERATOR + BAPIMetadataSerializer.LINETYPE_INDICATOR)
						.replace("--", "-"));
			} else if (tabType.getTabletypedef() instanceof TTypeDef_LineType) {
				TTypeDef_LineType linetypeDef = (TTypeDef_LineType) tabType
						.getTabletypedef();

				// atomic line type: no further descent
				if (linetypeDef.getLinetype() instanceof SAPDataElement) {
					strCompList.add(holdingComponent);
					componentFieldName.add((parentName
							+ BAPIMetadataSerializer.LFIELD_SEPERATOR + BAPIMetadataSerializer.LINETYPE_INDICATOR).replace(
							"--", "-"));
				}
				else {
					// descend into the line type
					String linePath = parentName
							+ BAPIMetadataSerializer.LFIELD_SEPERATOR
							+ BAPIMetadataSerializer.LINETYPE_INDICATOR
							+ BAPIMetadataSerializer.LFIELD_SEPERATOR;
					this.getFlattenedFieldList(linetypeDef.getLinetype(),
							strCompList, componentFieldName,
							holdingComponent, linePath);
				}
			}
		} else if (sapStructure instanceof SAPStructure) {
			SAPStructure parameterStructure = (SAPStructure) sapStructure;

			List<SAPStrComponent> fieldList = parameterStructure
					.getComponents();

			for (int i = 0; i < fieldList.size(); i++) {
				String componentFullName = parentName;
				SAPStrComponent strComponent = fieldList
						.get(i);
				// Field case:
				if (strComponent.getStrCompType() instanceof SAPFieldDef) {
					// complete componentFieldName
					componentFullName += strComponent.getName();
					// non branching
					strCompList.add(strComponent);
					componentFieldName.add(componentFullName.replace("--", "-"));
				}
				// Structure Definition case
				else if (strComponent.getStrCompType() instanceof SAPStrDef) {
					componentFullName += strComponent.getName()
							+ BAPIMetadataSerializer.LFIELD_SEPERATOR;
					this
							.getFlattenedFieldList(
									((SAPStrDef) strComponent.getStrCompType())
											.getStructure(), strCompList,
									componentFieldName, componentFullName);

				} else if (strComponent.getStrCompType() instanceof SAPStr_TTYPDef) {
					// Checking of Table Type needed
					SAPStr_TTYPDef strTabDef = (SAPStr_TTYPDef) strComponent
							.getStrCompType();
					SAPTableType tabType = strTabDef.getTabletype();
					if (tabType.getTabletypedef() instanceof TTypeDef_PredefType) {
						componentFullName += strComponent.getName()
								+ BAPIMetadataSerializer.LFIELD_SEPERATOR
								+ BAPIMetadataSerializer.LINETYPE_INDICATOR;
						strCompList.add(strComponent);
						componentFieldName.add(componentFullName.replace("--",
								"-"));
					} else if (tabType.getTabletypedef() instanceof TTypeDef_LineType) {
						TTypeDef_LineType linetypeDef = (TTypeDef_LineType) tabType
								.getTabletypedef();
						if (linetypeDef.getLinetype() instanceof SAPDataElement) {
							componentFullName += strComponent.getName()
									+ BAPIMetadataSerializer.LFIELD_SEPERATOR
									+ BAPIMetadataSerializer.LINETYPE_INDICATOR;
							strCompList.add(strComponent);
							componentFieldName.add(componentFullName.replace(
									"--", "-"));
						} else if (linetypeDef.getLinetype() instanceof SAPStructure) {
							componentFullName += strComponent.getName()
									+ BAPIMetadataSerializer.LFIELD_SEPERATOR
									+ BAPIMetadataSerializer.LINETYPE_INDICATOR
									+ BAPIMetadataSerializer.LFIELD_SEPERATOR;
							this
									.getFlattenedFieldList(
											linetypeDef
													.getLinetype(),
											strCompList, componentFieldName,
											componentFullName);
						}
						else if (linetypeDef.getLinetype() instanceof SAPTableType) {
							this
									.getFlattenedFieldList(tabType,
											strCompList, componentFieldName,
											strComponent, componentFullName
													+ strComponent.getName());
						}
					}
				}
			}
		} // END of SAPStructure case
	} // END of method getFlattenedFieldList overload

	/**
	 * 
	 * deSerializes string metadata to extract return structure <p>
	 * 
	 * 
	 * @param object
	 *            IObject the RFC function
	 * @param returnStructData
	 *            String
	 */
	public BAPICustomMetadata deSerializeReturnStructure(IObject object,
			String returnStructData) {

		RFCFunction function;
		SAPParameter retStructure;
		SAPStrComponent statusFld;
		SAPStrComponent statusTextFld;
		int retSeparatorPos;

		int startPos = 0;
		String fieldValue;
		int i;

		if (object == null)
			return null;
		if (object instanceof RFCFunction == false)
			return null;

		function = (RFCFunction) object;
		BAPICustomMetadata customMetadata = new BAPICustomMetadata();

		if (returnStructData == null) {
			return customMetadata;
		}
		// Non-null data without any ; is rejected with null. Null data, by contrast, yields empty
		// metadata.
		if (0 > returnStructData.indexOf(BAPIMetadataSerializer.RETURN_SEPARATOR))
			return null;
		// Reads up to six ;-terminated tokens in fixed order. Running out of separators returns
		// what has been filled so far. An unknown structure, status field or text field returns
		// null.
		for (i = 1; i <= 6; i++) {
			retSeparatorPos = returnStructData.indexOf(
					BAPIMetadataSerializer.RETURN_SEPARATOR, startPos);
			// indexOf gives -1 once no separator is left, and -1 is always below startPos.
			if (retSeparatorPos < startPos)
				return customMetadata;
			fieldValue = returnStructData.substring(startPos,
					retSeparatorPos);

			if (fieldValue == null) {
				startPos = retSeparatorPos + 1;
				continue;
			}
			switch (i) {
			case 1:
				// return structure
				retStructure = BAPIUtils.getParameter(function, fieldValue
						.trim());
				if (retStructure != null) {
					customMetadata.m_structure = retStructure;
				} else
					return null;
				break;

			// Relies on case 1 having run first. That case either set m_structure or returned
			// null, so m_structure is non-null here.
			case 2:
				// status field
				statusFld = BAPIUtils.getParameterField(
						customMetadata.m_structure, fieldValue.trim());
				if (statusFld != null) {
					customMetadata.m_statusComp = statusFld;
				} else
					return null;
				break;

			case 3:
				// message text field
				statusTextFld = BAPIUtils.getParameterField(
						customMetadata.m_structure, fieldValue.trim());
				if (statusTextFld != null) {
					customMetadata.m_textComp = statusTextFld;
				} else
					return null;
				break;

			case 4:
				customMetadata.m_warning = fieldValue.trim();
				break;

			case 5:
				customMetadata.m_error = fieldValue.trim();
				break;

			case 6:
				customMetadata.m_abort = fieldValue.trim();
				break;

			default:
				break;
			}// eof switch

			// resume from next start position of the string.
			startPos = retSeparatorPos + 1;

		} // eof for

		return customMetadata;
	}

	/**
	 * Takes non-table parameters (upper bound other than 1) with input direction. A non-table
	 * parameter with direction both lands in neither this list nor the output list.
	 */
	void BuildInputList(List<SAPParameter> parameters,
			List<SAPParameter> inputList) {
		int i;

		for (i = 0; i < parameters.size(); i++) {
			// input parameters that are not table parameters
			if ((parameters.get(i)).getDirection() == DirectionKind.input
					&& (parameters.get(i)).getUpper() != 1) {
				inputList.add(parameters.get(i));
			}
		}

	}

	void BuildOutputList(List<SAPParameter> parameters,
			List<SAPParameter> outputList) {
		int i;

		for (i = 0; i < parameters.size(); i++) {
			// output parameters that are not table parameters
			if ((parameters.get(i)).getUpper() != 1
					&& (parameters.get(i)).getDirection() == DirectionKind.output) {
				outputList.add(parameters.get(i));
			}
		}

	}

	/**
	 * Any parameter with upper bound 1 is a table whatever its direction. The input and output
	 * lists exclude these, so no parameter is sent twice.
	 */
	void BuildTableList(List<SAPParameter> parameters,
			List<SAPParameter> tableList) {
		// table parameters have an upper bound of 1
		int i;
		for (i = 0; i < parameters.size(); i++) {
			if ((parameters.get(i)).getUpper() == 1) {
				tableList.add(parameters.get(i));
			}
		}

	}

	/**
	 * Returns the Sub type code for the input SAP parameter
	 * 
	 * @param param
	 *            Sap parameter
	 * @return int Sub Type Code for the SAP Parameter
	 */
	int getSapParamSubType(SAPParameter param) {
		// Maps S to 1, or to 4 when the structure contains a table type. F maps to 2, A and D to
		// 3, and T to 4. Any other code gives 0. getSubType must not return null, since compareTo
		// is called on it.
		String paramSubType = param.getSubType();
		int nParamSubType = 0;
		if (paramSubType.compareTo("S") == 0) {
			// first check if parameter is structure or table
			if (BAPIUtils.containsTType(param))
				nParamSubType = 4;
			else
				nParamSubType = 1;
		} else if (paramSubType.compareTo("F") == 0) {
			nParamSubType = 2;
		} else if (paramSubType.compareTo("A") == 0
				|| paramSubType.compareTo("D") == 0) {
			nParamSubType = 3;
		} else if (paramSubType.compareTo("T") == 0) {
			nParamSubType = 4;
		}
		return nParamSubType;
	}

	/**
	 * Exports the single object as XMI through ObjectExporter and decodes the bytes as UTF-8.
	 * Returns null on XMIException or when flushing or closing the stream fails.
	 */
	public String exportObject(IObject object) {
		ObjectExporter objectExporter;
		ByteArrayOutputStream stringStream = null;
		List<IObject> objects = new ArrayList<IObject>();
		String srcMetadata = null;

		objects.add(object);
		try {
			try {
				stringStream = new ByteArrayOutputStream();
			} catch (Exception ioe) {
				return null;
			}
			objectExporter = new ObjectExporter();
			objectExporter.exportObjects(objects, stringStream);

			try {
				stringStream.flush();
				stringStream.close();
			} catch (IOException ioe) {
				return null;
			}

			String enc = "UTF-8";
			try {
				srcMetadata = stringStream.toString(enc);
			} catch (UnsupportedEncodingException use) {
				srcMetadata = stringStream.toString();
			}
		} catch (XMIException xmie) {
			return null;
		}

		objects.clear();

		return srcMetadata;
	}

	/**
	 * Replaces every %, | and # with '_' and sets m_bisReplaced when anything changes. Each check
	 * runs on the result of the one before. Example: "A|B#C" becomes "A_B_C".
	 */
	private String ReplaceSpecialChars(String sDefaultValue) {
		String sOutString = sDefaultValue;
		int startIndex = 0;

		if (sDefaultValue.contains(OBJECTMETADATA_SEPARATOR)) {
			char replaceChar = OBJECTMETADATA_SEPARATOR.charAt(startIndex);
			sOutString = sDefaultValue.replace(replaceChar,
					REPLACEMENT_CHARACTER);
			sDefaultValue = sOutString;
			m_bisReplaced = true;
		}
		if (sDefaultValue.contains(FIELDMETADATA_SEPARATOR)) {
			char replaceChar = FIELDMETADATA_SEPARATOR.charAt(startIndex);
			sOutString = sDefaultValue.replace(replaceChar,
					REPLACEMENT_CHARACTER);
			sDefaultValue = sOutString;
			m_bisReplaced = true;
		}
		if (sDefaultValue.contains(FIELDATTRIBUTE_SEPARATOR)) {
			char replaceChar = FIELDATTRIBUTE_SEPARATOR.charAt(startIndex);
			sOutString = sDefaultValue.replace(replaceChar,
					REPLACEMENT_CHARACTER);
			sDefaultValue = sOutString;
			m_bisReplaced = true;
		}
		return sOutString;
	}

	private int getSupportedFieldCount(List<ParameterField> paramFldList) {
		int fldCount = paramFldList.size();
		int supportedFldCount = 0;
		ParameterField param;
		for (int i = 0; i < fldCount; i++) {
			param = paramFldList.get(i);
			if (BAPIUtils.isSupportedType(param.getDataType())) {
				supportedFldCount++;
			}
		}
		return supportedFldCount;
	}

	private boolean isNonStructureParameter(SAPParameter param,
			String sTableName) {
		m_lFieldName = "";
		// F, A and D are atomic. T is atomic only when its innermost lines are predefined or data
		// elements. Everything else, S included, goes through serializeStructureParameter.
		if ((param.getSubType().compareTo("F") == 0)
				|| (param.getSubType().compareTo("A") == 0)
				|| (param.getSubType().compareTo("D") == 0))
			return true;

		if (param.getSubType().compareTo("T") == 0) {
			// sTableName is a local copy, so the caller's sTablePrefix stays empty. A "T"
			// parameter's path starts as "*", and each nested table level adds "-*". A table of
			// tables of data elements gives "*-*".
			sTableName += BAPIMetadataSerializer.LINETYPE_INDICATOR;
			if (param.getType() instanceof SAPTableType) {
				if (isNonStructureTableType((SAPTableType) param.getType(),
						sTableName))
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns true for a table whose innermost line is predefined or a data element, and stores
	 * the built path in m_lFieldName. Structure lines and unknown typedefs return false and leave
	 * m_lFieldName as isNonStructureParameter cleared it.
	 */
	private boolean isNonStructureTableType(SAPTableType tabType,
			String sTableName) {
		// tables of predefined or atomic line types are treated as fields
		if (tabType.getTabletypedef() instanceof TTypeDef_PredefType) {
			m_lFieldName = sTableName;
			return true;
		} else if (tabType.getTabletypedef() instanceof TTypeDef_LineType) {
			TTypeDef_LineType lineTyp = (TTypeDef_LineType) tabType
					.getTabletypedef();

			// Each further table level adds "-*", so "*" becomes "*-*".
			if (lineTyp.getLinetype() instanceof SAPTableType) {
				// nested table: descend one more table level
				sTableName += BAPIMetadataSerializer.LFIELD_SEPERATOR
						+ BAPIMetadataSerializer.LINETYPE_INDICATOR;
				return isNonStructureTableType(
						(SAPTableType) lineTyp.getLinetype(), sTableName);
			} else if (lineTyp.getLinetype() instanceof SAPDataElement) {
				m_lFieldName = sTableName;
				return true;
			} else if (lineTyp.getLinetype() instanceof SAPStructure) {
				return false;
			}

		}
		return false;
	}
}
