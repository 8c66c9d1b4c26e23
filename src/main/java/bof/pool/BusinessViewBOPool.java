/*
 * Shared keyed pool of business view objects, each built from its catalog element's definition.
 */
package bof.pool;

import com.freequery.metadata.BusinessViewBO;

/**
 * The business views, by id.
 */
public class BusinessViewBOPool extends BaseBofKeyedPool<BusinessViewBO> {

	private static final BusinessViewBOPool instance = new BusinessViewBOPool();

	private BusinessViewBOPool() {
		// With no cache, each newly made object reads its element from the repository again.
		super(new BaseBofKeyedPoolableObjectFactory<BusinessViewBO>(BusinessViewBO.class, null));
	}

	public static BusinessViewBOPool getInstance() {
		return instance;
	}
}
