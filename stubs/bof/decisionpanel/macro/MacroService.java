package bof.decisionpanel.macro;

import bof.framework.IModule;
import bof.framework.rmi.ClientService;
import bof.pool.BaseBofKeyedPoolableObjectFactory;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the macro engine: the macros of resource definitions, and the clients associated
 * with a page's macro module.
 */
public class MacroService implements IModule {

	private static final MacroService instance = new MacroService();

	private final Map<String, Set<String>> associated = new ConcurrentHashMap<String, Set<String>>();

	public static MacroService getInstance() {
		return instance;
	}

	public void activate() {
	}

	/**
	 * The macros ({event, name}) of the resource's definition for that event.
	 */
	public List<Object> getMacroModules(String clientId, String resourceId, String type,
			String event) {
		List<Object> ret = new ArrayList<Object>();
		for (JsonNode m : BaseBofKeyedPoolableObjectFactory.definition(resourceId, null).path(
				"macros"))
			if (m.path("event").asText().equals(event))
				ret.add(ClientService.MAPPER.convertValue(m, Map.class));
		return ret;
	}

	/**
	 * Associates the client with the page's macro module; the clients now associated.
	 */
	public synchronized Set<String> addAssociatedModule(String clientId, String pageId) {
		Set<String> s = associated.computeIfAbsent(pageId, k -> new LinkedHashSet<String>());
		s.add(clientId);
		return s;
	}
}
