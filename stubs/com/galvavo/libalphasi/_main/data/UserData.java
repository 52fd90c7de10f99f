/* Stand-in for the host's UserData: the server's users that are not deleted, as a list. */
package com.galvavo.libalphasi._main.data;

import com.galvavo.libalphasi._main.MainController;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public final class UserData extends Vector<UserDataset> {
	static final String COLUMNS = "id, admin_id, login, last_name, first_name, email, note, deleted, active,"
		+ " permissions, max_sub_users, plugins, valid_until, logins, last_login, first_login";
	private static final String MARKS = "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?";

	private static UserData instance;

	public static synchronized UserData getInstance() {
		if (instance == null) {
			instance = new UserData();
			instance.readAll();
		}
		return instance;
	}

	/** Re-reads the list from the server. */
	public void readAll() {
		List<Object[]> rows = server().query("SELECT " + COLUMNS + " FROM users WHERE deleted = FALSE ORDER BY id");
		removeAllElements();
		for (Object[] row : rows)
			addElement(new UserDataset(row));
	}

	public long insert(UserDataset ud) {
		return insert(ud, false);
	}

	/**
	 * Stores a new user and adds him to the list.
	 * @param increaseId true: the server gives the user the next free id; false: he keeps his own
	 * @return the user's id, or -1 when his login name is taken, -2 when the server refused him
	 */
	public long insert(UserDataset ud, boolean increaseId) {
		if (!server().query("SELECT id FROM users WHERE login = ?", ud.strUser).isEmpty())
			return -1;
		try {
			if (increaseId)
				ud.lUserId = ((Number) server().query("SELECT COALESCE(MAX(id), 0) + 1 FROM users").get(0)[0]).longValue();
			server().update("INSERT INTO users (" + COLUMNS + ") VALUES (" + MARKS + ")", ud.toRow());
		} catch (IllegalStateException e) {
			return -2;
		}
		addElement(ud);
		return ud.lUserId;
	}

	/** @return the text of the negated result of insert */
	public String getResultInfo(long type) {
		return type == 1 ? "username is used" : "the server refused the user";
	}

	/** Writes the user to the server; he takes the place of the listed user with his id. */
	public int update(UserDataset ud) {
		Object[] params = Arrays.copyOf(ud.toRow(), 17);
		params[16] = ud.lUserId;
		int rows = server().update("UPDATE users SET (" + COLUMNS + ") = (" + MARKS + ") WHERE id = ?", params);
		int i = indexOf(getUserDatasetFromId(ud.lUserId));
		if (i >= 0)
			set(i, ud);
		return rows;
	}

	/** Deletes the user on the server and from the list. */
	public void delete(UserDataset ud) {
		server().update("DELETE FROM users WHERE id = ?", ud.lUserId);
		remove(ud);
	}

	public UserDataset udElementAt(int i) { return elementAt(i); }
	public UserDataset getUserDataset(int row) { return elementAt(row); }

	public UserDataset getUserDatasetFromId(long id) {
		for (UserDataset ud : this) {
			if (ud.lUserId == id)
				return ud;
		}
		return null;
	}

	/** @return "Name (id)" of the user with that id */
	public String getAdminString(long id) {
		UserDataset ud = getUserDatasetFromId(id);
		return (ud == null ? "" : ud.getName()) + " (" + id + ")";
	}

	public int getActiveUsers() {
		int active = 0;
		for (UserDataset ud : this) {
			if (ud.fActive)
				active++;
		}
		return active;
	}

	/** Only the Aktiv column (0) can be changed; the change is written to the server. */
	public void setValueAt(Object value, int row, int col) {
		if (col == 0) {
			elementAt(row).fActive = (Boolean) value;
			update(elementAt(row));
		}
	}

	private static MainController server() {
		return MainController.getInstance();
	}
}
