package maintenance;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * JPanel mit einer Tabelle in einem ScrollPane.
 */
public final class GroupsPanel extends JPanel {

	/*—————————————————————————————————————————— constructors ——————————————————————————————————————————*/

	/**
	 * Erzeugt das TablePanel.
	 */
	public GroupsPanel() {

		super();

		// Panel-Layout setzen
		this.setLayout(new BorderLayout());

		// TableModel erstellen u. Tabelle erzeugen
		LicenceTableModel tableModel = new LicenceTableModel(null);
		GroupTable2 groupTable = new GroupTable2(tableModel, this);

		// Cell-Renderer erstellen
		groupTable.setDefaultRenderer(Object.class, new LabelCellRenderer());

		// Tabelle platzieren
		this.add(new JScrollPane(groupTable), BorderLayout.CENTER);
	}
}
