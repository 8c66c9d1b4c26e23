package bof.pool;

import com.freequery.querydata.store.DBSQLResultStore;

/**
 * The result stores of the business views, by business view id.
 */
public class DBSQLResultStorePool extends BaseBofKeyedPool<DBSQLResultStore> {

	private static final DBSQLResultStorePool instance = new DBSQLResultStorePool();

	private DBSQLResultStorePool() {
		super(new BaseBofKeyedPoolableObjectFactory<DBSQLResultStore>(DBSQLResultStore.class, null));
	}

	public static DBSQLResultStorePool getInstance() {
		return instance;
	}
}
