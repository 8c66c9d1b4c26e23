package bof.oltp;

import bof.composite.ClearPoolCacheService;
import bof.metadata.IMetadataModule;
import bof.metadata.MetadataModule;
import bof.pool.ExecutedReportPoolFactory;
import bof.pool.FixedReportPoolFactory;

/**
 * The query module: its metadata module, and the cache of the definitions read by the pools.
 */
public class FreeQueryModule {

	private static final FreeQueryModule instance = new FreeQueryModule();

	private final IMetadataModule metadataModule = new MetadataModule();

	public static FreeQueryModule getInstance() {
		return instance;
	}

	public IMetadataModule getMetadataModule() {
		return metadataModule;
	}

	/**
	 * Drops the cached definitions and the pooled objects made from them, so that the next open
	 * reads the definitions again.
	 */
	public void clearCache() {
		FixedReportPoolFactory.clearCache();
		ExecutedReportPoolFactory.clearCache();
		ClearPoolCacheService.getInstance().clearCache();
	}
}
