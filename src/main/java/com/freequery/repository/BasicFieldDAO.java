/*
 * Deletes basic_field rows, either one at a time or all rows of a given table.
 */
package com.freequery.repository;

public class BasicFieldDAO extends TableDAO {

	public BasicFieldDAO() {
		super("basic_field");
	}

	public void deleteByTableId(String tableId) {
		deleteBy("table_id", tableId);
	}
}
