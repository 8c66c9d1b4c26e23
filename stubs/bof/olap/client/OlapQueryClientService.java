package bof.olap.client;

import static bof.decisionpanel.Definition.client;

import bof.decisionpanel.Definition;
import bof.framework.IModule;

import com.freequery.report.ReportParameterBO;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the OLAP engine: OLAP reports opened from their definitions as clients kept by id.
 */
public class OlapQueryClientService implements IModule {

	private static final OlapQueryClientService instance = new OlapQueryClientService();

	private final Map<String, OlapQueryBean> clients = new HashMap<String, OlapQueryBean>();

	public static OlapQueryClientService getInstance() {
		return instance;
	}

	public void activate() {
	}

	public OlapQueryBean openOlapReport(String id) {
		return open(id, UUID.randomUUID().toString());
	}

	private OlapQueryBean open(String id, String clientId) {
		OlapQueryBean bean = Definition.read(id, OlapQueryBean.class);
		bean.clientId = clientId;
		clients.put(clientId, bean);
		return bean;
	}

	public List<ReportParameterBO> getOutputParamemters(String clientId) {
		return client(clients, clientId).params;
	}

	public Object getUsedCustomMembers(String clientId) {
		return client(clients, clientId).customMembers;
	}

	public Map<String, Object> getOutputParamemtersAndLayout(String clientId) {
		OlapQueryBean bean = client(clients, clientId);
		Map<String, Object> ret = new LinkedHashMap<String, Object>();
		ret.put("params", bean.params);
		ret.put("layout", bean.layout);
		return ret;
	}

	public Object refreshData(String clientId) {
		return client(clients, clientId).rows;
	}

	public Object getClientConfig(String clientId) {
		return client(clients, clientId).clientConfig;
	}

	/** Reads the definition again from the catalog into the client. */
	public OlapQueryBean refreshDefine(String clientId) {
		return open(client(clients, clientId).element.getId(), clientId);
	}
}
