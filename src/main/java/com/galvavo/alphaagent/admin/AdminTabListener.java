/*
 * Enables the caption panel's search only while the user management tab is selected, matching
 * AdminPanel.performAlphaEvent, which filters search events only on that tab; every tab change
 * re-checks this.
 */
package com.galvavo.alphaagent.admin;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class AdminTabListener implements ChangeListener
{
    private AdminPanel adminPanel;
    private final AdminPlugin plugin;
    
    AdminTabListener(AdminPanel adminPanel, AdminPlugin plugin)
    {
        this.adminPanel = adminPanel;
        this.plugin = plugin;  
    }
    
    public final void stateChanged(ChangeEvent e)
    {
        if (adminPanel.tabs.getSelectedComponent() == adminPanel.userPanel)
        {
            plugin.getCaptionPanel().enableSearch(true);
        }
        else
        {
            plugin.getCaptionPanel().enableSearch(false);
        }
    }
}
