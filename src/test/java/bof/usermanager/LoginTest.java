/*
 * Checks the login composite against the repository. A wrong password gives one false result; the
 * right one gives nine results, among them the user, server address and the preference row
 * inserted first. The same logged-in server then answers loadPortal and getLicenseAndBI3Server.
 */
package bof.usermanager;

import static org.junit.Assert.assertEquals;

import bof.TestServer;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class LoginTest {

	@Test
	public void loginBatchReadsTheRepository() throws Exception {
		TestServer server = new TestServer();
		TestServer.sql("INSERT INTO user_config VALUES('admin', 'Preference', 'catalog')");
		// With password x the composite returns a single result, false, instead of the nine below.
		assertEquals("[false]", server.call("CompositeService compositeLogin [\"admin\",\"x\"]")
				.findValues("result").toString());
		JsonNode r = server.call("CompositeService compositeLogin [\"admin\",\"admin\"]");
		assertEquals(9, r.size());
		assertEquals(true, r.get(0).get("result").asBoolean());
		assertEquals("admin", r.get(1).get("result").get("userId").asText());
		assertEquals("default", r.get(2).get("result").asText());
		assertEquals("BI", r.get(3).get("result").asText());
		assertEquals("http://localhost:8080/bi3", r.get(4).get("result").asText());
		// This is the user_config row inserted above, keyed by its second column.
		assertEquals("{\"Preference\":\"catalog\"}", r.get(5).get("result").toString());
		assertEquals(6, r.get(6).get("result").size());
		assertEquals("false", r.get(7).get("result").asText());
		assertEquals(7, r.get(8).get("result").size());
		r = server.call("CompositeService loadPortal []");
		assertEquals(1, r.size());
		assertEquals("[]", r.get(0).get("result").get("licenses").toString());
		r = server.call("CompositeService getLicenseAndBI3Server []");
		assertEquals("admin", r.get(0).get("result").get("userId").asText());
		assertEquals("http://localhost:8080/bi3", r.get(1).get("result").asText());
	}
}
