/*
 * Java side of a native RFC binding. Its native methods connect, fetch or import metadata, and
 * close, all keyed by the int handle in rfcHandle. The public wrappers pass that handle, so
 * loadLibrary and Connect must run before any fetch or import call. Result arrays, the error text
 * and attributes are held in fields written by the public setters and read by the getters. Each
 * getter returns null until its setter has run.
 */
package com.valmeto.metadata.sap.bapi;

public class SAPConnection
{
  /**
   * Holds the handle returned by the last Connect. It is zero before Connect and after close, and
   * every native call receives it.
   */
  int rfcHandle=0;
  private SAPNativePackage m_nativePkgs[];
  private SAPNativeRFCFunction m_nativeFunctions[];
  private SAPNativeFuncGrp m_nativeFuncGrps[];
  private SAPNativeExpPar m_nativeExpPars[];
  private SAPNativeImpPar m_nativeImpPars[];
  private SAPNativeTblPar m_nativeTblPars[];
  private com.valmeto.metadata.sap.bapi.SAPNativeException m_SAPExceptions[];
  private SAPNativeStructField[] m_nativeStructFields;
  private String m_DDObjType;
  private SAPNativeAttributes m_nativeAttributes;
  private String m_errorStr;
  private native int connect(String dest, String systnr, String client, String user, String password, String language);
  private native void close(int rfcHandle);
  private native int fetchSAPBAPIMetadata(int rfcHandle, char ctype, String objName);
  private native int importSAPBAPIMetadata(int rfcHandle, String attribName);
  public native int importStructFieldMetadata(int rfcHandle, String attribName);
  public void setNativePackages(SAPNativePackage nativePkgs[]){m_nativePkgs=nativePkgs;}
  public void setNativeFunctions(SAPNativeRFCFunction nativeFunctions[]){m_nativeFunctions=nativeFunctions;}
  public void setNativeFuncGrps(SAPNativeFuncGrp nativeFuncGrps[]){m_nativeFuncGrps=nativeFuncGrps;}
  public void setNativeExpPars(SAPNativeExpPar nativeExpPars[]){m_nativeExpPars=nativeExpPars;}
  public void setNativeExceptions(SAPNativeException SAPExceptions[]){m_SAPExceptions=SAPExceptions;}
  public void setNativeImpPars(SAPNativeImpPar nativeImpPars[]){m_nativeImpPars=nativeImpPars;}
  public void setNativeTblPars(SAPNativeTblPar nativeTblPars[]){m_nativeTblPars=nativeTblPars;}
  public void setErrorString(String errorStr){m_errorStr=errorStr;}
  public void setNativeDDObjType(String DDObjType){m_DDObjType=DDObjType;}
  public void setRFCAttributes(String errorStr){m_errorStr=errorStr;}
  public void setNativeStructFields(SAPNativeStructField nativeStructFields[]){m_nativeStructFields=nativeStructFields;}
  /**
   * The constructor is package-private, so only classes in this package can create a connection.
   * All result fields start null.
   */
  SAPConnection()
  {
  }
  public SAPNativeExpPar[] getExpPars()
  {
    return(m_nativeExpPars);
  }
  public SAPNativeImpPar[] getImpPars()
  {
	    return(m_nativeImpPars);
  }
  public SAPNativeTblPar[] getTblPars()
  {
	    return(m_nativeTblPars);
  }
  public com.valmeto.metadata.sap.bapi.SAPNativeException[] getExceptions()
  {
	    return(m_SAPExceptions);
  }
  public String getDDObjType()
  {
	    return(m_DDObjType);
  }
  /**
   * Any Throwable, including the UnsatisfiedLinkError for a missing library, is printed and
   * swallowed. The failure then surfaces only when a native method is first called.
   */
  public void  loadLibrary(String libname)
  {
	  try
	  {
	  System.loadLibrary(libname);
	  }
	  catch(Throwable th)
	  {th.printStackTrace();}
		  
  }
  public void  Connect(String dest, String systnr, String client, String user, String password, String language)
  {
    // The native connect result becomes the handle that every later wrapper call passes on.
    rfcHandle=connect(dest, systnr, client, user, password, language);
  }
  public void  close()
  {
    // The native close receives the current handle before it is zeroed, so getRfcHandle reports 0
    // afterwards.
    close(rfcHandle);
	rfcHandle=0;
  }
  public SAPNativeRFCFunction[] getFunctions()
  {
	  return (m_nativeFunctions);
  }
  public SAPNativePackage[] getPackages()
  {
	  return (m_nativePkgs);
  }
  public SAPNativeFuncGrp[] getFuncGrps()
  {
	  return (m_nativeFuncGrps);
  }
  public String getErrorString()
  {
	  return (m_errorStr);
  }
  /**
   * Passes ctype and the filter to the native fetch with the current handle and returns its int
   * result unchanged.
   */
  public int  fetchSAPBAPIMetadata(char ctype, String filterStr)
  {
	return(fetchSAPBAPIMetadata(rfcHandle,ctype,filterStr));
  }
  /**
   * Same pattern as the fetch wrapper: the current handle plus the name, with the native int
   * result returned as is.
   */
  public int  importSAPBAPIMetadata(String objName)
  {
	return(importSAPBAPIMetadata(rfcHandle,objName));
  }
  public int  importStructFieldMetadata(String objName)
  {
	return(importStructFieldMetadata(rfcHandle,objName));
  }
  public int  getRfcHandle()
  {
	return(rfcHandle);
  }
  public SAPNativeStructField[] getStructFields() {
	  return (m_nativeStructFields);
}
  /**
	 * @return the m_nativeAttributes
	 */
	public SAPNativeAttributes getnativeAttributes() {
		return m_nativeAttributes;
	}
	
	/**
	 * @param m_nativeAttributes the m_nativeAttributes to set
	 */
	public void setnativeAttributes(SAPNativeAttributes m_nativeAttributes) {
		this.m_nativeAttributes = m_nativeAttributes;
	}

}
