/*
 * Export parameter record on SAPNativeSclParam. The constructor writes all eight inherited string
 * fields. The getters and setters read and write those same base fields, as the base accessors do.
 * pFields stays null and DomName stays empty.
 */
package com.valmeto.metadata.sap.bapi;

public class SAPNativeExpPar extends SAPNativeSclParam
{
  /**
   * The argument order differs from SAPNativeImpPar's constructor. Here data type comes first and
   * types last, so callers must match this exact signature or values land in the wrong fields.
   */
  public SAPNativeExpPar(String DataType, String DbField, String Decimals, String Leng, String Param, String Ref_Type, String Reference, String Types)
  {
    super.DataType=DataType;
    super.DbField=DbField;
    super.Decimals=Decimals;
    super.Leng=Leng;
    super.Param=Param;
    super.Ref_Type=Ref_Type;
    super.Reference=Reference;
    super.Types=Types;
  }
  public String getDataType()
  {return super.DataType;}
  public String getDbField()
  {return super.DbField;}
  public String getDecimals()
  {return super.Decimals;}
  public String getLeng()
  {return super.Leng;}
  public String getParam()
  {return super.Param;}
  public String getRef_Type()
  {return super.Ref_Type;}
  public String getReference()
  {return super.Reference;}
  public String getTypes()
  {return super.Types;}

  public void setDataType(String DataType)
  {super.DataType=DataType;}
  public void setDbField(String DbField)
  {super.DbField=DbField;}
  public void setDecimals(String Decimals)
  {super.Decimals=Decimals;}
  public void setLeng(String Leng)
  {super.Leng=Leng;}
  public void setParam(String Param)
  {super.Param=Param;}
  public void setRef_Type(String Ref_Type)
  {super.Ref_Type=Ref_Type;}
  public void setReference(String Reference)
  {super.Reference=Reference;}
  public void setTypes(String Types)
  {super.Types=Types;}
}
