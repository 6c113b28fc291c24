/*
 * Import parameter record on SAPNativeSclParam that adds default value, optional and changing
 * strings. The constructor fills eight inherited fields and these three. The getters return the
 * same values as the base accessors. Only the default value has a setter of its own, while the
 * inherited setters still change the base fields.
 */
package com.valmeto.metadata.sap.bapi;

public class SAPNativeImpPar extends SAPNativeSclParam
{
  private String Def_Val;
  private String Optional;
  private String Changing;
  /**
   * The argument order starts with the parameter name and differs from SAPNativeExpPar's
   * constructor, so arguments must follow this signature.
   */
  public SAPNativeImpPar(String Param,String DbField,String Def_Val,
		  String Types, String Optional, String Reference,String Changing,String Ref_Type,String DataType, String Leng, String Decimals)
  {
	  super.Param=Param;
	  super.DbField=DbField;
	  this.Def_Val=Def_Val;
	  super.Types = Types;
	  this.Optional=Optional;
	  super.Reference=Reference;
	  this.Changing=Changing;
	  super.Ref_Type=Ref_Type;
	  super.DataType=DataType;
	  super.Leng=Leng;
	  super.Decimals=Decimals;
  }
    public String getChanging()
    {return Changing;}
    public String getDataType()
    {return super.DataType;}
    public String getDbField()
    {return super.DbField;}
    public String getDecimals()
    {return super.Decimals;}
    public String getDef_Val()
    {return Def_Val;}
    public void setDef_Val( final String Def_Val)
    {this.Def_Val = Def_Val;}
    public String getLeng()
    {return super.Leng;}
    public String getOptional()
    {return Optional;}
    public String getParam()
    {return super.Param;}
    public String getRef_Type()
    {return super.Ref_Type;}
    public String getReference()
    {return super.Reference;}
    public String getTypes()
    {return super.Types;}
}
