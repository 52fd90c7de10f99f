/*
 * Shows the shared GroupData store in a table and changes it through modal dialogs: addGroup and a
 * double-click open GroupEditDialog, and deleteGroup asks for confirmation first. Each path
 * returns early unless the dialog's result is 1 or the answer is Yes. Only then does it change the
 * store and call fireTableDataChanged so that the table rereads the data.
 */
package maintenance;

import com.galvavo.alphaagent._main.MainPane;
import com.galvavo.libalphasi._main.data.GroupData;
import com.galvavo.libalphasi._main.data.GroupDataset;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Die Seite Gruppen: Tabelle der Gruppen; Neu, Löschen und Doppelklick zum Bearbeiten.
 */
public final class GroupPanel extends JPanel {
	private MainPane mainPane;
	private GroupData groups = GroupData.getInstance();
	private GroupTableModel groupModel = new GroupTableModel(groups);
	JTable groupTable = new JTable(groupModel);

	public GroupPanel(MainPane mainPane) {
		super(new BorderLayout());
		this.mainPane = mainPane;
		groupTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The selected row is used directly as the index into GroupData, so a double-click
				// with no row selected does nothing.
				if (e.getClickCount() == 2 && groupTable.getSelectedRow() >= 0)
					editGroup(groups.getGroupDataset(groupTable.getSelectedRow()));
			}
		});
		add(new JScrollPane(groupTable), BorderLayout.CENTER);
	}

	public final void addGroup() {
		GroupEditDialog dlg = new GroupEditDialog(mainPane.getMainFrame(), null);
		dlg.setVisible(true);
		if (dlg.getResult() != 1)
			return;
		groups.insert(dlg.collectGroup());
		groupModel.fireTableDataChanged();
	}

	public final void deleteGroup() {
		int row = groupTable.getSelectedRow();
		if (row < 0) {
			getToolkit().beep();
			return;
		}
		GroupDataset dataset = groups.getGroupDataset(row);
		if (JOptionPane.showConfirmDialog(this, "Gruppe \"" + dataset.getGroupName() + "\" löschen?",
				"Achtung!", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		groups.delete(dataset);
		groupModel.fireTableDataChanged();
	}

	/** Bearbeitet die Gruppe im Dialog; Ok speichert die Änderungen. */
	private void editGroup(GroupDataset dataset) {
		GroupEditDialog dlg = new GroupEditDialog(mainPane.getMainFrame(), dataset);
		dlg.setVisible(true);
		if (dlg.getResult() != 1)
			return;
		// Unlike addGroup, which stores the dialog's collectGroup result, this hands update the
		// same dataset that was given to the dialog.
		groups.update(dataset);
		groupModel.fireTableDataChanged();
	}
}
