/*
 * Edits a group's name and members with two sorted lists, available users on the left and members
 * on the right, and buttons that move one selected entry between them along with its Long user id.
 * The member list starts with the current user, which stays when a new group is loaded and is
 * cleared when an existing one is. loadGroup fills both lists from a group dataset and keeps a
 * copy of its members in members. GroupEditDialog reads the package-private fields directly and
 * runs validateMembers before saving.
 */
package maintenance;

import com.galvavo.lib.swing.JGroupbox;
import com.galvavo.lib.swing.JListbox;
import com.galvavo.libalphasi._main.data.CurUser;
import com.galvavo.libalphasi._main.data.GroupDataset;
import com.galvavo.libalphasi._main.data.UserData;
import com.galvavo.libalphasi._main.data.UserDataset;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class GroupEditPanel
	extends JPanel
	implements ActionListener
{
	private JButton       addButton;
	private JButton       removeButton;
	JTextField            groupNameField;
	JListbox              memberList;
	JListbox              availableList;
	/**
	 * Holds the member datasets as last loaded; GroupEditDialog uses it to filter pendingMembers.
	 */
	Vector                members        = new Vector();
	Vector                pendingMembers = new Vector();

	private JDialog       owner;
	private boolean       compactLayout  = false; // layout for low-res
	boolean               newGroup       = false;


	public GroupEditPanel(JDialog dlg, boolean isNewGroup)
	{
		owner = dlg;
		newGroup = isNewGroup;
		Dimension screenSize = getToolkit().getScreenSize();
		// Below 480 pixels of screen height the name field shrinks from 30 to 18 columns, and
		// negative padding replaces the insets.
		if (screenSize.height < 480) { compactLayout = true; }

		int nAddToWidth = 0;
		if (compactLayout) { nAddToWidth = 12; }
		groupNameField = new JTextField(30-nAddToWidth);

		GridBagLayout      gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gbl);
		gbc.fill               = GridBagConstraints.HORIZONTAL;
		if (compactLayout)
		{
			gbc.ipadx              = -6;
			gbc.ipady              = -1;
		}
		else
		{
			gbc.insets             = new Insets(2,2,2,2);
		}

		Label l = new Label("Gruppenname:");
		gbc.gridx              = 0;
		gbc.gridy              = 0;
		gbc.gridwidth          = 1;
		gbl.setConstraints(l, gbc);
		add(l);
		gbc.gridx++;
		gbc.weightx            = 1.0;
		gbl.setConstraints(groupNameField, gbc);
		add(groupNameField);

		gbc.gridx              = 0;
		gbc.gridy++;
		gbc.weighty            = 1.0;
		gbc.gridwidth          = 2;
		gbc.insets             = new Insets(6,2,6,2);
		gbc.fill               = GridBagConstraints.BOTH;

		JGroupbox  teilnehmerPanel = new JGroupbox("Teilnehmerauswahl");
		GridBagLayout      gbl2 = new GridBagLayout();
		teilnehmerPanel.setLayout(gbl2);
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx              = 0;
		gbc2.gridy              = 0;
		gbc2.weightx            = 0.5;
		gbc2.weighty            = 1.0;
		gbc2.gridwidth          = 1;
		// The available list spans both button rows, so the two buttons stack between the lists.
		gbc2.gridheight         = 2;
		gbc2.insets             = new Insets(2,2,4,2);
		gbc2.fill               = GridBagConstraints.BOTH;

		availableList = new JListbox();
		JScrollPane jsp = new JScrollPane(availableList);
		gbl2.setConstraints(jsp, gbc2);
		teilnehmerPanel.add(jsp);

		gbc2.gridx++;
		gbc2.weightx            = 0.0;
		gbc2.weighty            = 0.0;
		gbc2.gridheight         = 1;
		gbc2.fill               = GridBagConstraints.HORIZONTAL;
		gbc2.anchor             = GridBagConstraints.NORTH;
		addButton = new JButton("Einladen ->");
		addButton.addActionListener(this);
		gbl2.setConstraints(addButton, gbc2);
		teilnehmerPanel.add(addButton);

		gbc2.gridy++;
		// Giving the remove button all the vertical weight keeps both buttons pressed to the top.
		gbc2.weighty            = 1.0;
		gbc2.fill               = GridBagConstraints.NONE;
		gbc2.anchor             = GridBagConstraints.NORTH;
		removeButton = new JButton("<- Ausladen");
		removeButton.addActionListener(this);
		gbl2.setConstraints(removeButton, gbc2);
		teilnehmerPanel.add(removeButton);

		gbc2.gridx++;
		gbc2.gridy              = 0;
		gbc2.weightx            = 0.5;
		gbc2.gridheight         = 2;
		gbc2.fill               = GridBagConstraints.BOTH;
		memberList = new JListbox();
		// A new group therefore starts with the current user as a member.
		memberList.addSorted(CurUser.getUserDataset().getLastFirstName(), new Long(CurUser.getUserId()));
		jsp = new JScrollPane(memberList);
		gbl2.setConstraints(jsp, gbc2);
		teilnehmerPanel.add(jsp);

		gbl.setConstraints(teilnehmerPanel, gbc);
		add(teilnehmerPanel);
	} // GroupEditPanel


	public final Dimension getPreferredSize()
	{
		return(new Dimension(400, super.getPreferredSize().height));
	} // getPreferredSize


	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == addButton)
		{
			if (availableList.getSelectedIndex() < 0)
			{ getToolkit().beep(); return; }
			memberList.addSorted(availableList.getSelectedItem(), availableList.getSelectedId());
			// The item is added on the member side before it is removed from the available side,
			// while the selection still points to it.
			availableList.remove(availableList.getSelectedIndex());
		}

		if (e.getSource() == removeButton)
		{
			// With one member left, the message is shown even when nothing is selected, so this
			// button never empties the list.
			if ((memberList.getSelectedIndex() < 0) || (memberList.getItemCount() == 1))
			{
				if (memberList.getItemCount() == 1)
				{
					JOptionPane.showMessageDialog(owner, "Mindestens ein Gruppenmitglied muss vorhanden sein.");
					return;
				}
				getToolkit().beep();
				return;
			}
			availableList.addSorted(memberList.getSelectedItem(), memberList.getSelectedId());
			memberList.remove(memberList.getSelectedIndex());
		}
	} // actionPerformed


	public final void loadGroup(GroupDataset gd)
	{
		UserData uData = UserData.getInstance();
		// Cloned before the lists change, so members keeps what was loaded.
		members = (Vector) gd.vMembers.clone();

		groupNameField.setText(gd.getGroupName());
		// An existing group clears both lists first; a new group only fills the available list, less
		// the current user, and leaves the member list as built, which holds him.
		if (gd.vMembers.size() > 0)
		{
			availableList.removeAll();
			memberList.removeAll();
		}
		else // create group -> add all
		{
			for (int i=0; i<uData.size(); i++)
			{
				UserDataset ud = uData.elementAt(i);
				availableList.addSorted(ud.getLastFirstName(), new Long(ud.lUserId));
			}
			availableList.removeWithId(new Long(CurUser.getUserId()));
		}

		for (int iGroups=0; iGroups<gd.vMembers.size(); iGroups++)
		{
			for (int iUsers=0; iUsers<uData.size(); iUsers++)
			{
				UserDataset ud = uData.elementAt(iUsers);
				// All users are added to the available list on the first member pass only, and
				// before the id test, so the match below can move an entry just added. With users
				// A, B and C and members B and C, pass 0 adds all three and moves B, and pass 1
				// moves C.
				if (iGroups == 0) { availableList.addSorted(ud.getLastFirstName(), new Long(ud.lUserId)); }
				if (ud.lUserId == gd.vMembers.elementAt(iGroups).lUserId)
				{
					memberList.addSorted(ud.getLastFirstName(), new Long(ud.lUserId));
					availableList.removeWithId(new Long(ud.lUserId));
				}
			} // for (iUsers)
		} // for (iGroups)
	} // loadGroup


	public final boolean validateMembers()
	{
		UserData uData = UserData.getInstance();
		for (int i=0; i<memberList.getItemCount(); i++)
		{
			UserDataset userOne = uData.getUserDatasetFromId(((Long) memberList.getId(i)).longValue());
			boolean accepted = true;
			// Every ordered pair is tested, including a user with itself, which the name test
			// accepts; a mismatched pair is checked in both orders and may prompt twice.
			for (int j=0; j<memberList.getItemCount(); j++)
			{
				UserDataset userTwo = uData.getUserDatasetFromId(((Long) memberList.getId(j)).longValue());
				// A pair passes if both share an admin and both hold the permission 2147483648L,
				// or one is the other's admin and the administered one holds 1073741824L, or both
				// have the same name.
				if ((userTwo.lAdminId == userOne.lAdminId)
				    && userTwo.hasPermission(2147483648L) && userOne.hasPermission(2147483648L))
				{
					continue;
				}
				if ((userTwo.lAdminId == userOne.lUserId)
				    && userTwo.hasPermission(1073741824L))
				{
					continue;
				}
				if ((userTwo.lUserId == userOne.lAdminId)
				    && userOne.hasPermission(1073741824L))
				{
					continue;
				}
				if (userTwo.getName().equals(userOne.getName()))
				{
					continue;
				}
				// Answering Yes accepts the pair and checking goes on; any other answer stops at
				// once and makes the method return false.
				if (JOptionPane.showConfirmDialog(owner, "Gruppenmitglieder sollten sich gegenseitig sehen können.\n"
				    + "Bei den Benutzern '"+userOne.getLastFirstName()+"' und '"+userTwo.getLastFirstName()+"' ist das nicht der Fall!\n"
				    + "Gruppe trotzdem erstellen und Sichtbarkeit damit herstellen?\n", "Achtung!", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION)
				{
					accepted = false; break;
				}
			} // for (j)
			if (!accepted) { return(false); }
		} // for (i)
		return(true);
	} // validateMembers

} // class GroupEditPanel
