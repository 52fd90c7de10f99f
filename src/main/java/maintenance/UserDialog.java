/*
 * Shows a modal dialog for a user: the tab Benutzer with login, names and e-mail, the tab
 * Berechtigungen with his access to the modules and his four permissions (PermissionsPanel), and
 * the tab Anmerkungen with his note. A null dataset starts a new user. Ok writes the fields into
 * the dataset and sets the result to 1; Cancel or closing the window leaves it at 0.
 */
package maintenance;

import com.galvavo.alphaagent._main.dlg.RegisterNote;
import com.galvavo.libalphasi._main.data.UserDataset;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public final class UserDialog
	extends JDialog
	implements ActionListener
{
	/** The permission bits of the four checkboxes of PermissionsPanel, in their order. */
	private static final long[] PERMISSIONS = {1073741824L, 2147483648L, 4294967296L, 8589934592L};

	private JTextField         userField      = new JTextField(20);
	private JTextField         lastNameField  = new JTextField(20);
	private JTextField         firstNameField = new JTextField(20);
	private JTextField         emailField     = new JTextField(20);
	private PermissionsPanel   permissionsPanel;
	private RegisterNote       notePanel;
	private JButton            okButton;
	private JButton            cancelButton;

	private int                result         = 0;
	private UserDataset        user;


	public UserDialog(Frame owner, UserDataset ud)
	{
		super(owner, "Administration", true);
		user = (ud == null) ? new UserDataset() : ud;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		Container dialogArea = getContentPane();
		dialogArea.setLayout(new BorderLayout());

		JPanel userPanel = new JPanel(new GridLayout(4, 2, 4, 4));
		addField(userPanel, "User:", userField, user.strUser);
		addField(userPanel, "Nachname:", lastNameField, user.strLastName);
		addField(userPanel, "Vorname:", firstNameField, user.strFirstName);
		addField(userPanel, "E-Mail:", emailField, user.strEmail);

		JTabbedPane tabContainer = new JTabbedPane();
		JPanel userTab = new JPanel(new BorderLayout());
		userTab.add(userPanel, BorderLayout.NORTH);
		tabContainer.addTab("Benutzer", userTab);
		permissionsPanel = new PermissionsPanel(user);
		tabContainer.addTab("Berechtigungen", permissionsPanel);
		notePanel = new RegisterNote();
		notePanel.setNote(user.strNote);
		tabContainer.addTab("Anmerkungen", notePanel);
		dialogArea.add(tabContainer, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new GridLayout(1,2));
		okButton = new JButton("Ok");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		cancelButton = new JButton("Abbrechen");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		dialogArea.add(buttonPanel, BorderLayout.SOUTH);

		pack();
		setLocationRelativeTo(owner);
	} // UserDialog


	private static void addField(JPanel panel, String label, JTextField field, String text)
	{
		panel.add(new JLabel(label));
		field.setText(text);
		panel.add(field);
	} // addField


	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			user.strUser = userField.getText();
			user.strLastName = lastNameField.getText();
			user.strFirstName = firstNameField.getText();
			user.strEmail = emailField.getText();
			JCheckBox[] checks = {permissionsPanel.viewAdminCheck, permissionsPanel.viewPeersCheck,
			                      permissionsPanel.createDeleteCheck, permissionsPanel.modifyCheck};
			for (int i=0; i<checks.length; i++)
			{
				if (checks[i].isSelected()) { user.lPermissions |= PERMISSIONS[i]; }
				else                        { user.lPermissions &= ~PERMISSIONS[i]; }
			}
			user.strNote = notePanel.getNote();
			result = 1;
		}
		dispose();
	} // actionPerformed


	public final int getResult() { return(result); } // getResult

	public final UserDataset getUser() { return(user); } // getUser

} // class UserDialog
