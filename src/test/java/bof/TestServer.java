package bof;

import bof.framework.Framework;
import bof.framework.rmi.ClientService;
import bof.repository.DAOModule;
import bof.state.StateModule;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Starts the program as main does, on a repository in memory, and feeds it input lines.
 */
public class TestServer {

	private static int count;

	public final Framework framework = new Framework();

	public static String newUrl() {
		return "jdbc:h2:mem:t" + ++count + ";DB_CLOSE_DELAY=-1";
	}

	public TestServer(String url, String... settings) {
		Properties properties = new Properties();
		properties.setProperty("repository.url", url);
		for (int i = 0; i < settings.length; i += 2)
			properties.setProperty(settings[i], settings[i + 1]);
		StateModule.getInstance().setCurrentUser(null);
		framework.start(properties);
	}

	public TestServer() {
		this(newUrl());
	}

	public String run(String lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		framework.run(new BufferedReader(new StringReader(lines)), new PrintStream(out, true,
				StandardCharsets.UTF_8));
		return out.toString(StandardCharsets.UTF_8).trim();
	}

	public JsonNode call(String line) throws Exception {
		return ClientService.MAPPER.readTree(run(line));
	}

	public static void sql(String sql, Object... params) {
		DAOModule.getInstance().update(sql, params);
		DAOModule.getInstance().doCommit();
	}

	public static void element(String parentId, String id, String type, String define) {
		sql("INSERT INTO catalog_element(id, parent_id, name, alias, type, def) VALUES(?, ?, ?, ?, ?, ?)",
				id, parentId, id, id, type, define == null ? null : define.replace('\'', '"'));
	}

	/**
	 * A business view of three rows; simple reports R1 (two parameters, a macro) and R2 on it; a
	 * complex report C1 of both; a dashboard D1 of two parameters; an OLAP report O1 on a cube of
	 * two children; a page P1 of one parameter holding R1, D1 and O1.
	 */
	public static void resources() {
		String p = "DEFAULT_TREENODE";
		element(p, "BV1", "BUSINESS_VIEW", "{'fields':[{'name':'a','alias':'A'}],'rows':[['x'],['y'],['z']]}");
		element(p, "R1", "SIMPLE_REPORT", "{'businessViewId':'BV1','rowsPerPage':2,"
				+ "'clientConfig':'{\\'paramSetting\\':{\\'noApplyDefaultValueParams\\':[\\'p2\\']}}',"
				+ "'params':[{'id':'p1','defaultValue':'d1','defaultDisplayValue':'D1','relatedOutputs':['p2']},"
				+ "{'id':'p2','defaultValue':'d2'}],'macros':[{'event':'onRenderTable','name':'m1'}]}");
		element(p, "R2", "SIMPLE_REPORT", "{'businessViewId':'BV1','params':[{'id':'q1','defaultValue':'e1'}]}");
		element(p, "C1", "COMPLEX_REPORT", "{'reports':['R1','R2']}");
		element(p, "D1", "Dashboard", "{'params':[{'id':'a','standbyValues':[1,2]},{'id':'b'}],'chart':'bar'}");
		element(p, "CUBE", "CUBE", null);
		element("CUBE", "M1", "DIMENSION", null);
		element("CUBE", "M2", "DIMENSION", null);
		element(p, "O1", "OLAP_REPORT", "{'cubeId':'CUBE','params':[{'id':'o'}],'rows':[[1]]}");
		element("PUBLIC_PAGES", "P1", "PAGE", "{'params':[{'id':'pp','relatedOutputs':['x']}],"
				+ "'resources':['R1','D1','O1'],'icon':'i.png','macros':[{'event':'onRenderPage','name':'pm'}]}");
	}
}
