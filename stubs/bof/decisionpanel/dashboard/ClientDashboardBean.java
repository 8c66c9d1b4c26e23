package bof.decisionpanel.dashboard;

import bof.decisionpanel.export.ParamBo;

import java.util.List;

/**
 * Stand-in for the dashboard engine's client state sent before a refresh: its parameter values.
 */
public class ClientDashboardBean {

	public List<ParamBo> param;

	public List<ParamBo> getParam() {
		return param;
	}
}
