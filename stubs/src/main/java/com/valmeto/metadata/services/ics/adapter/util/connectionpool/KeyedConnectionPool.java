// Stand-in for the platform's catalog-services KeyedConnectionPool.
package com.valmeto.metadata.services.ics.adapter.util.connectionpool;

import com.valmeto.core.exception.ConfigurationException;
import com.valmeto.core.exception.ValidationException;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public abstract class KeyedConnectionPool {
	private final Map<Object, Deque<Object>> idle = new HashMap<>();

	protected abstract Object createConnection(Object key) throws ValidationException, ConfigurationException;

	protected abstract void destroyConnection(Object key, Object connection);

	protected synchronized Object borrowConnection(Object key) throws ValidationException {
		Deque<Object> connections = idle.get(key);
		if (connections != null && !connections.isEmpty())
			return connections.pop();
		try {
			return createConnection(key);
		} catch (ConfigurationException e) {
			throw new ValidationException(e.getMessage(), e);
		}
	}

	public synchronized void returnConnection(Object key, Object connection) {
		idle.computeIfAbsent(key, k -> new ArrayDeque<>()).push(connection);
	}

	public synchronized void clear() {
		for (Map.Entry<Object, Deque<Object>> entry : idle.entrySet())
			for (Object connection : entry.getValue())
				destroyConnection(entry.getKey(), connection);
		idle.clear();
	}
}
