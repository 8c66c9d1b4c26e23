package bof.decisionpanel.export;

import bof.param.ParameterBean;

/**
 * Stand-in for the dashboard engine's parameter value (id, value, display value), bound from JSON.
 */
public class ParamBo extends ParameterBean {
}
