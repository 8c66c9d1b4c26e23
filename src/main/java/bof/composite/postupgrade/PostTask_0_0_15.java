/*
 * Upgrade step to 0.0.16. Before importing PostTask_0_0_15.xml, it sets an empty parent map as the
 * request attribute.
 */
package bof.composite.postupgrade;

import bof.catalogtree.CatalogTreeModule;

import java.util.HashMap;

public class PostTask_0_0_15 extends BasePostTask
{
    public String getNewVersion()
    {
        return "0.0.16";
    }
    
    public void doPreUpgrade()
    {
        //为本次请求设置空的资源父节点映射
        CatalogTreeModule.getInstance().getStateModule().setRequestAttribute("CATALOGELEMENT_PARENT_MAP", new HashMap<String, String>());
    }
}
