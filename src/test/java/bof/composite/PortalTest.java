/*
 * Opens a dashboard, an OLAP report and a page through CompositeService on the shared test
 * resources, logged in as admin. It checks the invoker replies by their position and count. A last
 * case checks that the DPPortalService and UserService calls answer without an error.
 */
package bof.composite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import bof.TestServer;
import bof.param.ParameterPanelService;

import com.fasterxml.jackson.databind.JsonNode;
import com.freequery.report.ReportParameterBO;

import org.junit.Before;
import org.junit.Test;

public class PortalTest {

	private TestServer server;

	/**
	 * Each test gets a fresh in-memory repository with the resources loaded.
	 */
	@Before
	public void start() throws Exception {
		server = new TestServer();
		TestServer.resources();
		server.run("UserService login [\"admin\",\"admin\"]");
	}

	@Test
	public void openDashboardThenSetItsParameters() throws Exception {
		JsonNode r = server.call("CompositeService openDashboard [\"D1\"]");
		assertEquals(12, r.size());
		// Joins the first found result, the fourth reply's result and the seventh to ninth found
		// results into one string, so one comparison checks them all.
		assertEquals("[true, [1,2], \"bar\", \"Administrator\", \"D1\"]", r.findValues("result")
				.subList(0, 1) .toString().replace("]", ", ") + r.get(3).get("result") + ", "
				+ r.findValues("result").subList(6, 9).toString().substring(1));
		JsonNode view = r.get(1).get("result");
		// beforeRefreshDashboard with both parameters answers with two replies.
		assertEquals(2, server.call("CompositeService beforeRefreshDashboard [\"" + view.get(0).asText()
				+ "\",{\"param\":[{\"id\":\"a\",\"value\":\"1\",\"displayValue\":\"One\"},"
				+ "{\"id\":\"b\",\"value\":\"2\",\"displayValue\":\"Two\"}]}]").size());
		// The parameter panel id is the ninth item of the view result, and parameter b there must
		// hold the value and display value just sent.
		ReportParameterBO b = (ReportParameterBO) ParameterPanelService.getInstance()
				.getParameterPanel(view.get(8).asText()).getParams().get("b");
		assertEquals("2 Two", b.value + " " + b.displayValue);
	}

	@Test
	public void openAndRefreshOlapReport() throws Exception {
		JsonNode r = server.call("CompositeService openOlapReport [\"O1\"]");
		assertEquals(7, r.size());
		assertEquals("CUBE", r.get(0).get("result").get("cubeId").asText());
		// Joins the ids from the second reply, the third reply's id and the ids from the fourth
		// reply: the element path, the cube and its two children.
		assertEquals("[\"DEFAULT_TREENODE\", \"O1\", \"CUBE\", \"M1\", \"M2\"]", r.get(1).get("result")
				.findValues("id").toString().replace("]", ", ") + r.get(2).get("result").get("id") + ", "
				+ r.get(3).get("result").findValues("id").toString().substring(1));
		// The clientId from the open reply selects the report to refresh, and the refreshed rows
		// come from O1's definition.
		r = server.call("CompositeService refreshOlapReport [\"" + r.get(0).get("result").get("clientId").asText() + "\"]");
		assertEquals(6, r.size());
		assertEquals("[[1]]", r.get(0).get("result").toString());
	}

	@Test
	public void openPageOpensItsResources() throws Exception {
		JsonNode r = server.call("CompositeService openPage [\"P1\"]");
		StringBuilder calls = new StringBuilder();
		for (JsonNode invoker : r)
			calls.append(invoker.get("methodName").asText()).append(' ');
		// The expected order of method names: the page's own calls first, then the calls that open
		// R1, D1 and O1 in the order the page lists them.
		assertEquals("getSubPages getPortletsDefiniens getSystemConfigs getMacroModules getPageBO "
				+ "getRelatedOutputParameterIdList getParamStandbyValue openSimpleReport getMacroModules "
				+ "getMacroModules getCatalogElementPath openDashboard getCatalogElementPath getElementById "
				+ "isCatalogElementAccessible openOlapReport addAssociatedModule getCatalogElementPath "
				+ "getCatalogElementById getCatalogElementFullPath getChildElements getNodeIcon ", calls.toString());
		assertEquals("[\"pm\"]", r.get(3).get("result").findValues("name").toString());
		// The nested openSimpleReport, openDashboard and openOlapReport replies have 12, 12 and 7
		// invokers, the same sizes the dashboard and OLAP tests get when they call these directly.
		assertEquals(12, r.get(7).get("result").size());
		assertEquals(12, r.get(11).get("result").size());
		assertEquals(7, r.get(15).get("result").size());
		// Checks the page's full catalog path and its icon.
		assertEquals("\"/公共页面/P1\" \"i.png\"", r.get(19).get("result") + " " + r.get(21).get("result"));
	}

	@Test
	public void licensedPortalServicesAnswer() throws Exception {
		// Stores a MyFolder preference for admin that points at PUBLIC_PAGES, which
		// getUserPreference then reads back.
		TestServer.sql("INSERT INTO user_config VALUES('admin', 'MyFolder', 'PUBLIC_PAGES')");
		String out = server.run("DPPortalService getCurrentUserStyle []\nDPPortalService getSubPages [\"PUBLIC_PAGES\"]\n"
				+ "DPPortalService getMyPages []\nDPPortalService getUserPreference [\"MyFolder\"]\n"
				+ "UserService getAllFunctionsOfCurrentUser []\nUserService getCurrentUser []");
		assertFalse(out, out.contains("ERROR"));
		// Splitting gives one more piece than there are matches, hence the minus one: the output
		// must mention P1's id exactly twice.
		assertEquals(2, out.split("\"id\":\"P1\"").length - 1);
	}
}
