package com.freequery.client.simplereport;

import bof.catalogtree.CatalogTreeModule;
import bof.catalogtree.PurviewType;
import bof.decisionpanel.Definition;
import bof.framework.IModule;
import bof.framework.rmi.ClientService;
import bof.param.ParameterPanelService;
import bof.pool.BusinessViewBOPool;
import bof.pool.DBSQLResultStorePool;
import bof.pool.FixedReportPool;

import com.freequery.report.ReportFunctions;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the report engine's service of simple reports: the reports opened by clients, with
 * their parameter panels, and the rows of their business views by page.
 */
public class ClientReportService implements IModule {

	private static final ClientReportService instance = new ClientReportService();

	private final Map<String, ClientReportView> clients = new ConcurrentHashMap<String, ClientReportView>();

	public static ClientReportService getInstance() {
		return instance;
	}

	public void activate() {
	}

	/**
	 * Opens the report for a new client: a copy of the pooled report, with its own parameter panel.
	 */
	public ClientReportView openReport(String reportId) {
		ClientReportView v = FixedReportPool.getInstance().use(reportId,
				r -> ClientService.MAPPER.convertValue(r, ClientReportView.class));
		v.clientId = UUID.randomUUID().toString();
		v.parameterPanel = ParameterPanelService.getInstance().createParameterPanel(v.params);
		clients.put(v.clientId, v);
		return v;
	}

	public Object[] openReportHTML(String reportId) {
		return new Object[] { openReport(reportId) };
	}

	public ClientReportView getReportObject(String clientId) {
		return Definition.client(clients, clientId);
	}

	public ClientReportBean getReportBean(String clientId) {
		return getReportObject(clientId);
	}

	public List<Map<String, Object>> getAvailableFieldList(String clientId, String businessViewId) {
		getReportObject(clientId);
		return BusinessViewBOPool.getInstance().use(businessViewId, b -> b.fields);
	}

	public String getFunctionValue(String clientId, String function) {
		return ReportFunctions.getValue(function, getReportObject(clientId).name);
	}

	public void setParamValue(String clientId, String paramId, String value, String displayValue) {
		ParameterPanelService.getInstance().setParamValue(
				getReportObject(clientId).getParameterPanelId(), paramId, value, displayValue);
	}

	public void setParamValueByParamPanel(String clientId, String paramId, String value,
			String displayValue) {
		setParamValue(clientId, paramId, value, displayValue);
	}

	public void setRowsPerPage(String clientId, int rows) {
		getReportObject(clientId).rowsPerPage = rows;
	}

	/**
	 * Whether the current user may run the report.
	 */
	public boolean beforeExecute(String reportId) {
		return CatalogTreeModule.getInstance().isCatalogElementAccessible(reportId,
				PurviewType.REF.getName());
	}

	/**
	 * The rows of that page (from 0) of the report's business view.
	 */
	public List<List<Object>> getReportData(String clientId, int page) {
		ClientReportView v = getReportObject(clientId);
		return DBSQLResultStorePool.getInstance().use(v.businessViewId,
				s -> s.getPage(page, v.rowsPerPage));
	}

	public List<Object> getJumpRules(String clientId) {
		return getReportObject(clientId).jumpRules;
	}

	public int getTotalRowsCount(String clientId, int sheet) {
		return DBSQLResultStorePool.getInstance().use(getReportObject(clientId).businessViewId,
				s -> s.rows.size());
	}
}
