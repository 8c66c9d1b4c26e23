/*
 * Opens reports to fill the business view, fixed report, executed report and result store pools.
 * Through getDebugInfo, checks how clearByName and clearCache empty those pools. Also checks that
 * CompositeService clearCache makes a changed report definition take effect.
 */
package bof.composite;

import static org.junit.Assert.assertEquals;

import bof.TestServer;
import bof.framework.rmi.ClientService;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class PoolCacheTest {

	private TestServer server;

	/**
	 * The idle objects of the four pools, after the debug info's check of its keys.
	 */
	private String idle() throws Exception {
		// The debug info arrives as a JSON string inside the reply, so it is parsed a second time;
		// it must hold 12 entries.
		JsonNode info = ClientService.MAPPER.readTree(server.call("CompositeService getDebugInfo []").asText());
		assertEquals(12, info.size());
		return info.get("BusinessViewBOPool").get("idle") + " " + info.get("FixedReportPool").get("idle")
				+ " " + info.get("ExecutedReportPool").get("idle") + " "
				+ info.get("DBSQLResultStorePool").get("idle");
	}

	private void openAll() throws Exception {
		// The third reply of openSimpleReport carries the clientId that refreshDataWithDefault
		// needs.
		String clientId = server.call("CompositeService openSimpleReport [\"R1\"]").get(2).get("result")
				.get(0).get("clientId").asText();
		server.run("CompositeService openBizReport [\"C1\"]\nCompositeService refreshDataWithDefault [\""
				+ clientId + "\",false]");
	}

	private void start() throws Exception {
		server = new TestServer();
		TestServer.resources();
		server.run("UserService login [\"admin\",\"admin\"]");
	}

	@Test
	public void clearPoolsByNameAndAll() throws Exception {
		start();
		openAll();
		// After R1 and C1 are opened, two fixed reports are idle and each other pool has one idle
		// object.
		assertEquals("1 2 1 1", idle());
		server.run("ClearPoolCacheService clearByName [\"FixedReportPool\"]");
		assertEquals("1 0 1 1", idle());
		// An unknown pool name changes nothing.
		server.run("ClearPoolCacheService clearByName [\"nothing\"]");
		assertEquals("1 0 1 1", idle());
		// The lower-case name still clears BusinessViewBOPool, so this name match ignores case.
		server.run("ClearPoolCacheService clearByName [\"businessviewbopool\"]");
		assertEquals("0 0 1 1", idle());
		openAll();
		// Reopening first refills the pools, so the all-zero result shows clearCache emptying all
		// four.
		server.run("ClearPoolCacheService clearCache []");
		assertEquals("0 0 0 0", idle());
	}

	@Test
	public void moduleClearCacheReadsDefinitionsAgain() throws Exception {
		start();
		String rows = "ClientReportService openReportHTML [\"R1\"]";
		assertEquals(2, server.call(rows).get(0).get("rowsPerPage").asInt());
		TestServer.sql("UPDATE catalog_element SET def=REPLACE(def, '\"rowsPerPage\":2', '\"rowsPerPage\":5')");
		// The pooled report keeps the old definition until the cache is cleared.
		assertEquals(2, server.call(rows).get(0).get("rowsPerPage").asInt());
		server.run("CompositeService clearCache []");
		assertEquals(5, server.call(rows).get(0).get("rowsPerPage").asInt());
	}
}
