/*
 * Prepares a catalog tree during an upgrade: the pre-upgrade step makes sure a fixed set of system
 * folders exists and removes operation-log leftovers, and the post-upgrade step moves the
 * DATASOURCE_SYSTEM element into the data-source folder. Each create method looks its node up by a
 * fixed id and creates it only when absent, so repeated runs reuse existing nodes. The four child
 * folders name "SYSTEM_NODE" as their parent, so createSystemNode must run before them. Every
 * deletion sits in its own try block, so a failing step never stops the later ones.
 */
package bof.composite.postupgrade;

import bof.catalogtree.CatalogElement;
import bof.catalogtree.CatalogTreeModule;

import com.freequery.repository.FreeQueryDAOFactory;

/**
 * 创建系统目录下的节点，删除已有的操作日志（从元数据和数据库中删除），
 * 并将知识库移动到数据源节点下。
 */
public class PostTask_New extends BasePostTask {

	@Override
	//创建所需要的节点，并删除已有的操作日志
	protected void doPreUpgrade() {
		// Runs first because the four following calls create nodes under "SYSTEM_NODE".
		createSystemNode();
		createDataSourceNode();
		createParamNode();
		createBusinessViewNode();
		createReportNode();
		removeLegacyOperationLog();
		
	}

	@Override
	//要移动知识库
	protected void doPostUpgrade() {
		// Targets "SYSTEM_DATASOURCE_NODE", which createDataSourceNode makes in the pre-upgrade
		// step.
		moveRepositoryNode();
	}
	
	public String createSystemNode(){
		CatalogElement ce = CatalogTreeModule.getInstance().getCatalogElementById("SYSTEM_NODE");
		if(ce==null)
		{
			// The root folder gets a null parent id, and "ADMINS" is granted "WRITE" only when it
			// is newly created; an existing node keeps its current permissions.
			ce = CatalogTreeModule.getInstance().createCatalogElement(null,"SYSTEM_NODE","SYSTEM_NODE", "系统目录", "系统目录", 0, "SYSTEM_NODE");
			CatalogTreeModule.getInstance().setAssignedPermissionByRole(ce.getId(), "ADMINS", "WRITE", true, "FOLDER_FILE");
		}
		return ce.getId();
	}
	
	/**
	 * 将现有知识库移动到新的资源树节点上
	 */
	public void moveRepositoryNode()
	{
		CatalogTreeModule.getInstance().moveCatalogElement(DATASOURCE_SYSTEM,"SYSTEM_DATASOURCE_NODE");
	}
	
	/**
	 * One id is shared by the move in doPostUpgrade and the deletions in removeLegacyOperationLog,
	 * so both always act on the same element.
	 */
	private static final String DATASOURCE_SYSTEM = "DS.SYSTEM知识库";//别改这个字符串常量
	
	

	public String createDataSourceNode(){
		CatalogElement ce = CatalogTreeModule.getInstance().getCatalogElementById("SYSTEM_DATASOURCE_NODE");
		if(ce == null)
		{
			ce = CatalogTreeModule.getInstance().createCatalogElement("SYSTEM_NODE","SYSTEM_DATASOURCE_NODE","SYSTEM_DATASOURCE_NODE","数据源", "数据源", 12, "DATASOURCES");
		}
		return ce.getId();
	}
	public String createParamNode(){
		CatalogElement ce = CatalogTreeModule.getInstance().getCatalogElementById("SYSTEM_PARAM_NODE");
		if(ce == null)
		{
			ce = CatalogTreeModule.getInstance().createCatalogElement("SYSTEM_NODE","SYSTEM_PARAM_NODE","SYSTEM_PARAM_NODE","参数","参数", 8, "PARAMS");
		}
		return ce.getId();
	}
	public String createBusinessViewNode(){
		CatalogElement ce = CatalogTreeModule.getInstance().getCatalogElementById("SYSTEM_BUSINESSVIEW_NODE");
		if(ce == null)
		{
			ce = CatalogTreeModule.getInstance().createCatalogElement("SYSTEM_NODE","SYSTEM_BUSINESSVIEW_NODE","SYSTEM_BUSINESSVIEW_NODE","数据集", "数据集", 4, "DEFAULT_TREENODE");
		}
		return ce.getId();
	}
	public String createReportNode(){
		CatalogElement ce = CatalogTreeModule.getInstance().getCatalogElementById("SYSTEM_REPORT_NODE");
		if(ce == null)
		{
			ce = CatalogTreeModule.getInstance().createCatalogElement("SYSTEM_NODE","SYSTEM_REPORT_NODE","SYSTEM_REPORT_NODE","分析报表","分析报表", 0, "DEFAULT_TREENODE");
		}
		return ce.getId();
	}
	
	
	
