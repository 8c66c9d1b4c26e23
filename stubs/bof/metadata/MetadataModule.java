package bof.metadata;

import bof.BOFException;
import bof.framework.Framework;
import bof.index.IndexStatus;
import bof.repository.DAOModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the metadata module's index server: an index, kept in memory, of the ids and names
 * of the catalog elements.
 */
public class MetadataModule implements IMetadataModule {

	private boolean disabled;

	private String indexServerUrl;

	private final Map<String, String> index = new HashMap<String, String>();

	public void refreshDisableIndexFromConfigFile() {
		disabled = Boolean.parseBoolean(Framework.getSetting("index.disabled", "false"));
	}

	public void setIndexServerUrl(String url) {
		indexServerUrl = url;
	}

	public String getIndexServerUrl() {
		return indexServerUrl;
	}

	public synchronized IndexStatus getIndexStatus() {
		return disabled ? IndexStatus.DISABLED : index.isEmpty() ? IndexStatus.EMPTY
				: IndexStatus.READY;
	}

	public synchronized void rebuildAllIndex() {
		if (disabled)
			throw new BOFException("INDEX_DISABLED");
		index.clear();
		for (Map<String, Object> row : DAOModule.getInstance().query(
				"SELECT id, name FROM catalog_element"))
			index.put((String) row.get("id"), (String) row.get("name"));
	}

	public synchronized int getIndexedCount() {
		return index.size();
	}
}
