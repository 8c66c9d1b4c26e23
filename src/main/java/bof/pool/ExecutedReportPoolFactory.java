/*
 * Makes complex report pool objects. All instances share one static element cache, which
 * clearCache empties so that later objects read their definitions again.
 */
package bof.pool;

import bof.catalogtree.CatalogElement;

import com.freequery.managereport.ManageReportService.ComplexReport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes complex reports from their definitions, cached.
 */
public class ExecutedReportPoolFactory extends BaseBofKeyedPoolableObjectFactory<ComplexReport> {

	private static final Map<String, CatalogElement> cache = new ConcurrentHashMap<String, CatalogElement>();

	ExecutedReportPoolFactory() {
		super(ComplexReport.class, cache);
	}

	public static String getDebugInfo() {
		return getDebugInfo(cache);
	}

	/**
	 * Only the cached elements are dropped; objects the pool has already made stay as they are.
	 */
	public static void clearCache() {
		cache.clear();
	}
}
