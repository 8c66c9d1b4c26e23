package bof.pool;

import bof.BOFException;
import bof.catalogtree.CatalogElement;
import bof.catalogtree.CatalogTreeModule;
import bof.framework.rmi.ClientService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.pool.BaseKeyedPoolableObjectFactory;
import org.json.JSONObject;

/**
 * Makes the engine objects of a pool: the definition of the catalog element with that id, bound
 * to the object's type; with a cache, each element is read from the repository once.
 */
public class BaseBofKeyedPoolableObjectFactory<V> extends BaseKeyedPoolableObjectFactory<String, V> {

	private static final AtomicInteger made = new AtomicInteger(), destroyed = new AtomicInteger();

	private final Class<V> type;

	private final Map<String, CatalogElement> cache;

	public BaseBofKeyedPoolableObjectFactory(Class<V> type, Map<String, CatalogElement> cache) {
		this.type = type;
		this.cache = cache;
	}

	public V makeObject(String key) throws Exception {
		V obj = ClientService.MAPPER.treeToValue(definition(key, cache), type);
		made.incrementAndGet();
		return obj;
	}

	public void destroyObject(String key, V obj) {
		destroyed.incrementAndGet();
	}

	/**
	 * The definition of the element as a JSON object, with its id and name added.
	 */
	public static ObjectNode definition(String id, Map<String, CatalogElement> cache) {
		CatalogElement e = cache == null ? null : cache.get(id);
		if (e == null)
			e = CatalogTreeModule.getInstance().getCatalogElementById(id);
		if (e == null)
			throw new BOFException("NO_SUCH_RESOURCE").setDetail(id);
		if (cache != null)
			cache.put(id, e);
		try {
			ObjectNode n = (ObjectNode) ClientService.MAPPER.readTree(e.getDefine() == null ? "{}"
					: e.getDefine());
			return n.put("id", id).put("name", e.getName());
		} catch (JsonProcessingException | ClassCastException ex) {
			throw new BOFException("BAD_DEFINITION", ex).setDetail(id);
		}
	}

	public static String getDebugInfo() {
		return new JSONObject().put("made", made.get()).put("destroyed", destroyed.get()).toString();
	}

	/**
	 * The cached elements: id to name.
	 */
	protected static String getDebugInfo(Map<String, CatalogElement> cache) {
		JSONObject o = new JSONObject();
		for (CatalogElement e : cache.values())
			o.put(e.getId(), e.getName());
		return o.toString();
	}
}
