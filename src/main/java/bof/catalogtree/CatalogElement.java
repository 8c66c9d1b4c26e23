/*
 * Wraps one catalog_element row as an immutable element: the constructor copies each column of the
 * query's row map into a final field.
 */
package bof.catalogtree;

import java.util.Map;

/**
 * An element of the catalog tree; resources keep their definition as JSON text.
 */
public class CatalogElement extends ResourceTreeNode implements ICatalogElement {

	private final String parentId, name, alias, desc, type, define;

	private final int order;

	/**
	 * The "ord" column must be a non-null Integer, because unboxing it into the int field throws
	 * NullPointerException on null.
	 */
	CatalogElement(Map<String, Object> row) {
		id = (String) row.get("id");
		parentId = (String) row.get("parent_id");
		name = (String) row.get("name");
		alias = (String) row.get("alias");
		desc = (String) row.get("descr");
		order = (Integer) row.get("ord");
		type = (String) row.get("type");
		define = (String) row.get("def");
	}

	public String getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public String getDesc() {
		return desc;
	}

	public int getOrder() {
		return order;
	}

	public String getType() {
		return type;
	}

	public String getDefine() {
		return define;
	}
}
