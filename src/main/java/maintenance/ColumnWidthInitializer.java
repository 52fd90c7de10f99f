/*
 * Runs on the event thread to split the scroll pane's width evenly across the user table's
 * columns, add the rounding remainder to column 7, and pass the widths to the table's column setup
 * under the "authority" and "UserColumnsWidth" keys before applying them.
 */
package maintenance;

final class ColumnWidthInitializer implements Runnable {
    private UserManagementPanel panel;
    
	ColumnWidthInitializer(UserManagementPanel mngPanel) {
		panel = mngPanel;
	}

	public final void run() {
		panel.setName("RegisterUser#RegisterUser(.)");
		int[] columnWidths = new int[panel.userTable.getColumnCount()];
		// Integer division: a width of 805 over 8 columns gives 100 each, and the 5 left over go
		// to column 7.
		int columnWidth = panel.scrollPane.getWidth() / columnWidths.length;
		for (int i = 0; i < columnWidths.length; i++) {
			columnWidths[i] = columnWidth;
		}

		// dirty code to fill the scrollpane widht!
		columnWidths[7] += panel.scrollPane.getWidth() - columnWidth
				* columnWidths.length;

		// initialize properties
		panel.userTable.initColumnsInfos(
				"authority",
				"UserColumnsWidth",
				columnWidths,
				7);
		// initialze widht of columns
		panel.userTable.initColumnsWidth();
	}
}
