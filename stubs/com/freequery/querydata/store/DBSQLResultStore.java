package com.freequery.querydata.store;

import bof.pool.LiveInstances;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's result store: the rows of a business view (each an array of values),
 * bound from its definition and read by page.
 */
public class DBSQLResultStore {

	private static final LiveInstances live = new LiveInstances();

	public List<List<Object>> rows = new ArrayList<List<Object>>();

	public DBSQLResultStore() {
		live.add(this);
	}

	/**
	 * The rows of that page (from 0); all rows when rowsPerPage is not positive.
	 */
	public List<List<Object>> getPage(int page, int rowsPerPage) {
		int from = rowsPerPage > 0 ? Math.min(page * rowsPerPage, rows.size()) : 0;
		int to = rowsPerPage > 0 ? Math.min(from + rowsPerPage, rows.size()) : rows.size();
		return new ArrayList<List<Object>>(rows.subList(from, to));
	}

	public static String getDebugInfo() {
		return live.getDebugInfo();
	}
}
