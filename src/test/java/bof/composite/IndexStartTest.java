/*
 * Checks that a start with the index disabled indexes nothing. A later start on the same
 * repository then reads INDEX_SERVER_URL from sys_config and indexes 11 elements.
 */
package bof.composite;

import static org.junit.Assert.assertEquals;

import bof.TestServer;
import bof.metadata.MetadataModule;
import bof.oltp.FreeQueryModule;

import org.junit.Test;

public class IndexStartTest {

	@Test
	public void startRebuildsAnEmptyIndexUnlessDisabled() throws Exception {
		MetadataModule index = (MetadataModule) FreeQueryModule.getInstance().getMetadataModule();
		String url = TestServer.newUrl();
		new TestServer(url, "index.disabled", "true");
		assertEquals(0, index.getIndexedCount());
		TestServer.sql("INSERT INTO sys_config(k, v) VALUES('INDEX_SERVER_URL', 'http://localhost:1/index')");
		// The same url is reused, so this server sees the row that sql inserted.
		new TestServer(url);
		assertEquals("http://localhost:1/index", index.getIndexServerUrl());
		assertEquals(11, index.getIndexedCount());
	}
}
