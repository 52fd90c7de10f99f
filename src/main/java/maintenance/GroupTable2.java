package maintenance;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Tabelle der Lizenzübersicht und der Berechtigungen eines Benutzers.
 */
public final class GroupTable2 extends JTable {

	/**
	 * @param model das TableModel
	 * @param panel das Panel, das die Tabelle zeigt
	 */
	public GroupTable2(TableModel model, JPanel panel) {
		super(model);
	}
}
