/*
 * Keys of system settings, each constant equal to its own name.
 */
package com.freequery.util;

public class SysParams {

	public static final String RESOURCES_AUDIT = "RESOURCES_AUDIT";

	public static final String INDEX_SERVER_URL = "INDEX_SERVER_URL";

	public static final String PARAMETER_DEFAULT = "PARAMETER_DEFAULT";
}
