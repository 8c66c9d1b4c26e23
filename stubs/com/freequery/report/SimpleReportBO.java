package com.freequery.report;

import bof.param.IParameter;
import bof.param.IParameterPanel;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's simple report: bound from its definition and, once a client opened
 * it, with the client's id, parameter panel and rows per page.
 */
public class SimpleReportBO {

	public String id, name, businessViewId, clientConfig, clientId;

	public int rowsPerPage;

	public ArrayList<ReportParameterBO> params;

	public List<Object> jumpRules = new ArrayList<Object>();

	@JsonIgnore
	public IParameterPanel parameterPanel;

	public String getId() {
		return id;
	}

	public String getClientId() {
		return clientId;
	}

	public String getBusinessViewId() {
		return businessViewId;
	}

	public String getClientConfig() {
		return clientConfig;
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public IParameterPanel getParameterPanel() {
		return parameterPanel;
	}

	public String getParameterPanelId() {
		return parameterPanel == null ? null : parameterPanel.getClientId();
	}

	/**
	 * The parameters with the values of the panel once opened, else as defined.
	 */
	public ArrayList<ReportParameterBO> getParams() {
		if (parameterPanel == null)
			return params;
		ArrayList<ReportParameterBO> ret = new ArrayList<ReportParameterBO>();
		for (IParameter p : parameterPanel.getParams().values())
			ret.add((ReportParameterBO) p);
		return ret;
	}
}
