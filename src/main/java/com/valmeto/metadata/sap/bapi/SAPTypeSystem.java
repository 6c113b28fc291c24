/*
 * Builds the SAP type system as a set of static, named data types and registers it with the SMD
 * registry when the class loads. First a TypeSystem is created. Then each DataType is created
 * against it through StorageSemanticsUtils, with a code such as CHAR or INT4 and a description.
 * The kinds are length-based (counted in characters or bytes), decimal, floating point and machine
 * integer. Everything happens in static initialisation, so the types exist once the class is
 * loaded.
 */
package com.valmeto.metadata.sap.bapi;

import com.valmeto.imf.annotations.smd.SMDProvider;
import com.valmeto.imf.annotations.smd.SMDRoot;
import com.valmeto.imf.runtime.SMDException;
import com.valmeto.imf.runtime.SMDRegistry;
import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.common.typesystem.TypeSystem;
import com.valmeto.metadata.common.typesystem.storagesemantics.LengthUnitKind;
import com.valmeto.metadata.common.typesystem.storagesemantics.RadixKind;
import com.valmeto.metadata.common.typesystem.storagesemantics.util.StorageSemanticsUtils;
import com.valmeto.metadata.common.typesystem.util.TypeSystemUtils;

/**
 * Marked as an SMD provider and final with a private constructor, so it is used only through its
 * static members.
 */
@SMDProvider
@SuppressWarnings("all")
public final class SAPTypeSystem {

	/**
	 * Private so no instance is ever made; all useful state is static.
	 */
	private SAPTypeSystem() {

	}
	/**
	 * Must stay the first static field. Java runs static initialisers in textual order, and every
	 * DataType below passes SAPTypeSystem.typesystem. A data type declared above this line would
	 * receive null as its type system.
	 */
	@SMDRoot
	public final static TypeSystem typesystem = TypeSystemUtils.INSTANCE.createTypeSystem(SAPTypeSystem.class.getName(), "SAP", "SAP Type System");
	
	/**
	 * Instance fields are initialised only when an object is built, and the private constructor is
	 * never called in this class.
	 */
	TypeSystemUtils tsHelper = TypeSystemUtils.INSTANCE;

	StorageSemanticsUtils semanticsHelper = StorageSemanticsUtils.INSTANCE;
	
