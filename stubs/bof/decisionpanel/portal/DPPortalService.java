package bof.decisionpanel.portal;

import bof.catalogtree.CatalogElement;
import bof.catalogtree.CatalogTreeModule;
import bof.catalogtree.ICatalogElement;
import bof.decisionpanel.Definition;
import bof.framework.IModule;
import bof.param.ParameterPanelService;
import bof.repository.DAOModule;
import bof.state.StateModule;

import com.freequery.client.config.ConfigClientService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the portal engine: pages from their definitions ({@code params},
 * {@code resources}, {@code icon}) and the current user's personal settings.
 */
public class DPPortalService implements IModule {

	private static final DPPortalService instance = new DPPortalService();

	private static final String PAGE = "PAGE";

	public static DPPortalService getInstance() {
		return instance;
	}

	public void activate() {
	}

	static class Page extends Definition {
		public List<String> resources;
		public String icon;
	}

	private static class Setting implements IUserStyleConfig {
		public final String key, value;

		Setting(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public PageBO getPageBO(String pageId) {
		Page p = Definition.read(pageId, Page.class);
		return new PageBO(ParameterPanelService.getInstance().createParameterPanel(p.params)
				.getClientId(), resList(p));
	}

	private List<ICatalogElement> resList(Page p) {
		List<ICatalogElement> ret = new ArrayList<ICatalogElement>();
		if (p.resources != null)
			for (String id : p.resources)
				ret.add(CatalogTreeModule.getInstance().getCatalogElementById(id));
		return ret;
	}

	public List<ICatalogElement> getSubPages(String pageId) {
		List<ICatalogElement> ret = new ArrayList<ICatalogElement>();
		for (CatalogElement e : CatalogTreeModule.getInstance().getChildElements(pageId))
			if (PAGE.equals(e.getType()))
				ret.add(e);
		return ret;
	}

	/** The types of the resources that the pages of the catalog hold. */
	public Set<String> getPortletsDefiniens() {
		Set<String> ret = new TreeSet<String>();
		for (Map<String, Object> row : DAOModule.getInstance().query(
				"SELECT id FROM catalog_element WHERE type=?", PAGE))
			for (ICatalogElement e : resList(Definition.read((String) row.get("id"), Page.class)))
				if (e != null)
					ret.add(e.getType());
		return ret;
	}

	public String getNodeIcon(String pageId) {
		return Definition.read(pageId, Page.class).icon;
	}

	/** The user's setting {@code Style}. */
	public IUserStyleConfig getCurrentUserStyle() {
		return getUserPreference("Style");
	}

	/** The pages in the folder that the user's setting {@code MyFolder} names. */
	public List<ICatalogElement> getMyPages() {
		IUserStyleConfig folder = getUserPreference("MyFolder");
		return folder == null ? new ArrayList<ICatalogElement>() : getSubPages(folder.getValue());
	}

	/** The current user's personal setting, null where unset. */
	public IUserStyleConfig getUserPreference(String key) {
		String value = ConfigClientService.getInstance().getUserConfigs(
				StateModule.getInstance().getCurrentUser().getId()).get(key);
		return value == null ? null : new Setting(key, value);
	}
}
