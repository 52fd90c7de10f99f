/*
 * Drives the Gruppen and Lizenzen tabs of the running host as a user would, and checks the results
 * in the GUI and in the user_groups table. Helpers insert a group straight into GroupData and
 * refresh the table model, and the tests then open dialogs from the toolbar or by a double-click.
 * Calls that open a modal dialog go through later, so the test thread stays free to read it with
 * message or answer it with press. The returned task is awaited afterwards.
 */
package maintenance;

import static maintenance.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galvavo.lib.swing.JListbox;
import com.galvavo.libalphasi._main.MainController;
import com.galvavo.libalphasi._main.data.GroupData;
import com.galvavo.libalphasi._main.data.GroupDataset;
import com.galvavo.libalphasi._main.data.UserData;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class GroupTabTest {

	/** Stores a group of the given admin with user 1 as its member and shows it. */
	static GroupDataset group(String name, long adminId) throws Exception {
		GroupDataset gd = new GroupDataset();
		gd.setGroupName(name);
		gd.lAdminId = adminId;
		gd.vMembers.add(UserData.getInstance().getUserDatasetFromId(1));
		GroupData.getInstance().insert(gd);
		JTable table = groups().groupTable;
		// Notifying the model on the event thread makes the new row visible before the caller
		// reads the table.
		edt(() -> { ((GroupTableModel) table.getModel()).fireTableDataChanged(); return null; });
		return gd;
	}

	static GroupPanel groups() throws Exception {
		return (GroupPanel) tab("Gruppen");
	}

	static List<Object[]> stored(long groupId) {
		// Reads the row straight from the database, so the assertions see what was stored rather
		// than the in-memory dataset.
		return MainController.getInstance().query("SELECT name, note FROM user_groups WHERE id = ?", groupId);
	}

	/**
	 * Matches on the id kept with each item; if no item has that id, the selection stays
	 * unchanged.
	 */
	static void select(JListbox list, Long id) {
		for (int i = 0; i < list.getItemCount(); i++) {
			if (id.equals(list.getId(i)))
				list.setSelectedIndex(i);
		}
	}

	@Test
	void groupTableShowsIdAdminNameAndMembers() throws Exception {
		GroupDataset system = group("Systemgruppe", 0);
		GroupDataset own = group("Eigene", 1);
		JTable table = groups().groupTable;
		int row = GroupData.getInstance().indexOf(system);
		assertArrayEquals(new Object[] {system.lGroupId, "System (0)", "Systemgruppe", "Admin"},
			new Object[] {table.getValueAt(row, 0), table.getValueAt(row, 1), table.getValueAt(row, 2), table.getValueAt(row, 3)});
		// The group inserted second is expected directly below the first, and its admin id 1 is
		// shown as "Admin (1)".
		assertEquals("Admin (1)", table.getValueAt(row + 1, 1));
		assertEquals(own.lGroupId, table.getValueAt(row + 1, 0));
	}

	@Test
	void newGroupMovesMembersAndStoresNamenlos() throws Exception {
		groups();
		FutureTask<Object> done = toolbar("Neu");
		GroupEditPanel panel = find(dialog(), GroupEditPanel.class, p -> true);
		assertEquals(List.of(1L), List.of(panel.memberList.getId(0)));
		assertEquals(1, panel.memberList.getItemCount());
		for (int i = 0; i < panel.availableList.getItemCount(); i++)
			assertNotEquals(1L, panel.availableList.getId(i), "the member is offered too");
		JTextArea note = find(dialog(), JTextArea.class, a -> true);
		edt(() -> {
			select(panel.availableList, 1000L);
			button(panel, "Einladen ->").doClick();
			note.setText("Notiz");
			return null;
		});
		assertEquals(2, panel.memberList.getItemCount());
		edt(() -> { panel.memberList.setSelectedIndex(1); button(panel, "<- Ausladen").doClick(); return null; });
		assertEquals(1, panel.memberList.getItemCount());
		edt(() -> { panel.memberList.setSelectedIndex(0); return null; });
		// The click shows a modal message about the last member, so it must not run through edt,
		// which would wait for that dialog to close.
		later(button(panel, "<- Ausladen")::doClick);
		assertEquals("Mindestens ein Gruppenmitglied muss vorhanden sein.", message());
		press("OK");
		edt(() -> { select(panel.availableList, 1000L); button(panel, "Einladen ->").doClick(); return null; });

		JDialog edit = dialog();
		later(button(edit, "Ok")::doClick);
		press("Nein");
		assertTrue(edit.isShowing());
		// The first Ok, answered Nein, kept the edit dialog open; this second Ok is answered Ja to
		// both questions, and only then does the save finish.
		later(button(edit, "Ok")::doClick);
		// Admin and Gast cannot see each other: asked for both orders of the pair
		press("Ja");
		press("Ja");
		done.get();
		GroupDataset stored = GroupData.getInstance().lastElement();
		// No name was typed, so the stored group gets the default name Namenlos.
		assertEquals("Namenlos", stored.getGroupName());
		assertEquals(List.of(1L, 1000L), stored.vMembers.stream().map(u -> u.lUserId).toList());
		assertArrayEquals(new Object[] {"Namenlos", "Notiz"}, stored(stored.lGroupId).get(0));
	}

	@Test
	void doubleClickEditsTheGroup() throws Exception {
		GroupDataset gd = group("Alt", 1);
		JTable table = groups().groupTable;
		int row = GroupData.getInstance().indexOf(gd);
		edt(() -> { table.setRowSelectionInterval(row, row); return null; });
		// A synthetic MOUSE_CLICKED with click count 2 at (5,5) meets the check in GroupPanel's
		// listener, which then reads the selected row.
		later(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		GroupEditPanel panel = find(dialog(), GroupEditPanel.class, p -> true);
		assertEquals("Alt", panel.groupNameField.getText());
		assertEquals(List.of(1L), List.of(panel.memberList.getId(0)));
		edt(() -> { panel.groupNameField.setText("Neu benannt"); return null; });
		press("Ok");
		assertEquals("Neu benannt", stored(gd.lGroupId).get(0)[0]);
		assertEquals("Neu benannt", table.getValueAt(row, 2));
	}

	@Test
	void deleteGroupBeepsWithoutSelectionAndDeletesTheSelected() throws Exception {
		GroupDataset gd = group("Weg", 1);
		JTable table = groups().groupTable;
		edt(() -> { table.clearSelection(); return null; });
		toolbar("Löschen").get();
		assertTrue(noDialog());

		int row = GroupData.getInstance().indexOf(gd);
		edt(() -> { table.setRowSelectionInterval(row, row); return null; });
		// With Serverstatus showing, the same toolbar click must not open a confirmation, even
		// though a group row stays selected.
		tab("Serverstatus");
		FutureTask<Object> none = toolbar("Löschen");
		assertTrue(noDialog(), "the hidden group panel asks to delete");
		none.get();
		groups();
		FutureTask<Object> done = toolbar("Löschen");
		// Back on Gruppen, the question quotes the group name in the way deleteGroup builds it.
		assertEquals("Gruppe \"Weg\" löschen?", message());
		press("Ja");
		done.get();
		assertFalse(GroupData.getInstance().contains(gd));
		assertTrue(stored(gd.lGroupId).isEmpty());
	}

	@Test
	void licenceTabShowsEveryModuleWithoutLicences() throws Exception {
		JTable table = find((GroupsPanel) tab("Lizenzen"), JTable.class, t -> true);
		assertEquals(4, table.getColumnCount());
		assertEquals(2, table.getRowCount());
		int withAccess = 0;
		for (var ud : UserData.getInstance())
			withAccess += ud.plugins.contains("E-Mail") ? 1 : 0;
		// Example: if two users have E-Mail access, the row reads E-Mail, 0, 2, -2, so the last
		// column is the second minus the third.
		assertArrayEquals(new Object[] {"E-Mail", 0, withAccess, -withAccess},
			new Object[] {table.getValueAt(1, 0), table.getValueAt(1, 1), table.getValueAt(1, 2), table.getValueAt(1, 3)});
		assertEquals("Admin", table.getValueAt(0, 0));
	}
}
