/*
 * Upgrade step to 0.0.24. Before importing PostTask_0_0_23.xml, it deletes a parameter, three
 * transform rules and up to two catalog resources.
 */
package bof.composite.postupgrade;

import bof.catalogtree.CatalogTreeModule;
import bof.catalogtree.PurviewType;

import com.freequery.repository.FreeQueryDAOFactory;
import com.freequery.repository.TransformRuleDAO;

/**
 * 删除参数SYSTEM资源审核类型
 *
 */
public class PostTask_0_0_23 extends BasePostTask
{
	protected void doPreUpgrade()
    {
	    String rightDefineId = "PARAM.SYSTEM知识库.SYSTEM资源审核类型";
	    
	    FreeQueryDAOFactory.getParameterDAO().deleteById(rightDefineId);
	    
	    TransformRuleDAO transformRuleDAO = FreeQueryDAOFactory.getTransformRuleDAO();
	    String[] ids = {"SYSTEM资源类型", "SYSTEM资源审核类型", "SYSTEM资源审核状态"};
	    for (String id : ids)
	    {
	        transformRuleDAO.deleteById(id);
	    }
	    
	    CatalogTreeModule catalogTreeModule = CatalogTreeModule.getInstance();
	    String[] resIds = {"SYSTEM资源审核查询报表", "SYSTEM资源审核查询"};
	    for (String id : resIds)
	    {
	        // A resource is deleted only if it passes the REF check. No try surrounds these
	        // deletes, so a failure makes doUpgrade return false.
	        if (catalogTreeModule.isCatalogElementAccessible(id, PurviewType.REF.getName()))
	        {
	            catalogTreeModule.deleteCatalogElement(id);
	        }
	    }
    }

    @Override
    public String getNewVersion()
    {
        return "0.0.24";
    }
}
