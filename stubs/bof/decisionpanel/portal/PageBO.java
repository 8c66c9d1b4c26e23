package bof.decisionpanel.portal;

import bof.catalogtree.ICatalogElement;

import java.util.List;

/**
 * Stand-in for the portal engine's open page: its parameter panel and its resources.
 */
public class PageBO {

	private final String parameterPanelId;

	private final List<ICatalogElement> resList;

	PageBO(String parameterPanelId, List<ICatalogElement> resList) {
		this.parameterPanelId = parameterPanelId;
		this.resList = resList;
	}

	public String getParameterPanelId() {
		return parameterPanelId;
	}

	/** The resource elements, null for an id not in the catalog. */
	public List<ICatalogElement> getResList() {
		return resList;
	}
}
