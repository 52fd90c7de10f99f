package com.galvavo.alphaagent.admin;

import com.galvavo.alphaagent._main.MainPane;
import com.galvavo.alphaagent._main.data.LicenceData;
import com.galvavo.libalphasi.Constants;
import com.galvavo.libalphasi.IPropertyCSPConstants;
import com.galvavo.libalphasi._main.data.CurUser;
import com.galvavo.libalphasi._main.data.PassDataset;
import com.galvavo.libalphasi._main.data.PropertyData;
import com.galvavo.libalphasi._main.data.UserData;
import com.galvavo.libalphasi._main.data.UserDataset;
import com.galvavo.libalphasi._main.event.AlphaEvent;
import com.galvavo.libalphasi._main.event.IAlphaEventListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import maintenance.DatabaseMaintenancePanel;
import maintenance.FilterSettingsDialog;
import maintenance.GroupPanel;
import maintenance.GroupsPanel;
import maintenance.ServerStatePanel;
import maintenance.UserManagementPanel;
import maintenance.UserRowFilter;

/**
 * The tabbed admin view holds users, groups, licences and, for user id 1 only, maintenance and
 * server state. It also handles toolbar actions and caption search events.
 */
public final class AdminPanel extends JPanel implements Constants, IPropertyCSPConstants, IAlphaEventListener, ActionListener
{
    private PropertyData properties = PropertyData.getInstance();
    
    MainPane mainPane;
	
	private UserData userData;
	
	JTabbedPane tabs;
    UserManagementPanel userPanel;
    private GroupPanel groupPanel;
    private GroupsPanel licencePanel;
    private DatabaseMaintenancePanel maintenancePanel;
    private ServerStatePanel serverStatusPanel;
    
    private boolean firstRun = true;
    /**
     * This flag is static, so it reflects the last activate or deactivate across all instances.
     */
    private static boolean active = false;
    
    // ====================================================================================================
    // ==================== Konstruktoren
    // ====================================================================================================

    /**
     * Erzeugt das AdminPanel Objekt mit den übergebenen Parametern.
     * 
     * @param mainPane - MainPane von AlphaAgent
     * @param adminPlugin - BereitgestelltesAdminPlugin
     */
    public AdminPanel(final MainPane mainPane, final AdminPlugin adminPlugin)
    {
        super(new BorderLayout());
        this.mainPane = mainPane;
        // The "authority" properties are read before the tabs are built, because the filter
        // settings come from them.
        PropertyData.getInstance().readAll("authority");
        tabs = new JTabbedPane();
        tabs.addChangeListener(new AdminTabListener(this, adminPlugin));
        
        userPanel = new UserManagementPanel(mainPane);
        tabs.addTab("Benutzer", userPanel);

        groupPanel = new GroupPanel(mainPane);
        tabs.addTab("Gruppen", groupPanel);

        licencePanel = new GroupsPanel();
        tabs.addTab("Lizenzen", licencePanel);

        maintenancePanel = new DatabaseMaintenancePanel(mainPane);
        // Both panels are always created, but their tabs are added only when the current user id
        // is 1.
        if (CurUser.getUserId() == 1l)
        {
        	tabs.addTab("Wartung", maintenancePanel);
        }
        
        serverStatusPanel = new ServerStatePanel(mainPane);
        if (CurUser.getUserId() == 1l)
        {
        	tabs.addTab("Serverstatus", serverStatusPanel);
        }
        
		add(tabs, BorderLayout.CENTER);

		userData = UserData.getInstance();
		
		adminPlugin.getCaptionPanel().addAlphaEventListener(this);
    }

    // ====================================================================================================
    // ==================== overridden methods
    // ====================================================================================================

