/*
 * Checks the text command loop: each input line gives one output line, and a composite call prints
 * its result objects as a JSON array. An unknown service or method prints an ERROR line and the
 * run goes on, and a call with no result prints null.
 */
package bof.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bof.TestServer;

import org.junit.Test;

public class FrameworkTest {

	@Test
	public void commandLoopPrintsJsonAndGoesOnAfterErrors() throws Exception {
		String[] out = new TestServer().run("CompositeService getLicenseAndBI3Server []\n"
				+ "NoSuchService foo []\nCompositeService noSuchMethod []\n"
				+ "ClearPoolCacheService clearByName [\"FixedReportPool\"]\n").split("\n");
		assertEquals(4, out.length);
		assertTrue(out[0], out[0].matches("\\[\\{.*\"serviceName\":\"UserService\".*"
				+ "\"methodName\":\"getBI3ServerAddress\".*\\}\\]"));
		assertEquals("ERROR NO_SUCH_SERVICE: NoSuchService", out[1]);
		assertEquals("ERROR NO_SUCH_METHOD: noSuchMethod", out[2]);
		assertEquals("null", out[3]);
	}
}
