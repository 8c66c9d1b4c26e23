/*
 * Drives the composite services of a TestServer with text commands (service, method, JSON argument
 * array), where call returns the results as JSON. Before each test a new server loads its
 * resources, logs in as admin and opens report R1, keeping its client id and parameter panel id.
 * values() reads back that report's parameter values, so each test can check what its calls
 * changed.
 */
package bof.composite;

import static org.junit.Assert.assertEquals;

import bof.TestServer;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;

public class ReportTest {

	private TestServer server;

	private String clientId, panelId;

	@Before
	public void openR1() throws Exception {
		server = new TestServer();
		TestServer.resources();
		server.run("UserService login [\"admin\",\"admin\"]");
		JsonNode view = server.call("ClientReportService openReportHTML [\"R1\"]").get(0);
		clientId = view.get("clientId").asText();
		panelId = view.get("parameterPanelId").asText();
	}

	/**
	 * Collects each "value" under the bean's params in order, and List.toString joins them with ",
	 * ", giving text such as ["a1", "a2"].
	 */
	private String values() throws Exception {
		return server.call("ClientReportService getReportBean [\"" + clientId + "\"]").get("params")
				.findValues("value").toString();
	}

	@Test
	public void openSimpleReport() throws Exception {
		JsonNode r = server.call("CompositeService openSimpleReport [\"R1\"]");
		assertEquals(12, r.size());
		// Results 0 and 1 print as [true, true], and its closing bracket becomes ", ". Results 3
		// to 11 follow without their opening bracket, so result 2 is left out of the comparison.
		assertEquals("[true, true, [\"p2\"], null, [{\"name\":\"a\",\"alias\":\"A\"}], \"Administrator\", \"R1\", "
				+ "\"SYSTEM\", \"admin\", \"admin\", [{\"event\":\"onRenderTable\",\"name\":\"m1\"}]]", r
				.findValues("result").subList(0, 2) .toString().replace("]", ", ")
				+ r.findValues("result").subList(3, 12).toString().substring(1));
		// Adds a second user row and logs in as it; for that user the same call returns only two
		// results, both false.
		TestServer.sql("INSERT INTO t_user VALUES('u', 'u', 'U', 'u', 'G', 'USERS')");
		server.run("UserService login [\"u\",\"u\"]");
		assertEquals("[false, false]", server.call("CompositeService openSimpleReport [\"R1\"]")
				.findValues("result").toString());
	}

	@Test
	public void complexReportSetsDefaultsUnlessReadOnly() throws Exception {
		TestServer.element("DEFAULT_TREENODE", "C2", "COMPLEX_REPORT", "{'reports':['R1','R2'],'readOnly':true}");
		JsonNode r = server.call("CompositeService openBizReport [\"C1\"]");
		assertEquals(true, r.get(0).get("result").asBoolean());
		r = server.call("CompositeService openComplexReport [\"" + r.get(1).get("result").asText() + "\"]");
		// That is 2 + 3 * 3 = 11 results, and results 2 to 4 form one group of three: the default
		// value, setParamValue with d1, and the related outputs. The read-only C2 below gives 2 +
		// 3 * 2 = 8.
		assertEquals(2 + 3 * 3, r.size());
		assertEquals("[\"d1\",\"D1\"]", r.get(2).get("result").toString());
		assertEquals("setParamValue d1", r.get(3).get("methodName").asText() + " " + r.get(3).get("params").get(2).asText());
		assertEquals("[\"p2\"]", r.get(4).get("result").toString());
		String session = server.call("CompositeService openBizReport [\"C2\"]").get(1).get("result").asText();
		assertEquals(2 + 3 * 2, server.call("CompositeService openComplexReport [\"" + session + "\"]").size());
	}

	@Test
	public void setParamValuesThreeWays() throws Exception {
		// Both %s take the same prefix, so "a" gives p1 = a1 and p2 = a2.
		String beans = "[{\"clientId\":\"" + clientId + "\",\"id\":\"p1\",\"value\":\"%s1\"},{\"clientId\":\""
				+ clientId + "\",\"id\":\"p2\",\"value\":\"%s2\"}]";
		server.run("CompositeService complexReportSetParams [" + String.format(beans, "a", "a") + "]");
		assertEquals("[\"a1\", \"a2\"]", values());
		server.run("CompositeService complexReportSetParamsByParamPanel [" + String.format(beans, "b", "b") + "]");
		assertEquals("[\"b1\", \"b2\"]", values());
		// This way takes the panel id instead of the report client id, yet values() still reads c1
		// and c2 from the report.
		assertEquals(4, server.call("CompositeService setParamValues [\"" + panelId + "\","
				+ String.format(beans, "c", "c") + "]").size());
		assertEquals("[\"c1\", \"c2\"]", values());
	}

	@Test
	public void refreshDataWithDefaultKeepsListedParamsAndHonoursTheSetting() throws Exception {
		server.run("ClientReportService setParamValue [\"" + clientId + "\",\"p1\",\"v\",\"v\"]\n"
				+ "ClientReportService setParamValue [\"" + clientId + "\",\"p2\",\"v\",\"v\"]");
		JsonNode r = server.call("CompositeService refreshDataWithDefault [\"" + clientId + "\",true]");
		// p1 is back at its default d1, while p2 keeps v.
		assertEquals("[\"d1\", \"v\"]", values());
		assertEquals(8, r.size());
		assertEquals("[[[\"x\"],[\"y\"]], [], 3]", r.findValues("result").subList(5, 8).toString());
		assertEquals(6, server.call("CompositeService refreshDataWithDefault [\"" + clientId + "\",false]").size());
		// With PARAMETER_DEFAULT false, the true argument no longer applies defaults: the call
		// gives six results and p1 keeps the v set just before it.
		TestServer.sql("UPDATE sys_config SET v='false' WHERE k='PARAMETER_DEFAULT'");
		server.run("ClientReportService setParamValue [\"" + clientId + "\",\"p1\",\"v\",\"v\"]");
		assertEquals(6, server.call("CompositeService refreshDataWithDefault [\"" + clientId + "\",true]").size());
		assertEquals("[\"v\", \"v\"]", values());
	}
}