    /**
     * Wird beim Öffnen des Plugins aufgerufen.
     * 
     */
    public final void activate()
    {
        active = true;

        // The warning appears when active users exceed the licensed maximum, for example 12
        // against 10. Equal counts do not trigger it.
        if(UserData.getInstance().getActiveUsers() > LicenceData.getInstance().getMaxNumUsers())
        {
            try
            {
                SwingUtilities.invokeLater(new UserLimitWarning(this));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        
        if(firstRun)
        {
            firstRun = false;
        }
    }

    /**
     * Wird beim Schliessen des Plugins aufgerufen.
     * 
     */
    public static void deactivate()
    {
        active = false;
    }
    
    /**
     * Gibt zurück, ob das Plugin geöffnet ist
     * 
     * @return <code>true</code> - wenn das Plugin angezeigt wird, sonst <code>false</code>
     */
	public static boolean isActive()
	{
	    return active;
	}

    
    /**
     * Reagiert auf die Aktionen der Toolbar-Einträge.
     * 
     * @param event
     */
    public final void actionPerformed(ActionEvent event)
    {
        // Toolbar buttons are shared across tabs. The selected tab decides which panel handles
        // "Neu" and "Löschen".
        if(tabs.getSelectedComponent() == userPanel)
        {
            if(event.getActionCommand().equals("Neu"))
            	userPanel.addUser();
            
            if(event.getActionCommand().equals("Löschen"))
            	userPanel.deleteUser();
        }

        if(tabs.getSelectedComponent() == groupPanel)
        {
            if(event.getActionCommand().equals("Neu"))
            	groupPanel.addGroup();
            
            if(event.getActionCommand().equals("Löschen"))
            	groupPanel.deleteGroup();
        }

        if(tabs.getSelectedComponent() == serverStatusPanel)
        {
            if(event.getActionCommand().equals(AdminStrings.translate("AdminPlugin.Refresh")))
            	serverStatusPanel.refreshValues();
            
            if(event.getActionCommand().equals("Löschen"))
            	getToolkit().beep();
        }

        if(event.getActionCommand().equals("Einstellungen"))
        {
        	// The setting is remembered before the modal dialog opens, so the filter is reloaded
        	// only when the user changed it. The default is true.
        	boolean start = properties.getPropertyBoolean("authority", "ShowDeactivatedUsers", true);
        	FilterSettingsDialog dlg = new FilterSettingsDialog(mainPane);
        	dlg.setVisible(true);
        	if (start != properties.getPropertyBoolean("authority", "ShowDeactivatedUsers", true))
        	{
        		userPanel.reloadFilter();
        		userPanel.getModel().fireTableDataChanged();
        	}
        }
    }

    // ====================================================================================================
    // ==================== access methods
    // ====================================================================================================

    /**
     * Fügt einen neuen User hinzu.
     * 
     * @param passDatas - Management-Daten eines neuen Users
     * @return Ergebnis des Einfügens oder <code>-1</code>, wenn die Daten als UserDataset vorliegen
     */
    public final int addUser(PassDataset passDatas)
    {
        // Any other payload is treated as a String array of {userId, user, lastName}. A
        // non-numeric id throws NumberFormatException.
        if(passDatas.object instanceof UserDataset) 
            return -1;
        
        String[] fields = (String[])passDatas.object;
        UserDataset userDataset = new UserDataset();
        
        userDataset.lUserId = Long.parseLong(fields[0]);
        userDataset.strUser = fields[1];
        userDataset.strLastName = fields[2];
        
        // The long result of insert is narrowed to int.
        int result = (int)userData.insert(userDataset);
        userPanel.getModel().fireTableDataChanged();
        return result;
    }

    /**
     * Aktualisiert einen vorhandenen User.
     * 
     * @param passDatas - Daten des vorhandenen Users
     * @return Ergebnis der Aktualisierung oder <code>-1</code>, wenn die Daten als UserDataset vorliegen
     */
    public final int updateUser(PassDataset passDatas)
    {
        if(passDatas.object instanceof UserDataset) 
            return -1;
        
        String[] fields = (String[])passDatas.object;
        UserDataset userDataset = new UserDataset();
        
        userDataset.lUserId = Long.parseLong(fields[0]);
        userDataset.strUser = fields[1];
        userDataset.strLastName = fields[2];
        
        // The first three fields of the array are mapped into a fresh UserDataset, as in addUser.
        int result = userData.update(userDataset);
        userPanel.getModel().fireTableDataChanged();
        return result;
    }
    
    /**
     * Löscht einen vorhandenen User.
     * 
     * @param passDatas - Daten des vorhandenen Users
     */
    public final void deleteUser(PassDataset passDatas)
    {
        if(passDatas.object instanceof UserDataset) 
            return;
        
        // ==== Daten aus PassDataset umpacken ===================
        
        String[] fields = (String[])passDatas.object;
        long userId = Long.parseLong(fields[0]);

        // ==== passenden Eintrag in der Userdata-Tabelle finden =
        
        int i = 0;
        // This is a linear search by id. i keeps the index of the first match, or the size when no
        // user has the id.
        for(; i < this.userData.size(); i++)
        {
            if(userData.udElementAt(i).lUserId == userId)
                break;
        }
        
        // ==== ... und löschen ==================================
        
        if(i == this.userData.size())
            return;
        this.userData.delete(userData.udElementAt(i));
        userPanel.getModel().fireTableDataChanged();
    }

    /**
     * Liest alle User neu ein.
     * 
     * @param passDatas - Daten der Anfrage
     * @return wenn ok ? Anzahl der Benutzer insgesamt : sonst -1
     */
    public final int countUsers(PassDataset passDatas)
    {
        if(passDatas.object instanceof UserDataset) 
            return -1;
        
        // All users are re-read before counting, so the size reflects the stored data.
        this.userData.readAll();
        userPanel.getModel().fireTableDataChanged();
        return this.userData.size();
    }

    /**
     * Liefert den Nachnamen (String[0]) des Users. 
     * 
     * @param passDatas - hat die ID des Users
     * @return Array mit dem Nachnamen des Users, oder <code>null</code>, wenn die Daten als UserDataset vorliegen
     */
    public final Object getUserLastName(PassDataset passDatas)
    {
         if(passDatas.object instanceof UserDataset) 
             return null;

         String[] fields = (String[])passDatas.object;
         long userId = Long.parseLong(fields[0]);
         // The result is wrapped in a one-element array, because callers expect String[] with the
         // last name at index 0.
         String[] userLastName = new String[1];
         
         int i = 0;
         for(; i < this.userData.size(); i++)
         {
             if(userData.udElementAt(i).lUserId == userId)
                 break;
         }
         if(i < this.userData.size())
             userLastName[0] = userData.udElementAt(i).strLastName;

         return userLastName;
     }

    // ====================================================================================================
    // ==================== Reaktionen auf AlphaEvents
    // ====================================================================================================

    public final boolean performAlphaEvent(AlphaEvent event)
	{
		// Only SEARCH events are consumed. Everything else returns false so other listeners can
		// handle it.
		if (event.getAction() != AlphaEvent.SEARCH)
			return false;
		
        if (tabs.getSelectedComponent() == userPanel)
        {
        	String pattern = (String)event.getObject();
        	
    		// The user filter combines the search pattern with the setting for showing deactivated
    		// users. The default is to show all users.
    		boolean showAllUsers = properties.getPropertyBoolean("authority", 
                                                                 "ShowDeactivatedUsers", 
                                                                 true);
    		userPanel.applyFilter(new UserRowFilter(pattern, showAllUsers));
            return true;
        }
        
        return false;
	}

} // end class AdminPanel
