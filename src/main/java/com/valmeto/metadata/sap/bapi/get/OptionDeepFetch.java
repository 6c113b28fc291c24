/*
 * Reads the interface of one remote function over a pooled SAP connection and returns it as a
 * single RFCFunction in a finished stream. deepFetch borrows the connection and has it import the
 * function's metadata. It then passes the parameter arrays through prepareScalarParams and
 * prepareTableParams, which resolve each parameter's type with more structure lookups on that same
 * connection, before ObjectFactory receives them. Those lookups overwrite the connection's current
 * struct fields and dictionary object type, so each read of getStructFields or getDDObjType must
 * directly follow the import it belongs to. Once borrowed, the connection goes back to the pool on
 * every exit path.
 */
package com.valmeto.metadata.sap.bapi.get;

import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.sap.bapi.NativeId;
import com.valmeto.metadata.sap.bapi.ObjectFactory;
import com.valmeto.metadata.sap.bapi.SAPConnection;
import com.valmeto.metadata.sap.bapi.SAPNativeException;
import com.valmeto.metadata.sap.bapi.SAPNativeExpPar;
import com.valmeto.metadata.sap.bapi.SAPNativeImpPar;
import com.valmeto.metadata.sap.bapi.SAPNativeSclParam;
import com.valmeto.metadata.sap.bapi.SAPNativeStructField;
import com.valmeto.metadata.sap.bapi.SAPNativeTblPar;
import com.valmeto.metadata.sap.bapi.SapBAPIAdapter;
import com.valmeto.metadata.sap.bapi.behavioral.RFCFunction;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.bapi.behavioral.impl.ExceptionImpl;
import com.valmeto.metadata.sap.bapi.behavioral.impl.RFCFunctionImpl;
import com.valmeto.metadata.services.ics.adapter.Stream;
import com.valmeto.metadata.services.ics.adapter.util.StreamListImpl;
import com.valmeto.metadata.services.ics.service.ObjectAttributes;
import com.valmeto.metadata.services.ics.service.UUID;

import java.util.Iterator;

/**
 * Static helpers only; the private constructor blocks instances.
 */
final class OptionDeepFetch {
    private OptionDeepFetch() {
    }

