package maintenance;

import com.galvavo.libalphasi._main.data.PropertyData;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Tabelle der Benutzer; die Spaltenbreiten kommen aus den Einstellungen oder werden berechnet,
 * eine Spalte füllt die restliche Breite.
 */
public final class UserTable extends JTable {
	private int[] columnWidths;
	private int fillColumn;

	public UserTable(UserDatasetModel model, UserManagementPanel panel) {
		super(model);
	}

	/**
	 * @param viewRow eine Zeile der Ansicht (sortiert und gefiltert)
	 * @return die Id des Benutzers in dieser Zeile
	 */
	public final long getUserIdAt(int viewRow) {
		return Long.parseLong((String) getModel().getValueAt(convertRowIndexToModel(viewRow), 1));
	}

	/**
	 * Übernimmt die unter der Eigenschaft gespeicherten Breiten (mit Komma getrennt), sonst die
	 * übergebenen.
	 */
	public final void initColumnsInfos(String section, String key, int[] widths, int fillColumn) {
		String stored = PropertyData.getInstance().getProperty(section, key, null);
		if (stored != null) {
			String[] parts = stored.split(",");
			widths = new int[parts.length];
			for (int i = 0; i < parts.length; i++)
				widths[i] = Integer.parseInt(parts[i].trim());
		}
		columnWidths = widths;
		this.fillColumn = fillColumn;
	}

	public final void initColumnsWidth() {
		TableColumnModel columns = getColumnModel();
		for (int i = 0; i < columnWidths.length && i < columns.getColumnCount(); i++)
			columns.getColumn(i).setPreferredWidth(columnWidths[i]);
	}

	/**
	 * Verbreitert die Füllspalte, so dass die Spalten die Breite ausfüllen.
	 */
	public final void setTableWidth(int width) {
		// the widths are set up later, once the panel has been laid out
		if (columnWidths == null)
			return;
		int others = 0;
		for (int i = 0; i < columnWidths.length; i++)
			others += (i == fillColumn) ? 0 : columnWidths[i];
		getColumnModel().getColumn(fillColumn).setPreferredWidth(Math.max(columnWidths[fillColumn], width - others));
	}
}
