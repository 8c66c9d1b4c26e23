/*
 * A TableDAO fixed to the transform_rule table.
 */
package com.freequery.repository;

public class TransformRuleDAO extends TableDAO {

	public TransformRuleDAO() {
		super("transform_rule");
	}
}
