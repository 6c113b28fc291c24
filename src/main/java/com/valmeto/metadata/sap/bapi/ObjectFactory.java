/*
 * Builds metadata model objects for an SAP function catalog from native SAP row objects: packages
 * and application components, function groups, RFC functions, and the export, import and table
 * parameters of a function, together with the structures and table types that type those
 * parameters. createApplicationComponentTree turns an ordered row list into a tree through
 * createAbstractPackageMap. It then hangs groups and functions from createFuncGrp and
 * createFunction onto the package rows. The three parameter builders first call fillLists to build
 * every structure and table type named in a parameter's field rows. They then link the parameter,
 * or the top-level components of its structure, to those shared objects by name.
 */
package com.valmeto.metadata.sap.bapi;

import com.valmeto.metadata.common.behavioral.DirectionKind;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.common.description.Description;
import com.valmeto.metadata.common.description.impl.DescriptionImpl;
import com.valmeto.metadata.common.typesystem.DataType;
import com.valmeto.metadata.common.typesystem.util.TypeSystemUtils;
import com.valmeto.metadata.sap.bapi.behavioral.Function;
import com.valmeto.metadata.sap.bapi.behavioral.SAPParameter;
import com.valmeto.metadata.sap.bapi.behavioral.impl.RFCFunctionImpl;
import com.valmeto.metadata.sap.bapi.behavioral.impl.SAPParameterImpl;
import com.valmeto.metadata.sap.datadictionary.SAPStrComponent;
import com.valmeto.metadata.sap.datadictionary.SAPStr_TTYPDef;
import com.valmeto.metadata.sap.datadictionary.SAPStructure;
import com.valmeto.metadata.sap.datadictionary.SAPStructureField;
import com.valmeto.metadata.sap.datadictionary.SAPTableType;
import com.valmeto.metadata.sap.datadictionary.impl.DomainTypeDefImpl;
import com.valmeto.metadata.sap.datadictionary.impl.PredefinedTypeDefImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPDataElementImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPDomainImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPFieldDefImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPStrComponentImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPStrDefImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPStr_TTYPDefImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPStructureFieldImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPStructureImpl;
import com.valmeto.metadata.sap.datadictionary.impl.SAPTableTypeImpl;
import com.valmeto.metadata.sap.datadictionary.impl.TTypeDef_LineTypeImpl;
import com.valmeto.metadata.sap.datadictionary.impl.TTypeDef_PredefTypeImpl;
import com.valmeto.metadata.sap.packageunit.FunctionGroup;
import com.valmeto.metadata.sap.packageunit.SAPPackage;
import com.valmeto.metadata.sap.packageunit.impl.FunctionGroupImpl;
import com.valmeto.metadata.sap.packageunit.impl.SAPApplicationComponentImpl;
import com.valmeto.metadata.sap.packageunit.impl.SAPPackageImpl;
import com.valmeto.metadata.services.ics.service.UUID;
import com.valmeto.metadata.services.ics.util.UUIDUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Abstract with a protected constructor and only static members, so it acts as a holder of factory
 * methods. The logger is the only shared state, and it is used only for debug messages about
 * created packages, groups and functions.
 */
public abstract class ObjectFactory {
   private static final Logger LOGGER = Logger.getLogger(ObjectFactory.class);

   /**
    * Nothing here needs an instance because every method is static; the constructor only lets
    * subclasses exist.
    */
   protected ObjectFactory() {
   }

   /**
    * The id is keyed on three inputs: the data store name from connectInfo, the model class name,
    * and the string form of nativeId. Both connectInfo and nativeId are dereferenced, so neither
    * may be null. Each caller chooses which NativeId slots to fill, and that choice decides what
    * makes two ids differ.
    */
   public static UUID createUUID(ConnectInfo connectInfo, String className, NativeId nativeId) {
      return UUIDUtil.createUUID(connectInfo.getDataStoreName(), className, nativeId.toString());
   }

   /**
    * Wraps one native package row in an AbstractPackageMap. The map holds either an application
    * component or a package, each with a name, one description from the row text, and an id. The
    * row's pkgID goes into the map along with a flag telling whether the wrapped object is a
    * package. getpkgType must be non-null, since equals is called on it.
    */
   public static AbstractPackageMap createAbstractPackageMap(ConnectInfo connectInfo, SAPNativePackage sapnp) {
      String name = sapnp.getpkgName();
      Description description = new DescriptionImpl();
      description.setBody(sapnp.getpkgText());

      UUID uuid;
      AbstractPackageMap apm;

      // "HF" entries become application components, all others packages
      if(sapnp.getpkgType().equals("HF")) {
         SAPApplicationComponentImpl sapAppComp = new SAPApplicationComponentImpl();
         // Only the name fills the NativeId, so two rows of the same kind and name get the same id
         // inputs whatever their pkgID.
         uuid = createUUID(connectInfo, SapBAPIAdapter.CLASSNAME_APPCOMP, new NativeId(name, null, null, null));
         UUIDUtil.setUUID(sapAppComp, uuid);
         sapAppComp.setName(name);
         sapAppComp.getDescriptions().add(description);
         // false marks an application component; in createApplicationComponentTree only such maps
         // become the parent for later rows.
         apm = new AbstractPackageMap(sapAppComp, false, sapnp.getpkgID());
      }else {
         SAPPackageImpl sapPackage = new SAPPackageImpl();
         uuid = createUUID(connectInfo, SapBAPIAdapter.CLASSNAME_PACKAGE, new NativeId(name, null, null, null));
         UUIDUtil.setUUID(sapPackage, uuid);
         sapPackage.setName(name);
         sapPackage.getDescriptions().add(description);
         // true marks a package, and packages are the only maps that receive function groups.
         apm = new AbstractPackageMap(sapPackage, true, sapnp.getpkgID());
      }
      // Both branches share this log line, since uuid holds whichever id was made.
      LOGGER.debug(" Instantiated Package " + uuid.getObjectExternalName());
      return apm;
   }

