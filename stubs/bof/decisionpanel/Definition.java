package bof.decisionpanel;

import bof.BOFException;
import bof.catalogtree.CatalogElement;
import bof.catalogtree.CatalogTreeModule;
import bof.framework.rmi.ClientService;
import bof.pool.BaseBofKeyedPoolableObjectFactory;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.freequery.report.ReportParameterBO;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engines' reading of resource definitions: the definition JSON of a catalog
 * element bound to a bean; subclasses add the keys of their type.
 */
public class Definition {

	public List<ReportParameterBO> params;

	/** The element read; not part of the JSON. */
	public transient CatalogElement element;

	public static <T extends Definition> T read(String id, Class<T> type) {
		try {
			T d = ClientService.MAPPER.treeToValue(BaseBofKeyedPoolableObjectFactory.definition(id,
					null), type);
			d.element = CatalogTreeModule.getInstance().getCatalogElementById(id);
			return d;
		} catch (JsonProcessingException ex) {
			throw new BOFException("BAD_DEFINITION", ex).setDetail(id);
		}
	}

	/** The open client with that id. */
	public static <T> T client(Map<String, T> clients, String clientId) {
		T c = clients.get(clientId);
		if (c == null)
			throw new BOFException("NO_SUCH_CLIENT").setDetail(clientId);
		return c;
	}
}
