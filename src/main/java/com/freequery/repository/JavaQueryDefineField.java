/*
 * A field bean whose package-private fields JavaQueryDAO reads and fills directly. The class has
 * setters but no getters.
 */
package com.freequery.repository;

/**
 * An output field of a Java query definition.
 */
public class JavaQueryDefineField {

	String id, queryId, name, alias, desc, dataFormat, dataType;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Keeps only the definition's id, which links the field to its definition row.
	 */
	public void setQueryDefine(JavaQueryDefine define) {
		queryId = define.id;
	}

	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
