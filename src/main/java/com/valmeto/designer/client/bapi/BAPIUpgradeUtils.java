/*
 * Gives an RFC function definition's parameters typed metadata. Each SAPParameter receives a type
 * object built from its sub type, data type, precision, scale and field list. upgradeObject hands
 * each parameter to upgradeParameter, which routes on the upper bound and sub type to one builder
 * per kind. The structure and structure-table builders share upgradeParameterFields to fill
 * component lists. Data types are resolved by name through the SAP type system, and the builders
 * change the parameter in place through setType.
 */
package com.valmeto.designer.client.bapi;

import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.typesystem.util.TypeSystemUtils;
import com.valmeto.metadata.sap.bapi.SAPTypeSystem;
import com.valmeto.metadata.sap.bapi.behavioral.ParameterField;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.datadictionary.SAPFieldDef;
import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;
import com.valmeto.metadata.sap.datadictionary.SAPStructure;
import com.valmeto.metadata.sap.datadictionary.SAPStructureField;
import com.valmeto.metadata.sap.datadictionary.SAPTableType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_LineType;
import com.valmeto.metadata.sap.datadictionary.TTypeDef_PredefType;
import com.valmeto.metadata.sap.datadictionary.impl.PredefinedTypeDefImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPDataElementImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPFieldDefImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPStrComponentImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPStructureFieldImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPStructureImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPTableTypeImpl;
import com.valmeto.metadata.sap.datadictionary.impl.TTypeDef_LineTypeImpl;
import com.valmeto.metadata.sap.datadictionary.impl.TTypeDef_PredefTypeImpl;

import java.util.List;

@SuppressWarnings("unchecked")
public class BAPIUpgradeUtils {
	/**
	 * rfcFunctionDef must be an RFCFunction or the cast throws ClassCastException; the list size
	 * is read once before the loop.
	 */
	static void upgradeObject(IObject rfcFunctionDef) {
		List<SAPParameter> parameters = ((RFCFunction)rfcFunctionDef).getParameters();
		for (int i=0,size=parameters.size(); i<size; i++) {
			upgradeParameter(parameters.get(i));
		}
	}

	static boolean upgradeParameter(SAPParameter parameter) {
		String subType = parameter.getSubType();
		// An upper bound of 1 marks a table parameter and is checked before the sub type, so such
		// a parameter becomes a table type when its sub type is "T" and a structure otherwise. Sub
		// types other than A, F, D, S and T leave the parameter unchanged, and the method returns
		// true in every case.
		if (parameter.getUpper() == 1) {
			upgradeTableParameter(parameter);
		} else if (subType.compareTo("A") == 0) {
			// "A" parameters get no type; upgradeParameter_A only confirms the sub type.
			upgradeParameter_A(parameter);
		} else if (subType.compareTo("F") == 0) {
			upgradeParameter_F(parameter);
		} else if (subType.compareTo("D") == 0) {
			upgradeParameter_D(parameter);
		} else if (subType.compareTo("S") == 0) {
			upgradeParameter_S(parameter);
		} else if (subType.compareTo("T") == 0) {
			upgradeParameter_T(parameter);
		}
		return true;
	}

	static boolean upgradeParameter_A(SAPParameter parameter) {
		if (parameter.getSubType().compareTo("A")==0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false and changes nothing unless the sub type is "D". The parameter's type becomes a
	 * data element named after paramDfn, wrapping a predefined type; for example precision 10 and
	 * scale 2 give length 10 and decimals 2.
	 */
	static boolean upgradeParameter_D(SAPParameter parameter) {
		if (parameter.getSubType().compareTo("D")==0) {
			SAPDataElementImpl dataElement = new SAPDataElementImpl();
			dataElement.setName(parameter.getParamDfn());
			parameter.setType(dataElement);

			PredefinedTypeDefImpl typedefSimpleData = new PredefinedTypeDefImpl();
			dataElement.setDefintion(typedefSimpleData);
			typedefSimpleData.setLength(parameter.getPrecision());
			typedefSimpleData.setDecimals(parameter.getScale());
			typedefSimpleData.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, parameter.getDataType()));
			return true;
		}
		return false;
	}

	/**
	 * The type is set directly to the data type found by name in the SAP type system; other sub
	 * types return false untouched.
	 */
	static boolean upgradeParameter_F(SAPParameter parameter) {
		if (parameter.getSubType().compareTo("F")==0) {
			parameter.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, parameter.getDataType()));
			return true;
		}
		return false;
	}

	/**
	 * There is no sub type check here, so any parameter passed in gets a new empty structure as
	 * its type, replacing what it had, which is then filled from its fields.
	 */
	static boolean upgradeParameter_S(SAPParameter parameter) {
		SAPStructure structure = new SAPStructureImpl();
		parameter.setType(structure);

		List<ParameterField> fields = parameter.getFields();
		upgradeParameterFields(structure.getComponents(), fields);
		return true;
	}

	/**
	 * Appends one component per field whose data type BAPIUtils.isSupportedType accepts, keeping
	 * field order; fields A (supported), B (not), C (supported) add two components, A then C.
	 * Precision, scale, offset and field position are copied onto the component's structure field
	 * as they are.
	 */
	static boolean upgradeParameterFields(List<SAPStrComponent> componentList, List<ParameterField> fields) {
		for (int i = 0; i<fields.size(); i++) {
			ParameterField field = fields.get(i);
			if (BAPIUtils.isSupportedType(field.getDataType())) {
				SAPStrComponent component = new SAPStrComponentImpl();
				componentList.add(component);
				SAPFieldDef fieldDef = new SAPFieldDefImpl();
				component.setStrCompType(fieldDef);
				component.setName(field.getName());

				SAPStructureField structureField = new SAPStructureFieldImpl();
				fieldDef.setField(structureField);
				structureField.setPrecision(field.getPrecision());
				structureField.setScale(field.getScale());
				structureField.setOffset_c2(field.getOffset());
				structureField.setFldpos(field.getFldpos());
				structureField.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, field.getDataType()));
			}
		}
		return true;
	}

	static boolean upgradeParameter_T(SAPParameter parameter) {
		SAPTableType table = new SAPTableTypeImpl();
		parameter.setType(table);
		table.setName(parameter.getParamDfn());
		// A non-empty field list makes each table row a structure built from those fields; an
		// empty list makes rows of one predefined type sized by the parameter's precision and
		// scale.
		if (parameter.getFields().size() > 0) {
			/* structure tables */
			TTypeDef_LineType def = new TTypeDef_LineTypeImpl();
			table.setTabletypedef(def);

			SAPStructure structure = new SAPStructureImpl();
			def.setLinetype(structure);

			List<ParameterField> fields = parameter.getFields();
			upgradeParameterFields(structure.getComponents(), fields);
		} else {
			/* simple tables */
			TTypeDef_PredefType def = new TTypeDef_PredefTypeImpl();
			table.setTabletypedef(def);
			def.setLength(parameter.getPrecision());
			def.setDecimals(parameter.getScale());
			def.setPredefinedtype(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, parameter.getDataType()));
		}
		return true;
	}

	/**
	 * Reached only when the upper bound is 1; any sub type other than "T", including "F" or "D",
	 * is built as a structure from the parameter's fields.
	 */
	static boolean upgradeTableParameter(SAPParameter parameter) {
		if (parameter.getSubType().compareTo("T")==0) {
			upgradeParameter_T(parameter);
		} else {
			upgradeParameter_S(parameter);
		}
		return true;
	}
}
