package maintenance;

import com.galvavo.alphaagent._main.data.LicenceData;
import com.galvavo.libalphasi._main.data.UserDataset;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the licence data; with no dataset the first column "Zugriff" is hidden by
 * shifting every column index by columnOffset.
 */
public final class LicenceTableModel extends AbstractTableModel {
	private static String[] columnNames = {
		"Zugriff",
		"Plugin",
		"Lizenzen",
		"Verwendet",
		"Frei"};

	
	private LicenceData licences;
	private UserDataset dataset;
	private int columnOffset;

	/**
	 * Konstruktor
	 * <br>Ohne Datensatz wird die Spalte "Zugriff" (mit den Checkboxen)
	 * nicht angezeigt.
	 */
	public LicenceTableModel(UserDataset dataset) {
		this.dataset = dataset;
		if (dataset != null)
			columnOffset = 0;
		else
			columnOffset = 1;
		licences = LicenceData.getInstance(dataset);
		
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public final boolean isCellEditable(int row, int col) {
		// Bearbeitung nur in der ersten Spalte erlaubt
		if (col  != 0  ||  columnOffset != 0)
			return false;

		// und nicht für das Admin-Plugin des Admins
		if (dataset.lUserId == 1  &&  ((String)getValueAt(row, 1)).equals("Admin"))
			return false;

		return true;
	}

	public final int getColumnCount() {
		// Five names minus the offset: 5 columns with a dataset, 4 without.
		return columnNames.length - columnOffset;
	}

	public final int getRowCount() {
		return licences.size();
	}

	public final Object getValueAt(int row, int col) {
		return licences.getValueAt(row, col + columnOffset);
	}

	/**
	 * @param col ein gültiger Spaltenindex
	 * @return der Spaltenname
	 */
	public final String getColumnName(int col) {
		return columnNames[col + columnOffset];
	}

	/**
	 * @param col eine gültige Spaltennumme
	 * @return die Klasse der Zelle(n) in dieser Spalte.
	 */
	public final Class getColumnClass(int col) {
		// The cell class is taken from the value in the first row, so at least that row must exist.
		return getValueAt(0, col).getClass();
	}

	/**
	 * Input wird an die Lizenzdaten übergeben.
	 *
	 */
	public final void setValueAt(Object value, int row, int col) {
		licences.setValueAt(value, row, col + columnOffset);
		// The whole table is notified because one change can alter the used and free counts of
		// other rows.
		fireTableDataChanged();
	}

    public final boolean hasValidLicences() {
        return licences.areLicencesOk();
    }		

}
