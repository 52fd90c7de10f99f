/*
 * Runs the actions of the Wartung tab against the temporary HSQLDB file database set up by Gui,
 * and watches the Serverstatus panel refresh. Whether a checkpoint or shutdown ran is read off the
 * database script file: its modification time is set to 0 before each action, and a nonzero time
 * afterwards means it was rewritten. Each click goes through later, is answered with press, and
 * its task is then awaited.
 */
package maintenance;

import static maintenance.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galvavo.libalphasi._main.MainController;
import com.galvavo.libalphasi._main.data.UserData;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.Test;

class MaintenanceTest {

	/** The script file of the server database, written anew by a checkpoint or a shutdown. */
	static final File SCRIPT = new File(DB.substring("jdbc:hsqldb:file:".length()) + ".script");

	/** Clicks the n-th "Ausführen..." button: clean-up, DB command, password. */
	static FutureTask<Object> execute(int n) throws Exception {
		DatabaseMaintenancePanel panel = (DatabaseMaintenancePanel) tab("Wartung");
		// The buttons share their text, so they are told apart only by their position in the
		// component tree.
		return later(all(panel, AbstractButton.class, b -> b.getText().equals("Ausführen...")).get(n)::doClick);
	}

	@Test
	void cleanupAsksTheEmailModuleAndRunsACheckpoint() throws Exception {
		List<Integer> received = new ArrayList<>();
		// The registered handler records the action code of every dataset passed to the E-Mail
		// module.
		MainController.getInstance().registerPlugin("E-Mail", dataset -> received.add(dataset.nAction));
		JCheckBox email = find(tab("Wartung"), JCheckBox.class, c -> c.getText().equals("E-Mail"));
		for (boolean tick : new boolean[] {true, false}) {
			SCRIPT.setLastModified(0);
			edt(() -> { email.setSelected(tick); return null; });
			FutureTask<Object> done = execute(0);
			press("Ja");
			done.get();
			assertEquals(tick, SCRIPT.lastModified() != 0);
		}
		// Over both runs, the module received exactly one dataset, with action code 19.
		assertEquals(List.of(19), received);
	}

	@Test
	void dbCommandsRunOnTheServerOnlyWhenConfirmed() throws Exception {
		JComboBox<?> commands = find(tab("Wartung"), JComboBox.class, c -> true);
		for (String[] step : new String[][] {{"checkpoint", "Nein"}, {"checkpoint", "Ja"}, {"shutdown script", "Ja"}}) {
			SCRIPT.setLastModified(0);
			edt(() -> { commands.setSelectedItem(step[0]); return null; });
			FutureTask<Object> done = execute(1);
			assertTrue(message().contains("'" + step[0] + "'"));
			press(step[1]);
			done.get();
			// Only a Ja answer lets the command reach the server and rewrite the script file.
			assertEquals(step[1].equals("Ja"), SCRIPT.lastModified() != 0);
		}
		// the server opens its database again
		UserData.getInstance().readAll();
		// Finding user 1000 after a fresh read shows that the data can be reached again after the
		// shutdown.
		assertNotNull(UserData.getInstance().getUserDatasetFromId(1000));
	}

	@Test
	void dbPasswordChangesOnlyWhenBothFieldsMatch() throws Exception {
		List<JPasswordField> fields = all(tab("Wartung"), JPasswordField.class, f -> true);
		for (String repeat : new String[] {"anders", "ne'u"}) {
			edt(() -> { fields.get(0).setText("ne'u"); fields.get(1).setText(repeat); return null; });
			FutureTask<Object> done = execute(2);
			if (repeat.equals("anders")) {
				assertEquals("Das Passwort und die Passwortwiederholung stimmen nicht überein!", message());
				press("OK");
				done.get();
				// After a mismatch, both fields are emptied and the old empty password still opens
				// a connection.
				assertEquals("", new String(fields.get(0).getPassword()) + new String(fields.get(1).getPassword()));
				DriverManager.getConnection(DB, "dbadmin", "").close();
			} else {
				press("Ja");
				done.get();
			}
		}
		// the change lasts when the database ends without a shutdown and replays its log
		try (Connection c = DriverManager.getConnection(DB, "dbadmin", "ne'u"); Statement s = c.createStatement()) {
			// SHUTDOWN IMMEDIATELY closes without writing the script, so the new password must
			// come back from the log when the database is opened again.
			s.execute("SHUTDOWN IMMEDIATELY");
		}
		UserData.getInstance().readAll();
		assertThrows(SQLException.class, () -> DriverManager.getConnection(DB, "dbadmin", ""));
		DriverManager.getConnection(DB, "dbadmin", "ne'u").close();
	}

	@Test
	void serverStateShowsSlidersAndRefreshesWhileActive() throws Exception {
		ServerStatePanel panel = (ServerStatePanel) tab("Serverstatus");
		// Waits up to 10 seconds (200 × 50 ms) for ServerStateLoader to create the timer, which it
		// does last on the event thread, after fetching the values.
		for (int i = 0; i < 200 && panel.timer == null; i++)
			Thread.sleep(50);
		Stats state = panel.state;
		assertEquals(List.of(state.maxRequestCount, state.requestCount, false),
			List.of(panel.requestSlider.getMaximum(), panel.requestSlider.getValue(), panel.requestSlider.isEnabled()));
		// The heap slider counts in thousands of bytes; for example, a maxBytes of 256000000 gives
		// a maximum of 256000.
		assertEquals((int) (state.maxBytes / 1000), panel.heapSlider.getMaximum());
		assertTrue(panel.heapSlider.getValue() > 0 && panel.heapSlider.getValue() < panel.heapSlider.getMaximum());

		Dictionary<?, ?> labels = panel.heapSlider.getLabelTable();
		deactivate();
		// While the plug-in is deactivated, a tick leaves the label table as the same object;
		// after activation a tick replaces it, so the panel refreshes only while active.
		edt(() -> { panel.handleTimeElapsed(panel.timer); return null; });
		assertSame(labels, panel.heapSlider.getLabelTable());
		activate();
		edt(() -> { panel.handleTimeElapsed(panel.timer); return null; });
		assertNotSame(labels, panel.heapSlider.getLabelTable());
	}
}
