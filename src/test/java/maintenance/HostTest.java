/*
 * Checks what the plug-in adds to the host window: the tab titles for the admin and for user 1000,
 * the toolbar across deactivation and activation, and the search field of the caption panel.
 * startAs logs in as another user and then builds a second host pane on the event thread. Each
 * test logs user 1 back in within finally, so that later tests run as admin again.
 */
package maintenance;

import static maintenance.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galvavo.alphaagent._main.CaptionPanel;
import com.galvavo.alphaagent._main.MainPane;
import com.galvavo.alphaagent.admin.AdminPlugin;
import com.galvavo.libalphasi.RuntimeInfo;
import com.galvavo.libalphasi._main.data.CurUser;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

class HostTest {

	static List<String> titles(MainPane pane) {
		JTabbedPane tabs = find(pane, JTabbedPane.class, t -> true);
		List<String> titles = new java.util.ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++)
			titles.add(tabs.getTitleAt(i));
		return titles;
	}

	/** Starts the plug-in in a second host window for another user, who stays logged in. */
	static MainPane startAs(long userId) throws Exception {
		CurUser.login(userId);
		return edt(() -> {
			MainPane pane = new MainPane(new JFrame());
			AdminPlugin plugin = new AdminPlugin();
			plugin.startup(pane, RuntimeInfo.getPluginURL() + "/com.galvavo.alphaagent.admin/");
			pane.getContentPane().add(plugin);
			return pane;
		});
	}

	@Test
	void lifeCycleShowsTabsAndTogglesToolbar() throws Exception {
		MainPane pane = host();
		assertEquals(List.of("Benutzer", "Gruppen", "Lizenzen", "Wartung", "Serverstatus"), titles(pane));
		try {
			// User 1000 gets only the first three tabs and has no Wartung or Serverstatus.
			assertEquals(List.of("Benutzer", "Gruppen", "Lizenzen"), titles(startAs(1000)));
		} finally {
			CurUser.login(1);
		}
		find(pane, CaptionPanel.class, c -> true);
		button(pane, "Admin");
		JToolBar bar = find(pane, JToolBar.class, t -> true);
		deactivate();
		// Selecting folder item 0 reactivates the plug-in, which shows the user-limit warning; it
		// must be confirmed before the toolbar is filled.
		edt(() -> { pane.folderList.setSelectedIndex(0); return null; });
		assertTrue(message().contains("überschreitet die durch die Lizenz erlaubte Anzahl"));
		press("OK");
		assertEquals(List.of("Neu", "Löschen", "Einstellungen"), edt(() ->
			all(bar, AbstractButton.class, b -> true).stream().map(AbstractButton::getText).toList()));
		assertEquals(1, all(bar, JToolBar.Separator.class, s -> true).size());

		deactivate();
		// Deactivation removes every toolbar item, the separator included.
		assertEquals(0, bar.getComponentCount());
	}

	@Test
	void searchFiltersUsersOnlyOnBenutzer() throws Exception {
		UserManagementPanel users = (UserManagementPanel) tab("Benutzer");
		JTextField search = find(find(host(), CaptionPanel.class, c -> true), JTextField.class, f -> true);
		assertTrue(search.isEnabled());
		edt(() -> { search.setText("besuch"); search.postActionEvent(); return null; });
		assertEquals(1, users.userTable.getRowCount());
		// getUserIdAt converts the view row, so this is the id in the one row left by the filter.
		assertEquals(1000, users.userTable.getUserIdAt(0));
		edt(() -> { search.setText(""); search.postActionEvent(); return null; });
		assertTrue(users.userTable.getRowCount() > 1);

		tab("Gruppen");
		// Switching to Gruppen disables the search field, and returning to Benutzer enables it
		// again.
		assertFalse(search.isEnabled());
		tab("Benutzer");
		assertTrue(search.isEnabled());
	}
}
