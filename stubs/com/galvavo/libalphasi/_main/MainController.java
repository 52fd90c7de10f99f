/*
 * Stand-in for the host's MainController, the client's way to its server. It routes pass data to
 * the modules registered under their names. The server's store is an HSQLDB database: its JDBC URL
 * is the system property alphaagent.db.url (in memory by default), its user "dbadmin" with the
 * password of alphaagent.db.password (empty by default).
 */
package com.galvavo.libalphasi._main;

import com.galvavo.libalphasi._main.data.IPassDataListener;
import com.galvavo.libalphasi._main.data.PassDataset;
import com.galvavo.libalphasi._main.storage.IStorage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLNonTransientConnectionException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class MainController {
	private static final String[] SCHEMA = {
		"CREATE TABLE IF NOT EXISTS users (id BIGINT PRIMARY KEY, admin_id BIGINT DEFAULT 0 NOT NULL,"
			+ " login VARCHAR(20) NOT NULL, last_name VARCHAR(100) DEFAULT '' NOT NULL,"
			+ " first_name VARCHAR(100) DEFAULT '' NOT NULL, email VARCHAR(200) DEFAULT '' NOT NULL,"
			+ " note VARCHAR(4000) DEFAULT '' NOT NULL, deleted BOOLEAN DEFAULT FALSE NOT NULL,"
			+ " active BOOLEAN DEFAULT TRUE NOT NULL, permissions BIGINT DEFAULT 0 NOT NULL,"
			+ " max_sub_users INT DEFAULT 0 NOT NULL, plugins VARCHAR(1000) DEFAULT '' NOT NULL,"
			+ " valid_until VARCHAR(20) DEFAULT '' NOT NULL, logins INT DEFAULT 0 NOT NULL,"
			+ " last_login VARCHAR(20) DEFAULT '' NOT NULL, first_login VARCHAR(20) DEFAULT '' NOT NULL)",
		"CREATE TABLE IF NOT EXISTS user_groups (id BIGINT PRIMARY KEY, admin_id BIGINT NOT NULL,"
			+ " name VARCHAR(100) NOT NULL, note VARCHAR(4000) NOT NULL)",
		"CREATE TABLE IF NOT EXISTS group_members (group_id BIGINT NOT NULL, user_id BIGINT NOT NULL)",
		"CREATE TABLE IF NOT EXISTS properties (section VARCHAR(100), name VARCHAR(100),"
			+ " val VARCHAR(4000) NOT NULL, PRIMARY KEY (section, name))"};
	private static final String SEED = "INSERT INTO users"
		+ " (id, admin_id, login, last_name, first_name, permissions, max_sub_users, plugins) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";

	private static MainController instance;

	private final Map<String, IPassDataListener> plugins = new LinkedHashMap<>();
	private final AtomicInteger requests = new AtomicInteger();
	private int maxRequests;
	private long transactions;
	private Connection connection;
	private String password = System.getProperty("alphaagent.db.password", "");

	public static synchronized MainController getInstance() {
		if (instance == null)
			instance = new MainController();
		return instance;
	}

	/** The host registers each of its modules under its name. */
	public void registerPlugin(String name, IPassDataListener listener) {
		plugins.put(name, listener);
	}

	public Set<String> getPluginNames() {
		return plugins.keySet();
	}

	/** Hands the dataset to the module named by strPlugin and returns its answer. */
	public Object processPassData(PassDataset dataset) {
		IPassDataListener plugin = plugins.get(dataset.strPlugin);
		return plugin == null ? null : plugin.processPassData(dataset);
	}

	/** Runs the command unchanged on the server database. */
	public void sendSqlCommand(IStorage storage, String command) {
		answer(storage, command);
	}

	/** Sets the password of the database user. */
	public void changeDBPassword(IStorage storage, String newPassword) {
		// HSQLDB takes no parameter here: the password goes in as a quoted literal, its single
		// quotes doubled. The user is named, so the change survives a replay of the log.
		if (answer(storage, "ALTER USER \"dbadmin\" SET PASSWORD '" + newPassword.replace("'", "''") + "'"))
			password = newPassword;
	}

	/**
	 * The server figures: requests being served and the most so far, the heap's total, free and
	 * maximum bytes.
	 */
	public long[] getServerState() {
		int served = requests.incrementAndGet();
		try {
			maxRequests = Math.max(maxRequests, served);
			Runtime rt = Runtime.getRuntime();
			return new long[] {served, maxRequests, rt.totalMemory(), rt.freeMemory(), rt.maxMemory()};
		} finally {
			requests.decrementAndGet();
		}
	}

	/** Runs a query with the given parameters and returns its rows. */
	public List<Object[]> query(String sql, Object... params) {
		return serve(c -> {
			List<Object[]> rows = new ArrayList<>();
			try (PreparedStatement ps = prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					Object[] row = new Object[rs.getMetaData().getColumnCount()];
					for (int i = 0; i < row.length; i++)
						row[i] = rs.getObject(i + 1);
					rows.add(row);
				}
			}
			return rows;
		});
	}

	/** Runs an insert, update or delete with the given parameters; returns the rows changed. */
	public int update(String sql, Object... params) {
		return serve(c -> {
			try (PreparedStatement ps = prepare(c, sql, params)) {
				return ps.executeUpdate();
			}
		});
	}

	private interface Request<T> {
		T run(Connection c) throws SQLException;
	}

	private <T> T serve(Request<T> request) {
		maxRequests = Math.max(maxRequests, requests.incrementAndGet());
		try {
			synchronized (this) {
				try {
					return request.run(connection());
				} catch (SQLNonTransientConnectionException e) {
					// the database was shut down: the server opens it again
					connection = null;
					return request.run(connection());
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		} finally {
			requests.decrementAndGet();
		}
	}

	private boolean answer(IStorage storage, String sql) {
		String error = null;
		try {
			serve(c -> {
				try (Statement s = c.createStatement()) {
					return s.execute(sql);
				}
			});
		} catch (IllegalStateException e) {
			error = e.getMessage();
		}
		storage.handleStorageAnswer(++transactions, error);
		return error == null;
	}

	private static PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps;
	}

	/** Opens the database, with its tables and first users. */
	private Connection connection() throws SQLException {
		if (connection == null) {
			connection = DriverManager.getConnection(
				System.getProperty("alphaagent.db.url", "jdbc:hsqldb:mem:alphaagent"), "dbadmin", password);
			try (Statement s = connection.createStatement()) {
				for (String sql : SCHEMA)
					s.execute(sql);
				try (ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM users")) {
					rs.next();
					if (rs.getInt(1) == 0) {
						try (PreparedStatement admin = prepare(connection, SEED, 1L, 0L, "Admin", "Administrator", "System", 15L << 30, 1000, "Admin,E-Mail");
								PreparedStatement guest = prepare(connection, SEED, 1000L, 1L, "Gast", "Gast", "Besucher", 0L, 0, "")) {
							admin.executeUpdate();
							guest.executeUpdate();
						}
					}
				}
			}
		}
		return connection;
	}
}
