/*
 * Holds the user table in a scroll pane, backed by a UserDatasetModel over the main pane's user
 * data. A TableRowSorter filters rows with a UserRowFilter built from the stored
 * "ShowDeactivatedUsers" setting. ColumnWidthInitializer sets column widths later on the event
 * thread, and each setBounds queues a BoundsUpdater to fit the table to the scroll pane. addUser
 * checks the licence user limit and the current user's sub-user quota, then inserts what
 * UserDialog returns. deleteUser refuses ids 1 and 1000, asks for confirmation, then marks the
 * record deleted, renames it and removes it from the model.
 */
package maintenance;

import com.galvavo.alphaagent._main.MainPane;
import com.galvavo.alphaagent._main.data.LicenceData;
import com.galvavo.lib.swing.FilterConstants;
import com.galvavo.libalphasi.IAlphaConstants;
import com.galvavo.libalphasi.IPropertyCSPConstants;
import com.galvavo.libalphasi._main.data.CurUser;
import com.galvavo.libalphasi._main.data.PropertyData;
import com.galvavo.libalphasi._main.data.UserDataset;

import java.awt.BorderLayout;
import java.awt.SystemColor;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public final class UserManagementPanel extends JPanel implements
		FilterConstants, IAlphaConstants, IPropertyCSPConstants {

	// fields
	UserTable userTable;

	UserDatasetModel userModel;

	MainPane mainPane;

	private TableRowSorter sorter;

	private PropertyData properties = PropertyData.getInstance();

	JScrollPane scrollPane;

	public UserManagementPanel(MainPane mainPane) {
		super(new BorderLayout());

		this.mainPane = mainPane;
		this.setBackground(SystemColor.control);

		// model
		userModel = new UserDatasetModel(mainPane.getUserData());
		// table
		userTable = new UserTable(userModel, this);
		userTable.getTableHeader().setToolTipText("Klick zum Sortieren");

		// a row sorter --> listens to the table model
		sorter = new TableRowSorter<TableModel>(this.userTable.getModel());
		// update the view when the model changes
		sorter.setSortsOnUpdates(true);
		// install the sorter on the table
		userTable.setRowSorter(sorter);
		// make the view correct, when the application start (only show the data
		// that is derived from the user.
		this.reloadFilter();
		

		// create scroll pane
		scrollPane = new JScrollPane(userTable);
		this.add(scrollPane, BorderLayout.CENTER);

		// set up the colum basics
		try {
			// Deferred to the event thread, so the scroll pane width is read after the constructor
			// has returned rather than now.
			SwingUtilities.invokeLater(new ColumnWidthInitializer(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Relies on sorter already existing, which is why the constructor creates it first. The
	 * one-argument UserRowFilter keeps the last search pattern and only swaps the deactivated
	 * setting.
	 */
	public final void reloadFilter() {
		// should deactived users be shown?
		boolean show = properties.getPropertyBoolean("authority",
				"ShowDeactivatedUsers", true);

		// filter --> UserRowFilter
		this.applyFilter(new UserRowFilter(show));

	}
	// Getter

	public final UserDatasetModel getModel() {
		return userModel;
	}

	/**
	 * Every resize queues a new BoundsUpdater, so the table width keeps following the scroll pane.
	 */
	public final void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		try {
			SwingUtilities.invokeLater(new BoundsUpdater(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Data changer!!!
	public final void addUser() {
		// Check ob schon 'max. User' angemeldet sind
		if (userModel.getActiveUserCount() >= LicenceData.getInstance()
				.getMaxNumUsers()) {
			JOptionPane.showMessageDialog(this,
					"Die maximal erlaubte Anzahl von Benutzern "
							+ "Ihrer Lizenz ist bereits erreicht.");

			return;
		}

		// Check gegen die zugeteilte Anzahl Unterbenutzer
		int nSubUsers = 0;
		// Counts the users whose admin id is the current user, reading the main pane's user data
		// by index over the model's row count.
		for (int i = 0; i < userModel.getRowCount(); i++) {
			if (mainPane.getUserData().udElementAt(i).lAdminId == CurUser.getUserId())
				nSubUsers++;
		}
		// Equal to the quota already blocks, so a quota of 3 allows at most 3 sub-users.
		if (nSubUsers >= (CurUser.getUserDataset()).getMaxNumSubUsers()) {
			JOptionPane.showMessageDialog(this,
					"Die Ihnen vom Administrator zugeteilte Anzahl von"
							+ " Benutzern ist bereits erreicht.");

			return;
		}

		UserDialog dlg = new UserDialog(mainPane.getMainFrame(), null);

		dlg.setVisible(true);
		// Only a result of 1 goes on to insert; anything else leaves the data untouched.
		if (dlg.getResult() != 1) {
			return;
		}

		// neuer User-Datensatz
		UserDataset dataset = dlg.getUser();

		// Id 1000 is the user deleteUser names "Gast". That user inserts with realUser false.
		boolean realUser = (CurUser.getUserId() != 1000L);
		long ret = userModel.insertUser(dataset, realUser);
		// A negative return is an error code, and its negation is looked up: ret -3 asks
		// getResultInfo(3). Only the "username is used" text is replaced by a German message.
		if (ret < 0) {
			String msg = userModel.getResultInfo(-ret);
			if (msg.equals("username is used"))
				msg = "Der Username ist leider schon vergeben!";
			JOptionPane.showMessageDialog(this, msg);
			return;
		}

		userModel.fireTableDataChanged();
		userTable.repaint();
		userTable.setModel(userModel);
	}

	public final void deleteUser() {
		int iRow = userTable.getSelectedRow();
		if (iRow < 0) {
			getToolkit().beep();
			return;
		}

		long lUserId = userTable.getUserIdAt(iRow);
		UserDataset dataset = userModel.findUser(lUserId);
		// Id 1 ("Admin") and id 1000 ("Gast") are refused before any confirmation is shown.
		if (dataset.lUserId == 1) {
			JOptionPane.showMessageDialog(this,
					"Benutzer \"Admin\" kann nicht gelöscht werden!",
					"Fehler!", JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (dataset.lUserId == 1000) {
			JOptionPane.showMessageDialog(this,
					"Benutzer \"Gast\" kann nicht gelöscht werden!", "Fehler!",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		int ret = JOptionPane.showConfirmDialog(this, "Benutzer \""
				+ dataset.strUser + "\" löschen?", "Achtung!",
				JOptionPane.YES_NO_OPTION);
		if (ret != JOptionPane.YES_OPTION)
			return;

		// Marked and renamed rather than erased. The name gets a "_" prefix and is cut to 20
		// characters, so a 20-character name keeps only its first 19 after the underscore.
		dataset.fDeleted = true;
		dataset.strUser = "_" + dataset.strUser;
		if (dataset.strUser.length() > 20) {
			dataset.strUser = dataset.strUser.substring(0, 20);
		}

		// Dinge, die nur beim löschen gelten...
		userModel.updateUser(dataset);

		// Handling der Daten
		userModel.removeUser(dataset);

		// Tells listeners, including the sorter, that the rows changed, so the view drops the
		// removed user.
		userModel.fireTableDataChanged();
		userTable.repaint();
	}

	/**
	 * Replacing the sorter's filter re-filters the view right away.
	 */
	public void applyFilter(RowFilter filterNew) {

		sorter.setRowFilter(filterNew);
	}

}
