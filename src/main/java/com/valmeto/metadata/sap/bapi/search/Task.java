/*
 * Base for one unit of search work that fills the shared result stream of a SearchStrategy. run
 * lets a thread execute the task with its own pooled connection, logging and swallowing any error.
 * doSearch(SAPConnection) runs it on a caller's connection and lets errors reach the caller. Both
 * pass the strategy's query, options, connection details and stream to the subclass's
 * five-argument doSearch.
 */
package com.valmeto.metadata.sap.bapi.search;

import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.sap.bapi.SAPConnection;
import com.valmeto.metadata.sap.connectinfo.TypeASAPConnectInfo;
import com.valmeto.metadata.services.ics.adapter.Stream;
import com.valmeto.metadata.services.ics.service.CommonOptions;
import com.valmeto.metadata.services.ics.service.SearchQuery;

import org.apache.log4j.Logger;

public abstract class Task implements Runnable {

  private static final Logger LOGGER = Logger.getLogger(Task.class);

  private SearchStrategy sharedData;
  
  public Task(SearchStrategy sharedData) {
    this.sharedData = sharedData;
  }

  public void run() {
    debug("search thread started");
    SAPConnection sapConnection = null;
    try {
      // Whenever the borrow succeeds, the connection is returned in finally, including when the
      // handle check below throws.
      sapConnection = sharedData.borrowConnection();
      if (sapConnection.getRfcHandle()==0) {
        throw new RuntimeException(sapConnection.getErrorString());
      }
      this.doSearch(
          getSharedData().getSearchCriteria(),
          getSharedData().getSearchOptions(),
          getSharedData().getConnectInfo(),
          sapConnection,
          getSharedData().getResultList());
    } catch (Throwable e) {
      // An error ends only this task, and the stream's finished status is not set here.
      debug(sharedData.getDebugMessage(e));
    } finally {
      if (sapConnection != null) {
        sharedData.returnConnection(sapConnection);
      }
      debug("search thread ended");
    }
  }
  
  public void doSearch(SAPConnection sapConnection) throws Exception {
    this.doSearch(
        getSharedData().getSearchCriteria(),
        getSharedData().getSearchOptions(),
        getSharedData().getConnectInfo(),
        sapConnection,
        getSharedData().getResultList());
  }
  
  /**
   * Subclasses add the objects they find to resultList and signal failure by throwing.
   */
  public abstract void doSearch(SearchQuery searchCriteria, CommonOptions searchOptions, ConnectInfo connectInfo, SAPConnection sapConnection, Stream<IObject> resultList) throws Exception;
  
  protected void debug(String message) {
    TypeASAPConnectInfo typeASAPConnectInfo = (TypeASAPConnectInfo)sharedData.getConnectInfo();
    LOGGER.debug( typeASAPConnectInfo.getApplicationServerHost() + ": " + message );
  }

  protected SearchStrategy getSharedData() {
    return sharedData;
  }
  
}
