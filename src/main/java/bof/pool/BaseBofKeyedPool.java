package bof.pool;

import bof.BOFException;

import java.util.concurrent.Callable;
import java.util.function.Function;

import org.apache.commons.pool.impl.GenericKeyedObjectPool;
import org.json.JSONObject;

/**
 * Base of the shared pools: engine objects by resource id, made by a factory from the definitions.
 */
public class BaseBofKeyedPool<V> extends GenericKeyedObjectPool<String, V> {

	protected BaseBofKeyedPool(BaseBofKeyedPoolableObjectFactory<V> factory) {
		super(factory);
	}

	/**
	 * Borrows the object of that key, applies the task to it and returns it to the pool.
	 */
	public <R> R use(String key, Function<V, R> task) {
		V obj = call(() -> borrowObject(key), key);
		try {
			return task.apply(obj);
		} finally {
			call(() -> {
				returnObject(key, obj);
				return null;
			}, key);
		}
	}

	private static <T> T call(Callable<T> c, String key) {
		try {
			return c.call();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new BOFException("POOL_FAIL", e).setDetail(key);
		}
	}

	public String getDebugInfo() {
		return new JSONObject().put("active", getNumActive()).put("idle", getNumIdle()).toString();
	}
}
