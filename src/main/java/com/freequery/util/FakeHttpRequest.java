/*
 * Attributes live in a plain HashMap, so a missing name gives null and setting a name again
 * replaces its value.
 */
package com.freequery.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A request that holds attributes without HTTP.
 */
public class FakeHttpRequest {

	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
}
