package bof.param;

import bof.BOFException;
import bof.framework.IModule;
import bof.framework.rmi.ClientService;

import com.freequery.report.ReportParameterBO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the parameter panel engine: a panel is made from the parameters of a resource
 * definition, kept by its client id, and holds the values set on it.
 */
public class ParameterPanelService implements IModule {

	private static final ParameterPanelService instance = new ParameterPanelService();

	private final Map<String, IParameterPanel> panels = new HashMap<String, IParameterPanel>();

	public static ParameterPanelService getInstance() {
		return instance;
	}

	public void activate() {
	}

	/**
	 * A new panel with a copy of each parameter, so that its values are its own.
	 */
	public IParameterPanel createParameterPanel(List<ReportParameterBO> params) {
		final String clientId = UUID.randomUUID().toString();
		final Map<String, IParameter> map = new LinkedHashMap<String, IParameter>();
		if (params != null)
			for (ReportParameterBO p : params)
				map.put(p.id, ClientService.MAPPER.convertValue(p, ReportParameterBO.class));
		IParameterPanel panel = new IParameterPanel() {
			public String getClientId() {
				return clientId;
			}

			public Map<String, IParameter> getParams() {
				return map;
			}
		};
		panels.put(clientId, panel);
		return panel;
	}

	public IParameterPanel getParameterPanel(String clientId) {
		return panels.get(clientId);
	}

	private ReportParameterBO getParam(String panelId, String paramId) {
		IParameterPanel panel = panels.get(panelId);
		IParameter param = panel == null ? null : panel.getParams().get(paramId);
		if (param == null)
			throw new BOFException("NO_SUCH_PARAMETER").setDetail(panelId + " " + paramId);
		return (ReportParameterBO) param;
	}

	/**
	 * The default value and its display value.
	 */
	public ArrayList<String> getParamDefaultValue(String panelId, String paramId) {
		ReportParameterBO p = getParam(panelId, paramId);
		return new ArrayList<String>(Arrays.asList(p.defaultValue, p.defaultDisplayValue));
	}

	public void setParamValue(String panelId, String paramId, String value, String displayValue) {
		ReportParameterBO p = getParam(panelId, paramId);
		p.value = value;
		p.displayValue = displayValue;
	}

	public List<String> getRelatedOutputParameterIdList(String panelId, String paramId) {
		return getParam(panelId, paramId).relatedOutputs;
	}

	public List<Object> getParamStandbyValue(String panelId, String paramId) {
		return getParam(panelId, paramId).standbyValues;
	}
}
