/*
 * Run later by the panel's setBounds, it matches the user table's width to the scroll pane's
 * width.
 */
package maintenance;

final class BoundsUpdater implements Runnable {
    private UserManagementPanel panel;
    
	BoundsUpdater(UserManagementPanel mngPanel) {
		panel = mngPanel;
	}

	public final void run() {
		panel.setName("RegisterUser#setBounds(.)");

		panel.userTable.setTableWidth(panel.scrollPane.getWidth());
	}
}
