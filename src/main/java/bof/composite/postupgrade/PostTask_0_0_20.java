/*
 * Upgrade step to 0.0.21 that imports no file. For every Java query definition, it instantiates
 * the query class and reads its output fields, then saves or updates one field record per output
 * and links the list back to the definition. A failure on one definition is logged and the loop
 * moves on, so the step always returns true.
 */
package bof.composite.postupgrade;

import bof.repository.HibernateUtil;

import com.freequery.metadata.IJavaQueryData;
import com.freequery.metadata.JavaQueryDataFactory;
import com.freequery.metadata.JavaQueryOutputField;
import com.freequery.repository.FreeQueryDAOFactory;
import com.freequery.repository.JavaQueryDefine;
import com.freequery.repository.JavaQueryDefineField;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PostTask_0_0_20 extends PostTask
{
    public boolean doUpgrade()
    {
    	//同步JAVA取数的输出字段
    	List<JavaQueryDefine> defines = FreeQueryDAOFactory.getJavaQueryDefineDAO().findAll();
    	for (JavaQueryDefine define : defines)
    	{
    		IJavaQueryData javaQueryData = null;
    		try
    		{
    			javaQueryData = JavaQueryDataFactory.newJavaQueryData(define.getClassName());
    			javaQueryData.loadConfigs(define.getConfigs());
    			javaQueryData.init();
    			
    			String id = define.getId();
    			List<JavaQueryOutputField> fields = javaQueryData.getOutputFields();
    			if (fields != null)
    			{
        			// The data source name is the text between the first and second dots of the
        			// id: for an id like X.ds1.q it is ds1. An id with fewer than two dots makes
        			// substring throw, and that definition is logged and skipped.
        			int index = id.indexOf('.');
        			int index2 = id.indexOf('.', index + 1);
        			String dsName = id.substring(index + 1, index2);
        			
        			List<JavaQueryDefineField> defineFields = new ArrayList<>();
        			for (JavaQueryOutputField field : fields)
        			{
        				// The id is built from the data source, definition name and field name. A
        				// rerun therefore finds the existing record and updates it rather than
        				// adding a duplicate.
        				String fid = "JAVAFIELD." + dsName + "." + define.getName() + "." + field.getName();
				        
				        JavaQueryDefineField f = (JavaQueryDefineField) FreeQueryDAOFactory.getJavaQueryDefineFieldDAO().load(fid);
				        
				        boolean create = false;
				        if (f == null)
				        {
				            f = new JavaQueryDefineField();
				            f.setId(fid);
				            create = true;
				        }
				        f.setName(field.getName());
				        f.setAlias(field.getAlias());
				        f.setDesc(field.getAlias());
				        f.setQueryDefine(define);
				        f.setDataFormat(field.getDataFormat());
				        f.setDataType(field.getDataType());
				        
				        if (create)
				        {
				            FreeQueryDAOFactory.getJavaQueryDefineFieldDAO().save(f);
				        }
				        else
				        {
				            FreeQueryDAOFactory.getJavaQueryDefineFieldDAO().update(f);
				        }
				        
				        defineFields.add(f);
    				}
    				
    				define.setFields(defineFields);
    				
    				FreeQueryDAOFactory.getJavaQueryDefineDAO().update(define);
    			}
    			
    			// The session is closed after each successful definition; one more close follows
    			// the loop.
    			HibernateUtil.closeSession();
    		}
    		catch (Exception e)
    		{
    			Logger.getLogger(getClass()).error(e.getMessage(), e);
    		}
    		finally
    		{
    			// A failing close is logged like any other failure on the definition.
    			try
    			{
    				// javaQueryData stays null when the factory call throws, so there is nothing
    				// to close.
    				if (javaQueryData != null)
    					javaQueryData.close();
    			}
    			catch (Exception e)
    			{
    				Logger.getLogger(getClass()).error(e.getMessage(), e);
    			}
    		}
    	}
    	HibernateUtil.closeSession();
        
        return true;
    }
    
    public String getNewVersion()
    {
        return "0.0.21";
    }
}
