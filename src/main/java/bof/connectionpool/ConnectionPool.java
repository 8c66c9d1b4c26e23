/*
 * Static, synchronized pool of JDBC connections. open stores the credentials and resets the
 * counters. getConnection hands out an idle connection or opens a new one with autocommit off, and
 * release puts a connection back for reuse.
 */
package bof.connectionpool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The repository's connections, autocommit off; a given back connection is used again.
 */
public class ConnectionPool {

	private static String url, user, password;

	private static final Deque<Connection> idle = new ArrayDeque<Connection>();

	private static int created, active;

	public static synchronized void open(String url, String user, String password) {
		ConnectionPool.url = url;
		ConnectionPool.user = user;
		ConnectionPool.password = password;
		idle.clear();
		created = active = 0;
	}

	public static synchronized Connection getConnection() throws SQLException {
		Connection c = idle.poll();
		if (c == null) {
			// Before open has run, url is null and DriverManager rejects it.
			c = DriverManager.getConnection(url, user, password);
			c.setAutoCommit(false);
			created++;
		}
		active++;
		return c;
	}

	public static synchronized void release(Connection c) {
		active--;
		// push adds to the front and poll takes from the front, so the most recently released
		// connection is handed out next.
		idle.push(c);
	}

	public static synchronized String getDebugInfo() {
		return new JSONArray().put(new JSONObject().put("url", url).put("created", created)
				.put("active", active).put("idle", idle.size())).toString();
	}
}
