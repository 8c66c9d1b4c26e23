/*
 * Declares batched remote operations. Each method returns a list of ClientRemoteInvoker, one per
 * remote call, holding the service, method and parameters and, once run, the result. This lets a
 * client log in, open a report, dashboard, page or portal, or refresh data in one request. Methods
 * that take parameters use an ArrayList of ParameterBean. As an IModule an implementation is
 * activated at startup, and it exposes cache clearing both directly and through
 * IClearPoolCacheService.
 */
package bof.composite;

import bof.decisionpanel.dashboard.ClientDashboardBean;
import bof.framework.IModule;
import bof.param.ParameterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote surface of the composite module: batches of other services' calls in one round trip.
 */
public interface ICompositeModule extends IModule {

	List<ClientRemoteInvoker> openBizQuery(String bizQueryId);

	List<ClientRemoteInvoker> compositeLogin(String userName, String password);

	List<ClientRemoteInvoker> loadPortal();

	List<ClientRemoteInvoker> openSimpleReport(String simpleReportId);

	List<ClientRemoteInvoker> openBizReport(String id);

	List<ClientRemoteInvoker> openComplexReport(String sessionId);

	List<ClientRemoteInvoker> complexReportSetParams(ArrayList<ParameterBean> params);

	List<ClientRemoteInvoker> complexReportSetParamsByParamPanel(ArrayList<ParameterBean> params);

	List<ClientRemoteInvoker> refreshDataWithDefault(String clientId, boolean replaceParamValue);

	List<ClientRemoteInvoker> setParamValues(String paramPanelClientId,
			ArrayList<ParameterBean> params);

	List<ClientRemoteInvoker> openDashboard(String dashboardId);

	List<ClientRemoteInvoker> beforeRefreshDashboard(String clientId, ClientDashboardBean chart);

	List<ClientRemoteInvoker> openPage(String pageId);

	List<ClientRemoteInvoker> getLicenseAndBI3Server();

	List<ClientRemoteInvoker> openOlapReport(String id);

	List<ClientRemoteInvoker> refreshOlapReport(String clientId);

	void clearCache();

	IClearPoolCacheService getClearPoolCacheService();
}
