/*
 * Deletes rows of one table by a column value through DAOModule.
 */
package com.freequery.repository;

import bof.repository.DAOModule;

public class TableDAO {

	private final String table;

	public TableDAO(String table) {
		this.table = table;
	}

	public void deleteById(String id) {
		deleteBy("id", id);
	}

	protected void deleteBy(String column, String value) {
		// The table and column names are joined into the SQL text, and only the value is bound as
		// a parameter.
		DAOModule.getInstance().update("DELETE FROM " + table + " WHERE " + column + "=?", value);
	}
}
