/*
 * Runs a whole SAP BAPI metadata search synchronously inside its constructor, so the result stream
 * is complete once construction returns. It borrows one pooled connection, runs
 * TaskSearchFunctions on it when the query's type filter admits RFC functions, then returns the
 * connection and marks the stream as finished, even after a failure.
 */
package com.valmeto.metadata.sap.bapi.search;

import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.sap.bapi.SAPConnection;
import com.valmeto.metadata.sap.bapi.SapBAPIAdapter;
import com.valmeto.metadata.services.ics.adapter.Stream;
import com.valmeto.metadata.services.ics.adapter.util.StreamListImpl;
import com.valmeto.metadata.services.ics.service.CommonOptions;
import com.valmeto.metadata.services.ics.service.SearchQuery;

public class SearchInMainThread extends SearchStrategy {
  
  public SearchInMainThread(SapBAPIAdapter sapAdapter, ConnectInfo connectInfo, SearchQuery searchCriteria, CommonOptions searchOptions) {
    super(sapAdapter, connectInfo, searchCriteria, searchOptions, new StreamListImpl());

    debug("SAP BAPI search started");

    SAPConnection sapConnection = null;
    try {
      sapConnection = super.borrowConnection();
      // A zero RFC handle means the connection handed out by the pool never opened, and its error
      // string becomes the exception message.
      if (sapConnection.getRfcHandle()==0) {
        throw new RuntimeException(sapConnection.getErrorString());
      }
      doSearch(sapConnection);
    } catch (Throwable e) {
      debug(super.getDebugMessage(e));
      // Without an open connection nothing was searched: a failure, not an empty result. What the
      // driver reports for the search itself, such as no match, leaves the result empty.
      if (sapConnection == null || sapConnection.getRfcHandle()==0) {
        throw new RuntimeException(e.getMessage(), e);
      }
    } finally {
      if (sapConnection != null) {
        super.returnConnection(sapConnection);
      }
      // Set in finally, so a reader of the stream sees its end after success, after a swallowed
      // search error, and before a rethrown connection error propagates.
      super.getResultList().setStatus(Stream.Status.FILLING_FINISHED);
      debug("SAP BAPI search completed");
    }
  }

  private void doSearch(SAPConnection sapConnection) throws Exception {
    // Only the RFC function class is searched, so a query whose type filter excludes it leaves the
    // stream empty.
    if (super.isClassPartOfSearch(SapBAPIAdapter.CLASSNAME_RFCFUNCTION)) {
      (new TaskSearchFunctions(this)).doSearch(sapConnection);
    }
  }

}
