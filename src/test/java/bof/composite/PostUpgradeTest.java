/*
 * Checks the post-upgrade chain that runs at start. A new repository reaches version 0.0.26 with
 * its built-in rows. A start after the stored version is set back to 0.0.14 runs the later tasks
 * again. A start after the version key is deleted changes the tree again. A second case loads an
 * extension whose task fails and expects the start to stop with UPGRADE_FAIL.
 */
package bof.composite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import bof.BOFException;
import bof.TestServer;
import bof.repository.DAOModule;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class PostUpgradeTest {

	/**
	 * Returns the first column of the first row as a string, and throws if the query returns no
	 * rows.
	 */
	private static String value(String sql, Object... params) {
		return String.valueOf(DAOModule.getInstance().query(sql, params).get(0).values().iterator().next());
	}

	private static String version() {
		return value("SELECT v FROM sys_config WHERE k='bof.composite.postupgrade'");
	}

	private static String names(String parentId) {
		return DAOModule.getInstance().query("SELECT name FROM catalog_element WHERE parent_id=? ORDER BY name",
				parentId).toString();
	}

	@Test
	public void chainRunsOnNewRepositoryResumesAndStops() throws Exception {
		String url = TestServer.newUrl();
		new TestServer(url);
		assertEquals("0.0.26", version());
		assertEquals("[{name=SYSTEM知识库}]", names("SYSTEM_DATASOURCE_NODE"));
		assertEquals("true", value("SELECT granted FROM permission WHERE element_id='SYSTEM_NODE' AND role_id='ADMINS'"
				+ " AND purview='WRITE' AND scope='FOLDER_FILE'"));
		// At the current version, a start leaves an element named system in the default folder as
		// it is.
		TestServer.element("DEFAULT_TREENODE", "S1", null, null);
		TestServer.sql("UPDATE catalog_element SET name='system' WHERE id='S1'");
		new TestServer(url);
		assertEquals("[{name=system}]", names("DEFAULT_TREENODE"));

		TestServer.element("DEFAULT_TREENODE", "S2", null, null);
		TestServer.sql("UPDATE catalog_element SET alias='system' WHERE id='S2'");
		TestServer.element(null, "SYSTEM资源审核查询报表", null, null);
		TestServer.sql("INSERT INTO java_query(id, name, class_name, configs) VALUES('JQ.ds.q', 'q', 'testext.DemoJavaQuery', 'a,b')");
		// Setting the version back to 0.0.14 makes the next start run the tasks after it.
		TestServer.sql("UPDATE sys_config SET v='0.0.14' WHERE k='bof.composite.postupgrade'");
		TestServer.element("DEFAULT_TREENODE", "I2c94902b1637b197011637b5e69a0016", null, null);
		new TestServer(url);
		assertEquals("0.0.26", version());
		// The element named system and the one aliased system end up with the names system_1 and
		// system_2.
		assertEquals("[{name=I2c94902b1637b197011637b5e69a0016}, {name=system_1}, {name=system_2}]", names("DEFAULT_TREENODE"));
		// The configs a,b become one field per entry with an upper-cased alias, linked to JQ.ds.q,
		// with ids starting JAVAFIELD.ds.q.
		assertEquals("[{f=a A JQ.ds.q}, {f=b B JQ.ds.q}]", DAOModule.getInstance()
				.query("SELECT CONCAT_WS(' ', name, alias, query_id) f FROM java_query_field WHERE id LIKE 'JAVAFIELD.ds.q.%' ORDER BY name").toString());
		// The top-level element inserted with that id is gone, and RESOURCES_AUDIT is set to true.
		assertEquals("0", value("SELECT COUNT(*) FROM catalog_element WHERE id='SYSTEM资源审核查询报表'"));
		assertEquals("true", value("SELECT v FROM sys_config WHERE k='RESOURCES_AUDIT'"));

		TestServer.sql("DELETE FROM sys_config WHERE k='bof.composite.postupgrade'");
		new TestServer(url);
		// With the version key gone, this start runs tasks again, and the element with the long id
		// no longer appears.
		assertEquals("[{name=system_1}, {name=system_2}]", names("DEFAULT_TREENODE"));
	}

	@Test
	public void extensionChainRunsAndAFailingTaskStopsTheStart() throws Exception {
		Path dir = Files.createTempDirectory("ext");
		// An extension directory whose extension.properties names testext makes that module's
		// post-upgrade chain run at start.
		Files.writeString(Files.createDirectory(dir.resolve("demo")).resolve("extension.properties"), "modules=testext");
		try {
			new TestServer(TestServer.newUrl(), "extensions.dir", dir.toString());
			fail();
		} catch (BOFException e) {
			assertEquals("UPGRADE_FAIL: Upgrade fail from testext.postupgrade.PostTask_0_0_1 to 0.0.2 fail.", e.getMessage());
		}
		// The stored version stays at 0.0.1, the version the failing task started from.
		assertEquals("0.0.1", value("SELECT v FROM sys_config WHERE k='testext.postupgrade'"));
	}
}
