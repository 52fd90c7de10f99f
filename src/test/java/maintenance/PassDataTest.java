/*
 * Sends pass-data requests to the Admin plug-in through MainController.processPassData on the
 * event thread. It checks the returned values against the user table, UserData and the users
 * table. Each request carries an action code, a sub-action and a string array as its object.
 */
package maintenance;

import static maintenance.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.galvavo.libalphasi._main.MainController;
import com.galvavo.libalphasi._main.data.PassDataset;
import com.galvavo.libalphasi._main.data.UserData;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PassDataTest {

	static Object pass(int action, int subAction, String... data) throws Exception {
		PassDataset dataset = new PassDataset();
		dataset.strPlugin = "Admin";
		dataset.nAction = action;
		dataset.nSubAction = subAction;
		dataset.object = data;
		return edt(() -> MainController.getInstance().processPassData(dataset));
	}

	/** Paints the user table, as a repaint would, and tells whether it shows the user. */
	static boolean shown(UserTable table, long id) throws Exception {
		return edt(() -> {
			table.paint(new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics());
			return UserTabTest.shownIds(table).contains(id);
		});
	}

	static long stored() {
		// Counts the users whose deleted flag is false, the figure that action 15 with sub-action
		// 100 is expected to return.
		return (Long) MainController.getInstance().query("SELECT COUNT(*) FROM users WHERE deleted = FALSE").get(0)[0];
	}

	@Test
	void passDataAddsCountsReadsUpdatesAndDeletesUsers() throws Exception {
		UserTable table = UserTabTest.users().userTable;
		assertEquals(5000, pass(13, 0, "5000", "passdata", "Pass"));
		assertTrue(shown(table, 5000));
		// Reusing the login passdata is expected to be refused with a negative result.
		assertTrue((Integer) pass(13, 0, "5001", "passdata", "Doppelt") < 0);
		assertEquals(UserData.getInstance().size(), pass(14, 0));
		MainController.getInstance().update("UPDATE users SET last_name = ? WHERE id = ?", "Server", 5000);
		assertEquals((int) stored(), pass(15, 100));
		assertArrayEquals(new String[] {"Server"}, (String[]) pass(16, 101, "5000"));

		// The update reports 1, and reading the user back gives the new last name Neu.
		assertEquals(1, pass(17, 0, "5000", "passdata", "Neu"));
		assertArrayEquals(new String[] {"Neu"}, (String[]) pass(16, 101, "5000"));

		assertNull(pass(18, 0, "5000"));
		assertFalse(shown(table, 5000));
		assertEquals((int) stored(), pass(15, 100));
		// After action 18, the user is gone from the table, from the stored count and from
		// UserData alike.
		assertNull(UserData.getInstance().getUserDatasetFromId(5000));

		// other sub-actions of 15 and 16 delete the user as well
		assertEquals(5002, pass(13, 0, "5002", "passdata2", "Zwei"));
		assertNull(pass(15, 0, "5002"));
		pass(15, 100);
		assertNull(UserData.getInstance().getUserDatasetFromId(5002));
	}
}
