// Stand-in for the platform's SAP data record SAPTable (a marker type).
package com.valmeto.metadata.sap.datarecord;

import com.valmeto.imf.icore.IObject;

public interface SAPTable extends IObject {
}
