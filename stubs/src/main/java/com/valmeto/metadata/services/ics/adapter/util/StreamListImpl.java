// Stand-in for the platform's catalog-services list-backed Stream.
package com.valmeto.metadata.services.ics.adapter.util;

import com.valmeto.metadata.services.ics.adapter.Stream;

import java.util.ArrayList;
import java.util.List;

public class StreamListImpl<T> implements Stream<T> {
	private final List<T> items;
	private Status status;

	public StreamListImpl() {
		items = new ArrayList<>();
	}

	public StreamListImpl(List<T> items) {
		this.items = new ArrayList<>(items);
	}

	public synchronized void put(T item) {
		items.add(item);
	}

	public synchronized void setStatus(Status status) {
		this.status = status;
	}

	public synchronized List<T> takeAll() {
		List<T> taken = new ArrayList<>(items);
		items.clear();
		return taken;
	}
}
