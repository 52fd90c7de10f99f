/*
 * Covers the Benutzer tab: listing, sorting and per-admin visibility, the settings filter for
 * deactivated users, licence limits on new users, deleting, the active column and the permission
 * tab of UserDialog. Helpers store users through UserData and refresh the model on the event
 * thread. They read ids from the table in view order and read columns straight from the users
 * table. Tests that log in as user 1000 restore user 1 in finally.
 */
package maintenance;

import static maintenance.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galvavo.alphaagent._main.MainPane;
import com.galvavo.libalphasi._main.MainController;
import com.galvavo.libalphasi._main.data.CurUser;
import com.galvavo.libalphasi._main.data.PropertyData;
import com.galvavo.libalphasi._main.data.UserData;
import com.galvavo.libalphasi._main.data.UserDataset;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class UserTabTest {

	/** Stores a user on the server and shows him in the user table. */
	static UserDataset user(String login, long adminId, boolean active) throws Exception {
		UserDataset ud = new UserDataset();
		ud.strUser = login;
		ud.lAdminId = adminId;
		ud.fActive = active;
		UserData.getInstance().insert(ud, true);
		UserDatasetModel model = users().getModel();
		edt(() -> { model.fireTableDataChanged(); return null; });
		return ud;
	}

	static UserManagementPanel users() throws Exception {
		return (UserManagementPanel) tab("Benutzer");
	}

	static List<Long> shownIds(UserTable table) {
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < table.getRowCount(); i++)
			ids.add(table.getUserIdAt(i));
		return ids;
	}

	static Object[] stored(String columns, long id) {
		// columns is a comma-separated list placed into the query, and only the first row is
		// returned.
		return MainController.getInstance().query("SELECT " + columns + " FROM users WHERE id = ?", id).get(0);
	}

	@Test
	void userTableListsSortsAndShowsOthersOnlyTheirUsers() throws Exception {
		UserTable table = users().userTable;
		UserDataset own = user("unter1000", 1000, true);
		user("fremd", 1, true);
		assertEquals(12, table.getColumnCount());
		assertEquals(UserData.getInstance().size(), table.getRowCount());
		// Two toggles on column 3 give descending order, which is expected to put unter1000 at the
		// top of the login column.
		edt(() -> { table.getRowSorter().toggleSortOrder(3); table.getRowSorter().toggleSortOrder(3); return null; });
		assertEquals("unter1000", table.getValueAt(0, 3));
		edt(() -> { table.getRowSorter().setSortKeys(null); return null; });

		try {
			MainPane other = HostTest.startAs(1000);
			UserTable otherTable = find(other, UserTable.class, t -> true);
			// User 1000 sees only himself and the user whose admin id is 1000, in that order.
			assertEquals(List.of(1000L, own.lUserId), shownIds(otherTable));
		} finally {
			CurUser.login(1);
		}
	}

	@Test
	void settingsHideOrShowDeactivatedUsers() throws Exception {
		UserTable table = users().userTable;
		UserDataset off = user("inaktiv", 1, false);
		assertTrue(shownIds(table).contains(off.lUserId));
		// Each step holds the checkbox value, the button to press and whether the deactivated user
		// is then shown; Abbrechen with true keeps the earlier false.
		for (String[] step : new String[][] {{"false", "Ok", "false"}, {"true", "Abbrechen", "false"}, {"true", "Ok", "true"}}) {
			FutureTask<Object> done = toolbar("Einstellungen");
			JDialog settings = dialog();
			assertEquals("Einstellungen Admin", settings.getTitle());
			edt(() -> { find(settings, JCheckBox.class, c -> true).setSelected(Boolean.parseBoolean(step[0])); return null; });
			press(step[1]);
			done.get();
			boolean shown = Boolean.parseBoolean(step[2]);
			assertEquals(shown, shownIds(table).contains(off.lUserId));
			assertEquals(shown, PropertyData.getInstance().getPropertyBoolean("authority", "ShowDeactivatedUsers", true));
			// The value is also stored in the properties table as the text true or false.
			assertEquals("" + shown, MainController.getInstance().query(
				"SELECT val FROM properties WHERE section = ? AND name = ?", "authority", "ShowDeactivatedUsers").get(0)[0]);
		}
	}

	@Test
	void newUserIsRefusedByTheLicenceAndStoredBehindIt() throws Exception {
		UserDatasetModel model = users().getModel();
		FutureTask<Object> done = toolbar("Neu");
		assertEquals("Die maximal erlaubte Anzahl von Benutzern Ihrer Lizenz ist bereits erreicht.", message());
		press("OK");
		done.get();
		assertTrue(noDialog());

		UserDialog dlg = edt(() -> new UserDialog(host().getMainFrame(), null));
		later(() -> dlg.setVisible(true));
		dialog();
		edt(() -> {
			// The first two text fields are the login and the last name, in the order in which
			// addField adds them.
			List<JTextField> fields = all(dlg, JTextField.class, f -> true);
			fields.get(0).setText("neu");
			fields.get(1).setText("Neumann");
			return null;
		});
		press("Ok");
		assertEquals(1, dlg.getResult());
		int rows = model.getRowCount();
		long id = model.insertUser(dlg.getUser(), true);
		assertEquals(rows + 1, model.getRowCount());
		// The admin id is stored as 1, the user who is logged in during the tests.
		assertArrayEquals(new Object[] {"neu", "Neumann", 1L}, stored("login, last_name, admin_id", id));

		UserDataset taken = new UserDataset();
		taken.strUser = "neu";
		// A second user with the same login gets -1, and the reason is read from result info 1.
		assertEquals(-1, model.insertUser(taken, true));
		assertEquals("username is used", model.getResultInfo(1));
	}

	@Test
	void deleteUserRefusesAdminAndGastAndMarksOthersDeleted() throws Exception {
		UserTable table = users().userTable;
		UserDataset ud = user("loeschmich", 1, true);
		edt(() -> { table.clearSelection(); return null; });
		toolbar("Löschen").get();
		assertTrue(noDialog());

		for (long id : new long[] {1, 1000, ud.lUserId}) {
			edt(() -> { int row = shownIds(table).indexOf(id); table.setRowSelectionInterval(row, row); return null; });
			FutureTask<Object> done = toolbar("Löschen");
			String expected = id == 1 ? "Benutzer \"Admin\" kann nicht gelöscht werden!"
				: id == 1000 ? "Benutzer \"Gast\" kann nicht gelöscht werden!" : "Benutzer \"loeschmich\" löschen?";
			assertEquals(expected, message());
			// Admin and Gast get only an OK message, while the other user gets a Ja/Nein
			// confirmation.
			press(id == ud.lUserId ? "Ja" : "OK");
			done.get();
		}
		assertEquals(List.of(true, true), List.of(shownIds(table).contains(1L), shownIds(table).contains(1000L)));
		assertFalse(shownIds(table).contains(ud.lUserId));
		// Deleting keeps the database row: the login gains a leading underscore and deleted is
		// set, so loeschmich becomes _loeschmich.
		assertArrayEquals(new Object[] {"_loeschmich", true}, stored("login, deleted", ud.lUserId));
	}

	@Test
	void activeColumnFollowsTheLicenceRule() throws Exception {
		UserDatasetModel model = users().getModel();
		UserDataset ud = user("aktiv", 1, true);
		int row = UserData.getInstance().indexOf(ud);
		// The logged-in user's own active cell cannot be edited, and neither can column 3 of this
		// user's row.
		assertFalse(model.isCellEditable(UserData.getInstance().indexOf(CurUser.getUserDataset()), 0));
		assertFalse(model.isCellEditable(row, 3));
		assertTrue(model.isCellEditable(row, 0));
		edt(() -> { model.setValueAt(false, row, 0); return null; });
		assertEquals(false, stored("active", ud.lUserId)[0]);
		// Once the user is deactivated, his active cell is locked as well.
		assertFalse(model.isCellEditable(row, 0));
	}

	@Test
	void permissionTabSetsBitsAndCountsAccess() throws Exception {
		UserDataset ud = new UserDataset();
		ud.lPermissions = 1073741824L;
		UserDialog dlg = edt(() -> new UserDialog(host().getMainFrame(), ud));
		PermissionsPanel permissions = find(dlg, PermissionsPanel.class, p -> true);
		assertTrue(permissions.viewAdminCheck.isSelected());
		assertFalse(permissions.modifyCheck.isSelected());
		assertFalse(new LicenceTableModel(UserData.getInstance().getUserDatasetFromId(1)).isCellEditable(0, 0));
		// The licence model for user 1 is read-only, while the one inside PermissionsPanel lets
		// its first column be edited.
		assertTrue(permissions.model.isCellEditable(0, 0));

		JTable licences = find(permissions, JTable.class, t -> true);
		assertEquals("E-Mail", licences.getValueAt(1, 1));
		int used = (Integer) licences.getValueAt(1, 3);
		edt(() -> {
			licences.setValueAt(true, 1, 0);
			permissions.viewAdminCheck.setSelected(false);
			permissions.viewPeersCheck.setSelected(true);
			permissions.createDeleteCheck.setSelected(true);
			permissions.modifyCheck.setSelected(true);
			return null;
		});
		// Granting E-Mail raises the count in column 3 by one, and column 4 follows as its
		// negation; for example, 2 becomes 3 and -2 becomes -3.
		assertEquals(List.of(used + 1, -used - 1), List.of(licences.getValueAt(1, 3), licences.getValueAt(1, 4)));
		later(() -> dlg.setVisible(true));
		press("Ok");
		// actionPerformed sets the bit of each ticked box and clears the others, so the starting
		// bit is gone and only the other three are set.
		assertEquals(2147483648L | 4294967296L | 8589934592L, ud.lPermissions);
	}
}