	public void removeLegacyOperationLog()
	{
		try{
			// The two fixed-id catalog elements are deleted separately, so a failure on one still
			// lets the other go.
			CatalogTreeModule.getInstance().deleteCatalogElement("I2c94902b1637b197011637b5e69a0016");
		}catch(Exception e){
			//不处理吞掉异常
		}
		try{
			CatalogTreeModule.getInstance().deleteCatalogElement("I2c94902b163282dd0116328ec4d90037");
		}catch(Exception e){
			//不处理吞掉异常
		}
	
		try{
			// The end-time and start-time parameters are removed only through the parameter DAO.
			FreeQueryDAOFactory.getParameterDAO().deleteById("PARAM.SYSTEM知识库.SYSTEM操作日志结束时间");	
		}catch(Exception e){
			//不处理吞掉异常
		}
		try{
			FreeQueryDAOFactory.getParameterDAO().deleteById("PARAM.SYSTEM知识库.SYSTEM操作日志开始时间");
		}catch(Exception e){
			//不处理吞掉异常
		}
		try{
			// The log-type parameter is removed twice: once as a catalog element, then as a
			// parameter DAO record.
			CatalogTreeModule.getInstance().deleteCatalogElement("PARAM.SYSTEM知识库.SYSTEM操作日志类型");
		}catch(Exception e){
			//不处理吞掉异常
		}
		try{
			FreeQueryDAOFactory.getParameterDAO().deleteById("PARAM.SYSTEM知识库.SYSTEM操作日志类型");
		}catch(Exception e){
			//不处理吞掉异常
		}
		
		
		
		
		try{
			// The data source is deleted from the catalog tree first, then from its DAO.
			CatalogTreeModule.getInstance().deleteCatalogElement(DATASOURCE_SYSTEM);
		}catch(Exception e){
			//不处理吞掉异常
		}
		try{
			FreeQueryDAOFactory.getDataSourceDAO().deleteById(DATASOURCE_SYSTEM);
		}catch(Exception e){
			//不处理吞掉异常
		}
		
		// The table and its fields are removed after the data-source deletion; their ids embed the
		// same data-source name.
		removeLegacyTable();
		removeLegacyField();
		
	}
	
	private void removeLegacyTable() {
		try{
			FreeQueryDAOFactory.getBasicTableDAO().deleteById("TAB.SYSTEM知识库.null.t_operationlog");
		}catch(Exception e){
			//不处理吞掉异常
		}
	}
	
	private void removeLegacyField() {
		//删除字段
		try{
			// Five column records of t_operationlog are deleted one by one, each able to fail
			// without affecting the rest.
			FreeQueryDAOFactory.getBasicFieldDAO().deleteById("FIELD.SYSTEM知识库.null.t_operationlog.c_username");
		}catch(Exception e){
			//不处理吞掉异常
		}
		
		try{
			FreeQueryDAOFactory.getBasicFieldDAO().deleteById("FIELD.SYSTEM知识库.null.t_operationlog.c_useralias");
		}catch(Exception e){
			//不处理吞掉异常
		}
		
		try{
			FreeQueryDAOFactory.getBasicFieldDAO().deleteById("FIELD.SYSTEM知识库.null.t_operationlog.c_type");
		}catch(Exception e){
			//不处理吞掉异常
		}
		
		try{
			FreeQueryDAOFactory.getBasicFieldDAO().deleteById("FIELD.SYSTEM知识库.null.t_operationlog.c_time");
		}catch(Exception e){
			//不处理吞掉异常
		}
		
		try{
			FreeQueryDAOFactory.getBasicFieldDAO().deleteById("FIELD.SYSTEM知识库.null.t_operationlog.c_detail");
		}catch(Exception e){
			//不处理吞掉异常
		}
	}


	@Override
	public String getNewVersion() {
		// Reports the fixed version string "0.0.1".
		return "0.0.1";
	}

}
