/*
 * Gives the base pool factory one static map of catalog elements by string key, shared by every
 * instance of this factory. getDebugInfo describes that map and clearCache empties it.
 */
package bof.pool;

import bof.catalogtree.CatalogElement;

import com.freequery.report.SimpleReportBO;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes simple reports from their definitions, cached.
 */
public class FixedReportPoolFactory extends BaseBofKeyedPoolableObjectFactory<SimpleReportBO> {

	/**
	 * Static, so one cache serves the single pool and outlives any factory instance.
	 */
	private static final Map<String, CatalogElement> cache = new ConcurrentHashMap<String, CatalogElement>();

	FixedReportPoolFactory() {
		super(SimpleReportBO.class, cache);
	}

	public static String getDebugInfo() {
		return getDebugInfo(cache);
	}

	public static void clearCache() {
		cache.clear();
	}
}
