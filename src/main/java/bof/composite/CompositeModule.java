/*
 * Runs startup maintenance and batches client-facing service calls for one shared module instance.
 * After framework startup, afterStartup switches to a service user, reloads index settings, and
 * runs chains of versioned post-upgrade task classes for the core package and for each extension
 * module, then rebuilds the index if it was empty. Every other public method builds
 * ClientRemoteInvoker objects, runs each through executeInvoker, and returns them in call order.
 * Results of earlier calls often supply arguments to later ones, such as client ids, panel ids and
 * resource lists. setFramework must be called before any batch method, because executeInvoker
 * reads the framework to find the "rmi" module.
 */
package bof.composite;

import bof.BOFException;
import bof.catalogtree.ICatalogElement;
import bof.complexreport.report.CellElement;
import bof.composite.postupgrade.PostTask;
import bof.config.SystemConfigService;
import bof.connectionpool.ConnectionPool;
import bof.decisionpanel.dashboard.ClientDashboardBean;
import bof.decisionpanel.export.ParamBo;
import bof.decisionpanel.portal.IUserStyleConfig;
import bof.decisionpanel.portal.PageBO;
import bof.extension.Extension;
import bof.extension.ExtensionManager;
import bof.framework.IFramework;
import bof.framework.IFrameworkAware;
import bof.framework.IFrameworkListener;
import bof.framework.IModule;
import bof.framework.rmi.ClientService;
import bof.framework.rmi.RMIModule;
import bof.index.IndexStatus;
import bof.loader.ConfigurationBuilder;
import bof.metadata.IMetadataModule;
import bof.net.sf.json.JSONArray;
import bof.net.sf.json.JSONObject;
import bof.olap.client.OlapQueryBean;
import bof.oltp.FreeQueryModule;
import bof.param.IParameter;
import bof.param.IParameterPanel;
import bof.param.ParameterBean;
import bof.param.ParameterPanelService;
import bof.pool.BaseBofKeyedPoolableObjectFactory;
import bof.pool.BusinessViewBOPool;
import bof.pool.DBSQLResultStorePool;
import bof.pool.ExecutedReportPool;
import bof.pool.ExecutedReportPoolFactory;
import bof.pool.FixedReportPool;
import bof.pool.FixedReportPoolFactory;
import bof.repository.DAOErrorCode;
import bof.repository.DAOModule;
import bof.repository.SystemConfig;
import bof.state.StateModule;
import bof.user.IUser;
import bof.usermanager.UserManagerModule;
import bof.util.StringUtil;

import com.freequery.client.config.ConfigClientService;
import com.freequery.client.simplereport.ClientReportBean;
import com.freequery.client.simplereport.ClientReportService;
import com.freequery.client.simplereport.ClientReportView;
import com.freequery.config.ConfigService;
import com.freequery.managereport.ManageReportService;
import com.freequery.metadata.BusinessViewBO;
import com.freequery.querydata.store.DBSQLResultStore;
import com.freequery.report.ReportParameterBO;
import com.freequery.report.SimpleReportBO;
import com.freequery.report.SimpleReportBean;
import com.freequery.util.CatalogElementType;
import com.freequery.util.FakeHttpRequest;
import com.freequery.util.SysParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Acts as the composite module, takes the framework by injection, and receives the framework's
 * startup callback through afterStartup.
 */
