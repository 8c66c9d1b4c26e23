package bof.olap.client;

import bof.decisionpanel.Definition;

/**
 * Stand-in for the OLAP engine's query client: an OLAP_REPORT definition ({@code cubeId},
 * {@code params}, {@code customMembers}, {@code layout}, {@code clientConfig}, {@code rows})
 * opened under a client id.
 */
public class OlapQueryBean extends Definition {

	public String clientId, cubeId;

	public Object customMembers, layout, clientConfig, rows;

	public String getClientId() {
		return clientId;
	}

	public String getCubeId() {
		return cubeId;
	}
}
