/*
 * Dispatches a remote call by reflection. execute scans the module's public methods for the first
 * one whose name and parameter count match. It converts each JSON parameter to the declared
 * generic type with the shared Jackson MAPPER, then invokes the method. MAPPER ignores unknown
 * properties when reading and serialises beans that have no properties.
 */
package bof.framework.rmi;

import bof.BOFException;
import bof.net.sf.json.JSONArray;
import bof.net.sf.json.JSONObject;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a public method of a module by name, with its parameters given as JSON and converted to
 * the declared types. The result is returned unchanged.
 */
public class ClientService {

	public static final ObjectMapper MAPPER = new ObjectMapper()
			.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
			.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

	private final Object module;

	public ClientService(Object module) {
		this.module = module;
	}

	public Object execute(String methodName, JSONArray params) {
		// Only name and count are compared. The first matching method is used, and a conversion
		// failure throws instead of trying another overload.
		for (Method method : module.getClass().getMethods()) {
			if (!method.getName().equals(methodName)
					|| method.getParameterCount() != params.length())
				continue;
			Object[] args = new Object[params.length()];
			try {
				for (int i = 0; i < args.length; i++)
					args[i] = MAPPER.readValue(JSONObject.valueToString(params
							.get(i)), MAPPER.constructType(method
							.getGenericParameterTypes()[i]));
				return method.invoke(module, args);
			} catch (InvocationTargetException e) {
				// Runtime exceptions from the method pass through unchanged; checked ones are
				// wrapped as INVOKE_FAIL.
				if (e.getCause() instanceof RuntimeException)
					throw (RuntimeException) e.getCause();
				throw new BOFException("INVOKE_FAIL", e.getCause());
			} catch (IOException | IllegalAccessException e) {
				throw new BOFException("BAD_PARAMETERS", e).setDetail(methodName
						+ ": " + e.getMessage());
			}
		}
		throw new BOFException("NO_SUCH_METHOD").setDetail(methodName);
	}
}
