// Stand-in for the platform's catalog-services Stream.
package com.valmeto.metadata.services.ics.adapter;

import java.util.List;

public interface Stream<T> {
	enum Status {
		FILLING_FINISHED
	}

	void put(T item);

	void setStatus(Status status);

	List<T> takeAll();
}
