/*
 * Immutable holder of a listed resource's id, path and alias, each set once by the constructor.
 */
package bof.catalogtree;

/**
 * A resource listed in an export XML.
 */
public class ImportResourceItem {

	private final String id, path, alias;

	public ImportResourceItem(String id, String path, String alias) {
		this.id = id;
		this.path = path;
		this.alias = alias;
	}

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getAlias() {
		return alias;
	}
}
