package maintenance;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public final class LabelCellRenderer extends JLabel implements TableCellRenderer {
    
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public final Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		TableModel model = table.getModel();

		// Column 4 with a negative number turns the background red; a non-Integer value counts as
		// 0. Every other cell gets the table's background back, as the renderer is reused.
		setOpaque(true);
		setBackground(table.getBackground());
		if (col == 4) {
			int free = 0;
			try {
				free = ((Integer) model.getValueAt(row, 4)).intValue();
			} catch (RuntimeException re) {
				free = 0;
			}
			if (free < 0 )
				setBackground(Color.red);
		}

		// Null values render as an empty text.
		setText(value != null ? value.toString() : "");
		if (isSelected)
			setBorder(BorderFactory.createLineBorder(Color.black));
		else {
			setFont(table.getFont());
			setBorder(BorderFactory.createLineBorder(table.getBackground()));
		}
		return this;
	}

}
