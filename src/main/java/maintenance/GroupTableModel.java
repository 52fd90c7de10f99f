/*
 * Read-only table model over a GroupData. Row n shows the n-th group dataset and each column shows
 * that dataset's column value. Column 1 is the exception: its Long admin ID is turned into a
 * display string.
 */
package maintenance;

import com.galvavo.libalphasi._main.data.GroupData;
import com.galvavo.libalphasi._main.data.GroupDataset;
import com.galvavo.libalphasi._main.data.UserData;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel für Gruppendaten.
 */
public final class GroupTableModel extends AbstractTableModel {

	// Attribute
	private static String[] columnNames = new String[] {
		"GruppenId", "Admin (Id)", "Gruppe", "Mitglieder"};
	/**
	 * Used without a null check, so getRowCount needs a non-null GroupData.
	 */
	private GroupData groups;

	/**
	 * Erzeugt das TableModel.
	 * @param groups
	 */
	public GroupTableModel(GroupData groups) {
		super();
		this.groups = groups;
	}

	@Override
	public final boolean isCellEditable(int row, int col) { return false; }
	@Override
	public final int getColumnCount() { return columnNames.length; }
	@Override
	public final int getRowCount() { return groups.size(); }

	@Override
	public final Object getValueAt(int row, int col) {
		GroupDataset dataset = groups.getGroupDataset(row);
		Object value = dataset.getColumnValue(col);

		// Admin mit ID zurückgeben
		if (col == 1) {
			// Column 1 must hold a Long. ID 0 is shown as "System (0)", and any other ID is
			// formatted by the UserData singleton.
			long adminId = ((Long)value).longValue();
			if (adminId == 0) { return "System (0)"; }
			return UserData.getInstance().getAdminString(adminId);
		}
		// Standard
		return dataset.getColumnValue(col);
	}

	@Override
	public final String getColumnName(int colIndex) { return columnNames[colIndex]; }

	@Override
	public final Class getColumnClass(int colIndex) {
		// Admin als String zurückgeben
		if (colIndex == 1) { return String.class; }
		// Column types come from row 0, so this needs at least one row for every column except 1.
		return getValueAt(0, colIndex).getClass();
	}

	@Override
	public final void setValueAt(Object value, int rowIndex, int colIndex) {
		// Writes through to groups and fires an update for that cell. isCellEditable returns
		// false, so only code calls this, never JTable editing.
		groups.set(value, rowIndex, colIndex);
		fireTableCellUpdated(rowIndex, colIndex);
	}
}
