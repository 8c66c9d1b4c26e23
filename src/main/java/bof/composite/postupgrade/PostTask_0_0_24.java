/*
 * Upgrade step to 0.0.25. It deletes one catalog resource that passes the REF check, then imports
 * PostTask_0_0_24.xml.
 */
package bof.composite.postupgrade;

import bof.catalogtree.CatalogTreeModule;
import bof.catalogtree.PurviewType;

public class PostTask_0_0_24 extends BasePostTask
{
    protected void doPreUpgrade()
    {
        //删除资源审核查询报表
        CatalogTreeModule treeModule = CatalogTreeModule.getInstance();
        
        String id = "SYSTEM资源审核查询报表";
        if (treeModule.isCatalogElementAccessible(id, PurviewType.REF.getName()))
        {
            treeModule.deleteCatalogElement(id);
        }
    }

    @Override
    public String getNewVersion()
    {
        return "0.0.25";
    }
}
