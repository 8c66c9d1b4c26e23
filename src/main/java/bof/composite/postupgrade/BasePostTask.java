/*
 * Runs an upgrade step in a fixed order: doPreUpgrade, then an import of the class-path resource
 * named after the concrete class, then doPostUpgrade. The import reads that resource twice, first
 * to map each item's id to its path and alias, then to import. Resource auditing is switched off
 * around the import. Any exception becomes a logged false result, and the shared stream field is
 * closed when the run ends.
 */
package bof.composite.postupgrade;

import bof.catalogtree.ImportResourceItem;
import bof.config.ISystemConfig;
import bof.repository.SystemConfig;
import bof.util.StringUtil;

import com.freequery.config.ConfigService;
import com.freequery.migrate.ImportResources;
import com.freequery.util.SysParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class BasePostTask extends PostTask
{
    /**
     * Shared by importResource and doUpgrade; doUpgrade closes it and sets it back to null after
     * every run.
     */
    public InputStream is = null;
    
    /**
     * Writes the flag only when RESOURCES_AUDIT exists. It returns the earlier value, or null when
     * the setting is absent, so the caller knows whether to restore it.
     */
    private String updateResourcesAudit(boolean audit)
    {
        //在更新过程中导入资源时关闭RESOURCES_AUDIT
        String resourcesAudit = ConfigService.getInstance().getConfigValue(SysParams.RESOURCES_AUDIT);
        if (resourcesAudit != null)
        {
            List<ISystemConfig> lsc = new ArrayList<>();
            SystemConfig sc = new SystemConfig();
            sc.setKey(SysParams.RESOURCES_AUDIT);
            sc.setValue(Boolean.toString(audit));
            sc.setLongValue(null);
            lsc.add(sc);
            ConfigService.getInstance().updateSystemConfigs(lsc);
        }
        
        return resourcesAudit;        
    }
    
    public void importResource(String fileName) throws IOException
    {
        // Audit is turned off for the import. It is turned back on only if it was "true" before,
        // also when the import throws.
        String resourcesAudit = updateResourcesAudit(false);
        try
        {
            //解析配置文件，获取所有将要导入的资源的ID和PATH
            if (is != null)
            {
                is.close();
            }
            is = this.getClass().getResourceAsStream(fileName);
            ImportResources ir = new ImportResources();
            List<ImportResourceItem> list = ir.parse(is);
            is.close();
            Map<String ,String> pathMap = new HashMap<>();
            Map<String ,String> aliasMap = new HashMap<>();
            String strDatasourceConfig = "";//数据源配置文件
            for (ImportResourceItem importResourceItem : list)
            {
                String id = importResourceItem.getId();
                String path = importResourceItem.getPath();
                String alias = importResourceItem.getAlias();
                // When ids repeat, the last item's path and alias win.
                pathMap.put(id, path);
                aliasMap.put(id, alias);
            }
            
            is = this.getClass().getResourceAsStream(fileName);
            ImportResources importResources = new ImportResources();
            importResources.importResources(is, pathMap, aliasMap, strDatasourceConfig);
        }
        finally
        {
            if (resourcesAudit != null && resourcesAudit.equals("true"))
                this.updateResourcesAudit(true);
        }
    }
    
    public boolean doUpgrade()
    {
        try
        {
            this.doPreUpgrade();
            
            // Takes the last dot-separated part of the class name, so PostTask_0_0_14 imports
            // PostTask_0_0_14.xml from its own package.
            List<String> names = StringUtil.split(this.getClass().getName(), ".");
            importResource(names.get(names.size() - 1) + ".xml");
            
            this.doPostUpgrade();
            
            return true;
        }
        catch(Exception e)
        {
            getLog().error("Upgrade fail", e);
            return false;
    	}
        finally 
        {
        	// The field can be null here, for example when doPreUpgrade threw; the resulting
        	// exception is ignored.
        	try 
        	{
        		is.close();
        		is= null;	
        	}
    		catch(Exception ignore)
    		{
    			//ignore
    		}  
        }
    }
    
    protected void doPreUpgrade()
    {
        //nothing
    }
    
    protected void doPostUpgrade()
    {
        //nothing
    }
    
    public abstract String getNewVersion();
    
    public Logger getLog()
    {
        return Logger.getLogger(this.getClass());
    }
}
