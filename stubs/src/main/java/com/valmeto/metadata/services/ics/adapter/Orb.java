// Stand-in for the platform's catalog-services Orb.
package com.valmeto.metadata.services.ics.adapter;

import java.util.List;

public interface Orb {
	List<String> listServices();
}
