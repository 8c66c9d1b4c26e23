/*
 * Upgrade step to 0.0.5. Before importing PostTask_0_0_4.xml, it removes one parameter from both
 * the catalog tree and the parameter table, each in its own try so a missing entry is skipped.
 */
package bof.composite.postupgrade;

import bof.catalogtree.CatalogTreeModule;

import com.freequery.repository.FreeQueryDAOFactory;

public class PostTask_0_0_4 extends BasePostTask
{
    public void doPreUpgrade()
    {
        //删除参数SYSTEM操作日志类型
        try
        {
            CatalogTreeModule.getInstance().deleteCatalogElement("PARAM.SYSTEM知识库.SYSTEM操作日志类型");
        }
        catch (Exception ignore)
        {
        }
        
        try
        {
            FreeQueryDAOFactory.getParameterDAO().deleteById("PARAM.SYSTEM知识库.SYSTEM操作日志类型");
        }
        catch (Exception ignore)
        {
        }
    }
    
    public String getNewVersion()
    {
        return "0.0.5";
    }
}
