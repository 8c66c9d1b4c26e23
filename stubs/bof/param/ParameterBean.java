package bof.param;

/**
 * Stand-in engine bean: a parameter value set by a client, bound from JSON.
 */
public class ParameterBean {

	public String clientId, id, value, displayValue;

	public String getClientId() {
		return clientId;
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public String getDisplayValue() {
		return displayValue;
	}
}
