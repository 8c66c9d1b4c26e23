package com.freequery.report;

import bof.param.IParameter;

import java.util.List;

/**
 * Stand-in engine bean: a parameter of a resource definition, with the value its panel holds.
 */
public class ReportParameterBO implements IParameter {

	public String id, name, defaultValue, defaultDisplayValue, value, displayValue;

	public List<Object> standbyValues;

	/** The ids of the parameters this one drives. */
	public List<String> relatedOutputs;

	public String getId() {
		return id;
	}
}
