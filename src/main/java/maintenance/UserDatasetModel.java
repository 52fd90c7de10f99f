/*
 * Adapts the shared UserData collection to a JTable, one row per user and twelve fixed columns.
 * Most methods pass straight through to UserData; the model adds a display string for the admin
 * column and limits editing to the active flag.
 */
package maintenance;

import com.galvavo.alphaagent._main.data.LicenceData;
import com.galvavo.libalphasi.IAlphaConstants;
import com.galvavo.libalphasi._main.data.UserData;
import com.galvavo.libalphasi._main.data.UserDataset;

import javax.swing.table.AbstractTableModel;

public final class UserDatasetModel
	extends AbstractTableModel
	implements IAlphaConstants
{
	private static String[] columnNames = {"Aktiv", "UserId", "Admin (Id)", "User", "Zugang bis", "Nachname", "Vorname", "E-Mail", "Anmerkungen", "Anmeldungen", "Letzte Anm.", "Erste Anm."};
	private UserData userData;

	public UserDatasetModel(UserData ud)
	{
		super();
		userData = ud;
	} // UserDatasetModel

	public final int getColumnCount() { return(columnNames.length); } // getColumnCount
	public final int getRowCount() { return(userData.size()); } // getRowCount
	public final UserDataset findUser(long id) { return(userData.getUserDatasetFromId(id)); } // findUser
	public final long insertUser(UserDataset ud, boolean increaseId) { return(userData.insert(ud, increaseId)); } // insertUser
	public final void reloadUsers() { userData.readAll(); } // reloadUsers
	public final void updateUser(UserDataset ud) { userData.update(ud); } // updateUser
	public final void removeUser(UserDataset ud) { userData.remove(ud); } // removeUser
	public final String getResultInfo(long type) { return(userData.getResultInfo(type)); } // getResultInfo
	public final int getActiveUserCount() { return(userData.getActiveUsers()); } // getActiveUserCount

	public final Object getValueAt(int row, int col)
	{
		UserDataset ud = userData.getUserDataset(row);
		Object columnValue = ud.getColumnValue(col);
		if (col == 2) // admin column
		{
			// Admin id 0 appears as "System (0)"; any other id is resolved to a string by
			// UserData.
			if ((Long) columnValue == 0)
			{
				columnValue = "System (0)";
			}
			else
			{
				columnValue = userData.getAdminString((Long) columnValue);
			}
		}
		return(columnValue);
	} // getValueAt


	public final String getColumnName(int col)
	{
		return(columnNames[col]);
	} // getColumnName

	public final Class getColumnClass(int col)
	{
		// Column 2 is String because getValueAt swaps its Long for a string; other column types
		// come from the value in row 0.
		if (col == 2) { return(String.class); }
		else          { return(getValueAt(0, col).getClass()); }
	} // getColumnClass

	public final boolean isCellEditable(int row, int col)
	{
		// only the "active" column is editable, never for user 1, and only within the licence limit
		if ((col == 0) && (userData.udElementAt(row).lUserId != 1L))
		{
			// Editable while active users are below the licence maximum, or when the row is
			// already active so it can be switched off; with max 10 and 10 active, only active
			// rows can be changed.
			if ((userData.getActiveUsers() < LicenceData.getInstance().getMaxNumUsers()) || (Boolean) getValueAt(row, col))
			{
				return(true);
			}
		}
		return(false);
	} // isCellEditable

	public final void setValueAt(Object value, int row, int col)
	{
 		userData.setValueAt(value, row, col);
		fireTableCellUpdated(row, col);
		// The extra whole-table event makes views repaint every row, not just the edited cell.
		fireTableDataChanged();
	} // setValueAt

} // class UserDatasetModel
