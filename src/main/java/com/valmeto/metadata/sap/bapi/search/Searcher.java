/*
 * Static entry points that run an SAP BAPI search and return its result stream.
 */
package com.valmeto.metadata.sap.bapi.search;

import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.sap.bapi.SapBAPIAdapter;
import com.valmeto.metadata.services.ics.adapter.Stream;
import com.valmeto.metadata.services.ics.service.CommonOptions;
import com.valmeto.metadata.services.ics.service.SearchQuery;

/**
 * SAP BAPI search strategies.
 */
public final class Searcher {
  
  private Searcher() {
  }

  /**
   * Delegates to the blocking search.
   */
  public static Stream<IObject> search(SapBAPIAdapter sapAdapter, ConnectInfo connectInfo, SearchQuery searchCriteria, CommonOptions searchOptions) {
    // The search has finished before this returns, because searchBlocking does all of its work in
    // a constructor.
    return searchBlocking(sapAdapter, connectInfo, searchCriteria, searchOptions);
  }

  /**
   * Blocking.
   */
  public static Stream<IObject> searchBlocking(SapBAPIAdapter sapAdapter, ConnectInfo connectInfo, SearchQuery searchCriteria, CommonOptions searchOptions) {
    // Connection failures surface here as a RuntimeException, while other search errors leave an
    // empty, finished stream.
    return new SearchInMainThread(sapAdapter, connectInfo, searchCriteria, searchOptions).getResultList();
  }
}