   /**
    * Builds a tree from rows listed parent before child, with the first row as the root, and
    * returns the root map, or null for an empty array. parentComponent tracks the deepest
    * application component seen so far, and each new row climbs from it to the node whose id
    * matches its parentID. Function groups whose package name equals a package row's name are
    * attached to that package, each group with the functions whose group name matches. funcGrp may
    * be null or empty; funcs is not checked and must be non-null once any group matches.
    */
   public static AbstractPackageMap createApplicationComponentTree(ConnectInfo connectInfo, SAPNativePackage[] napackages, SAPNativeFuncGrp[] funcGrp, SAPNativeRFCFunction[] funcs) {
      // A null array throws NullPointerException here instead of returning null.
      if(napackages.length == 0) {
         return null;
      } else {
         // The root is created outside the loop, so it never gets function groups even if it is a
         // package, and its parentID is never read.
         AbstractPackageMap topApplicationComponent = createAbstractPackageMap(connectInfo, napackages[0]);
         AbstractPackageMap parentComponent = null;
         // parentComponent is the deepest open application component. New rows search upward from
         // here for their parent.
         parentComponent = topApplicationComponent;

         for(int i = 1; i < napackages.length; ++i) {
            // Each row is wrapped before its parent is looked up, so a row that ends up unattached
            // still gets its function groups below.
            AbstractPackageMap currComponent = createAbstractPackageMap(connectInfo, napackages[i]);

            // walk up the hierarchy until the parent of the current entry is found
            do {
               // Climbs getParentComponentMap links until the node whose id equals this row's
               // parent id is found. If the climb runs past the root, parentComponent becomes null
               // and stays null, so this row and every later row are left unattached.
               // getparentID() must be non-null.
               if(parentComponent == null || napackages[i].getparentID().equals(parentComponent.getAppCompID())) {
                  break;
               }

               parentComponent = parentComponent.getParentComponentMap();
            } while(true);

            // Worked case: rows A (HF, id 1), B (HF, id 2, parent 1), P (package, id 3, parent 2)
            // and C (HF, id 4, parent 1). B attaches to A and becomes parentComponent. P attaches
            // to B but, being a package, leaves parentComponent at B. C does not match B, so the
            // climb moves to B's parent map; when that is A, C attaches there and becomes
            // parentComponent.
            if(parentComponent != null) {
               parentComponent.setChildComponentMap(currComponent);
               if(!currComponent.isPackage()) {
                  parentComponent = currComponent;
               }
            }

            // Only package rows get function groups; application component rows skip this step.
            if(funcGrp != null && funcGrp.length > 0 && currComponent.isPackage()) {
               SAPPackage pack = (SAPPackage)currComponent.getSAPAbstractPackage();

               for(int k = 0; k < funcGrp.length; ++k) {
                  // Every group row naming this package makes its own FunctionGroup, so a repeated
                  // group row gives two groups. The nested scans cost packages times groups times
                  // functions.
                  if(funcGrp[k].getPkgName().equals(pack.getName())) {
                     FunctionGroup fg = createFuncGrp(connectInfo, funcGrp[k]);
                     pack.getFunctionGroups().add(fg);

                     for(int m = 0; m < funcs.length; ++m) {
                        // Functions match on group name only, and createFunction's NativeId has no
                        // package name. Groups with one name under two packages therefore each get
                        // the same function rows.
                        if(funcs[m].getGrpName().equals(funcGrp[k].getGrpName())) {
                           Function func = createFunction(connectInfo, funcs[m]);
                           fg.getProcedures().add(func);
                        }
                     }
                  }
               }
            }
         }

         return topApplicationComponent;
      }
   }

   /**
    * Builds one function group with its name, a description from the group text, and an id whose
    * NativeId holds the package name and the group name. The same group name under two packages
    * therefore yields different id inputs.
    */
   public static FunctionGroup createFuncGrp(ConnectInfo connectInfo, SAPNativeFuncGrp funcGrp) {
      String nfuncGrpName = funcGrp.getGrpName();
      String ppakageName = funcGrp.getPkgName();
      UUID uuid = createUUID(connectInfo, SapBAPIAdapter.CLASSNAME_FUNCTIONGROUP, new NativeId(ppakageName, nfuncGrpName, null, null));
      FunctionGroup fGroup = new FunctionGroupImpl();
      UUIDUtil.setUUID(fGroup, uuid);
      Description description = new DescriptionImpl();
      description.setBody(funcGrp.getGrpText());
      fGroup.setName(nfuncGrpName);
      fGroup.getDescriptions().add(description);
      LOGGER.debug(" Instantiated Function Group " + uuid.getObjectExternalName());
      return fGroup;
   }

   /**
    * Builds one RFC function with its name, a description from the function text and the fixed
    * export version "1.0.1". Unlike createFuncGrp, its NativeId holds the group and function names
    * but no package.
    */
   public static Function createFunction(ConnectInfo connectInfo, SAPNativeRFCFunction func) {
      String nfuncGrpName = func.getGrpName();
      String nfuncName = func.getFuncName();
      UUID uuid = createUUID(connectInfo, SapBAPIAdapter.CLASSNAME_RFCFUNCTION, new NativeId(null, nfuncGrpName, nfuncName, null));
      Function function = new RFCFunctionImpl();
      UUIDUtil.setUUID(function, uuid);
      Description description = new DescriptionImpl();
      description.setBody(func.getFuncText());
      function.setName(nfuncName);
      function.getDescriptions().add(description);
      function.setExportVersion("1.0.1");
      LOGGER.debug(" Instantiated Function Group " + uuid.getObjectExternalName());
      return function;
   }

