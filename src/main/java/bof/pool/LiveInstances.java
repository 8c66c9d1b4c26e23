package bof.pool;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Counts the live instances of a class: a weak set, so that collected ones drop out.
 */
public class LiveInstances {

	private final Map<Object, Boolean> set = Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());

	public void add(Object obj) {
		set.put(obj, Boolean.TRUE);
	}

	public String getDebugInfo() {
		return new JSONObject().put("live", set.size()).toString();
	}
}
