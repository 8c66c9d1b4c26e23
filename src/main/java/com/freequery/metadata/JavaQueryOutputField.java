/*
 * One output field of a Java query: its name, alias, data format and data type, all strings set
 * once in the constructor.
 */
package com.freequery.metadata;

public class JavaQueryOutputField {

	private final String name, alias, dataFormat, dataType;

	public JavaQueryOutputField(String name, String alias, String dataFormat, String dataType) {
		this.name = name;
		this.alias = alias;
		this.dataFormat = dataFormat;
		this.dataType = dataType;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public String getDataFormat() {
		return dataFormat;
	}

	public String getDataType() {
		return dataType;
	}
}
