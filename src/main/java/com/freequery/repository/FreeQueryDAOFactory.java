/*
 * Each call returns a new DAO. The table DAOs hold only a table name and the Java query DAO holds
 * only the shared DAOModule, so building them is cheap.
 */
package com.freequery.repository;

public class FreeQueryDAOFactory {

	public static TableDAO getParameterDAO() {
		return new TableDAO("parameter");
	}

	public static TransformRuleDAO getTransformRuleDAO() {
		return new TransformRuleDAO();
	}

	public static TableDAO getDataSourceDAO() {
		return new TableDAO("datasource");
	}

	public static TableDAO getBasicTableDAO() {
		return new TableDAO("basic_table");
	}

	public static BasicFieldDAO getBasicFieldDAO() {
		return new BasicFieldDAO();
	}

	public static JavaQueryDAO getJavaQueryDefineDAO() {
		return new JavaQueryDAO();
	}

	/**
	 * Gives the same DAO type as getJavaQueryDefineDAO, because one class handles both definitions
	 * and their fields.
	 */
	public static JavaQueryDAO getJavaQueryDefineFieldDAO() {
		return new JavaQueryDAO();
	}
}
