package bof.decisionpanel.dashboard;

import static bof.decisionpanel.Definition.client;

import bof.catalogtree.CatalogElement;
import bof.decisionpanel.Definition;
import bof.framework.IModule;
import bof.param.ParameterPanelService;

import com.freequery.report.ReportFunctions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the dashboard engine: opens a dashboard from its definition ({@code params},
 * {@code chart}) as a client kept by id, with its own parameter panel.
 */
public class DashboardService implements IModule {

	private static final DashboardService instance = new DashboardService();

	/** The views of the open dashboards by client id. */
	private final Map<String, Object[]> views = new HashMap<String, Object[]>();

	public static DashboardService getInstance() {
		return instance;
	}

	public void activate() {
	}

	static class Dashboard extends Definition {
		public Object chart;
	}

	/**
	 * The view: client id, element id, name, alias, description, parent id, chart, parameters,
	 * parameter panel id.
	 */
	public Object[] getDashboard(String id) {
		Dashboard d = Definition.read(id, Dashboard.class);
		CatalogElement e = d.element;
		Object[] view = { UUID.randomUUID().toString(), id, e.getName(), e.getAlias(), e.getDesc(),
				e.getParentId(), d.chart, d.params,
				ParameterPanelService.getInstance().createParameterPanel(d.params).getClientId() };
		views.put((String) view[0], view);
		return view;
	}

	public Object getChartDefine(String clientId) {
		return client(views, clientId)[6];
	}

	public String getFunctionValue(String clientId, String function) {
		return ReportFunctions.getValue(function, (String) client(views, clientId)[2]);
	}

	public void setParamValue(String clientId, String paramId, String value, String displayValue) {
		ParameterPanelService.getInstance().setParamValue((String) client(views, clientId)[8],
				paramId, value, displayValue);
	}
}
