/*
 * Immutable record of a function group: its name, its package name and its text, all fixed by the
 * constructor.
 */
package com.valmeto.metadata.sap.bapi;

public class SAPNativeFuncGrp
{
  private String GrpName;
  private String PkgName;
  private String GrpText;

  public SAPNativeFuncGrp(String GrpName, String PkgName, String GrpText)
  {
	this.GrpName=GrpName;
	this.PkgName=PkgName;
	this.GrpText=GrpText;
  }

  public String getGrpName(){return(GrpName);}
  public String getPkgName(){return(PkgName);}
  public String getGrpText(){return(GrpText);}

}
