/*
 * Three catalog element types, whose names equal type strings such as Dashboard.
 */
package com.freequery.util;

public enum CatalogElementType {
	SIMPLE_REPORT, Dashboard, OLAP_REPORT
}
