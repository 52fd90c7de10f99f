/*
 * Shows a modal dialog for creating or editing a group, with a members tab backed by
 * GroupEditPanel and a notes tab backed by RegisterNote. A null dataset starts a new, empty group;
 * a non-null one is edited in place. On Ok the panel's member check must pass before collectGroup
 * writes the name, members and note back into the dataset and sets the result to 1. Callers read
 * getResult after the modal dialog returns; Cancel or closing the window leaves it at 0.
 */
package maintenance;

import com.galvavo.alphaagent._main.dlg.RegisterNote;
import com.galvavo.libalphasi._main.data.GroupDataset;
import com.galvavo.libalphasi._main.data.UserData;
import com.galvavo.libalphasi._main.data.UserDataset;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class GroupEditDialog
	extends JDialog
	implements ActionListener, WindowListener
{
	private GroupEditPanel     mainPanel;
	private RegisterNote       notePanel;
	private JButton            okButton;
	private JButton            cancelButton;

	private boolean            newGroup;
	private int                result        = 0;
	private boolean            saved         = false;
	private GroupDataset       groupDataset;


	public GroupEditDialog(Frame owner, GroupDataset gd)
	{
		// The third argument makes the dialog modal, so the owner blocks until dispose.
		super(owner, "Administration", true);

		if (gd == null)
		{
			groupDataset = new GroupDataset();
			newGroup = true;
		}
		else // for update
		{
			groupDataset = gd;
			newGroup = false;
		}
		addWindowListener(this);

		Container dialogArea = getContentPane();
		dialogArea.setLayout(new BorderLayout());

		JTabbedPane tabContainer = new JTabbedPane();
		// The panel reads newGroup so it knows whether it starts from an empty group.
		mainPanel = new GroupEditPanel(this, newGroup);
		tabContainer.addTab("Gruppen", mainPanel);
		notePanel = new RegisterNote();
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

		Point parentPos = owner.getLocation();
		Dimension parentSize = owner.getSize();
		// Centres on the owner with a fixed 420x380 size before pack, e.g. owner at (100,100)
		// sized 820x780 gives (300,300).
		setLocation(parentPos.x+(parentSize.width-420)/2, parentPos.y+(parentSize.height-380)/2);
		pack();
		// Loading runs last, after both tabs exist, because it fills both of them.
		loadGroup(groupDataset);
	} // GroupEditDialog


	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			// A failed check beeps and returns before dispose, so the dialog stays open for
			// corrections.
			if (mainPanel.validateMembers())
			{
				groupDataset = collectGroup();
				result = 1;
			}
			else
			{
				getToolkit().beep();
				return;
			}
		}

		// Only the button sources change result; any other source just disposes with result
		// unchanged.
		if (e.getSource() == cancelButton)
		{
			result = 0;
		}

		dispose();
	} // actionPerformed


	public final void windowActivated(WindowEvent e)
	{
	} // windowActivated


	public final void windowClosed(WindowEvent e)
	{
	} // windowClosed


	public final void windowClosing(WindowEvent e)
	{
		dispose();
	} // windowClosing


	public final void windowDeactivated(WindowEvent e)
	{
	} // windowDeactivated


	public final void windowDeiconified(WindowEvent e)
	{
	} // windowDeiconified


	public final void windowIconified(WindowEvent e)
	{
	} // windowIconified


	public final void windowOpened(WindowEvent e)
	{
	} // windowOpened


	private void loadGroup(GroupDataset gd)
	{
		mainPanel.loadGroup(gd);
		notePanel.setNote(gd.strNote);
	} // loadGroup


	public final int getResult() { return(result); } // getResult


	public final Vector getAvailableUsers()
	{
		if (mainPanel.newGroup) // for new groups
		{
			return(new Vector());
		}
		else // for load groups
		{
			// The index moves on only when nothing was removed, because removeElementAt shifts the
			// next entry into slot i.
			for (int i=0; i<mainPanel.pendingMembers.size(); )
			{
				boolean found = false;
				for (int iM=0; iM<mainPanel.members.size(); iM++)
				{
					if (((UserDataset) mainPanel.members.elementAt(iM)).lUserId == ((UserDataset) mainPanel.pendingMembers.elementAt(i)).lUserId)
					{
						found = true;
						mainPanel.pendingMembers.removeElementAt(i);
						break;
					}
				} // for (iM)
				if (!found) { i++; }
			} // for (i)
			// Returns the panel's own Vector, now without any id found in members, rather than a
			// copy.
			return(mainPanel.pendingMembers);
		}
	} // getAvailableUsers


	public final GroupDataset collectGroup()
	{
		UserData uData = UserData.getInstance();
		groupDataset.setGroupName(mainPanel.groupNameField.getText());
		if (groupDataset.getGroupName().length() == 0) { groupDataset.setGroupName("Namenlos"); }
		// Members are rebuilt entirely from the list ids, so removals in the list also leave the
		// dataset.
		groupDataset.vMembers.removeAllElements();
		for (int i=0; i<mainPanel.memberList.getItemCount(); i++)
		{
			UserDataset ud = uData.getUserDatasetFromId(((Long) mainPanel.memberList.getId(i)).longValue());
  			groupDataset.vMembers.addElement(ud);
		} // for (i)
		// The clone gives pendingMembers its own Vector, apart from vMembers, holding the same
		// datasets.
		mainPanel.pendingMembers = (Vector) groupDataset.vMembers.clone();
		groupDataset.strNote = notePanel.getNote();
		return(groupDataset);
	} // collectGroup

} // class GroupEditDialog
