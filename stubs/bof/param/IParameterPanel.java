package bof.param;

import java.util.Map;

public interface IParameterPanel {

	String getClientId();

	Map<String, IParameter> getParams();
}
