package com.freequery.migrate;

import bof.BOFException;
import bof.catalogtree.CatalogTreeModule;
import bof.catalogtree.ImportResourceItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an export XML (format in the README) and imports its resources into the catalog.
 */
public class ImportResources {

	public List<ImportResourceItem> parse(InputStream in) {
		List<ImportResourceItem> ret = new ArrayList<>();
		for (Element e : read(in))
			ret.add(new ImportResourceItem(e.getAttribute("id"), e.getAttribute("path"),
					e.getAttribute("alias")));
		return ret;
	}

	/**
	 * Creates or replaces each resource under the parent its path names; the data source
	 * configuration is not used here.
	 */
	public void importResources(InputStream in, Map<String, String> pathMap,
			Map<String, String> aliasMap, String datasourceConfig) {
		for (Element e : read(in)) {
			String id = e.getAttribute("id"), path = pathMap.get(id);
			String define = e.getTextContent().trim();
			CatalogTreeModule.getInstance().importCatalogElement(
					path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), id,
					e.getAttribute("name"), aliasMap.get(id), e.getAttribute("type"),
					define.isEmpty() ? null : define);
		}
	}

	private List<Element> read(InputStream in) {
		List<Element> ret = new ArrayList<>();
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("resource");
			for (int i = 0; i < nodes.getLength(); i++)
				ret.add((Element) nodes.item(i));
		} catch (Exception e) {
			throw new BOFException("IMPORT_FAIL", e);
		}
		return ret;
	}
}
