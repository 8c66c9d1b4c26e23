/*
 * Reads java_query definitions, and reads and writes java_query_field rows, through the shared
 * DAOModule. Commits are left to the caller.
 */
package com.freequery.repository;

import bof.repository.DAOModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Java query definitions and their fields.
 */
public class JavaQueryDAO {

	private final DAOModule dao = DAOModule.getInstance();

	public List<JavaQueryDefine> findAll() {
		List<JavaQueryDefine> ret = new ArrayList<>();
		for (Map<String, Object> row : dao.query("SELECT * FROM java_query"))
			ret.add(new JavaQueryDefine(row));
		return ret;
	}

	/**
	 * Links its fields to it.
	 */
	public void update(JavaQueryDefine d) {
		// Only each listed field's query_id is set. The definition row and any field rows not in
		// the list are left unchanged.
		for (JavaQueryDefineField f : d.fields)
			dao.update("UPDATE java_query_field SET query_id=? WHERE id=?", d.id, f.id);
	}

	/**
	 * Returns the first matching field or null; the column descr fills desc.
	 */
	public Object load(String id) {
		for (Map<String, Object> row : dao.query("SELECT * FROM java_query_field WHERE id=?",
				id)) {
			JavaQueryDefineField f = new JavaQueryDefineField();
			f.id = id;
			f.queryId = (String) row.get("query_id");
			f.name = (String) row.get("name");
			f.alias = (String) row.get("alias");
			f.desc = (String) row.get("descr");
			f.dataFormat = (String) row.get("data_format");
			f.dataType = (String) row.get("data_type");
			return f;
		}
		return null;
	}

	/**
	 * Inserts a row holding only the id, then fills its other columns through update.
	 */
	public void save(JavaQueryDefineField f) {
		dao.update("INSERT INTO java_query_field(id) VALUES(?)", f.id);
		update(f);
	}

	public void update(JavaQueryDefineField f) {
		dao.update("UPDATE java_query_field SET query_id=?, name=?, alias=?, descr=?,"
				+ " data_format=?, data_type=? WHERE id=?", f.queryId, f.name, f.alias, f.desc,
				f.dataFormat, f.dataType, f.id);
	}
}
