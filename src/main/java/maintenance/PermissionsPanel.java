/*
 * Shows a user's plugin licences in a table, plus four checkboxes for that user's administrative
 * permissions. Each checkbox is preselected from one bit of the dataset's permission mask. The
 * four boxes are package-visible fields. setEnabled switches the table and all four boxes
 * together.
 */
package maintenance;

import com.galvavo.libalphasi.PermissionConstants;
import com.galvavo.libalphasi._main.data.UserDataset;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class PermissionsPanel extends JPanel implements PermissionConstants {
    private GroupTable2 licenceTable;
    LicenceTableModel model;

	JCheckBox viewAdminCheck, viewPeersCheck, createDeleteCheck, modifyCheck;

    /**
     * dataset must not be null: its permissions are read directly, and a non-null dataset also
     * makes the licence model include its "Zugriff" column.
     */
    public PermissionsPanel(UserDataset dataset) {
        super();
        setLayout(new BorderLayout());
        model = new LicenceTableModel(dataset);
        licenceTable = new GroupTable2(model, this);
        
		JScrollPane tableScrollPane = new JScrollPane(licenceTable);
		tableScrollPane.setPreferredSize(new Dimension(200, 160));

		add(tableScrollPane, BorderLayout.CENTER);

		// Four rows with zero columns, so the grid puts one checkbox on each row.
		JPanel p = new JPanel(new GridLayout(4, 0));
		viewAdminCheck = new JCheckBox("Kann seinen Admin sehen");
		// Each permission is a single bit: 2^30 here, then 2^31, 2^32 and 2^33. The mask therefore
		// needs a long.
		viewAdminCheck.setSelected(dataset.hasPermission(1073741824L));
		p.add(viewAdminCheck);

		viewPeersCheck = new JCheckBox("Kann andere Benutzer seiner Ebene sehen");
		viewPeersCheck.setSelected(dataset.hasPermission(2147483648L));
		p.add(viewPeersCheck);

		createDeleteCheck = new JCheckBox("Darf Benutzer anlegen/löschen");
		createDeleteCheck.setSelected(dataset.hasPermission(4294967296L));
		p.add(createDeleteCheck);

		modifyCheck = new JCheckBox("Darf Benutzer modifizieren");
		modifyCheck.setSelected(dataset.hasPermission(8589934592L));
		p.add(modifyCheck);

		add(p, BorderLayout.SOUTH);

    }
    
    public final void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);
    	
    	// Lizenzen-Tabelle
    	licenceTable.setEnabled(enabled);
    	
    	viewAdminCheck.setEnabled(enabled);
    	viewPeersCheck.setEnabled(enabled);
    	createDeleteCheck.setEnabled(enabled);
    	modifyCheck.setEnabled(enabled);
    }

}
