/*
 * Keeps one JDBC connection per thread, taken lazily from ConnectionPool on first use, and runs
 * schema setup, queries and updates on it. Every SQL failure is rethrown as a BOFException with
 * DB_ERROR and the driver's message as detail. Work stays open until doCommit, doRollback or
 * closeConnection. Only closeConnection hands the connection back to the pool and clears the
 * thread's slot.
 */
package bof.repository;

import bof.BOFException;
import bof.connectionpool.ConnectionPool;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the current thread's repository connection (autocommit off) and runs SQL on it.
 */
public class DAOModule {

	private static final DAOModule instance = new DAOModule();

	private final ThreadLocal<Connection> connection = new ThreadLocal<Connection>();

	public static DAOModule getInstance() {
		return instance;
	}

	/**
	 * A thread reuses its own connection until closeConnection removes it, while another thread
	 * gets a different one from the pool.
	 */
	public Connection getConnection() throws SQLException {
		if (connection.get() == null)
			connection.set(ConnectionPool.getConnection());
		return connection.get();
	}

	/**
	 * Creates the tables and built-in rows of schema.sql when the repository has no tables yet.
	 */
	public void createSchema() {
		try (Statement st = getConnection().createStatement()) {
			// The presence of SYS_CONFIG is the only test for an existing schema, so a repository
			// that has it is left as it is.
			if (getConnection().getMetaData().getTables(null, null, "SYS_CONFIG", null).next())
				return;
			String sql = new String(getClass().getResourceAsStream("/schema.sql")
					.readAllBytes(), StandardCharsets.UTF_8);
			// Statements are split on every semicolon, so schema.sql cannot hold a semicolon
			// inside a string literal or a comment.
			for (String s : sql.split(";"))
				if (!s.isBlank())
					st.execute(s);
			// Commits the built-in rows, so a later doRollback on this thread cannot undo them.
			doCommit();
		} catch (Exception e) {
			throw new BOFException(DAOErrorCode.DB_ERROR, e).setDetail(e.getMessage());
		}
	}

	/**
	 * The rows, each a map by lower-case column name.
	 */
	public List<Map<String, Object>> query(String sql, Object... params) {
		// The statement and result set are closed on return, so each row is copied into a map
		// before leaving.
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			while (rs.next()) {
				Map<String, Object> row = new HashMap<String, Object>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.put(rs.getMetaData().getColumnLabel(i).toLowerCase(), rs.getObject(i));
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			throw new BOFException(DAOErrorCode.DB_ERROR, e).setDetail(e.getMessage());
		}
	}

	public int update(String sql, Object... params) {
		try (PreparedStatement ps = prepare(sql, params)) {
			// Returns the affected row count; nothing is committed here.
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new BOFException(DAOErrorCode.DB_ERROR, e).setDetail(e.getMessage());
		}
	}

	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement ps = getConnection().prepareStatement(sql);
		// JDBC parameters are 1-based, so params[0] binds the first question mark.
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps;
	}

	public void doCommit() {
		end(true, false);
	}

	public void doRollback() {
		end(false, false);
	}

	/**
	 * Commits and gives the connection back; the next call opens another.
	 */
	public void closeConnection() {
		end(true, true);
	}

	/**
	 * Does nothing if this thread never opened a connection. When close is true, the connection is
	 * removed and released in finally, so it goes back to the pool even if commit or rollback
	 * throws.
	 */
	private void end(boolean commit, boolean close) {
		Connection c = connection.get();
		if (c == null)
			return;
		try {
			if (commit)
				c.commit();
			else
				c.rollback();
		} catch (SQLException e) {
			throw new BOFException(DAOErrorCode.DB_ERROR, e).setDetail(e.getMessage());
		} finally {
			if (close) {
				connection.remove();
				ConnectionPool.release(c);
			}
		}
	}
}
