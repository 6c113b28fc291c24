/*
 * Searches RFC function metadata through the SAP connection using the query's first attribute
 * filter. It then builds one object tree from the packages, function groups and functions that the
 * connection collected and puts it into the result stream.
 */
package com.valmeto.metadata.sap.bapi.search;

import com.valmeto.imf.icore.IObject;
import com.valmeto.metadata.common.connectinfo.ConnectInfo;
import com.valmeto.metadata.sap.bapi.ObjectFactory;
import com.valmeto.metadata.sap.bapi.SAPConnection;
import com.valmeto.metadata.services.ics.adapter.Stream;
import com.valmeto.metadata.services.ics.service.Attribute;
import com.valmeto.metadata.services.ics.service.CommonOptions;
import com.valmeto.metadata.services.ics.service.SearchQuery;
import com.valmeto.metadata.services.ics.service.XPathSearchQuery;

import java.util.List;

public class TaskSearchFunctions extends Task {

  public TaskSearchFunctions(SearchStrategy sharedData) {
    super(sharedData);
  }

  @Override
  public void doSearch(SearchQuery searchCriteria, CommonOptions searchOptions, ConnectInfo connectInfo, SAPConnection sapConnection, Stream<IObject> resultList) throws Exception {
    String filterString = "";
    String filterName = "";
    try {
      List<Attribute> attributeValues = ((XPathSearchQuery)searchCriteria).getAttributeValues();
      // Only the first attribute is used, and any further attribute filters are ignored.
      if (attributeValues.size()>0) {
        filterString = attributeValues.get(0).getRegularExpression();
        filterName = attributeValues.get(0).getLocationPath();
      }
      // In any case map NAME or DESCRIPTION of RFCFUNCTION classes to existing search flags
      int searchKeyPosition = filterName.indexOf("/@");
      if (searchKeyPosition>=0) {
        filterName = filterName.substring(searchKeyPosition+2, filterName.length());
      }
      int rc = -1;
      // "name" selects fetch mode 'F' and "description" selects mode 'B'. Any other or missing
      // attribute leaves rc at -1, so the search throws with the connection's error string.
      if (filterName.equals("name")) {
        rc = sapConnection.fetchSAPBAPIMetadata('F', filterString);
      } else if (filterName.equals("description")) {
        rc = sapConnection.fetchSAPBAPIMetadata('B', filterString);
      }
      if (rc != 0) {
        throw new RuntimeException(sapConnection.getErrorString());
      } else {
        resultList.put(ObjectFactory.createApplicationComponentTree(connectInfo,
            sapConnection.getPackages(), sapConnection.getFuncGrps(), sapConnection.getFunctions()).getSAPAbstractPackage());
      }
    } catch (Throwable e) {
      throw e;
    }
  }

}
