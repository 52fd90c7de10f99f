/* Stand-in for the host's GroupData: the server's groups as a list. */
package com.galvavo.libalphasi._main.data;

import com.galvavo.libalphasi._main.MainController;

import java.util.Vector;

public final class GroupData extends Vector<GroupDataset> {
	private static GroupData instance;

	public static synchronized GroupData getInstance() {
		if (instance == null) {
			instance = new GroupData();
			for (Object[] row : server().query("SELECT id, admin_id, name, note FROM user_groups ORDER BY id")) {
				GroupDataset gd = new GroupDataset();
				gd.lGroupId = (Long) row[0];
				gd.lAdminId = (Long) row[1];
				gd.setGroupName((String) row[2]);
				gd.strNote = (String) row[3];
				for (Object[] member : server().query("SELECT user_id FROM group_members WHERE group_id = ?", gd.lGroupId)) {
					UserDataset ud = UserData.getInstance().getUserDatasetFromId((Long) member[0]);
					if (ud != null)
						gd.vMembers.addElement(ud);
				}
				instance.addElement(gd);
			}
		}
		return instance;
	}

	public GroupDataset getGroupDataset(int row) { return elementAt(row); }

	/** Only the name (column 2) can be changed; the change is written to the server. */
	public void set(Object value, int row, int col) {
		if (col == 2) {
			elementAt(row).setGroupName((String) value);
			update(elementAt(row));
		}
	}

	/** Stores a new group under the next free id and adds it to the list. */
	public void insert(GroupDataset gd) {
		gd.lGroupId = ((Number) server().query("SELECT COALESCE(MAX(id), 0) + 1 FROM user_groups").get(0)[0]).longValue();
		server().update("INSERT INTO user_groups (id, admin_id, name, note) VALUES (?, ?, ?, ?)",
			gd.lGroupId, gd.lAdminId, gd.getGroupName(), gd.strNote);
		writeMembers(gd);
		addElement(gd);
	}

	public void update(GroupDataset gd) {
		server().update("UPDATE user_groups SET name = ?, note = ? WHERE id = ?", gd.getGroupName(), gd.strNote, gd.lGroupId);
		server().update("DELETE FROM group_members WHERE group_id = ?", gd.lGroupId);
		writeMembers(gd);
	}

	public void delete(GroupDataset gd) {
		server().update("DELETE FROM group_members WHERE group_id = ?", gd.lGroupId);
		server().update("DELETE FROM user_groups WHERE id = ?", gd.lGroupId);
		remove(gd);
	}

	private static void writeMembers(GroupDataset gd) {
		for (UserDataset ud : gd.vMembers)
			server().update("INSERT INTO group_members (group_id, user_id) VALUES (?, ?)", gd.lGroupId, ud.lUserId);
	}

	private static MainController server() {
		return MainController.getInstance();
	}
}
