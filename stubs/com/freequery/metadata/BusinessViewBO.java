package com.freequery.metadata;

import bof.pool.LiveInstances;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engine's business view: its fields and rows, bound from its definition.
 */
public class BusinessViewBO {

	private static final LiveInstances live = new LiveInstances();

	public String id, name;

	/** Each {name, alias, dataType}. */
	public List<Map<String, Object>> fields;

	public BusinessViewBO() {
		live.add(this);
	}

	public static String getDebugInfo() {
		return live.getDebugInfo();
	}
}