	/**
	 * Length-semantics types are created with a code, a description, two numeric arguments, a
	 * LengthUnitKind and two boolean flags. ACCP, CLNT, CUKY, DATS, LANG, TIMS and UNIT are
	 * measured in characters.
	 */
	public final static DataType accpDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "ACCP", "date in character format YYYYMM",6, 6, LengthUnitKind.characters, false, false);
	public final static DataType charDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "CHAR", "Fixed length character string data type",255, 0, LengthUnitKind.characters, true, false);
	public final static DataType clntDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "CLNT", "SAP Client field",3, 3, LengthUnitKind.characters, false, false);
	public final static DataType cukyDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "CUKY", "Currency Key fields referenced by fields of type CURR",5, 5, LengthUnitKind.characters, false, false);
	/**
	 * CURR, DEC and QUAN are made through the decimal-semantics factory with identical arguments,
	 * so they differ only in code and description.
	 */
	public final static DataType currDT = StorageSemanticsUtils.INSTANCE.createDecimalSemanticsDataType(SAPTypeSystem.typesystem, "CURR", "Currency field data type",31, 15, true, true);
	public final static DataType datsDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "DATS", "date in character format YYYYMMDD",8, 8, LengthUnitKind.characters, false, false);
	public final static DataType decDT = StorageSemanticsUtils.INSTANCE.createDecimalSemanticsDataType(SAPTypeSystem.typesystem, "DEC", "Counter or amount field data type",31, 15, true, true);
	/**
	 * FLTP is the only floating-point type here; it uses the float-semantics factory, with decimal
	 * radix for both radix arguments.
	 */
	public final static DataType fltpDT = StorageSemanticsUtils.INSTANCE.createFloatSemanticsDataType(SAPTypeSystem.typesystem, "FLTP", "Double precision floating point data type",15, 15, false, RadixKind.decimal, 15, 0, RadixKind.decimal);
	/**
	 * INT1, INT2 and INT4 come from the machine-integer factory; INT1 differs from the other two
	 * in its final boolean argument.
	 */
	public final static DataType int1DT = StorageSemanticsUtils.INSTANCE.createMachineIntegerSemanticsDataType(SAPTypeSystem.typesystem, "INT1", "1 byte integer data type",1, 1, false, false);
	public final static DataType int2DT = StorageSemanticsUtils.INSTANCE.createMachineIntegerSemanticsDataType(SAPTypeSystem.typesystem, "INT2", "2 byte integer data type",2, 2, false, true);
	public final static DataType int4DT = StorageSemanticsUtils.INSTANCE.createMachineIntegerSemanticsDataType(SAPTypeSystem.typesystem, "INT4", "4 byte integer data type",4, 4, false, true);
	public final static DataType langDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "LANG", "SAP Language field",2, 2, LengthUnitKind.characters, false, false);
	/**
	 * LCHR and LRAW share the same numeric and boolean arguments and differ in length unit:
	 * characters for LCHR, bytes for LRAW.
	 */
	public final static DataType lchrDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "LCHR", "Character string of any length",0, 256, LengthUnitKind.characters, true, true);
	public final static DataType lrawDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "LRAW", "Uninterpreted byte string of any length,",0, 256, LengthUnitKind.bytes, true, true);
	public final static DataType numcDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "NUMC", "character field in which only numbers can be entered",255, 0, LengthUnitKind.characters, true, false);
	/**
	 * PREC is a length type counted in bytes, unlike the character-based key and code types around
	 * it.
	 */
	public final static DataType precDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "PREC", "Accuracy of a QUAN field",2, 2, LengthUnitKind.bytes, false, false);
	public final static DataType quanDT = StorageSemanticsUtils.INSTANCE.createDecimalSemanticsDataType(SAPTypeSystem.typesystem, "QUAN", "Quantity field data type",31, 15, true, true);
	/**
	 * RAW, RSTR and LRAW are the byte-measured string types; RAW and RSTR differ only in the last
	 * boolean argument.
	 */
	public final static DataType rawDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "RAW", "Uninterpreted sequence of bytes",0, 132, LengthUnitKind.bytes, true, false);
	public final static DataType rstrDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "RSTR", "Uninterpreted byte string of variable length",0, 132, LengthUnitKind.bytes, true, true);
	public final static DataType sstrDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "SSTR", "Short character string with variable length",255, 0, LengthUnitKind.characters, true, true);
	/**
	 * STRG and VARC pass identical arguments and differ only in code and description.
	 */
	public final static DataType strgDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "STRG", "Character string with variable length",0, 0, LengthUnitKind.characters, true, true);
	public final static DataType timsDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "TIMS", "time in character format HHMMSS",6, 6, LengthUnitKind.characters, false, false);
	public final static DataType varcDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "VARC", "Character field of variable length",0, 0, LengthUnitKind.characters, true, true);
	/**
	 * UNIT is the last data type, so the static block that follows runs after every type above
	 * exists.
	 */
	public final static DataType unitDT = StorageSemanticsUtils.INSTANCE.createLengthSemanticsDataType(SAPTypeSystem.typesystem, "UNIT", "Unit field referenced by a QUAN field",3, 3, LengthUnitKind.characters, false, false);

	// registered after all data types above have been created
	static {
		// Registering the class lets the SMD registry see the @SMDRoot type system and the public
		// DataType fields already built.
		try {
			SMDRegistry.I_IINSTANCE.register(SAPTypeSystem.class);
		} catch (SMDException e) {
			// A registration failure is only printed; class loading still finishes, and the data
			// types stay usable but unregistered.
			e.printStackTrace();
		}
	}
}
