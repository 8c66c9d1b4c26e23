/*
 * Maps service names to module objects in registration order. getService wraps the named module in
 * a new ClientService, and an unknown name throws NO_SUCH_SERVICE.
 */
package bof.framework.rmi;

import bof.BOFException;
import bof.framework.IModule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registry of remote services by name.
 */
public class RMIModule implements IModule {

	private final Map<String, Object> modules = new LinkedHashMap<String, Object>();

	public void register(String name, Object module) {
		// Registering a name again replaces the earlier module.
		modules.put(name, module);
	}

	public ClientService getService(String name) {
		Object module = modules.get(name);
		if (module == null)
			throw new BOFException("NO_SUCH_SERVICE").setDetail(name);
		return new ClientService(module);
	}

	public Map<String, Object> getModules() {
		return modules;
	}

	public void activate() {
	}
}
