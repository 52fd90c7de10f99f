/*
 * Builds a maintenance panel with three stacked groupboxes: one to purge deleted data, one to send
 * a database command, and one to change the database password. Each groupbox has an "Ausführen..."
 * button, and all three report to this panel's actionPerformed, which tells them apart by
 * comparing the event source. Every action first asks for a Yes in a confirm dialog and then hands
 * its work to the MainController singleton. The cleanup action also asks mainPane to run a
 * checkpoint once a module has been submitted.
 */
package maintenance;

import com.galvavo.alphaagent._main.MainPane;
import com.galvavo.lib.swing.JGroupbox;
import com.galvavo.libalphasi.IPropertyCSPConstants;
import com.galvavo.libalphasi._main.MainController;
import com.galvavo.libalphasi._main.data.PassDataset;
import com.galvavo.libalphasi._main.data.PropertyData;
import com.galvavo.libalphasi._main.storage.IStorage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Panel für Wartungsarbeiten an der Datenbank: Aufräumen gelöschter Daten,
 * Absetzen von DB-Kommandos und Ändern des Datenbank-Passworts. Die einzelnen
 * Funktionen werden über jeweils eigene Groupboxes festgelegt.
 */
public final class DatabaseMaintenancePanel extends JPanel
	implements IPropertyCSPConstants, IStorage, ActionListener {

	// Referenzen
	private MainPane mainPane;
	/**
	 * Shared properties singleton, read once at build time to test whether the email plugin is
	 * present and again on click to name that plugin as the target. Both reads use the same key
	 * and default, so the two names match.
	 */
	private PropertyData properties = PropertyData.getInstance();

	// Register löschen
	private JButton cleanupButton;
	/**
	 * Stays null when the email plugin is missing at build time, so every use must check for null
	 * first.
	 */
	private JCheckBox emailCheckBox;

	// SQL-Befehl
	private JTextField dbUserField;
	/**
	 * Holds two fixed strings, and actionPerformed casts the selected item to String.
	 */
	private JComboBox sqlCommandBox;
	private JButton sqlExecuteButton;

	// Passwort
	private JPasswordField newPasswordField, repeatPasswordField;
	private JButton changePasswordButton;

	/**
	 * Erzeugt das Panel und baut die Oberfläche auf.
	 * @param mainPane Referenz auf mainPane.
	 */
	public DatabaseMaintenancePanel(MainPane mainPane) {

		// Attribute
		this.mainPane = mainPane;

		// Panel-Layout setzen
		GridBagLayout layout = new GridBagLayout();
		// One layout and one constraints object serve all three groupboxes, and only gridy moves
		// between them, so they stack in a single column at gridx 0 and fill the width.
		this.setLayout(layout);
		GridBagConstraints layoutConstraints = new GridBagConstraints();
		layoutConstraints.insets = new Insets(6,6,6,6);
		layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
		layoutConstraints.gridx = 0;
		layoutConstraints.gridy = 0;

		// Groupbox "Datenbank aufräumen"
		JGroupbox cleanupGroupbox = new JGroupbox("Datenbank aufräumen");
		GridBagLayout cleanupGroupboxLayout = new GridBagLayout();
		cleanupGroupbox.setLayout(cleanupGroupboxLayout);
		GridBagConstraints cleanupGroupboxConstraints = new GridBagConstraints();
		cleanupGroupboxConstraints.insets = new Insets(2,2,2,2);
		cleanupGroupboxConstraints.anchor = GridBagConstraints.WEST;
		cleanupGroupboxConstraints.gridx = 0;
		cleanupGroupboxConstraints.gridy = 0;

		// Text
		JLabel cleanupLabel = new JLabel("Markieren Sie die Module, bei welchen als gelöscht");
		cleanupGroupboxLayout.setConstraints(cleanupLabel, cleanupGroupboxConstraints);
		cleanupGroupbox.add(cleanupLabel);
		// The constraints object is reused, and GridBagLayout.setConstraints stores a copy, so
		// changing gridy afterwards leaves rows already added unchanged.
		cleanupGroupboxConstraints.gridy ++;
		cleanupLabel = new JLabel("markierte Daten endgültig gelöscht werden sollen:");
		cleanupGroupboxLayout.setConstraints(cleanupLabel, cleanupGroupboxConstraints);
		cleanupGroupbox.add(cleanupLabel);

		// Register
		if (mainPane.isPluginAvailable(properties.getProperty("email",
			"lang.MenuViewName", "E-Mail"))) {
			// The checkbox row exists only when the plugin is available. Without it the button
			// moves up from row 3 to row 2.
			cleanupGroupboxConstraints.gridy ++;
			emailCheckBox = new JCheckBox("E-Mail");
			cleanupGroupboxLayout.setConstraints(emailCheckBox, cleanupGroupboxConstraints);
			cleanupGroupbox.add(emailCheckBox);
		}

		// Button
		cleanupGroupboxConstraints.gridy ++;
		// The EAST anchor is set only for the last row, which right-aligns the button under the
		// labels.
		cleanupGroupboxConstraints.anchor = GridBagConstraints.EAST;
		cleanupButton = new JButton("Ausführen...");
		cleanupButton.addActionListener(this);
		cleanupGroupboxLayout.setConstraints(cleanupButton, cleanupGroupboxConstraints);
		cleanupGroupbox.add(cleanupButton);

		// Groupbox im Panel platzieren
		layout.setConstraints(cleanupGroupbox, layoutConstraints);
		this.add(cleanupGroupbox);
		layoutConstraints.gridy ++;

		// Groupbox "DB-Kommando absetzen"
		JGroupbox sqlCommandGroupbox = new JGroupbox("DB-Kommando absetzen");
		GridBagLayout commandLayout = new GridBagLayout();
		sqlCommandGroupbox.setLayout(commandLayout);
		GridBagConstraints commandConstraints = new GridBagConstraints();
		commandConstraints.insets = new Insets(2,2,2,2);
		commandConstraints.anchor = GridBagConstraints.WEST;
		commandConstraints.fill = GridBagConstraints.HORIZONTAL;
		commandConstraints.gridx = 0;
		commandConstraints.gridy = 0;

		// Command-Auswahl
		JLabel sqlCommandLabel = new JLabel("DB-Kommando:");
		commandLayout.setConstraints(sqlCommandLabel, commandConstraints);
		sqlCommandGroupbox.add(sqlCommandLabel);
		commandConstraints.gridx ++;
		// A weightx of 1 makes the combo box take the spare width. It is reset to 0 for the button
		// row.
		commandConstraints.weightx = 1;
		sqlCommandBox = new JComboBox<>(new String[] {"shutdown script", "checkpoint"});
		commandLayout.setConstraints(sqlCommandBox, commandConstraints);
		sqlCommandGroupbox.add(sqlCommandBox);

		// SQL-Button
		commandConstraints.gridx = 0;
		commandConstraints.gridy ++;
		commandConstraints.weightx = 0;
		// The button spans both columns with fill NONE and an EAST anchor, so it stays at its
		// natural size at the right edge.
		commandConstraints.gridwidth = 2;
		commandConstraints.fill = GridBagConstraints.NONE;
		commandConstraints.anchor = GridBagConstraints.EAST;
		sqlExecuteButton = new JButton("Ausführen...");
		sqlExecuteButton.addActionListener(this);
		commandLayout.setConstraints(sqlExecuteButton, commandConstraints);
		sqlCommandGroupbox.add(sqlExecuteButton);

		// Groupbox im Panel platzieren
		layout.setConstraints(sqlCommandGroupbox, layoutConstraints);
		this.add(sqlCommandGroupbox);
		layoutConstraints.gridy ++;

		// Groupbox "Datenbank-Passwort ändern"
		JGroupbox changePasswordGroupbox = new JGroupbox("Datenbank-Passwort ändern");
		GridBagLayout passwordLayout = new GridBagLayout();
		changePasswordGroupbox.setLayout(passwordLayout);
		GridBagConstraints passwordConstraints = new GridBagConstraints();
		passwordConstraints.insets = new Insets(2,2,2,2);
		passwordConstraints.anchor = GridBagConstraints.WEST;
		passwordConstraints.gridx = 0;
		passwordConstraints.gridy = 0;
		// The warning label spans both columns, and gridwidth goes back to 1 for the label and
		// field rows that follow.
		passwordConstraints.gridwidth = 2;

		// Text
		JLabel dumpLabel = new JLabel("Fertigen Sie vor Ausführung dieser Funktion unbedingt eine Sicherheitskopie an!");
		passwordLayout.setConstraints(dumpLabel, passwordConstraints);
		changePasswordGroupbox.add(dumpLabel);
		passwordConstraints.gridy ++;
		passwordConstraints.gridwidth = 1;

		// User
		JLabel dbUserLabel = new JLabel("Datenbank-User:");
		passwordLayout.setConstraints(dbUserLabel, passwordConstraints);
		changePasswordGroupbox.add(dbUserLabel);
		passwordConstraints.gridx ++;
		dbUserField = new JTextField("dbadmin");
		// Always shows "dbadmin" and cannot be edited. actionPerformed never reads it, and only
		// the password is passed on.
		dbUserField.setEditable(false);
		passwordLayout.setConstraints(dbUserField, passwordConstraints);
		changePasswordGroupbox.add(dbUserField);

		// Neues Passwort
		passwordConstraints.gridx = 0;
		passwordConstraints.gridy ++;
		JLabel newPasswordLabel = new JLabel("Neues Passwort:");
		passwordLayout.setConstraints(newPasswordLabel, passwordConstraints);
		changePasswordGroupbox.add(newPasswordLabel);
		passwordConstraints.gridx ++;
		newPasswordField = new JPasswordField(10);
		passwordLayout.setConstraints(newPasswordField, passwordConstraints);
		changePasswordGroupbox.add(newPasswordField);

		// Passwort wiederholen
		passwordConstraints.gridx = 0;
		passwordConstraints.gridy ++;
		JLabel repeatPasswordLabel = new JLabel("Passw. Wiederhol.:");
		passwordLayout.setConstraints(repeatPasswordLabel, passwordConstraints);
		changePasswordGroupbox.add(repeatPasswordLabel);
		passwordConstraints.gridx ++;
		repeatPasswordField = new JPasswordField(10);
		passwordLayout.setConstraints(repeatPasswordField, passwordConstraints);
		changePasswordGroupbox.add(repeatPasswordField);

		// Button
		passwordConstraints.gridy ++;
		// gridx is still 1 from the repeat row, so the button sits in the second column under the
		// password fields.
		changePasswordButton = new JButton("Ausführen...");
		changePasswordButton.addActionListener(this);
		passwordLayout.setConstraints(changePasswordButton, passwordConstraints);
		changePasswordGroupbox.add(changePasswordButton);

		// Groupbox im Panel platzieren
		layout.setConstraints(changePasswordGroupbox, layoutConstraints);
		// Last groupbox, so gridy is not advanced again.
		this.add(changePasswordGroupbox);

		}

	/**
	 * Reagiert auf Aktionen der Schaltflächen.
	 * @param event
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {

		// Daten löschen
		if (event.getSource() == cleanupButton) {

			// Becomes true only when a module was actually submitted. If the dialog is confirmed
			// but no box is ticked, nothing is sent and no checkpoint runs.
			boolean processPerformed = false;

			// Bestätigen lassen
			if (JOptionPane.showConfirmDialog(this,
				"Der eigentliche Vorgang des Löschens wird in den nächsten Stunden " +
				"im Hintergrund ausgeführt.\n\nFortfahren?", "Achtung!",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				// Any answer other than YES ends the action, including closing the dialog.
				return;
			}

			// Checkbox existiert nur, wenn das E-Mail-Modul verfügbar ist
			if (emailCheckBox != null && emailCheckBox.isSelected()) {
				// The dataset names this panel as sender and the email plugin as target, and
				// MainController processes it.
				PassDataset passDataset = new PassDataset();
				passDataset.objFrom = this;
				passDataset.strPlugin = properties.getProperty("email",
					"lang.MenuViewName", "E-Mail");
				passDataset.nAction = 19;
				MainController.getInstance().processPassData(passDataset);
				processPerformed = true;
			}

			// Checkpoint durchführen
			if (processPerformed) {
				// The checkpoint runs only after a submission, never before it.
				mainPane.processCheckpoint();
			}

			return;
		}

		// SQL-Kommando absetzen
		if (event.getSource() == sqlExecuteButton) {

			// Bestätigen lassen
			String command = (String)sqlCommandBox.getSelectedItem();
			// The exact command chosen is quoted in the prompt so the user can check it before
			// confirming.
			String message = "Möchten Sie den Befehl\n    '" +
				command + "'\n" +
				"wirklich ausführen?";
			if (JOptionPane.showConfirmDialog(this, message,
				"Achtung!",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				// Declining sends nothing, and the combo keeps its selection.
				return;
			}

			// Kommando absetzen
			MainController.getInstance().sendSqlCommand(this, command);

			// Each branch returns, so a single event triggers at most one action.
			return;
		}

		// Passwort ändern
		if (event.getSource() == changePasswordButton) {

			// Neues Passwort erhalten
			String password = new String(newPasswordField.getPassword());

			// Passwörter stimmen nicht überein
			if (!password.equals(new String(repeatPasswordField.getPassword()))) {
				// On a mismatch both fields are cleared and no dialog is shown. Two empty fields
				// count as a match and go on to confirmation.
				JOptionPane.showMessageDialog(this,
					"Das Passwort und die Passwortwiederholung stimmen nicht überein!");
				newPasswordField.setText("");
				repeatPasswordField.setText("");
				return;
			}

			// Bestätigen lassen
			String message = "Wollen Sie wirklich das Datenbankpasswort ändern?\n" +
				"(Ohne dieses Passwort können Sie nicht auf die Daten zugreifen!)";
			// This confirmation is reached only after the match check, so a mismatched pair never
			// gets here.
			if (JOptionPane.showConfirmDialog(this, message,
				"Achtung!",
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}

			// Passwort ändern lassen
			MainController.getInstance().changeDBPassword(this, password);

			// The password string goes to the controller together with this panel as caller.
			return;
		}
	}

	/**
	 * Reagiert auf Antworten des Speicherns.
	 * @param transactionID Transaktions-ID.
	 * @param errorMessage Fehlermeldung.
	 * @return boolean immer true
	 */
	public final boolean handleStorageAnswer(long transactionID, String errorMessage) {
		// Ignores both the ID and the message and returns true in every case.
		return true;
	}

	/**
	 * Returns a fixed name instead of any name set with setName.
	 */
	@Override
	public final String getName() { return "RegisterMaintenance";	}
}
