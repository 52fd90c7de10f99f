/*
 * Shows a modal warning over the main pane that the user count exceeds the licence limit;
 * AdminPanel.activate queues it through SwingUtilities.invokeLater, so it runs on the event
 * dispatch thread.
 */
package com.galvavo.alphaagent.admin;

import javax.swing.JOptionPane;

final class UserLimitWarning implements Runnable
{
    private AdminPanel adminPanel;
    
    UserLimitWarning (AdminPanel adminPanel)
    {
        this.adminPanel = adminPanel;
    }
    
    public final void run()
    {
        adminPanel.setName("AdminPanel#activate()");
        
        JOptionPane.showMessageDialog(adminPanel.mainPane, "Die vorhandene Zahl an Benutzern überschreitet die durch die Lizenz erlaubte Anzahl von Benutzern!"
                                      + "\nBitte deaktivieren oder löschen Sie einige Benutzer oder erwerben Sie die erforderliche Lizenz!");
    }
} // end class UserLimitWarning