   /**
    * Fills exportParameter[i] for each row i of sapnExp, so the array must be at least as long as
    * sapnExp; the result is always 0. Rows typed "D", "F" or "A" get a data element. "S" rows get
    * a structure whose top-level components are built here, and "T" rows get a table type taken
    * from fillLists. A row with any other type leaves its slot unchanged.
    */
   public static int addExportParameters(SAPParameter[] exportParameter, SAPNativeExpPar[] sapnExp) {
      // These raw lists are shared across rows. Each "S" or "T" row clears them before fillLists,
      // so name lookups only see types built from that row's own fields. Two parameters naming the
      // same structure therefore get separate objects.
      List tableList = new ArrayList();
      List structList = new ArrayList();

      for(int i = 0; i < sapnExp.length; ++i) {
         SAPParameterImpl param = new SAPParameterImpl();
         param.setName(sapnExp[i].getParam());
         // Export parameters take bounds 0..0 and a total length of -1, the same values import
         // parameters get.
         param.setLower(0);
         param.setUpper(0);
         param.setDirection(DirectionKind.output);
         param.setParamDfn(sapnExp[i].getRef_Type());
         param.setSubType(sapnExp[i].getTypes());
         param.setTotalParamLength(-1);

         SAPDataElementImpl de;
         PredefinedTypeDefImpl storedDef;
         SAPDomainImpl domain;
         DomainTypeDefImpl domainDef;
         if(sapnExp[i].getTypes().equals("D") || sapnExp[i].getTypes().equals("F") || sapnExp[i].getTypes().equals("A")) {
            de = new SAPDataElementImpl();
            de.setName(sapnExp[i].getRef_Type());
            // A domain name of at least two characters gives a domain-based definition; an empty
            // or one-character name falls back to a predefined type, and getDomName must be
            // non-null. For leng "10" and decimals "2", the domain gets length 10 and precision 2,
            // while the predefined definition gets length 10 and decimals 2.
            if(sapnExp[i].getDomName().length() > 1) {
               domainDef = new DomainTypeDefImpl();
               domain = new SAPDomainImpl();
               // leng and decimals must be decimal integer strings. An empty or padded value makes
               // Integer.parseInt throw NumberFormatException, which stops the whole batch with
               // the earlier slots already filled.
               domain.setLength(Integer.parseInt(sapnExp[i].getLeng()));
               domain.setPrecision(Integer.parseInt(sapnExp[i].getDecimals()));
               domain.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, sapnExp[i].getDataType()));
               domain.setName(sapnExp[i].getDomName());
               domainDef.setDomain(domain);
               de.setDefintion(domainDef);
            } else {
               storedDef = new PredefinedTypeDefImpl();
               storedDef.setDecimals(Integer.parseInt(sapnExp[i].getDecimals()));
               storedDef.setLength(Integer.parseInt(sapnExp[i].getLeng()));
               storedDef.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, sapnExp[i].getDataType()));
               de.setDefintion(storedDef);
            }

            // The parameter goes into the slot first and is then typed through the array element,
            // which is the same object.
            exportParameter[i] = param;
            exportParameter[i].setType(de);
         }

         SAPStrComponent sc;
         int k;
         // This is a separate if rather than else-if, but a type string equal to "S" cannot also
         // be "D", "F" or "A", so at most one branch runs per row.
         if(sapnExp[i].getTypes().equals("S")) {
            SAPStructureImpl s = new SAPStructureImpl();
            s.setName(sapnExp[i].getRef_Type());
            // fillLists appends without clearing, so the lists must be emptied first or an earlier
            // row's types would satisfy the lookups below.
            tableList.clear();
            structList.clear();
            // pFields must be non-null: fillLists returns quietly on null, but the loop below
            // reads its length.
            fillLists(sapnExp[i].pFields, tableList, structList);

            // Only top-level components are added here: rows of this structure's own tabName whose
            // lfieldname has no "-". A row such as "ADDR-CITY" is left to fillLists, which puts it
            // in the nested structure behind row "ADDR".
            for(int j = 0; j < sapnExp[i].pFields.length; ++j) {
               if(s.getName().equals(sapnExp[i].pFields[j].getTabName())) {
                  if(!sapnExp[i].pFields[j].getLfieldname().contains("-")) {
                     // E rows become fields typed by a data element named by the roll name, using
                     // the same domain-or-predefined choice as the scalar case.
                     if(sapnExp[i].pFields[j].getComptype().equals("E")) {
                        SAPStructureField field = new SAPStructureFieldImpl();
                        sc = new SAPStrComponentImpl();
                        SAPFieldDefImpl fieldDef = new SAPFieldDefImpl();
                        SAPDataElementImpl element = new SAPDataElementImpl();
                        element.setName(sapnExp[i].pFields[j].getRollname());
                        if(sapnExp[i].pFields[j].getDomName().length() > 1) {
                           DomainTypeDefImpl fieldDomainDef = new DomainTypeDefImpl();
                           SAPDomainImpl fieldDomain = new SAPDomainImpl();
                           fieldDomain.setLength(Integer.parseInt(sapnExp[i].pFields[j].getLeng()));
                           fieldDomain.setPrecision(Integer.parseInt(sapnExp[i].pFields[j].getDecimals()));
                           fieldDomain.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, sapnExp[i].pFields[j].getDataType()));
                           fieldDomain.setName(sapnExp[i].pFields[j].getDomName());
                           fieldDomainDef.setDomain(fieldDomain);
                           element.setDefintion(fieldDomainDef);
                        } else {
                           PredefinedTypeDefImpl predefDef = new PredefinedTypeDefImpl();
                           predefDef.setDecimals(Integer.parseInt(sapnExp[i].pFields[j].getDecimals()));
                           predefDef.setLength(Integer.parseInt(sapnExp[i].pFields[j].getLeng()));
                           predefDef.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, sapnExp[i].pFields[j].getDataType()));
                           element.setDefintion(predefDef);
                        }

                        field.setType(element);
                        fieldDef.setField(field);
                        field.setFldpos(Integer.parseInt(sapnExp[i].pFields[j].getPos()));
                        field.setOffset_c2(Integer.parseInt(sapnExp[i].pFields[j].getFldOffset()));
                        sc.setStrCompType(fieldDef);
                        sc.setName(sapnExp[i].pFields[j].getFieldName());
                        s.getComponents().add(sc);
                     } else if(sapnExp[i].pFields[j].getComptype().equals("P")) {
                        SAPStructureField field = new SAPStructureFieldImpl();
                        sc = new SAPStrComponentImpl();
                        SAPFieldDefImpl fieldDef = new SAPFieldDefImpl();
                        DataType dataType = TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, sapnExp[i].pFields[j].getDataType());
                        field.setScale(Integer.parseInt(sapnExp[i].pFields[j].getDecimals()));
                        field.setPrecision(Integer.parseInt(sapnExp[i].pFields[j].getLeng()));
                        field.setType(dataType);
                        fieldDef.setField(field);
                        sc.setStrCompType(fieldDef);
                        sc.setName(sapnExp[i].pFields[j].getFieldName());
                        field.setFldpos(Integer.parseInt(sapnExp[i].pFields[j].getPos()));
                        field.setOffset_c2(Integer.parseInt(sapnExp[i].pFields[j].getFldOffset()));
                        s.getComponents().add(sc);
                     } else if(sapnExp[i].pFields[j].getComptype().equals("S")) {
                        SAPStructure nested = null;

                        for(k = 0; k < structList.size(); ++k) {
                           // The list is raw, so each element is cast; fillLists only adds
                           // SAPStructure objects to it.
                           if(((SAPStructure)structList.get(k)).getName().equals(sapnExp[i].pFields[j].getRollname())) {
                              nested = (SAPStructure)structList.get(k);
                              break;
                           }
                        }

                        sc = new SAPStrComponentImpl();
                        SAPStrDefImpl strDef = new SAPStrDefImpl();
                        sc.setName(sapnExp[i].pFields[j].getFieldName());
                        strDef.setStructure(nested);
                        sc.setStrCompType(strDef);
                        s.getComponents().add(sc);
                     } else if(sapnExp[i].pFields[j].getComptype().equals("L")) {
                        SAPTableType tableType = null;

                        for(k = 0; k < tableList.size(); ++k) {
                           if(((SAPTableType)tableList.get(k)).getName().equals(sapnExp[i].pFields[j].getRollname())) {
                              tableType = (SAPTableType)tableList.get(k);
                              break;
                           }
                        }

                        sc = new SAPStrComponentImpl();
                        sc.setName(sapnExp[i].pFields[j].getFieldName());
                        SAPStr_TTYPDefImpl ttypDef = new SAPStr_TTYPDefImpl();
                        ttypDef.setTabletype(tableType);
                        sc.setStrCompType(ttypDef);
                        s.getComponents().add(sc);
                     }
                  }
               }
            }

            exportParameter[i] = param;
            exportParameter[i].setType(s);
         } else if(sapnExp[i].getTypes().equals("T")) {
            tableList.clear();
            structList.clear();
            fillLists(sapnExp[i].pFields, tableList, structList);
            SAPTableType tableType = null;

            for(int j = 0; j < tableList.size(); ++j) {
               // Table types are built per T row and may repeat a name; the first match is used.
               if(((SAPTableType)tableList.get(j)).getName().equals(sapnExp[i].getRef_Type())) {
                  tableType = (SAPTableType)tableList.get(j);
                  break;
               }
            }

            exportParameter[i] = param;
            exportParameter[i].setType(tableType);
         }
      }

      // The result is always 0; failures surface only as exceptions.
      return 0;
   }

   // True when one equals two with its last "-" separated segment removed
   public static boolean compareLfieldName(String one, String two) {
      // Reversing two makes indexOf find its last "-", and the part after it in reversed order,
      // reversed back, is two's prefix before that dash; for two "A-B-C" the prefix is "A-B". With
      // no dash, indexOf gives -1, substring(0) keeps all of two, and the test becomes one equals
      // two, so a row without a dash matches itself. A null one throws NullPointerException.
      StringBuffer sb1 = new StringBuffer();
      StringBuffer sb2 = new StringBuffer();
      sb1.append(two);
      String reversed = sb1.reverse().toString();
      sb2.append(reversed.substring(reversed.indexOf("-") + 1));
      if(one.equals(sb2.reverse().toString())) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns the first row whose tabName equals structName, or null when none does or the array is
    * empty. A null array or a null tabName throws.
    */
   public static SAPNativeStructField getLineTypeComponent(SAPNativeStructField[] pFields, String structName) {
      SAPNativeStructField lcFields = null;

      for(int i = 0; i < pFields.length; ++i) {
         if(pFields[i].getTabName().equals(structName)) {
            lcFields = pFields[i];
            break;
         }
      }

      return lcFields;
   }

   /**
    * Builds, in three passes over one parameter's field rows, the table types and structures those
    * rows name, links them together, and appends them to the two given lists. Pass one creates
    * every object by name. Pass two can then set each table type's line type, and pass three can
    * fill each structure's components, even when a row refers to a type whose own row comes later.
    * Callers clear the lists first; a null array leaves them untouched.
    */
   public static void fillLists(SAPNativeStructField[] pFields, List<SAPTableType> tableTypeList, List<SAPStructure> structList) {
      if(pFields == null) {
         return;
      } else {
         int j;
         // first pass: create the table types and structures by name
         for(j = 0; j < pFields.length; ++j) {
            String tabName = null;
            String rollName = null;
            boolean structFound = false;
            // Each T row adds a new table type named by its tabName even if one with that name
            // already exists, so the list can hold duplicates. Most lookups below stop at the
            // first match.
            if(pFields[j].getComptype().equals("T")) {
               SAPTableType tableType = new SAPTableTypeImpl();
               tableType.setName(pFields[j].getTabName());
               tableTypeList.add(tableType);
               // A STRU table's line structure is registered under the roll name, once per name.
               if(pFields[j].getDataType().equals("STRU")) {
                  for(int k = 0; k < structList.size(); ++k) {
                     if(structList.get(k).getName().equals(pFields[j].getRollname())) {
                        structFound = true;
                        break;
                     }
                  }

                  if(structFound == false) {
                     SAPStructure structure = new SAPStructureImpl();
                     structure.setName(pFields[j].getRollname());
                     structList.add(structure);
                  }
               }
            }

            // S rows register their roll name too; together with the check above, this keeps
            // structure names in structList unique.
            if(pFields[j].getComptype().equals("S")) {
               boolean found = false;

               for(int k = 0; k < structList.size(); ++k) {
                  if(structList.get(k).getName().equals(pFields[j].getRollname())) {
                     found = true;
                  }
               }

               if(found == false) {
                  SAPStructure structure = new SAPStructureImpl();
                  structure.setName(pFields[j].getRollname());
                  structList.add(structure);
               }
            }
         }

         // second pass: set the line type of each table type
         for(j = 0; j < pFields.length; ++j) {
            SAPTableType tableType = null;
            SAPTableType lineTableType = null;
            SAPStructure structure = null;
            SAPTableType outerTableType = null;
            // Every T row's tabName got a table type in pass one, so the tabName lookups in this
            // pass always find one before setTabletypedef is called.
            if(pFields[j].getComptype().equals("T")) {
               if(!pFields[j].getDataType().equals("TTYP")) {
                  // For STRU, the line type is the structure registered under the roll name, whose
                  // components pass three fills later.
                  if(pFields[j].getDataType().equals("STRU")) {
                     int sf = 0;

                     for(sf = 0; sf < structList.size(); ++sf) {
                        if(structList.get(sf).getName().equals(pFields[j].getRollname())) {
                           structure = structList.get(sf);
                           break;
                        }
                     }

                     for(sf = 0; sf < tableTypeList.size(); ++sf) {
                        if(tableTypeList.get(sf).getName().equals(pFields[j].getTabName())) {
                           tableType = tableTypeList.get(sf);
                           break;
                        }
                     }

                     TTypeDef_LineTypeImpl lineTypeDef = new TTypeDef_LineTypeImpl();
                     lineTypeDef.setLinetype(structure);
                     tableType.setTabletypedef(lineTypeDef);
                  } else if(pFields[j].getRollname().length() > 1) {
                     for(int sf = 0; sf < tableTypeList.size(); ++sf) {
                        if(tableTypeList.get(sf).getName().equals(pFields[j].getTabName())) {
                           tableType = tableTypeList.get(sf);
                           break;
                        }
                     }

                     SAPDataElementImpl element = new SAPDataElementImpl();
                     element.setName(pFields[j].getRollname());
                     if(pFields[j].getDomName().length() > 1) {
                        DomainTypeDefImpl domainDef = new DomainTypeDefImpl();
                        SAPDomainImpl domain = new SAPDomainImpl();
                        domain.setLength(Integer.parseInt(pFields[j].getLeng()));
                        domain.setPrecision(Integer.parseInt(pFields[j].getDecimals()));
                        domain.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, pFields[j].getDataType()));
                        domain.setName(pFields[j].getDomName());
                        domainDef.setDomain(domain);
                        element.setDefintion(domainDef);
                     } else {
                        PredefinedTypeDefImpl predefDef = new PredefinedTypeDefImpl();
                        predefDef.setDecimals(Integer.parseInt(pFields[j].getDecimals()));
                        predefDef.setLength(Integer.parseInt(pFields[j].getLeng()));
                        predefDef.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, pFields[j].getDataType()));
                        element.setDefintion(predefDef);
                     }

                     TTypeDef_LineTypeImpl lineTypeDef = new TTypeDef_LineTypeImpl();
                     lineTypeDef.setLinetype(element);
                     tableType.setTabletypedef(lineTypeDef);
                  } else {
                     for(int sf = 0; sf < tableTypeList.size(); ++sf) {
                        if(tableTypeList.get(sf).getName().equals(pFields[j].getTabName())) {
                           tableType = tableTypeList.get(sf);
                           break;
                        }
                     }

                     TTypeDef_PredefTypeImpl predefTypeDef = new TTypeDef_PredefTypeImpl();
                     DataType dataType = TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, pFields[j].getDataType());
                     predefTypeDef.setLength(Integer.parseInt(pFields[j].getLeng()));
                     predefTypeDef.setDecimals(Integer.parseInt(pFields[j].getDecimals()));
                     predefTypeDef.setPredefinedtype(dataType);
                     tableType.setTabletypedef(predefTypeDef);
                  }
               } else {
                  // TTYP is a table whose lines are another table type, named by the roll name.
                  // Neither scan breaks, so the last match wins for both names. The line table
                  // type is null when no T row has that roll name as its tabName, while the outer
                  // one always exists from pass one.
                  for(int sf = 0; sf < tableTypeList.size(); ++sf) {
                     if(tableTypeList.get(sf).getName().equals(pFields[j].getRollname())) {
                        lineTableType = tableTypeList.get(sf);
                     }

                     if(tableTypeList.get(sf).getName().equals(pFields[j].getTabName())) {
                        outerTableType = tableTypeList.get(sf);
                     }
                  }

                  TTypeDef_LineTypeImpl lineTypeDef = new TTypeDef_LineTypeImpl();
                  lineTypeDef.setLinetype(lineTableType);
                  outerTableType.setTabletypedef(lineTypeDef);
               }
            }
         }

         // third pass: fill the components of the structures
         for(j = 0; j < pFields.length; ++j) {
            SAPStructure structure = null;
            SAPTableType tableType = null;
            // Pass one registered an S row's structure under its roll name, so structure is
            // non-null here.
            if(pFields[j].getComptype().equals("S")) {
               int sf;
               for(sf = 0; sf < structList.size(); ++sf) {
                  if(structList.get(sf).getName().equals(pFields[j].getRollname())) {
                     structure = structList.get(sf);
                     break;
                  }
               }

               // A structure that already holds components is skipped, so a structure named by
               // several S rows is filled from the first of them only and no component is added
               // twice.
               if(structure.getComponents().size() <= 0) {
                  for(sf = 0; sf < pFields.length; ++sf) {
                     // Direct children are rows whose lfieldname, minus its last segment, equals
                     // this row's lfieldname. For row "ADDR", rows "ADDR-STREET" and "ADDR-GEO"
                     // qualify, but "ADDR-GEO-LAT" does not; it is added when row "ADDR-GEO" is
                     // processed.
                     if(compareLfieldName(pFields[j].getLfieldname(), pFields[sf].getLfieldname())) {
                        if(pFields[sf].getComptype().equals("E")) {
                           SAPStructureField field = new SAPStructureFieldImpl();
                           SAPStrComponent sc = new SAPStrComponentImpl();
                           SAPFieldDefImpl fieldDef = new SAPFieldDefImpl();
                           SAPDataElementImpl element = new SAPDataElementImpl();
                           element.setName(pFields[sf].getRollname());
                           if(pFields[sf].getDomName().length() > 1) {
                              DomainTypeDefImpl domainDef = new DomainTypeDefImpl();
                              SAPDomainImpl domain = new SAPDomainImpl();
                              domain.setLength(Integer.parseInt(pFields[sf].getLeng()));
                              domain.setPrecision(Integer.parseInt(pFields[sf].getDecimals()));
                              domain.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, pFields[sf].getDataType()));
                              domain.setName(pFields[sf].getDomName());
                              domainDef.setDomain(domain);
                              element.setDefintion(domainDef);
                           } else {
                              PredefinedTypeDefImpl predefDef = new PredefinedTypeDefImpl();
                              predefDef.setDecimals(Integer.parseInt(pFields[sf].getDecimals()));
                              predefDef.setLength(Integer.parseInt(pFields[sf].getLeng()));
                              predefDef.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, pFields[sf].getDataType()));
                              element.setDefintion(predefDef);
                           }

                           field.setType(element);
                           fieldDef.setField(field);
                           // Position and offset are parsed from the child row, not from the S row
                           // whose structure is being filled.
                           field.setFldpos(Integer.parseInt(pFields[sf].getPos()));
                           field.setOffset_c2(Integer.parseInt(pFields[sf].getFldOffset()));
                           sc.setStrCompType(fieldDef);
                           sc.setName(pFields[sf].getFieldName());
                           structure.getComponents().add(sc);
                        } else if(pFields[sf].getComptype().equals("P")) {
                           SAPStructureField field = new SAPStructureFieldImpl();
                           SAPStrComponent sc = new SAPStrComponentImpl();
                           SAPFieldDefImpl fieldDef = new SAPFieldDefImpl();
                           DataType dataType = TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, pFields[sf].getDataType());
                           field.setScale(Integer.parseInt(pFields[sf].getDecimals()));
                           field.setPrecision(Integer.parseInt(pFields[sf].getLeng()));
                           field.setType(dataType);
                           field.setFldpos(Integer.parseInt(pFields[sf].getPos()));
                           field.setOffset_c2(Integer.parseInt(pFields[sf].getFldOffset()));
                           fieldDef.setField(field);
                           sc.setStrCompType(fieldDef);
                           sc.setName(pFields[sf].getFieldName());
                           structure.getComponents().add(sc);
                        } else if(pFields[sf].getComptype().equals("S")) {
                           // An S row whose lfieldname has no "-" matches itself in
                           // compareLfieldName, so this check keeps a structure from listing
                           // itself as a component.
                           if(j != sf) {
                              SAPStructure nested = null;

                              int n;
                              for(n = 0; n < structList.size(); ++n) {
                                 if(structList.get(n).getName().equals(pFields[sf].getRollname())) {
                                    nested = structList.get(n);
                                    break;
                                 }
                              }

                              // The nested component points at the shared structure object, so
                              // components a later row adds to that structure show through this
                              // reference.
                              SAPStrComponent sc = new SAPStrComponentImpl();
                              SAPStrDefImpl strDef = new SAPStrDefImpl();
                              strDef.setStructure(nested);
                              sc.setStrCompType(strDef);
                              sc.setName(pFields[sf].getFieldName());
                              structure.getComponents().add(sc);
                           }
                        } else if(pFields[sf].getComptype().equals("L")) {
                           // Reset per component: a roll name with no built table type links none.
                           tableType = null;
                           for(int n = 0; n < tableTypeList.size(); ++n) {
                              if(tableTypeList.get(n).getName().equals(pFields[sf].getRollname())) {
                                 tableType = tableTypeList.get(n);
                                 break;
                              }
                           }

                           SAPStrComponent sc = new SAPStrComponentImpl();
                           sc.setName(pFields[sf].getFieldName());
                           SAPStr_TTYPDefImpl ttypDef = new SAPStr_TTYPDefImpl();
                           ttypDef.setTabletype(tableType);
                           sc.setStrCompType(ttypDef);
                           structure.getComponents().add(sc);
                        }
                     }
                  }
               }
            } else if(pFields[j].getComptype().equals("T") && pFields[j].getDataType().equals("STRU")) {
               int m;
               for(m = 0; m < structList.size(); ++m) {
                  // Pass one registered every STRU table row's roll name, so structure is non-null
                  // here.
                  if(structList.get(m).getName().equals(pFields[j].getRollname())) {
                     structure = structList.get(m);
                     break;
                  }
               }

               // The structure is filled only while empty, so several table rows sharing one line
               // structure, or an S row handled earlier, fill it once.
               if(structure.getComponents().size() <= 0) {
                  for(m = 0; m < pFields.length; ++m) {
                     if(structure.getName().equals(pFields[m].getTabName())) {
                        // A "-" in lfieldname marks a row inside a nested structure, and those
                        // rows are left to the S branch above.
                        if(!pFields[m].getLfieldname().contains("-")) {
                           if(pFields[m].getComptype().equals("E")) {
                              SAPStructureField field = new SAPStructureFieldImpl();
                              SAPStrComponent sc = new SAPStrComponentImpl();
                              SAPFieldDefImpl fieldDef = new SAPFieldDefImpl();
                              SAPDataElementImpl element = new SAPDataElementImpl();
                              element.setName(pFields[m].getRollname());
                              if(pFields[m].getDomName().length() > 1) {
                                 DomainTypeDefImpl domainDef = new DomainTypeDefImpl();
                                 SAPDomainImpl domain = new SAPDomainImpl();
                                 domain.setLength(Integer.parseInt(pFields[m].getLeng()));
                                 domain.setPrecision(Integer.parseInt(pFields[m].getDecimals()));
                                 domain.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, pFields[m].getDataType()));
                                 domain.setName(pFields[m].getDomName());
                                 domainDef.setDomain(domain);
                                 element.setDefintion(domainDef);
                              } else {
                                 PredefinedTypeDefImpl predefDef = new PredefinedTypeDefImpl();
                                 predefDef.setDecimals(Integer.parseInt(pFields[m].getDecimals()));
                                 predefDef.setLength(Integer.parseInt(pFields[m].getLeng()));
                                 predefDef.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, pFields[m].getDataType()));
                                 element.setDefintion(predefDef);
                              }

                              field.setType(element);
                              field.setFldpos(Integer.parseInt(pFields[m].getPos()));
                              field.setOffset_c2(Integer.parseInt(pFields[m].getFldOffset()));
                              fieldDef.setField(field);
                              sc.setStrCompType(fieldDef);
                              sc.setName(pFields[m].getFieldName());
                              structure.getComponents().add(sc);
                           } else if(pFields[m].getComptype().equals("P")) {
                              SAPStructureField field = new SAPStructureFieldImpl();
                              SAPStrComponent sc = new SAPStrComponentImpl();
                              SAPFieldDefImpl fieldDef = new SAPFieldDefImpl();
                              DataType dataType = TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, pFields[m].getDataType());
                              field.setScale(Integer.parseInt(pFields[m].getDecimals()));
                              field.setPrecision(Integer.parseInt(pFields[m].getLeng()));
                              field.setType(dataType);
                              field.setFldpos(Integer.parseInt(pFields[m].getPos()));
                              field.setOffset_c2(Integer.parseInt(pFields[m].getFldOffset()));
                              fieldDef.setField(field);
                              sc.setStrCompType(fieldDef);
                              sc.setName(pFields[m].getFieldName());
                              structure.getComponents().add(sc);
                           } else if(pFields[m].getComptype().equals("S")) {
                              SAPStructure nested = null;

                              int n;
                              // Found for every S row because of pass one's registration.
                              for(n = 0; n < structList.size(); ++n) {
                                 if(structList.get(n).getName().equals(pFields[m].getRollname())) {
                                    nested = structList.get(n);
                                    break;
                                 }
                              }

                              SAPStrComponent sc = new SAPStrComponentImpl();
                              SAPStrDefImpl strDef = new SAPStrDefImpl();
                              strDef.setStructure(nested);
                              sc.setStrCompType(strDef);
                              sc.setName(pFields[m].getFieldName());
                              structure.getComponents().add(sc);

                              // skip the fields belonging to the nested structure, unless they run to the end
                              for(n = m + 1; n < pFields.length && compareLfieldName(pFields[m].getLfieldname(), pFields[n].getLfieldname()); ++n) {
                                 ;
                              }

                              // The skipped rows all contain "-", which the filter above would
                              // drop anyway, unless one repeats this row's exact lfieldname. For
                              // rows GEO (S), GEO-LAT, GEO-LON and NAME, n stops at NAME and m is
                              // set to GEO-LON, so the loop's ++m resumes at NAME. If GEO-LON were
                              // the last row, n would equal the length, m would stay, and the "-"
                              // test would drop the trailing rows.
                              if(n < pFields.length) {
                                 m = n - 1;
                              }
                           } else if(pFields[m].getComptype().equals("L")) {
                              tableType = null;
                              for(int n = 0; n < tableTypeList.size(); ++n) {
                                 if(tableTypeList.get(n).getName().equals(pFields[m].getRollname())) {
                                    tableType = tableTypeList.get(n);
                                    break;
                                 }
                              }

                              SAPStrComponent sc = new SAPStrComponentImpl();
                              SAPStr_TTYPDefImpl ttypDef = new SAPStr_TTYPDefImpl();
                              sc.setName(pFields[m].getFieldName());
                              ttypDef.setTabletype(tableType);
                              sc.setStrCompType(ttypDef);
                              structure.getComponents().add(sc);
                           }
                        }
                     }
                  }
               }
            }
         }

      }
   }

   /**
    * Fills importParamater[start + i] for each row i, so one array can take several batches; with
    * start 3 and two rows, slots 3 and 4 are written. Rows typed "S" or "T" are built as in
    * addExportParameters, and "D", "F" and "A" get a data element. Any other type leaves the slot
    * unchanged. Each parameter is input direction with bounds 0..0 and carries the row's default
    * value. The result is always 0.
    */
   public static int addImportParameters(SAPParameter[] importParamater, SAPNativeImpPar[] sapnImp, int start) {
      List tableList = new ArrayList();
      List structList = new ArrayList();

      for(int i = 0; i < sapnImp.length; ++i) {
         SAPParameterImpl param = new SAPParameterImpl();
         param.setName(sapnImp[i].getParam());
         // Only "X", in either case, marks the parameter optional; any other string makes it
         // required, and a null one throws.
         if(sapnImp[i].getOptional().compareToIgnoreCase("X") == 0) {
            param.setIsOptional(true);
         } else {
            param.setIsOptional(false);
         }

         param.setLower(0);
         param.setUpper(0);
         param.setDirection(DirectionKind.input);
         param.setParamDfn(sapnImp[i].getRef_Type());
         param.setSubType(sapnImp[i].getTypes());
         // Import parameters copy the row's default value; the export and table builders set none.
         param.setDefVal(sapnImp[i].getDef_Val());
         param.setTotalParamLength(-1);
         // This test is the inverse of the export builder's: non-scalar types come first, and the
         // data element case is the else branch.
         if(!sapnImp[i].getTypes().equals("D") && !sapnImp[i].getTypes().equals("F") && !sapnImp[i].getTypes().equals("A")) {
            SAPStrComponent sc;
            if(sapnImp[i].getTypes().equals("S")) {
               SAPStructureImpl s = new SAPStructureImpl();
               s.setName(sapnImp[i].getRef_Type());
               tableList.clear();
               structList.clear();
               fillLists(sapnImp[i].pFields, tableList, structList);

               // Same top-level filter as for export structures: this structure's tabName and no
               // "-" in lfieldname.
               for(int j = 0; j < sapnImp[i].pFields.length; ++j) {
                  if(s.getName().equals(sapnImp[i].pFields[j].getTabName())) {
                     if(!sapnImp[i].pFields[j].getLfieldname().contains("-")) {
                        if(sapnImp[i].pFields[j].getComptype().equals("E")) {
                           SAPStructureField field = new SAPStructureFieldImpl();
                           SAPStrComponent component = new SAPStrComponentImpl();
                           SAPFieldDefImpl fieldDef = new SAPFieldDefImpl();
                           SAPDataElementImpl element = new SAPDataElementImpl();
                           element.setName(sapnImp[i].pFields[j].getRollname());
                           if(sapnImp[i].pFields[j].getDomName().length() > 1) {
                              DomainTypeDefImpl domainDef = new DomainTypeDefImpl();
                              SAPDomainImpl domain = new SAPDomainImpl();
                              domain.setLength(Integer.parseInt(sapnImp[i].pFields[j].getLeng()));
                              domain.setPrecision(Integer.parseInt(sapnImp[i].pFields[j].getDecimals()));
                              domain.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, sapnImp[i].pFields[j].getDataType()));
                              domain.setName(sapnImp[i].pFields[j].getDomName());
                              domainDef.setDomain(domain);
                              element.setDefintion(domainDef);
                           } else {
                              PredefinedTypeDefImpl predefDef = new PredefinedTypeDefImpl();
                              predefDef.setDecimals(Integer.parseInt(sapnImp[i].pFields[j].getDecimals()));
                              predefDef.setLength(Integer.parseInt(sapnImp[i].pFields[j].getLeng()));
                              predefDef.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, sapnImp[i].pFields[j].getDataType()));
                              element.setDefintion(predefDef);
                           }

                           field.setType(element);
                           field.setFldpos(Integer.parseInt(sapnImp[i].pFields[j].getPos()));
                           field.setOffset_c2(Integer.parseInt(sapnImp[i].pFields[j].getFldOffset()));
                           fieldDef.setField(field);
                           component.setStrCompType(fieldDef);
                           component.setName(sapnImp[i].pFields[j].getFieldName());
                           s.getComponents().add(component);
                        } else if(sapnImp[i].pFields[j].getComptype().equals("P")) {
                           SAPStructureField field = new SAPStructureFieldImpl();
                           sc = new SAPStrComponentImpl();
                           SAPFieldDefImpl fieldDef = new SAPFieldDefImpl();
                           DataType dataType = TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, sapnImp[i].pFields[j].getDataType());
                           field.setScale(Integer.parseInt(sapnImp[i].pFields[j].getDecimals()));
                           field.setPrecision(Integer.parseInt(sapnImp[i].pFields[j].getLeng()));
                           field.setType(dataType);
                           field.setFldpos(Integer.parseInt(sapnImp[i].pFields[j].getPos()));
                           field.setOffset_c2(Integer.parseInt(sapnImp[i].pFields[j].getFldOffset()));
                           fieldDef.setField(field);
                           sc.setStrCompType(fieldDef);
                           sc.setName(sapnImp[i].pFields[j].getFieldName());
                           s.getComponents().add(sc);
                        } else if(sapnImp[i].pFields[j].getComptype().equals("S")) {
                           // Found for every S row, since fillLists registered each S row's roll
                           // name.
                           SAPStructure nested = null;

                           for(int k = 0; k < structList.size(); ++k) {
                              if(((SAPStructure)structList.get(k)).getName().equals(sapnImp[i].pFields[j].getRollname())) {
                                 nested = (SAPStructure)structList.get(k);
                                 break;
                              }
                           }

                           sc = new SAPStrComponentImpl();
                           SAPStrDefImpl strDef = new SAPStrDefImpl();
                           strDef.setStructure(nested);
                           sc.setStrCompType(strDef);
                           sc.setName(sapnImp[i].pFields[j].getFieldName());
                           s.getComponents().add(sc);
                        } else if(sapnImp[i].pFields[j].getComptype().equals("L")) {
                           SAPTableType tableType = null;

                           // Null unless some T row's tabName equals this roll name.
                           for(int k = 0; k < tableList.size(); ++k) {
                              if(((SAPTableType)tableList.get(k)).getName().equals(sapnImp[i].pFields[j].getRollname())) {
                                 tableType = (SAPTableType)tableList.get(k);
                                 break;
                              }
                           }

                           sc = new SAPStrComponentImpl();
                           SAPStr_TTYPDefImpl ttypDef = new SAPStr_TTYPDefImpl();
                           sc.setName(sapnImp[i].pFields[j].getFieldName());
                           ttypDef.setTabletype(tableType);
                           sc.setStrCompType(ttypDef);
                           s.getComponents().add(sc);
                        }
                     }
                  }
               }

               // The offset is added only to the write index; reads from sapnImp use i.
               importParamater[i + start] = param;
               importParamater[i + start].setType(s);
            } else if(sapnImp[i].getTypes().equals("T")) {
               tableList.clear();
               structList.clear();
               fillLists(sapnImp[i].pFields, tableList, structList);
               SAPTableType tableType = null;

               // The parameter's table type is looked up by its reference type, and is null when
               // no T row has that tabName.
               for(int k = 0; k < tableList.size(); ++k) {
                  if(((SAPTableType)tableList.get(k)).getName().equals(sapnImp[i].getRef_Type())) {
                     tableType = (SAPTableType)tableList.get(k);
                     break;
                  }
               }

               importParamater[i + start] = param;
               importParamater[i + start].setType(tableType);
            }
         } else {
            SAPDataElementImpl de = new SAPDataElementImpl();
            de.setName(sapnImp[i].getRef_Type());
            // Same domain-or-predefined choice as for export data elements: a domain name shorter
            // than two characters selects the predefined definition.
            if(sapnImp[i].getDomName().length() > 1) {
               DomainTypeDefImpl domainDef = new DomainTypeDefImpl();
               SAPDomainImpl domain = new SAPDomainImpl();
               domain.setLength(Integer.parseInt(sapnImp[i].getLeng()));
               domain.setPrecision(Integer.parseInt(sapnImp[i].getDecimals()));
               domain.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, sapnImp[i].getDataType()));
               domain.setName(sapnImp[i].getDomName());
               domainDef.setDomain(domain);
               de.setDefintion(domainDef);
            } else {
               PredefinedTypeDefImpl storedDef = new PredefinedTypeDefImpl();
               storedDef.setDecimals(Integer.parseInt(sapnImp[i].getDecimals()));
               storedDef.setLength(Integer.parseInt(sapnImp[i].getLeng()));
               storedDef.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, sapnImp[i].getDataType()));
               de.setDefintion(storedDef);
            }

            // Scalar import parameters are stored and typed the same way as the structure and
            // table cases, at start + i.
            importParamater[i + start] = param;
            importParamater[i + start].setType(de);
         }
      }

      return 0;
   }

   /**
    * Fills tableParameter[start + i] for each row i and always returns 0. Table parameters use
    * direction both, and their type name comes from getDbStruct instead of a reference type. Only
    * "S" and "T" rows are typed; a row of any other type leaves its slot unchanged.
    */
   public static int addTableParameters(SAPParameter[] tableParameter, SAPNativeTblPar[] tbl, int start) {
      List tableList = new ArrayList();
      List structList = new ArrayList();

      for(int i = 0; i < tbl.length; ++i) {
         SAPParameterImpl param = new SAPParameterImpl();
         param.setName(tbl[i].getParam());
         // Optional only for "X" in either case, as for import parameters.
         if(tbl[i].getOptional().compareToIgnoreCase("X") == 0) {
            param.setIsOptional(true);
         } else {
            param.setIsOptional(false);
         }

         param.setLower(0);
         // Bounds 0..1 set table parameters apart from export and import ones, which use 0..0.
         param.setUpper(1);
         param.setDirection(DirectionKind.both);
         param.setParamDfn(tbl[i].getDbStruct());
         param.setSubType(tbl[i].getTypes());
         param.setTotalParamLength(-1);
         if(tbl[i].getTypes().equals("S")) {
            SAPStructureImpl s = new SAPStructureImpl();
            // The structure is named by getDbStruct, so only field rows whose tabName equals it
            // become top-level components.
            s.setName(tbl[i].getDbStruct());
            tableList.clear();
            structList.clear();
            // getFields must return a non-null array, since the loop below reads its length after
            // fillLists.
            fillLists(tbl[i].getFields(), tableList, structList);

            for(int j = 0; j < tbl[i].getFields().length; ++j) {
               // The field rows are fetched through getFields on each pass and held in sf for the
               // tests below.
               SAPNativeStructField[] sf = tbl[i].getFields();
               int k;
               if(s.getName().equals(sf[j].getTabName())) {
                  if(!sf[j].getLfieldname().contains("-")) {
                     if(sf[j].getComptype().equals("E")) {
                        SAPStructureField field = new SAPStructureFieldImpl();
                        SAPStrComponent component = new SAPStrComponentImpl();
                        SAPFieldDefImpl fieldDef = new SAPFieldDefImpl();
                        SAPDataElementImpl element = new SAPDataElementImpl();
                        element.setName(sf[j].getRollname());
                        if(sf[j].getDomName().length() > 1) {
                           DomainTypeDefImpl domainDef = new DomainTypeDefImpl();
                           SAPDomainImpl domainImpl = new SAPDomainImpl();
                           domainImpl.setLength(Integer.parseInt(sf[j].getLeng()));
                           domainImpl.setPrecision(Integer.parseInt(sf[j].getDecimals()));
                           domainImpl.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, sf[j].getDataType()));
                           domainImpl.setName(sf[j].getDomName());
                           domainDef.setDomain(domainImpl);
                           element.setDefintion(domainDef);
                        } else {
                           PredefinedTypeDefImpl predefImpl = new PredefinedTypeDefImpl();
                           predefImpl.setDecimals(Integer.parseInt(sf[j].getDecimals()));
                           predefImpl.setLength(Integer.parseInt(sf[j].getLeng()));
                           predefImpl.setType(TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, sf[j].getDataType()));
                           element.setDefintion(predefImpl);
                        }

                        field.setType(element);
                        field.setFldpos(Integer.parseInt(sf[j].getPos()));
                        field.setOffset_c2(Integer.parseInt(sf[j].getFldOffset()));
                        fieldDef.setField(field);
                        component.setStrCompType(fieldDef);
                        component.setName(sf[j].getFieldName());
                        s.getComponents().add(component);
                     } else if(sf[j].getComptype().equals("P")) {
                        SAPStructureField field = new SAPStructureFieldImpl();
                        SAPStrComponent component = new SAPStrComponentImpl();
                        SAPFieldDefImpl fieldDef = new SAPFieldDefImpl();
                        DataType dataType = TypeSystemUtils.INSTANCE.getDataType(SAPTypeSystem.typesystem, sf[j].getDataType());
                        field.setScale(Integer.parseInt(sf[j].getDecimals()));
                        field.setPrecision(Integer.parseInt(sf[j].getLeng()));
                        field.setType(dataType);
                        field.setFldpos(Integer.parseInt(sf[j].getPos()));
                        field.setOffset_c2(Integer.parseInt(sf[j].getFldOffset()));
                        fieldDef.setField(field);
                        component.setStrCompType(fieldDef);
                        component.setName(sf[j].getFieldName());
                        s.getComponents().add(component);
                     } else if(sf[j].getComptype().equals("S")) {
                        SAPStructure nested = null;

                        for(k = 0; k < structList.size(); ++k) {
                           // As in the other builders, fillLists registered every S row's roll
                           // name, so nested is found.
                           if(((SAPStructure)structList.get(k)).getName().equals(sf[j].getRollname())) {
                              nested = (SAPStructure)structList.get(k);
                              break;
                           }
                        }

                        SAPStrComponent component = new SAPStrComponentImpl();
                        SAPStrDefImpl strDef = new SAPStrDefImpl();
                        strDef.setStructure(nested);
                        component.setStrCompType(strDef);
                        component.setName(sf[j].getFieldName());
                        s.getComponents().add(component);
                     } else if(sf[j].getComptype().equals("L")) {
                        SAPTableType tableType = null;

                        for(k = 0; k < tableList.size(); ++k) {
                           if(((SAPTableType)tableList.get(k)).getName().equals(sf[j].getRollname())) {
                              tableType = (SAPTableType)tableList.get(k);
                              break;
                           }
                        }

                        SAPStrComponent component = new SAPStrComponentImpl();
                        SAPStr_TTYPDef ttypDef = new SAPStr_TTYPDefImpl();
                        component.setName(sf[j].getFieldName());
                        ttypDef.setTabletype(tableType);
                        component.setStrCompType(ttypDef);
                        s.getComponents().add(component);
                     }
                  }
               }
            }

            // Written at start + i like the import builder, so both can share one array at
            // different offsets.
            tableParameter[i + start] = param;
            tableParameter[i + start].setType(s);
         } else if(tbl[i].getTypes().equals("T")) {
            tableList.clear();
            structList.clear();
            fillLists(tbl[i].getFields(), tableList, structList);
            SAPTableType tableType = null;

            for(int k = 0; k < tableList.size(); ++k) {
               // The table parameter's type is the table type named by getDbStruct, or null when
               // no T row has that tabName.
               if(((SAPTableType)tableList.get(k)).getName().equals(tbl[i].getDbStruct())) {
                  tableType = (SAPTableType)tableList.get(k);
                  break;
               }
            }

            tableParameter[i + start] = param;
            tableParameter[i + start].setType(tableType);
         }
      }

      return 0;
   }
}