public class CompositeModule implements ICompositeModule, IFrameworkAware,
		IFrameworkListener {

	private static final Logger log = Logger.getLogger(CompositeModule.class);

	/**
	 * Created eagerly when the class loads, and getInstance returns this same object. The
	 * protected constructor still allows subclasses.
	 */
	private static CompositeModule compositeModule = new CompositeModule();

	/**
	 * Package-private and null until setFramework runs. Every executeInvoker call dereferences it.
	 */
	IFramework framework;

	protected CompositeModule() {
	}

	public static CompositeModule getInstance() {
		return compositeModule;
	}

	/**
	 * Services called during startup rely on request state, so a FakeHttpRequest is installed and
	 * the system id defaults to "DEFAULT_SYS" when nothing has set them.
	 */
	public void afterStartup() {
		StateModule stateModule = StateModule.getInstance();
		if (stateModule.getRequest() == null)
			stateModule.doStartRequest(new FakeHttpRequest());
		if (stateModule.getSystemId() == null)
			stateModule.setSystemId("DEFAULT_SYS");
		// The caller's user is saved so the finally block can restore it, because all upgrade and
		// index work runs as the user with id "SERVICE".
		IUser currUser = stateModule.getCurrentUser();
		stateModule.setCurrentUser(UserManagerModule.getInstance()
				.getUserById("SERVICE"));
		try {
			boolean needRebuildIndex = false;
			IMetadataModule metadataModule = FreeQueryModule.getInstance()
					.getMetadataModule();
			// A BOFException from the index setup is logged and the startup continues. In that
			// case needRebuildIndex stays false, so no rebuild is attempted.
			try {
				metadataModule.refreshDisableIndexFromConfigFile();
				String url = ConfigClientService.getInstance().getConfigValue(
						SysParams.INDEX_SERVER_URL);
				metadataModule.setIndexServerUrl(url);
				// The empty-index check happens before the post-upgrade tasks run, but the rebuild
				// itself waits until after all of them finish.
				needRebuildIndex = metadataModule.getIndexStatus() == IndexStatus.EMPTY;
			} catch (BOFException ex) {
				log.error("setIndexServerUrl fail.", ex);
			}
			// Core task classes are loaded with this class's loader. Each extension child module's
			// tasks are loaded with that extension's own loader, so task classes are resolved from
			// the code that defines them.
			doPostUpgrade("bof.composite.postupgrade", this.getClass()
					.getClassLoader());
			List<Extension> exts = ExtensionManager.getInstance()
					.getExtensions();
			if (exts != null) {
				for (Extension ext : exts) {
					Set<String> modules = ext.getChildModuleNames();
					if (modules != null) {
						for (String name : modules) {
							doPostUpgrade(name + ".postupgrade",
									ext.getClassLoader());
						}
					}
				}
			}
			if (needRebuildIndex) {
				log.debug("索引信息为空，系统将自动重建索引！");
				metadataModule.rebuildAllIndex();
			}
		} finally {
			stateModule.setCurrentUser(currUser);
			DAOModule.getInstance().doRollback();
		}
	}

	/**
	 * Walks a chain of task classes whose names encode versions. With no stored config, the first
	 * class is packageName + ".PostTask_New". Otherwise the stored version has its dots replaced
	 * by underscores: for packageName "bof.composite.postupgrade" and a stored "1.2", the class is
	 * "bof.composite.postupgrade.PostTask_1_2". If that task reports new version "1.3", the config
	 * becomes "1.3" and the next class tried is PostTask_1_3.
	 */
	private void doPostUpgrade(String packageName, ClassLoader classLoader) {
		SystemConfig config = SystemConfigService.getInstance()
				.getSystemConfig(packageName);
		String version = null;
		boolean isNew = false;
		if (config == null) {
			isNew = true;
			version = packageName + ".PostTask_New";
		} else {
			version = packageName + ".PostTask_"
					+ config.getValue().replace('.', '_');
		}
		try {
			// The loop has no exit condition of its own. A ClassNotFoundException ends it
			// normally, meaning no task exists for the current version. Any other failure
			// propagates to the caller.
			while (true) {

				PostTask task = (PostTask) classLoader
						.loadClass(version)
						.newInstance();
				// A task returning false stops the chain with UPGRADE_FAIL. The stored version
				// stays at the last committed step, so the next startup retries from this same
				// task.
				if (!task.doUpgrade())
					throw new BOFException(DAOErrorCode.UPGRADE_FAIL)
							.setDetail("Upgrade fail from "
									+ version + " to " + task.getNewVersion()
									+ " fail.");
				log.info("Upgrade post task from " + version + " to "
						+ task.getNewVersion());
				version = task.getNewVersion();
				// Only the first step of a chain that had no config creates the config record.
				// isNew is cleared so every later step updates that record instead.
				if (isNew) {
					isNew = false;
					SystemConfigService.getInstance().createSystemConfig(
							packageName, version, null);
				} else {
					SystemConfigService.getInstance().updateSystemConfig(
							packageName, version, null);
				}
				// Commits after each step, so a failure in a later task keeps the versions already
				// reached.
				DAOModule.getInstance().doCommit();
				version = packageName + ".PostTask_"
						+ version.replace('.', '_');
			}
		} catch (InstantiationException e) {
			// Instantiation failures are reported as upgrade failures with the cause attached.
			// Task classes therefore need an accessible no-argument constructor.
			throw new BOFException(DAOErrorCode.UPGRADE_FAIL, e);
		} catch (IllegalAccessException e) {
			throw new BOFException(DAOErrorCode.UPGRADE_FAIL, e);
		} catch (ClassNotFoundException e) {
			// 没有后续升级任务，升级结束
		}
	}

	public List<ClientRemoteInvoker> openBizQuery(String bizQueryId) {

		return null;
	}

	/**
	 * A login is attempted only when the UserService reports no session. Either way, the first
	 * entry holds a Boolean telling whether the user is logged in.
	 */
	public List<ClientRemoteInvoker> compositeLogin(String userName,
			String password) {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;
		invoker = executeInvoker(new ClientRemoteInvoker("UserService",
				"isLogged", new String[] {}));
		// The result must be a non-null Boolean, because unboxing a null result throws a
		// NullPointerException here.
		if (!(Boolean) invoker.result) {
			invoker = executeInvoker(new ClientRemoteInvoker("UserService",
					"login", new String[] { userName, password }));
		}
		// When that Boolean is false, the returned list holds just this single entry.
		ret.add(invoker);
		// 登录失败
		if (!(Boolean) invoker.result)
			return ret;
		// 获取用户账户信息
		invoker = executeInvoker(new ClientRemoteInvoker("UserService",
				"getMyAccountInfo", new String[] {}));
		ret.add(invoker);
		// The account info is read as a map. When it is null, userId stays null and getUserConfigs
		// is still called, with a null argument.
		Map map = (Map) invoker.getResult();
		// 获取UserId
		String userId = null;
		if (map != null) {
			userId = (String) map.get("userId");
		}
		// 获取UI配置信息
		invoker = executeInvoker(new ClientRemoteInvoker("ConfigClientService",
				"getUIConfig", new String[] {}));
		ret.add(invoker);

		// 获取默认对话框标题
		invoker = executeInvoker(new ClientRemoteInvoker("ConfigClientService",
				"getDefaultDialogTitle", new String[] {}));
		ret.add(invoker);

		// 获取BI3.0服务器地址
		invoker = executeInvoker(new ClientRemoteInvoker("CommonService",
				"getBI3ServerAddress", new String[] {}));
		ret.add(invoker);

		// 获取该用户的个人配置信息
		invoker = executeInvoker(new ClientRemoteInvoker("ConfigClientService",
				"getUserConfigs", new String[] { userId }));
		ret.add(invoker);

		// 读取发布目录信息
		invoker = executeInvoker(new ClientRemoteInvoker(
				"CatalogPublishService", "getPublishCatalogsOfCurrentUser",
				new String[] {}));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker(
				"ConfigClientService",
				"getConfigValue",
				new String[] { "QUERY_BROWSER_TREE_PURVIEW" }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("ConfigClientService",
				"getSystemConfigs", new String[] {}));
		ret.add(invoker);

		return ret;
	}

	/**
	 * Always returns the account-info entry first. All the portal calls after it are made only
	 * when the user's licenses include "Dashboard", so an unlicensed user gets a one-entry list.
	 */
	public List<ClientRemoteInvoker> loadPortal() {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;

		invoker = executeInvoker(new ClientRemoteInvoker("UserService",
				"getMyAccountInfo", new String[] {}));
		ret.add(invoker);
		boolean flag = false;
		// When the result is a Map, its "licenses" value must be a non-null list of strings, or
		// the loop throws.
		if (invoker.getResult() instanceof Map) {
			Map accountInfo = (Map) invoker.getResult();
			List<String> licenses = (List<String>) accountInfo.get("licenses");
			for (String module : licenses) {
				if (module.equals("Dashboard")) {
					flag = true;
				}
			}
		}
		if (flag) {
			invoker = executeInvoker(new ClientRemoteInvoker("DPPortalService",
					"getCurrentUserStyle", new String[] {}));
			ret.add(invoker);

			invoker = executeInvoker(new ClientRemoteInvoker(
					"ConfigClientService", "getConfigValue",
					new String[] { "SECOND_LEVEL_MENU_BAR_DISPLAY" }));
			ret.add(invoker);

			invoker = executeInvoker(new ClientRemoteInvoker(
					"ConfigClientService", "getConfigValue",
					new String[] { "DASHLET_TITLE_AND_BORDER_DISPLAY" }));
			ret.add(invoker);

			invoker = executeInvoker(new ClientRemoteInvoker(
					"ConfigClientService", "getConfigValue",
					new String[] { "SUB_PANEL_EXPAND" }));
			ret.add(invoker);

			invoker = executeInvoker(new ClientRemoteInvoker("DPPortalService",
					"getSubPages", new String[] { "PUBLIC_PAGES" }));
			ret.add(invoker);

			// Adds one REF accessibility check per public page, in list order. From here on, the
			// length of the list depends on how many public pages exist.
			List<ICatalogElement> resList = (List<ICatalogElement>) invoker.result;
			for (int i = 0; i < resList.size(); i++) {
				invoker = executeInvoker(new ClientRemoteInvoker(
						"CatalogService", "isCatalogElementAccessible",
						new String[] { resList.get(i).getId(), "REF" }));
				ret.add(invoker);
			}

			invoker = executeInvoker(new ClientRemoteInvoker("DPPortalService",
					"getMyPages", new String[] {}));
			ret.add(invoker);

			invoker = executeInvoker(new ClientRemoteInvoker("UserService",
					"getCurrentUser", new String[] {}));
			ret.add(invoker);

			invoker = executeInvoker(new ClientRemoteInvoker("DPPortalService",
					"getUserPreference", new String[] { "Preference" }));

			ret.add(invoker);
			// Only a "Preference" value of "catalog" triggers the two extra calls. They read the
			// "PreferencePage" preference and look up the catalog path of the page id it holds.
			if (invoker.getResult() instanceof IUserStyleConfig) {
				IUserStyleConfig result = (IUserStyleConfig) invoker.getResult();
				if (result.getValue().equals("catalog")) {
					invoker = executeInvoker(new ClientRemoteInvoker(
							"DPPortalService", "getUserPreference",
							new String[] { "PreferencePage" }));
					ret.add(invoker);
					IUserStyleConfig pageResult = (IUserStyleConfig) invoker
							.getResult();

					invoker = executeInvoker(new ClientRemoteInvoker(
							"CatalogService",
							"getCatalogElementPath",
							new String[] { pageResult.getValue() }));
					ret.add(invoker);

				}
			}
			invoker = executeInvoker(new ClientRemoteInvoker("UserService",
					"getAllFunctionsOfCurrentUser", new String[] {}));
			ret.add(invoker);

			invoker = executeInvoker(new ClientRemoteInvoker("DPPortalService",
					"getUserPreference", new String[] { "ShowMyFolder" }));

			ret.add(invoker);

			invoker = executeInvoker(new ClientRemoteInvoker("DPPortalService",
					"getUserPreference", new String[] { "ShowThreeBtn" }));

			ret.add(invoker);

		}
		return ret;
	}

	/**
	 * Checks function rights first. If the flexible-report customize function is denied, the
	 * browse function is checked, and if that is also denied the method returns those two entries
	 * only. The number of entries before openReportHTML depends on which check passed: index 2
	 * when the first check passed, index 3 when only the browse check passed.
	 */
	public List<ClientRemoteInvoker> openSimpleReport(String simpleReportId) {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;
		// 取高级报表制作功能权限
		invoker = executeInvoker(new ClientRemoteInvoker("UserService",
				"isCurUserFuncTypeAccessible",
				new String[] { "CUSTOM_DISPLAYCUSTOM_FLEXIBLEREPORT" }));
		ret.add(invoker);

		if (!(Boolean) invoker.result) {
			invoker = executeInvoker(new ClientRemoteInvoker("UserService",
					"isCurUserFuncTypeAccessible",
					new String[] { "BROWSE_FLEXIBLEREPORT" }));
			ret.add(invoker);
			if (!(Boolean) invoker.result)
				return ret;

		}

		// 判断用户是否有修改该报表的权限
		invoker = executeInvoker(new ClientRemoteInvoker("CatalogService",
				"isCatalogElementAccessible", new String[] { simpleReportId,
						"WRITE" }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("ClientReportService",
				"openReportHTML", new String[] { simpleReportId }));

		ret.add(invoker);
		// openReportHTML returns an Object[] whose first element is the ClientReportView. Its
		// client id keys every later ClientReportService call in this method.
		ClientReportView view = (ClientReportView) ((Object[]) invoker.result)[0];
		String clientId = view.getClientId();
		String paramPanelId = view.getParameterPanelId();
		IParameterPanel panel = null;
		// A report without a parameter panel id skips the related-output lookups. Otherwise one
		// lookup is made per parameter, in the map's key order.
		if (paramPanelId != null)
			panel = ParameterPanelService.getInstance().getParameterPanel(
					paramPanelId);
		if (panel != null) {
			Map<String, IParameter> params = panel.getParams();
			for (String paramId : params.keySet()) {
				invoker = executeInvoker(new ClientRemoteInvoker(
						"ParameterPanelService",
						"getRelatedOutputParameterIdList", new String[] {
								paramPanelId, paramId }));
				ret.add(invoker);
			}
		}

		// The report bean's business view id and the client id together select the available
		// fields.
		String bizViewId = view.getReportBean().getBusinessViewId();
		invoker = executeInvoker(new ClientRemoteInvoker("ClientReportService",
				"getAvailableFieldList", new String[] { clientId, bizViewId }));
		ret.add(invoker);


		// 获取函数值
		invoker = executeInvoker(new ClientRemoteInvoker("ClientReportService",
				"getFunctionValue", new String[] { clientId,
						"CurrentUserAlias()" }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("ClientReportService",
				"getFunctionValue", new String[] { clientId,
						"CurrentReportName()" }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("ClientReportService",
				"getFunctionValue", new String[] { clientId,
						"CurrentUserGroupName()" }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("ClientReportService",
				"getFunctionValue", new String[] { clientId, "CurrentUserID()" }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("ClientReportService",
				"getFunctionValue", new String[] { clientId,
						"CurrentUserName()" }));
		ret.add(invoker);

		// 取宏模块信息(后续操作中需要onRenderTable宏模块)
		invoker = executeInvoker(new ClientRemoteInvoker("MacroService",
				"getMacroModules", new String[] { clientId,
						view.getReportBean().getId(), "simpleReport",
						"onRenderTable" }));
		ret.add(invoker);

		return ret;
	}

	/**
	 * Issues the open call whatever the REF check returns. Both results come back to the caller in
	 * that order.
	 */
	public List<ClientRemoteInvoker> openBizReport(String id) {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;

		// 判断访问权限
		invoker = executeInvoker(new ClientRemoteInvoker("CatalogService",
				"isCatalogElementAccessible", new String[] { id,
						"REF" }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("ManageReportService",
				"openReport", new String[] { id }));
		ret.add(invoker);

		return ret;
	}

	public List<ClientRemoteInvoker> openComplexReport(String sessionId) {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;

		// 判断复合报表是只读还是修改状态
		boolean readOnly = ManageReportService.getInstance().isReadOnly(
				sessionId);

		// 获取默认布局信息及报表的id与名称
		invoker = executeInvoker(new ClientRemoteInvoker("ManageReportService",
				"getComplexReportParamLayoutCells", new String[] { sessionId }));
		ret.add(invoker);

		// 获取复合报表中的各报表的客户端id，名称
		invoker = executeInvoker(new ClientRemoteInvoker("ManageReportService",
				"getSimpleReportBeanList", new String[] { sessionId }));
		ret.add(invoker);
		// Every parameter of every contained report adds entries: three per parameter when the
		// report is editable (default value, set value, related outputs) and two when read-only.
		// For example, two editable reports with two and one parameters give 2 + 3 × 3 = 11
		// entries.
		List<SimpleReportBean> reportBeanList = (List<SimpleReportBean>) invoker.result;
		// 循环得到复合报表中的各报表的参数信息
		for (int i = 0; i < reportBeanList.size(); i++) {
			// 得到一个简单报表
			SimpleReportBean reportBean = reportBeanList.get(i);
			// 得到报表的参数面板Id
			String paramPanelId = reportBean.getParameterPanelId();
			// 获取参数列表
			List reportParamsList = reportBean.getParams();
			// 循环获取每张报表中的参数信息
			for (int n = 0; n < reportParamsList.size(); n++) {
				// 得到一个参数
				IParameter param = (IParameter) reportParamsList.get(n);
				// 取到参数id
				String paramId = param.getId();

				// 获取参数的默认值
				invoker = executeInvoker(new ClientRemoteInvoker(
						"ParameterPanelService", "getParamDefaultValue",
						new String[] { paramPanelId, paramId }));
				ret.add(invoker);

				// 如果复合报表为修改状态，则设置该简单报表参数面板的参数默认值
				if (!readOnly) {
					// The default-value result must be a list with at least two items: index 0 is
					// passed as the value and index 1 as the display value.
					List<String> paramValues = (List<String>) invoker.result;
					// 设置简单报表的参数面板中参数的value
					invoker = executeInvoker(new ClientRemoteInvoker(
							"ParameterPanelService", "setParamValue",
							new String[] { paramPanelId, paramId,
									paramValues.get(0), paramValues.get(1) }));
					ret.add(invoker);
				}

				// 获取受某参数影响的输出参数的ID列表
				invoker = executeInvoker(new ClientRemoteInvoker(
						"ParameterPanelService",
						"getRelatedOutputParameterIdList", new String[] {
								paramPanelId, paramId }));
				ret.add(invoker);
			}
		}

		return ret;
	}

	/**
	 * Sends one setParamValue call per bean, using the bean's own client id, so beans may target
	 * different reports. An empty list returns an empty result.
	 */
	public List<ClientRemoteInvoker> complexReportSetParams(
			ArrayList<ParameterBean> params) {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;

		for (ParameterBean pb : params) {
			invoker = executeInvoker(new ClientRemoteInvoker(
					"ClientReportService", "setParamValue", new String[] {
							pb.getClientId(), pb.getId(), pb.getValue(),
							pb.getDisplayValue() }));
			ret.add(invoker);
		}
		return ret;
	}

	/**
	 * Same shape as complexReportSetParams, but calls setParamValueByParamPanel for each bean.
	 */
	public List<ClientRemoteInvoker> complexReportSetParamsByParamPanel(
			ArrayList<ParameterBean> params) {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;

		for (ParameterBean pb : params) {
			invoker = executeInvoker(new ClientRemoteInvoker(
					"ClientReportService", "setParamValueByParamPanel",
					new String[] { pb.getClientId(), pb.getId(),
							pb.getValue(), pb.getDisplayValue() }));
			ret.add(invoker);
		}
		return ret;
	}

	/**
	 * Optionally resets parameters to their defaults, then reapplies the report's rows per page
	 * and reloads the data, jump rules and row count. The report object is read directly from
	 * ClientReportService, while the report bean comes through an invoker and is included in the
	 * result.
	 */
	public List<ClientRemoteInvoker> refreshDataWithDefault(String clientId,
			boolean replaceParamValue) {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;
		SimpleReportBO simpleReportBO = ClientReportService.getInstance()
				.getReportObject(clientId);

		invoker = executeInvoker(new ClientRemoteInvoker("ClientReportService",
				"getReportBean", new Object[] { clientId }));
		ret.add(invoker);
		ClientReportBean reportBean = (ClientReportBean) invoker.result;
		JSONObject clientConfig = null;
		// The report's client config is parsed only when it is non-empty. Otherwise clientConfig
		// stays null and no parameter is excluded from defaulting.
		if (!StringUtil.isNullOrEmpty(reportBean.getClientConfig())) {
			clientConfig = JSONObject.fromString(reportBean.getClientConfig());
		}

		if (replaceParamValue) {
			ArrayList<ReportParameterBO> reportParams = reportBean.getParams();
			String paramDefault = ConfigService.getInstance().getConfigValue(
					SysParams.PARAMETER_DEFAULT);
			boolean refreshWithDefaultParam = true;
			// Only the value "false", in any letter case, turns off defaulting. A missing setting
			// or any other value keeps it on.
			if (paramDefault != null && paramDefault.equalsIgnoreCase("false"))
				refreshWithDefaultParam = false;
			Set<String> allParams = new HashSet<String>();
			for (ReportParameterBO parameterBO : reportParams) {
				allParams.add(parameterBO.getId());
			}
			Set<String> paramsUseDefaultValue = new HashSet<String>();
			if (refreshWithDefaultParam) {
				for (ReportParameterBO parameterBO : reportParams) {
					paramsUseDefaultValue.add(parameterBO.getId());
				}
			}
			
			// Ids listed under paramSetting.noApplyDefaultValueParams keep their current values.
			// For example, with parameters A, B and C, defaulting on, and ["B"] listed, only A and
			// C are fetched and reset. When defaulting is off, the set is already empty and no
			// parameter calls are made.
			if (clientConfig != null && clientConfig.has("paramSetting")) {
				JSONArray arr = clientConfig.getJSONObject("paramSetting")
								.getJSONArray("noApplyDefaultValueParams");
				if (arr != null) {
					for (int i = 0; i < arr.length(); i++) {
						String paramId = arr.getString(i);
						paramsUseDefaultValue.remove(paramId);
					}
				}
			}
			
			// Iterates a HashSet, so parameters are reset in hash order rather than report order,
			// and repeated ids are handled once.
			for (String paramId : allParams) {
				String value = null;
				String displayValue = null;
				// 参数值被初始化为默认值
				if (paramsUseDefaultValue.contains(paramId)) {
					invoker = executeInvoker(new ClientRemoteInvoker(
							"ParameterPanelService", "getParamDefaultValue",
							new Object[] {
									simpleReportBO.getParameterPanel()
											.getClientId(), paramId }));
					ret.add(invoker);
					value = ((ArrayList<String>) invoker.result).get(0);
					displayValue = ((ArrayList<String>) invoker.result).get(1);
					// An empty display value falls back to the raw value before it is written
					// back.
					if (StringUtil.isNullOrEmpty(displayValue))
						displayValue = value;

					// 设置参数值
					invoker = executeInvoker(new ClientRemoteInvoker(
							"ParameterPanelService", "setParamValue",
							new Object[] {
									simpleReportBO.getParameterPanel()
											.getClientId(), paramId, value,
									displayValue }));
					ret.add(invoker);
				}
			}
		}

		// 设置每页显示行数
		invoker = executeInvoker(new ClientRemoteInvoker("ClientReportService",
				"setRowsPerPage", new Object[] { clientId,
						simpleReportBO.getRowsPerPage() }));
		ret.add(invoker);

		// beforeExecute receives the report id, not the client id used by the neighbouring calls.
		invoker = executeInvoker(new ClientRemoteInvoker("ClientReportService",
				"beforeExecute", new Object[] { simpleReportBO.getId() }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("ClientReportService",
				"getReportData", new Object[] { clientId, 0 }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("ClientReportService",
				"getJumpRules", new Object[] { clientId }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("ClientReportService",
				"getTotalRowsCount", new Object[] { clientId, 0 }));
		ret.add(invoker);

		return ret;

	}

	/**
	 * Adds two entries per parameter, in the list's order: the set call, then the related-output
	 * lookup for the same id.
	 */
	public List<ClientRemoteInvoker> setParamValues(String paramPanelClientId,
			ArrayList<ParameterBean> params) {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;

		for (ParameterBean param : params) {
			// 设置参数值
			invoker = executeInvoker(new ClientRemoteInvoker(
					"ParameterPanelService", "setParamValue", new String[] {
							paramPanelClientId, param.getId(),
							param.getValue(), param.getDisplayValue() }));
			ret.add(invoker);

			invoker = executeInvoker(new ClientRemoteInvoker(
					"ParameterPanelService",
					"getRelatedOutputParameterIdList", new String[] {
							paramPanelClientId, param.getId() }));
			ret.add(invoker);

		}

		return ret;
	}

	public List<ClientRemoteInvoker> openDashboard(String dashboardId) {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;
		// 打开仪表盘实例
		// 判断访问权限
		invoker = executeInvoker(new ClientRemoteInvoker("CatalogService",
				"isCatalogElementAccessible", new String[] { dashboardId,
						"REF" }));
		ret.add(invoker);

		// 打开仪表盘
		invoker = executeInvoker(new ClientRemoteInvoker("DashboardService",
				"getDashboard", new String[] { dashboardId }));
		ret.add(invoker);

		// getDashboard returns an Object[] in which index 0 is the client id and index 8 is the
		// parameter panel id.
		Object[] view = (Object[]) invoker.result;
		String clientId = (String) view[0];
		String paramPanelId = (String) view[8];
		IParameterPanel panel = null;
		if (paramPanelId != null)
			panel = ParameterPanelService.getInstance().getParameterPanel(
					paramPanelId);
		// For each parameter of the dashboard's panel, the related output ids and then the standby
		// values are fetched, which gives two entries per parameter.
		if (panel != null) {
			Map<String, IParameter> params = panel.getParams();
			for (String paramId : params.keySet()) {
				invoker = executeInvoker(new ClientRemoteInvoker(
						"ParameterPanelService",
						"getRelatedOutputParameterIdList", new String[] {
								paramPanelId, paramId }));
				ret.add(invoker);
				invoker = executeInvoker(new ClientRemoteInvoker(
						"ParameterPanelService", "getParamStandbyValue",
						new String[] { paramPanelId, paramId }));
				ret.add(invoker);
			}
		}
		// 获取图定义信息
		invoker = executeInvoker(new ClientRemoteInvoker("DashboardService",
				"getChartDefine", new String[] { clientId }));
		ret.add(invoker);

		// 获取函数值
		invoker = executeInvoker(new ClientRemoteInvoker("DashboardService",
				"getFunctionValue",
				new String[] { clientId, "CurrentUserAlias()" }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("DashboardService",
				"getFunctionValue",
				new String[] { clientId, "CurrentReportName()" }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("DashboardService",
				"getFunctionValue",
				new String[] { clientId, "CurrentUserGroupName()" }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("DashboardService",
				"getFunctionValue",
				new String[] { clientId, "CurrentUserID()" }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("DashboardService",
				"getFunctionValue",
				new String[] { clientId, "CurrentUserName()" }));
		ret.add(invoker);

		return ret;
	}

	/**
	 * Forwards each parameter of the chart to DashboardService. A null parameter list returns an
	 * empty result.
	 */
	public List<ClientRemoteInvoker> beforeRefreshDashboard(String clientId,
			ClientDashboardBean chart) {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;
		// 设置参数信息
		List<ParamBo> paramlist = chart.getParam();
		if (null != paramlist) {
			for (ParamBo param : paramlist) {
				invoker = executeInvoker(new ClientRemoteInvoker(
						"DashboardService", "setParamValue", new String[] {
								clientId, param.getId(), param.getValue(),
								param.getDisplayValue() }));
				ret.add(invoker);
			}
		}

		return ret;
	}

	public List<ClientRemoteInvoker> openPage(String pageId) {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;
		invoker = executeInvoker(new ClientRemoteInvoker("DPPortalService",
				"getSubPages", new String[] { pageId }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("DPPortalService",
				"getPortletsDefiniens", new String[] {}));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("ConfigClientService",
				"getSystemConfigs", new String[] {}));
		ret.add(invoker);

		// The page-level onRenderPage macros are requested with a null client id, because no
		// report client exists for the page itself.
		invoker = executeInvoker(new ClientRemoteInvoker("MacroService",
				"getMacroModules",
				new String[] { null, pageId, "page", "onRenderPage" }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("DPPortalService",
				"getPageBO", new String[] { pageId }));
		ret.add(invoker);
		// The PageBO is held in invoker, which is reused further down.
		String paramPanelId = ((PageBO) invoker.result).getParameterPanelId();
		IParameterPanel panel = null;
		if (paramPanelId != null)
			panel = ParameterPanelService.getInstance().getParameterPanel(
					paramPanelId);
		if (panel != null) {
			Map<String, IParameter> params = panel.getParams();
			// Iterates over a copy of the keys, so the loop does not depend on the panel's map
			// staying unchanged while the remote calls run.
			Set<String> paramIds = new HashSet<String>(params.keySet());
			for (String paramId : paramIds) {
				// A separate variable keeps invoker pointing at the getPageBO result, which is
				// read again below for the resource list.
				ClientRemoteInvoker invoker2 = executeInvoker(new ClientRemoteInvoker(
						"ParameterPanelService",
						"getRelatedOutputParameterIdList", new String[] {
								paramPanelId, paramId }));
				ret.add(invoker2);
				invoker2 = executeInvoker(new ClientRemoteInvoker(
						"ParameterPanelService", "getParamStandbyValue",
						new String[] { paramPanelId, paramId }));
				ret.add(invoker2);
			}
		}
		List<ICatalogElement> resList = ((PageBO) invoker.result).getResList();

		// Null resources are skipped. For every other resource, a type-specific open runs inside a
		// try whose errors are logged, and the catalog path is then fetched regardless.
		for (ICatalogElement res : resList) {
			if (null != res) {
				String resType = res.getType();
				String resId = res.getId();

				try {
					if (resType.equalsIgnoreCase(CatalogElementType.SIMPLE_REPORT
							.name())) {
						invoker = executeInvoker(new ClientRemoteInvoker(
								"CompositeService", "openSimpleReport",
								new String[] { resId }));
						ret.add(invoker);
						try {
						List result =  (List) invoker.result;
							// openSimpleReport is reached through the "CompositeService" rmi
							// service and returns its list of invokers. Index 2 holds the
							// openReportHTML result when the first function check passed: entries
							// 0, 1 and 2 are that check, the WRITE check and openReportHTML. Any
							// exception in this block is caught and ignored, so the two macro
							// lookups are skipped and the page continues.
							if(result.size()>3 ){
								ClientRemoteInvoker tmp = (ClientRemoteInvoker) result.get(2);
						
								ClientReportView view = (ClientReportView) ((Object[]) tmp.result)[0];
								String reportClientId = view.getClientId();
								invoker = executeInvoker(new ClientRemoteInvoker(
										"MacroService", "getMacroModules",
										new String[] { reportClientId, pageId, resId,
												"onRenderTable" }));
								ret.add(invoker);
								invoker = executeInvoker(new ClientRemoteInvoker(
										"MacroService", "getMacroModules",
										new String[] { reportClientId, resId, "simpleReport",
												"onRender" }));
								ret.add(invoker);
							}
						} catch (Exception e) {
						}
					} else if (resType.equalsIgnoreCase(CatalogElementType.Dashboard
							.name())) {
						// 打开仪表盘实例
						invoker = executeInvoker(new ClientRemoteInvoker(
								"CompositeService", "openDashboard",
								new String[] { resId }));
						ret.add(invoker);
					} else if (resType.equalsIgnoreCase(CatalogElementType.OLAP_REPORT
							.name())) {
						// OLAP resources get their catalog element and a REF check, then are
						// opened. The opened query's client id is registered with the page id
						// through addAssociatedModule.
						invoker = executeInvoker(new ClientRemoteInvoker(
								"CatalogService", "getElementById",
								new String[] { resId }));
						ret.add(invoker);
						// 判断访问权限
						invoker = executeInvoker(new ClientRemoteInvoker(
								"CatalogService",
								"isCatalogElementAccessible", new String[] {
										resId, "REF" }));
						ret.add(invoker);

						invoker = executeInvoker(new ClientRemoteInvoker(
								"CompositeService", "openOlapReport",
								new String[] { resId }));
						ret.add(invoker);
						// Entry 0 of openOlapReport's list is the OlapQueryClientService open
						// call, whose result is the OlapQueryBean.
						ClientRemoteInvoker tmp = ((List<ClientRemoteInvoker>) invoker.result)
								.get(0);

						OlapQueryBean olapQueryBean = (OlapQueryBean) tmp
								.getResult();
						invoker = executeInvoker(new ClientRemoteInvoker(
								"MacroService", "addAssociatedModule",
								new String[] { olapQueryBean.getClientId(),
										pageId }));
						ret.add(invoker);
					}
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}

				invoker = executeInvoker(new ClientRemoteInvoker(
						"CatalogService", "getCatalogElementPath",
						new String[] { resId }));
				ret.add(invoker);
			}

		}

		invoker = executeInvoker(new ClientRemoteInvoker("CatalogService",
				"getCatalogElementById", new String[] { pageId }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("CatalogService",
				"getCatalogElementFullPath", new String[] { pageId }));
		ret.add(invoker);

		// Failures in these two lookups are silently ignored. The result list then simply lacks
		// one or both entries.
		try {
			invoker = executeInvoker(new ClientRemoteInvoker("CatalogService",
					"getChildElements", new String[] { pageId }));
			ret.add(invoker);
	
			invoker = executeInvoker(new ClientRemoteInvoker("DPPortalService",
					"getNodeIcon", new String[] { pageId }));
			ret.add(invoker);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Returns two entries in fixed order: the account info, then the BI3 server address.
	 */
	public List<ClientRemoteInvoker> getLicenseAndBI3Server() {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;
		invoker = executeInvoker(new ClientRemoteInvoker("UserService",
				"getMyAccountInfo", new String[] {}));
		ret.add(invoker);

		// 获取BI3.0服务器地址
		invoker = executeInvoker(new ClientRemoteInvoker("CommonService",
				"getBI3ServerAddress", new String[] {}));
		ret.add(invoker);
		return ret;

	}

	public List<ClientRemoteInvoker> openOlapReport(String id) {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;
		invoker = executeInvoker(new ClientRemoteInvoker(
				"OlapQueryClientService", "openOlapReport", new String[] { id }));
		ret.add(invoker);
		// The query bean supplies the cube id for the two catalog lookups and the client id for
		// the three OlapQueryClientService calls that follow.
		OlapQueryBean olapQueryBean = (OlapQueryBean) invoker.getResult();

		invoker = executeInvoker(new ClientRemoteInvoker("CatalogService",
				"getCatalogElementPath", new String[] { id }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("CatalogService",
				"getCatalogElementById",
				new String[] { olapQueryBean.getCubeId() }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker("CatalogService",
				"getChildElements",
				new String[] { olapQueryBean.getCubeId() }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker(
				"OlapQueryClientService", "getOutputParamemters",
				new String[] { olapQueryBean.getClientId() }));
		ret.add(invoker);

		invoker = executeInvoker(new ClientRemoteInvoker(
				"OlapQueryClientService", "getUsedCustomMembers",
				new String[] { olapQueryBean.getClientId() }));
		ret.add(invoker);
		// 取客户端维度结构设置

		invoker = executeInvoker(new ClientRemoteInvoker(
				"OlapQueryClientService", "getOutputParamemtersAndLayout",
				new String[] { olapQueryBean.getClientId() }));
		ret.add(invoker);

		return ret;
	}

	/**
	 * Makes six calls on the same client id in a fixed order: the data refresh comes first,
	 * followed by config, definition, layout, custom members and output parameters.
	 */
	public List<ClientRemoteInvoker> refreshOlapReport(String clientId) {
		ArrayList<ClientRemoteInvoker> ret = new ArrayList<ClientRemoteInvoker>();
		ClientRemoteInvoker invoker = null;
		invoker = executeInvoker(new ClientRemoteInvoker(
				"OlapQueryClientService", "refreshData",
				new String[] { clientId }));
		ret.add(invoker);
		invoker = executeInvoker(new ClientRemoteInvoker(
				"OlapQueryClientService", "getClientConfig",
				new String[] { clientId }));
		ret.add(invoker);
		
		invoker = executeInvoker(new ClientRemoteInvoker(
				"OlapQueryClientService", "refreshDefine",
				new String[] { clientId }));
		ret.add(invoker);
		
		invoker = executeInvoker(new ClientRemoteInvoker(
				"OlapQueryClientService", "getOutputParamemtersAndLayout",
				new String[] { clientId }));
		ret.add(invoker);
	
		invoker = executeInvoker(new ClientRemoteInvoker(
				"OlapQueryClientService", "getUsedCustomMembers",
				new String[] { clientId }));
		ret.add(invoker);
	
		invoker = executeInvoker(new ClientRemoteInvoker(
				"OlapQueryClientService", "getOutputParamemters",
				new String[] { clientId }));
		ret.add(invoker);
		return ret;
	}

	public void activate() {

	}

	/**
	 * Looks up the named service on the framework's "rmi" module for every call. It converts the
	 * argument array to JSON, stores the service's return value in the invoker's result field, and
	 * returns the same invoker object.
	 */
	private ClientRemoteInvoker executeInvoker(ClientRemoteInvoker invoker) {
		ClientService clientService = ((RMIModule) framework
				.getModule("rmi")).getService(invoker.getServiceName());
		JSONArray jsonParams = JSONArray
				.fromArray(invoker.params);
		invoker.result = clientService.execute(invoker.methodName, jsonParams);
		return invoker;
	}

	private IModule getModule(String moduleName) {
		return (IModule) ((RMIModule) framework.getModule("rmi")).getModules()
				.get(moduleName);
	}

	public IFramework getFramework() {
		return framework;
	}

	public void setFramework(IFramework framework) {
		this.framework = framework;
	}

	/**
	 * Delegates to FreeQueryModule's cache clearing.
	 */
	public void clearCache() {
		FreeQueryModule.getInstance().clearCache();
	}

	public IClearPoolCacheService getClearPoolCacheService() {
		return ClearPoolCacheService.getInstance();
	}

	/**
	 * Collects debug strings from business views, cell elements, result stores, report pools,
	 * keyed factories and the connection pool into one JSON object. Each string is stored under
	 * the key at the same index, with an "Update time" timestamp added at millisecond precision.
	 */
	@SuppressWarnings("deprecation")
	public static String getDebugInfo() {
		JSONObject obj = new JSONObject();
		
		obj.put("Update time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
				.format(new Date()));

		int i = 0;

		// len, the ss array and the keys array must stay the same size and in the same order.
		// Adding a source means changing all three together.
		int len = 11;
		String[] ss = new String[len];
		ss[i++] = BusinessViewBO.getDebugInfo();
		ss[i++] = CellElement.getDebugInfo();
		ss[i++] = DBSQLResultStore.getDebugInfo();

		ss[i++] = FixedReportPoolFactory.getDebugInfo();
		ss[i++] = ExecutedReportPoolFactory.getDebugInfo();

		ss[i++] = FixedReportPool.getInstance().getDebugInfo();
		ss[i++] = ExecutedReportPool.getInstance().getDebugInfo();

		ss[i++] = BusinessViewBOPool.getInstance().getDebugInfo();
		ss[i++] = DBSQLResultStorePool.getInstance().getDebugInfo();
		ss[i++] = BaseBofKeyedPoolableObjectFactory.getDebugInfo();
		ss[i++] = ConnectionPool.getDebugInfo();
		String[] keys = { "JVM BusinessViewBOMap", "JVM CellElementMap",
				"JVM DBSQLResultStoreMap", "FixedReportPoolCacheMap",
				"ExecutedReportPoolCacheMap", "FixedReportPool",
				"ExecutedReportPool", "BusinessViewBOPool",
				"DBSQLResultStorePool", "BaseBofKeyedPoolableObjectFactory", "ConnectionPool" };

		// 最后一项（连接池）为JSON数组，其余为JSON对象
		for (i = 0; i < len; i++) {
			// Only the last index is parsed as a JSON array, so ConnectionPool's entry must stay
			// last in both arrays. Every other string must parse as a JSON object.
			if (i == len - 1)
				obj.put(keys[i], JSONArray.fromString(ss[i]));
			else
				obj.put(keys[i], JSONObject.fromString(ss[i]));
		}
		StringBuffer sb = new StringBuffer();
		// Formats the assembled object into the buffer, starting at indent level 0.
		ConfigurationBuilder.format(obj, sb, 0);
		return sb.toString();
	}
}
