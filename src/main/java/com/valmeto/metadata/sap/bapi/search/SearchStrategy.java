/*
 * Holds the state that one SAP BAPI search shares between its strategy and its tasks: the adapter,
 * the connection details, the query, the options and the result stream that tasks fill. It also
 * wraps borrowing and returning pooled connections keyed by the connection details. It adds
 * host-prefixed debug logging and checks whether the query's type filter includes a given class.
 */
package com.valmeto.metadata.sap.bapi.search;

import com.valmeto.core.exception.ValidationException;
import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.sap.bapi.SAPConnection;
import com.valmeto.metadata.sap.bapi.SapBAPIAdapter;
import com.valmeto.metadata.sap.connectinfo.TypeASAPConnectInfo;
import com.valmeto.metadata.services.ics.adapter.Stream;
import com.valmeto.metadata.services.ics.service.CommonOptions;
import com.valmeto.metadata.services.ics.service.SearchQuery;
import com.valmeto.metadata.services.ics.service.XPathSearchQuery;
import com.valmeto.metadata.services.ics.util.XPathSearchQueryMatcher;

import org.apache.log4j.Logger;

public class SearchStrategy {

  static final String[] TABLETYPE_TABLES_ONLY = new String[] {"TABLE"};

  private static final Logger LOGGER = Logger.getLogger(SearchStrategy.class);

  private SapBAPIAdapter sapAdapter;
  private ConnectInfo connectInfo;
  private XPathSearchQuery searchCriteria;
  private CommonOptions searchOptions;
  private String searchedName = null;
  private Stream<IObject> resultList;

  
  public SearchStrategy(SapBAPIAdapter sapAdapter, ConnectInfo connectInfo, SearchQuery searchCriteria, CommonOptions searchOptions, Stream<IObject> resultList) {
    this.sapAdapter = sapAdapter;
    this.connectInfo = connectInfo;
    // Callers must pass an XPathSearchQuery, because any other SearchQuery implementation fails
    // this cast with a ClassCastException.
    this.searchCriteria = (XPathSearchQuery)searchCriteria;
    this.searchOptions = searchOptions;
    this.resultList = resultList;
    this.searchCriteria.getAttributeValues();
    if (LOGGER.isDebugEnabled()) {
      debug("sap search criteria:");
      debug("  type filter: " + this.searchCriteria.getType());
      debug("  name filter: " + this.searchCriteria.getName() + " (SQL pattern: " + this.searchedName + ")");
    }
  }

  protected void debug(String message) {
    // The cast requires a TypeASAPConnectInfo, and each debug line is prefixed with its
    // application server host, e.g. "sap-host.example: SAP BAPI search started".
    TypeASAPConnectInfo typeASAPConnectInfo = (TypeASAPConnectInfo)connectInfo;
    LOGGER.debug( typeASAPConnectInfo.getApplicationServerHost() + ": " + message );
  }

  /**
   * Relies on Throwable.toString, so the text carries the exception class and its message, e.g.
   * "Task Exception: java.lang.RuntimeException: ...".
   */
  String getDebugMessage(Throwable e) {
    return "Task Exception: " + e;
  }
  
  public Stream<IObject> getResultList() {
    return resultList;
  }
  
  SapBAPIAdapter getSapBAPIAdapter() {
    return sapAdapter;
  }
  
  ConnectInfo getConnectInfo() {
    return connectInfo;
  }

  XPathSearchQuery getSearchCriteria() {
    return searchCriteria;
  }

  CommonOptions getSearchOptions() {
    return searchOptions;
  }
  
  String getSQLExpressionForSearchedName() {
    return searchedName;
  }
  
  SAPConnection borrowConnection() throws ValidationException {
    // Each borrowed connection must be handed back through returnConnection with the same
    // connection details, as SearchInMainThread and Task do in their finally blocks.
    return getSapBAPIAdapter().getConnectionPool().borrowSapConnection( connectInfo );
  }

  void returnConnection( SAPConnection sapConnection ) {
    getSapBAPIAdapter().getConnectionPool().returnConnection( connectInfo, sapConnection );
  }

  boolean isClassPartOfSearch(String classname) {
    return XPathSearchQueryMatcher.matchesType( searchCriteria, classname );
  }

}
