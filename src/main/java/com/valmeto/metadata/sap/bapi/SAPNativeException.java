/*
 * Holds one exception name fixed by the constructor, the element type of SAPConnection's exception
 * array.
 */
package com.valmeto.metadata.sap.bapi;

public class SAPNativeException
{
  private String Exception;
  public SAPNativeException(String exception)
  {
    Exception=exception;
  }
  public String getException(){return(Exception);}
}
