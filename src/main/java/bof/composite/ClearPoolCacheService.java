/*
 * Clears the in-memory pools for business views, fixed reports, executed reports and SQL result
 * stores. It can clear all four at once or a single pool chosen by name, and callers reach it
 * through one instance created when the class loads.
 */
package bof.composite;

import bof.framework.IModule;
import bof.pool.BusinessViewBOPool;
import bof.pool.DBSQLResultStorePool;
import bof.pool.ExecutedReportPool;
import bof.pool.FixedReportPool;

public class ClearPoolCacheService implements IModule, IClearPoolCacheService
{
    public void clearCache()
    {
        BusinessViewBOPool.getInstance().clear();
        FixedReportPool.getInstance().clear();
        ExecutedReportPool.getInstance().clear();
        DBSQLResultStorePool.getInstance().clear();        
    }
    
    /**
     * Name matching ignores case, so "fixedreportpool" clears FixedReportPool. An unknown name
     * clears nothing, and a null name throws NullPointerException.
     */
    public void clearByName(String poolName)
    {
        if (poolName.equalsIgnoreCase("BusinessViewBOPool"))
        {
            BusinessViewBOPool.getInstance().clear();
        }
        else if (poolName.equalsIgnoreCase("FixedReportPool"))
        {
            FixedReportPool.getInstance().clear();
        }
        else if (poolName.equalsIgnoreCase("ExecutedReportPool"))
        {
            ExecutedReportPool.getInstance().clear();
        }
        else if  (poolName.equalsIgnoreCase("DBSQLResultStorePool"))
        {
            DBSQLResultStorePool.getInstance().clear();
        }
    }
    
    protected ClearPoolCacheService()
    {
        
    }
    public void activate()
    {
        
    }
    
    /**
     * The instance is built eagerly, and the constructor is protected, so getInstance is the way
     * to reach it from outside the package.
     */
    private static IClearPoolCacheService instance = new ClearPoolCacheService();
    public static IClearPoolCacheService getInstance()
    {
        return instance;
    }
}
