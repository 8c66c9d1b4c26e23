/*
 * Manages the catalog tree in the catalog_element table and the role permissions in the permission
 * table. Writes run as plain SQL through DAOModule, and reads go through ResourceTreeNodeDAO. The
 * create and import methods re-read the row by id afterwards, so callers get the stored state.
 * Access checks combine the current user from StateModule with the element's root-to-leaf path,
 * which is built by walking parent ids one query at a time.
 */
package bof.catalogtree;

import bof.composite.CompositeModule;
import bof.composite.ICompositeModule;
import bof.framework.IModule;
import bof.repository.DAOModule;
import bof.state.StateModule;
import bof.user.IUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The catalog tree of the repository: its elements, and the permissions assigned to roles on them.
 */
public class CatalogTreeModule implements IModule {

	private static final CatalogTreeModule instance = new CatalogTreeModule();

	private final ResourceTreeNodeDAO dao = ResourceTreeNodeDAO.getInstance();

	public static CatalogTreeModule getInstance() {
		return instance;
	}

	public void activate() {
	}

	public ICompositeModule getCompositeModule() {
		return CompositeModule.getInstance();
	}

	public StateModule getStateModule() {
		return StateModule.getInstance();
	}

	public CatalogElement createCatalogElement(String parentId, String id, String name,
			String alias, String desc, int order, String type) {
		DAOModule.getInstance().update("INSERT INTO catalog_element(id, parent_id, name, alias,"
				+ " descr, ord, type) VALUES(?, ?, ?, ?, ?, ?, ?)", id, parentId, name, alias, desc,
				order, type);
		return getCatalogElementById(id);
	}

	/**
	 * Creates the element, or replaces the one with that id, with its definition.
	 */
	public CatalogElement importCatalogElement(String parentId, String id, String name,
			String alias, String type, String define) {
		// A new id is first inserted with order 0 and with the alias also used as description. The
		// update below then sets the other columns and the definition for both new and existing
		// rows.
		if (getCatalogElementById(id) == null)
			createCatalogElement(parentId, id, name, alias, alias, 0, type);
		DAOModule.getInstance().update("UPDATE catalog_element SET parent_id=?, name=?, alias=?,"
				+ " type=?, def=? WHERE id=?", parentId, name, alias, type, define, id);
		return getCatalogElementById(id);
	}

	/**
	 * Null when absent.
	 */
	public CatalogElement getCatalogElementById(String id) {
		List<CatalogElement> list = dao.find("id=?", id);
		return list.isEmpty() ? null : list.get(0);
	}

	public CatalogElement getElementById(String id) {
		return getCatalogElementById(id);
	}

	public List<CatalogElement> getChildElements(String id) {
		return dao.find("parent_id=?", id);
	}

	/**
	 * Deletes the element with its children; the permissions assigned on its id stay.
	 */
	public void deleteCatalogElement(String id) {
		// Recurses depth first, so every descendant row is deleted before its parent's row.
		for (CatalogElement child : getChildElements(id))
			deleteCatalogElement(child.getId());
		DAOModule.getInstance().update("DELETE FROM catalog_element WHERE id=?", id);
	}

	public void moveCatalogElement(String id, String newParentId) {
		DAOModule.getInstance().update("UPDATE catalog_element SET parent_id=? WHERE id=?",
				newParentId, id);
	}

	public void updateCatalogElementNameAndAlias(String id, String name, String alias) {
		DAOModule.getInstance().update("UPDATE catalog_element SET name=?, alias=? WHERE id=?",
				name, alias, id);
	}

	public boolean hasDuplicateName(String parentId, String name, String alias) {
		return !dao.getSameNameOrAliasNodes(parentId, name, alias).isEmpty();
	}

	public void setAssignedPermissionByRole(String elementId, String roleId, String purview,
			boolean granted, String scope) {
		// Deleting before inserting leaves this method one row per element, role and purview, so a
		// repeated call replaces the earlier grant instead of adding a second row.
		DAOModule.getInstance().update("DELETE FROM permission WHERE element_id=? AND role_id=?"
				+ " AND purview=?", elementId, roleId, purview);
		DAOModule.getInstance().update("INSERT INTO permission(element_id, role_id, purview,"
				+ " granted, scope) VALUES(?, ?, ?, ?, ?)", elementId, roleId, purview, granted,
				scope);
	}

	/**
	 * Role ADMINS may do all. Others by the nearest permission of their role: one on the element,
	 * or one with scope FOLDER_FILE on a folder above it. WRITE includes REF.
	 */
	public boolean isCatalogElementAccessible(String id, String purview) {
		IUser user = StateModule.getInstance().getCurrentUser();
		if (user == null)
			return false;
		if ("ADMINS".equals(user.getRoleId()))
			return true;
		// An absent id gives an empty path, so the loop is skipped and the result is false.
		List<CatalogElement> path = getCatalogElementPath(id);
		// Walks from the element itself, which is last in the path, up to the root, and the first
		// level with any matching row decides. Ancestor levels only count rows with scope
		// FOLDER_FILE. A row matches the asked purview or WRITE, and ORDER BY granted sorts false
		// first, so a denial at a level wins. Example: for path [root, folder, report] and REF,
		// with no row on report but a granted WRITE FOLDER_FILE row on folder, the result is true.
		for (int i = path.size() - 1; i >= 0; i--) {
			List<Map<String, Object>> rows = DAOModule.getInstance().query("SELECT granted FROM"
					+ " permission WHERE element_id=? AND role_id=? AND (purview=? OR purview=?)"
					+ (i == path.size() - 1 ? "" : " AND scope='FOLDER_FILE'")
					+ " ORDER BY granted", path.get(i).getId(), user.getRoleId(), purview,
					PurviewType.WRITE.getName());
			if (!rows.isEmpty())
				return (Boolean) rows.get(0).get("granted");
		}
		return false;
	}

	/**
	 * The elements from the root down to the element.
	 */
	public List<CatalogElement> getCatalogElementPath(String id) {
		// Each step looks up the parent id, and the loop ends at a root, whose null parent_id
		// matches no row under "id=?", so the lookup returns null. Inserting at index 0 puts the
		// root first.
		List<CatalogElement> path = new ArrayList<CatalogElement>();
		for (CatalogElement e = getCatalogElementById(id); e != null; e = getCatalogElementById(e
				.getParentId()))
			path.add(0, e);
		return path;
	}

	public String getCatalogElementFullPath(String id) {
		// Prefixes each alias on the path with a slash: root alias "sales" with child "q1" gives
		// "/sales/q1", and an absent id gives "".
		StringBuilder sb = new StringBuilder();
		for (CatalogElement e : getCatalogElementPath(id))
			sb.append('/').append(e.getAlias());
		return sb.toString();
	}

	/**
	 * The root catalogs that the current user may see.
	 */
	public List<CatalogElement> getPublishCatalogsOfCurrentUser() {
		List<CatalogElement> ret = new ArrayList<CatalogElement>();
		// Only rows with parent_id IS NULL are checked, each for REF, which a WRITE permission
		// also satisfies.
		for (CatalogElement e : dao.find("parent_id IS NULL"))
			if (isCatalogElementAccessible(e.getId(), PurviewType.REF.getName()))
				ret.add(e);
		return ret;
	}
}
