/*
 * Before importing PostTask_0_0_14.xml, clears the composite cache and renames resources called
 * "system" under three root nodes. It then removes a system catalog node plus the operation-log
 * table's catalog entry, table record and field records.
 */
package bof.composite.postupgrade;

import bof.catalogtree.CatalogTreeModule;
import bof.catalogtree.ResourceTreeNode;
import bof.catalogtree.ResourceTreeNodeDAO;

import com.freequery.repository.FreeQueryDAOFactory;

import java.util.List;

public class PostTask_0_0_14 extends BasePostTask
{
	/**
	 * For each node matching the name or alias under pId, tries suffixes _1, _2 and so on until
	 * hasDuplicateName finds no clash, then renames the node. For example, if "system_1" is taken,
	 * the node becomes "system_2".
	 */
	private void updateSameResourceInfo(String pId, String resName, String resAlias)
	{
		List<ResourceTreeNode> nodes = ResourceTreeNodeDAO.getInstance().getSameNameOrAliasNodes(pId, resName, resAlias);
		String tempName = null;
		String tempAlias = null;
		for(ResourceTreeNode tempNode : nodes)
		{
			int index = 1;
			while(true)
			{
				tempName = resName + "_" + index;
				tempAlias = resAlias + "_" + index;
				if(!CatalogTreeModule.getInstance().hasDuplicateName(pId, tempName, tempAlias))
					break;
				
				index ++;
			}
			
			CatalogTreeModule.getInstance().updateCatalogElementNameAndAlias(tempNode.getId(), tempName, tempAlias);
		}
	}
    
    public void doPreUpgrade()
    {
    	CatalogTreeModule.getInstance().getCompositeModule().clearCache();
    	
    	//将各根节点下名称或别名为"system"的资源重命名为不重复的名称
    	updateSameResourceInfo("DEFAULT_TREENODE", "system", "system");
    	updateSameResourceInfo("PARAMS", "system", "system");
    	updateSameResourceInfo("RESOURCE_PACKS", "system", "system");
    	
    	// Each removal has its own try, so a missing or failing entry does not stop the rest.
    	try 
		{
			CatalogTreeModule.getInstance().deleteCatalogElement("SYSTEM_NODE");
		}
		catch (Exception ignore) 
		{
		}
    	
    	try 
		{
			CatalogTreeModule.getInstance().deleteCatalogElement("TAB.SYSTEM知识库.null.t_operationlog");
		}
		catch (Exception ignore) 
		{
		}
    	
    	try 
    	{
    		FreeQueryDAOFactory.getBasicTableDAO().deleteById("TAB.SYSTEM知识库.null.t_operationlog");
		}
    	catch (Exception ignore) 
		{
		}
    	
    	try 
		{
    		FreeQueryDAOFactory.getBasicFieldDAO().deleteByTableId("TAB.SYSTEM知识库.null.t_operationlog");
		}
		catch (Exception ignore)
		{
		}
    }
    
    public String getNewVersion()
    {
        return "0.0.15";
    }
}
