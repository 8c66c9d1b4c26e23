package bof.catalogtree;

import bof.repository.DAOModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResourceTreeNodeDAO {

	private static final ResourceTreeNodeDAO instance = new ResourceTreeNodeDAO();

	public static ResourceTreeNodeDAO getInstance() {
		return instance;
	}

	/**
	 * The elements that match the condition, in the order of the tree.
	 */
	public List<CatalogElement> find(String condition, Object... params) {
		List<CatalogElement> ret = new ArrayList<CatalogElement>();
		for (Map<String, Object> row : DAOModule.getInstance().query(
				"SELECT * FROM catalog_element WHERE " + condition + " ORDER BY ord, name", params))
			ret.add(new CatalogElement(row));
		return ret;
	}

	/**
	 * The children of the parent whose name or alias is taken.
	 */
	public List<ResourceTreeNode> getSameNameOrAliasNodes(String parentId, String name,
			String alias) {
		return new ArrayList<ResourceTreeNode>(find("parent_id=? AND (name=? OR alias=?)",
				parentId, name, alias));
	}
}
