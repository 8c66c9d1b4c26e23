/*
 * A definition built from a java_query row map, whose keys are the lower-case column names that
 * DAOModule.query produces.
 */
package com.freequery.repository;

import java.util.List;
import java.util.Map;

/**
 * A Java query definition: the class that supplies its data, its configs and fields.
 */
public class JavaQueryDefine {

	final String id, name, className, configs;

	/**
	 * Starts as an empty unmodifiable list, so JavaQueryDAO.update on a definition whose fields
	 * were never set changes nothing.
	 */
	List<JavaQueryDefineField> fields = List.of();

	JavaQueryDefine(Map<String, Object> row) {
		id = (String) row.get("id");
		name = (String) row.get("name");
		className = (String) row.get("class_name");
		configs = (String) row.get("configs");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getClassName() {
		return className;
	}

	public String getConfigs() {
		return configs;
	}

	public void setFields(List<JavaQueryDefineField> fields) {
		this.fields = fields;
	}
}