    /**
     * Only the first UUID in sources names the function to read. Any failure in borrowing, in the
     * handle check or in the metadata import surfaces as a RuntimeException, and nothing is
     * returned in that case.
     */
    public static Stream<IObject> deepFetch(
            Stream<UUID> sources,
            SapBAPIAdapter adapter,
            ConnectInfo connectInfo,
            ObjectAttributes attributes) {

        Stream<IObject> resultStream = new StreamListImpl<>();
        SAPConnection sapConnection = null;
        String  fName = null;

        try {
            sapConnection = adapter.getConnectionPool().borrowSapConnection(connectInfo);
            // A zero RFC handle means the connection did not open; the error text comes from the
            // connection, and the catch below gives the connection back before rethrowing.
            if (sapConnection.getRfcHandle() == 0)
                throw new RuntimeException(sapConnection.getErrorString());
        } catch (Exception e) {
            // sapConnection is still null when borrowing itself failed, so there is nothing to
            // give back.
            if (sapConnection != null)
                adapter.getConnectionPool().returnConnection(connectInfo, sapConnection);
            throw new RuntimeException(e);
        }

        try {
            RFCFunction rfcFunc = new RFCFunctionImpl();
            rfcFunc.setExportVersion("1.0.1");

            // takeAll drains the whole source stream, but only its first element is used; if the
            // stream is empty or the NativeId has no function name, fName stays null.
            Iterator<UUID> objects = sources.takeAll().iterator();
            if (objects.hasNext()) {
                UUID permalink = objects.next();
                NativeId nativeId = new NativeId(permalink.getObjectExternalName());
                if (nativeId.getFuncName() != null)
                    fName = nativeId.getFuncName();
            }

            // Fills the connection's export, import, table and exception arrays read just below; a
            // non-zero return code aborts before anything is put into the result stream.
            int importRC = sapConnection.importSAPBAPIMetadata(fName);
            if (importRC != 0)
                throw new RuntimeException(sapConnection.getErrorString());

            SAPNativeExpPar[] expPars = sapConnection.getExpPars();
            SAPNativeImpPar[] impPars = sapConnection.getImpPars();
            SAPNativeTblPar[] tblPars = sapConnection.getTblPars();
            SAPNativeException[] exceptPars = sapConnection.getExceptions();

            // One slot per export, import and table parameter, filled in that order by offset:
            // with 2 export, 3 import and 1 table parameter the array has 6 slots, the imports go
            // to slots 2..4 and the table parameter to slot 5.
            SAPParameter[] parameters = new SAPParameter[expPars.length + impPars.length + tblPars.length];
            // Each prepare call rewrites the native parameters in place, so it must run before the
            // matching ObjectFactory call receives them.
            prepareScalarParams(sapConnection, expPars);
            ObjectFactory.addExportParameters(parameters, expPars);

            prepareScalarParams(sapConnection, impPars);
            ObjectFactory.addImportParameters(parameters, impPars, expPars.length );

            prepareTableParams(sapConnection, tblPars);
            ObjectFactory.addTableParameters(parameters, tblPars, expPars.length + impPars.length );

            // Slots still null after the ObjectFactory calls are skipped, so the function's
            // parameter list can be shorter than the array.
            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i] != null)
                    rfcFunc.getParameters().add(parameters[i]);
            }

            // Exceptions carry only their name and are added in the order the connection reported
            // them.
            for (int i = 0; i < exceptPars.length; i++) {
                com.valmeto.metadata.sap.bapi.behavioral.Exception oneException = new ExceptionImpl();
                oneException.setName(exceptPars[i].getException());
                rfcFunc.getExceptions().add(oneException);
            }

            resultStream.put(rfcFunc);
        } finally {
            // The connection goes back to the pool once all its metadata has been copied into
            // rfcFunc, or when the read fails.
            adapter.getConnectionPool().returnConnection(connectInfo, sapConnection);
        }
        // Reached only after a successful read; on failure the exception leaves before this, so
        // callers never get a half-filled stream marked finished.
        resultStream.setStatus(Stream.Status.FILLING_FINISHED);

        return resultStream;
    }


    /**
     * Returns s with the character at pos replaced by c; pos must lie inside s or substring
     * throws. Writing '\0' at the last index drops that character instead, which fixDefaultValue
     * uses to shorten a string from the end: replaceCharAt("ab'", 2, '\0') gives "ab". A '\0' at
     * any other position is kept as a literal character.
     */
    public static String  replaceCharAt(String s, int pos, char c) {


        if (pos == s.length()-1 && c == '\0') {
            return s.substring(0, pos);
        } else {
            return s.substring(0, pos) + c + s.substring(pos+1);
        }

    }

    /**
     * Strips surrounding whitespace and single quotes from an imported default value and maps the
     * literal SPACE to an empty string: " 'SPACE' " becomes "" and "'ABC' " becomes "ABC". null
     * and empty input are returned unchanged.
     */
    private static String fixDefaultValue(String defVal) {

        if (defVal == null || defVal.length() == 0)
            return defVal;

        char c;
        // i always points at the current last character, because each '\0' written at the end
        // shortens the string by one; so this loop trims from the right until it meets a character
        // that is neither whitespace nor a quote.
        for (int i = defVal.length()-1; i >= 0; i--) {
            c = defVal.charAt(i);
            if (!Character.isWhitespace(c) && c != '\'')
                break;
            else
                defVal = OptionDeepFetch.replaceCharAt(defVal, i, '\0');
        }

        // A value made only of whitespace and quotes is empty by now and is returned here.
        if (defVal == null || defVal.length() == 0)
            return defVal;
        
        int i = 0;
        c = defVal.charAt(i);
        // Cannot run past the end: the trailing trim left a last character that stops this loop.
        while (Character.isWhitespace(c) || c == '\'' ) {
            c = defVal.charAt(++i);
            
        }
        // Shifts the remaining characters left by i, one replaceCharAt per position; for "'ABC" i
        // is 1 and newLength is 3, so A, B and C are written to positions 0..2 before the cut.
        if (i > 0) {
            int newLength = defVal.length() - i;
            for (int j = 0; j < newLength; j++) {
                c = defVal.charAt(i++);
                defVal = OptionDeepFetch.replaceCharAt(defVal, j, c);
            }
            // drop the characters left over after shifting the value to the front
            defVal = defVal.substring(0, newLength);
        }
        // Compared after trimming, so a quoted 'SPACE' also becomes empty.
        if (defVal.compareTo("SPACE") == 0) {
            defVal = "";
        }

        return defVal;
    }

     /*
        prepares scalar parameters after the metadata import:
        maps single-character ABAP types to data types (parameter type A),
        resolves structure fields (F), structures (S), table types (T) and data elements (D),
        and falls back to CHAR(1,0) when no type can be determined
      */
    static int prepareScalarParams(
            SAPConnection sapConnection, SAPNativeSclParam[] scalarParms ) {

        // Never changed, so the method always returns 0; the shown callers ignore the result.
        int ret = 0;

        // noTypes triggers the CHAR(1,0) fallback further down; typesDone records that the
        // single-character switch already set type, length and decimals. Both are reset for each
        // parameter.
        Boolean noTypes;
        Boolean typesDone;

        for (int i = 0; i < scalarParms.length; i++) {
            noTypes = false;
            typesDone = false;

            //if types = X, then structure field is a base type
            if (scalarParms[i].getTypes().equals("X")) {
                // This branch sets only the type marker and skips every step below, including the
                // default-value cleanup for import parameters.
                scalarParms[i].setTypes("A");
            } else {
                // check Ref_Type for a single-character ABAP type
                if (scalarParms[i].getRef_Type().length() == 1) {
                    // Only a one-character Ref_Type is matched, in either case; any other letter
                    // leaves typesDone false and is then treated as a structure or data element
                    // name.
                    switch (scalarParms[i].getRef_Type().charAt(0)) {
                        // ABAP type C -> CHAR(1,0)
                        case 'C':
                        case 'c':
                            scalarParms[i].setTypes("A");
                            scalarParms[i].setDataType("CHAR");
                            scalarParms[i].setDecimals("000000");
                            scalarParms[i].setLeng("000001");
                            typesDone = true;
                            break;
                        // ABAP type D (date) -> DATS
                        case 'd':
                        case 'D':
                            scalarParms[i].setTypes("A");
                            scalarParms[i].setDataType("DATS");
                            scalarParms[i].setLeng("000008");
                            scalarParms[i].setDecimals("000000");
                            typesDone = true;
                            break;
                        // ABAP type F -> FLTP
                        case 'F':
                        case 'f':
                            scalarParms[i].setTypes("A");
                            scalarParms[i].setDataType("FLTP");
                            scalarParms[i].setLeng("000022");
                            scalarParms[i].setDecimals("000001");
                            typesDone = true;
                            break;
                        // ABAP type I -> INT4
                        case 'I':
                        case 'i':
                            scalarParms[i].setTypes("A");
                            scalarParms[i].setDataType("INT4");
                            scalarParms[i].setLeng("000001");
                            scalarParms[i].setDecimals("000000");
                            typesDone = true;
                            break;
                        // ABAP type N -> NUMC(1,0)
                        case 'N':
                        case 'n':
                            scalarParms[i].setTypes("A");
                            scalarParms[i].setDataType("NUMC");
                            scalarParms[i].setLeng("000001");
                            scalarParms[i].setDecimals("000000");
                            typesDone = true;
                            break;
                        // ABAP type P -> DEC
                        case 'P':
                        case 'p':
                            scalarParms[i].setTypes("A");
                            scalarParms[i].setDataType("DEC");
                            scalarParms[i].setLeng("000016");
                            scalarParms[i].setDecimals("000000");
                            typesDone = true;
                            break;
                        // ABAP type T -> TIMS
                        case 'T':
                        case 't':
                            scalarParms[i].setTypes("A");
                            scalarParms[i].setDataType("TIMS");
                            scalarParms[i].setLeng("000006");
                            scalarParms[i].setDecimals("000000");
                            typesDone = true;
                            break;
                        // ABAP type X -> RAW(1)
                        case 'X':
                        case 'x':
                            scalarParms[i].setTypes("A");
                            scalarParms[i].setDataType("RAW");
                            scalarParms[i].setLeng("000001");
                            scalarParms[i].setDecimals("000000");
                            typesDone = true;
                            break;
                        default:
                            break;
                    }
                }
                if (!typesDone) {
                    // DbField wins over Ref_Type and is copied into it, because the lookups below
                    // read Ref_Type. A name containing "-" is taken as a structure field, any
                    // other name as a structure or data element still to be resolved.
                    if (scalarParms[i].getDbField().length() > 0) {
                        scalarParms[i].setRef_Type(scalarParms[i].getDbField());
                        // tablename-fieldname: a structure field
                        if (scalarParms[i].getDbField().contains("-"))
                            scalarParms[i].setTypes("F");
                        // external structure or data element
                        else {
                            // structure
                            scalarParms[i].setTypes("S");
                        }
                    }
                    //if an internal structure type or dataelement type
                    else if (scalarParms[i].getRef_Type().length() > 0) {
                        //internal structure or data element
                        if (scalarParms[i].getRef_Type().contains("-"))
                            scalarParms[i].setTypes("F");
                        else {
                            scalarParms[i].setTypes("S");
                        }
                    } else {
                        // abap type
                        if (scalarParms[i].getDataType().length() > 0 && scalarParms[i].getLeng().length() > 0 && scalarParms[i].getDecimals().length() > 0) {
                            //abap type
                            scalarParms[i].setTypes("A");
                        } else {
                            //unknown type
                            noTypes = true;
                        }
                    }

                    // A structure field whose data type is already filled needs no lookup;
                    // otherwise importStructureFieldMetadata splits Ref_Type, e.g. TAB-FLD into
                    // structure TAB and field FLD.
                    if (scalarParms[i].getTypes().equals("F")) {
                        // no data type filled for the structure field, take it from the structure metadata
                        if (scalarParms[i].getDataType().length() == 0) {
                            if (importStructureFieldMetadata(sapConnection, scalarParms[i]) != 0)
                                noTypes = true;
                        }
                    }
                    else {
                        // Search in the database structure or data element
                        if (scalarParms[i].getTypes().equals("S")) {
                            // This import resets the connection's dictionary object type, which
                            // decides below whether the name was a data element (DTEL), a table
                            // type (TTYP) or a structure.
                            SAPNativeStructField[] structOrDtlResult =
                                    importSAPStructure(sapConnection, scalarParms[i].getRef_Type(), scalarParms[i].getFields());

                            if (sapConnection.getDDObjType().equals("DTEL") ) {

                                scalarParms[i].setTypes("D");
                                // The first entry of the data element result supplies the scalar
                                // type, so the result must hold at least one entry.
                                scalarParms[i].setDataType(structOrDtlResult[0].getDataType());
                                scalarParms[i].setDecimals(structOrDtlResult[0].getDecimals());
                                scalarParms[i].setLeng(structOrDtlResult[0].getLeng());
                                scalarParms[i].setDomName(structOrDtlResult[0].getDomName());
                            } else {
                                if (sapConnection.getDDObjType().equals("TTYP")) {
                                    scalarParms[i].setTypes("T");
                                }

                                // Structures and table types keep their field list; an empty list
                                // sends them to the CHAR(1,0) fallback below, which replaces the S
                                // or T marker with A.
                                scalarParms[i].seFields(sapConnection.getStructFields());
                                if (scalarParms[i].getFields() == null || scalarParms[i].getFields().length == 0)
                                    noTypes = true;
                            }
                        }

                    }
                }
                // Also reached when the structure-field lookup found no matching field.
                if (noTypes) {
                    // set type char(1,0)
                    scalarParms[i].setTypes("A");
                    scalarParms[i].setDataType("CHAR");
                    scalarParms[i].setLeng("000001");
                    scalarParms[i].setDecimals("000000");
                }

                // Default values of import parameters are cleaned unless the final type is S; a
                // structure that fell back to CHAR(1,0) now has type A and is cleaned too.
                if (scalarParms[i] instanceof SAPNativeImpPar) {
                    if (!scalarParms[i].getTypes().equals("S") ) {
                        ((SAPNativeImpPar) scalarParms[i]).setDef_Val( fixDefaultValue(((SAPNativeImpPar) scalarParms[i]).getDef_Val()));
                    }
                }

            }
        }
        return ret;
    }

    /**
     * Resolves each table parameter's field list from DbStruct, or from Ref_Type when DbStruct is
     * null or empty, and marks it T for a table type or S otherwise. A parameter with neither name
     * keeps its fields and type unchanged. Always returns 0.
     */
    static int prepareTableParams( SAPConnection sapConnection, SAPNativeTblPar[] aTabPar) {

        int ret = 0;

        for (int i = 0; i < aTabPar.length; i++) {
            if (aTabPar[i].getDbStruct() == null ||  aTabPar[i].getDbStruct().length() == 0)
                aTabPar[i].setDbStruct(aTabPar[i].getRef_Type());
            // sometime  Ref_Type is empty
           if (aTabPar[i].getDbStruct() != null && aTabPar[i].getDbStruct().length() > 0) {
                aTabPar[i].setFields(importSAPStructure(sapConnection, aTabPar[i].getDbStruct(), aTabPar[i].getFields()));
                // getDDObjType here reflects the importSAPStructure call just made for this
                // parameter.
                if (sapConnection.getDDObjType().equals("TTYP")) {
                    aTabPar[i].setTypes("T");
                } else aTabPar[i].setTypes("S");
            }
        }
        return ret;
    }

    /*
    * Looks up the field named after the "-" of the parameter's Ref_Type
    * in the structure named before it and copies its data type, length,
    * decimals and domain name to the parameter.
    * Returns 0 if the field was found, 1 otherwise.
    */
    static int importStructureFieldMetadata( SAPConnection sapConnection, SAPNativeSclParam aStrParam ) {

        String ref_Type = aStrParam.getRef_Type();
        // Ref_Type must contain "-", or substring throws; the text before the first "-" names the
        // structure and the rest names the field.
        int pos = ref_Type.indexOf("-");
        String structName = ref_Type.substring(0, pos);
        String fieldName = ref_Type.substring(pos + 1);
        // Replaces the connection's current struct fields with those of structName, which are
        // scanned next.
        sapConnection.importStructFieldMetadata(structName);
        int ret = 1;
        SAPNativeStructField[] metaData = sapConnection.getStructFields();
        for (int i = 0; i <= metaData.length - 1; i++) {
            // The first field whose name matches exactly wins; if none matches, the parameter
            // stays untouched and 1 is returned.
            if (metaData[i].getFieldName().equals(fieldName)){
                aStrParam.setDataType(metaData[i].getDataType());
                aStrParam.setDecimals(metaData[i].getDecimals());
                aStrParam.setLeng(metaData[i].getLeng());
                if (metaData[i].getDomName().length() > 0)
                    aStrParam.setDomName(metaData[i].getDomName());
                else
                    aStrParam.setDomName("");
                ret = 0;
                break;
            }
        }
        return ret;
    }


    /*
    * Imports the metadata of a structure or table type and returns its fields
     */
    static SAPNativeStructField[] importSAPStructure(SAPConnection sapConnection, String aStructName,
                                                    SAPNativeStructField[] structFields) {

        // Checked only when assertions are enabled.
        assert (aStructName != null && aStructName.length() > 0);

        // The incoming structFields value is replaced, not merged: the result is whatever the
        // connection holds after this import, and getDDObjType now describes aStructName.
        sapConnection.importStructFieldMetadata(aStructName);
        structFields = sapConnection.getStructFields();

        return structFields;
    }

}
