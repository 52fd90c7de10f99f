/*
 * Hosts the admin plugin inside the agent and serves as its own panel. The host calls startup with
 * its root pane and URL; startup builds a caption panel on top and an AdminPanel below it, loads
 * the toolbar icons, and registers a symbol entry and a folder entry. activate adds the New,
 * Delete and Settings toolbar items, all routed to AdminPanel, and lets AdminPanel run its licence
 * check; deactivate removes them again. processPassData maps integer action codes to AdminPanel's
 * user methods, so startup must run before activate or processPassData.
 */
package com.galvavo.alphaagent.admin;

import com.galvavo.alphaagent._main.CaptionPanel;
import com.galvavo.alphaagent._main.MainPane;
import com.galvavo.alphaagent._main.folder.FolderItem;
import com.galvavo.alphaagent._main.folder.FolderPanel;
import com.galvavo.lib.application.alphaagent.IFolderConstants;
import com.galvavo.libalphasi.IAlphaAgentPlugin;
import com.galvavo.libalphasi.IAlphaConstants;
import com.galvavo.libalphasi._main.data.IPassDataListener;
import com.galvavo.libalphasi._main.data.PassDataset;
import com.galvavo.libalphasi._main.data.UserData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * The static block calls translate once only so that AdminStrings is initialized, and its Language
 * object built, when this class loads; the translated text is discarded.
 */
public class AdminPlugin extends JPanel implements IFolderConstants, IAlphaAgentPlugin, IAlphaConstants, IPassDataListener
{
	// ====================================================================================================
    // ==================== strings
    static
    {
        // loads the language resources of the plugin
        AdminStrings.translate("AdminPlugin.Refresh");
    }
    
    /**
     * Used only in getFolderIcon, at finest level, next to a printed stack trace.
     */
    private static final Logger logger		= Logger.getLogger(AdminPlugin.class.getName());
    
    // ====================================================================================================
    // ==================== instance data
    
    private MainPane mainPane;
    /**
     * Created in startup. It is the action listener of every toolbar item and the receiver of the
     * user requests in processPassData, so both of those need startup to have run.
     */
    private AdminPanel adminPanel;
    
    /**
     * Must exist before the AdminPanel is built, because AdminPanel's constructor registers itself
     * on it as an alpha event listener, and its tab listener toggles search on it.
     */
    private CaptionPanel captionPanel;

    /**
     * Null until startup stores the URL passed in by the host; getFolderIcon appends the icon path
     * to it.
     */
    private String pluginUrl = null;
    
    /**
     * These icons are loaded in startup from the main pane's base URL and handed to the toolbar
     * items each time activate runs.
     */
    private ImageIcon newIcon;
    private ImageIcon deleteIcon;
    private ImageIcon optionsIcon;
    
    // ====================================================================================================
    // ==================== class data
    
    private static ImageIcon folderIcon = null;

    // ====================================================================================================
    // ====================================================================================================
    // ==================== Konstruktoren
    // ====================================================================================================

    public AdminPlugin() 
    {
        // BorderLayout lets startup place the caption panel north and the admin panel in the
        // center.
        super(new BorderLayout());
    }

    // ====================================================================================================
    // ==================== overridden methods
    // ====================================================================================================

    /**
     * Initialisiert das Plugin gemäß den festgelegten Werten.
     * 
     * @param strUrl - Pfad des Plugins
     * @param strPlugin - Name des Plugins
     */
    public void initPlugin(String strUrl, String strPlugin)
	{
    }

	/**
	 * Gibt den Namen des Plugins zurück 
	 * 
     * @return Name des Plugins
	 */
	public String getMenuViewName()
	{
		return "Admin";
	}

    /**
     * Erzeugt das Hauptfenster des Plugins
     * 
     * @return Hauptfenster des Plugins
     */
    public JPanel getPluginPanel()
    {
        return this;
    }

    /**
     * Liefert das mit dem Folder assoziierte Image zurück
     * 
     * @return Folder-Image
     */
    public Icon getFolderIcon()
    {
        // The icon is static, so it is loaded once and shared by all instances; a failed load
        // leaves it null, and the next call tries again.
        if(folderIcon == null)
        {
            try
            {
                // Before startup, pluginUrl is null, so the string begins with "null/" and has no
                // protocol; the URL constructor then throws and the catch block runs.
                folderIcon = new ImageIcon(new URL(pluginUrl + "/images/24x24/admin.png"));
            }
            catch(Exception e)
            {
                logger.finest("ERROR: " + e);
                e.printStackTrace();
            }
        }
        return folderIcon;
    }

    /**
     * Plugin kann einen Übersichtsbildschirm anbieten
     * 
     * @return Übersichtsbildschirm, hier immer <code>null</code>
     */
    public JPanel getOverviewPanel()
    {
        return null;
    }

    /**
     * Das MainWindow übergibt sich selbst, um callbacks initiieren zu können.
     * Außerdem die Basis-URL des Plugins 
     *  
     * @param rootPane
     * @param strUrl
     */
    public void startup(JRootPane rootPane, String strUrl)
    {
        // The cast assumes the host passes its MainPane as the root pane; any other JRootPane
        // throws ClassCastException here.
        mainPane = (MainPane) rootPane;
        pluginUrl = strUrl;

        setBackground(new Color(232, 232, 232));
            
        captionPanel = new CaptionPanel("Admin");
        add(captionPanel, BorderLayout.NORTH);
        
        adminPanel = new AdminPanel(mainPane, this);
        add(adminPanel, BorderLayout.CENTER);
        
        // All four URLs share one try block, so if building any of them throws, the ones after it
        // stay null until the next startup.
        URL url = null;
        try
        {
            url = new URL(strUrl + "images/24x24/admin.png");
            newIcon = new ImageIcon(new URL(mainPane.getBaseURL() + "/images/32x32/new.png"));
            deleteIcon = new ImageIcon(new URL(mainPane.getBaseURL() + "/images/32x32/delete.png"));
            optionsIcon = new ImageIcon(new URL(mainPane.getBaseURL() + "/images/32x32/options.png"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // Adds the plugin's entry to the symbol bar, and a folder entry with a null parent that is
        // shown expanded.
        mainPane.addSymbolItem(new ImageIcon(url), "Admin", null);
        mainPane.addFolderItem(null, 
                               new FolderItem("Admin", 6L),
                               FolderPanel.EXPANDED, 
                               null, 
                               false);         
    }

	
    /**
	 * @see com.galvavo.libalphasi.IAlphaAgentPlugin#shutdown()
     */
    public void shutdown()
    {}
    
    
    /**
     * @see com.galvavo.libalphasi.IAlphaAgentPlugin#activate()
     */
    public void activate()
    {
        // Each item sends its command to adminPanel, whose actionPerformed picks the operation
        // from the command text and the currently selected tab.
        mainPane.addToolbarItem(AdminStrings.translate("AdminPlugin.New"),
                                newIcon,
                                "Neuen User anlegen",
                                adminPanel,
                                false);
		mainPane.addToolbarItem("Löschen", 
		                        deleteIcon, 
		                        "User löschen", 
		                        adminPanel, 
		                         false);
		mainPane.addToolBarSeparator(16, 8);
		mainPane.addToolbarItem("Einstellungen", 
                                optionsIcon, 
                                "Einstellungen", 
                                adminPanel, 
                                 true);
		
		// Runs after the toolbar is built: AdminPanel sets its static active flag and queues the
		// user limit warning when active users exceed the licence maximum.
		adminPanel.activate();
    }
    
    
    /**
     * @see com.galvavo.libalphasi.IAlphaAgentPlugin#deactivate()
     */
    public void deactivate()
    {
    	// Clears the static flag read by AdminPanel.isActive; the toolbar entries are then removed
    	// in the reverse order of adding.
    	AdminPanel.deactivate();
    	
    	mainPane.removeToolbarItem("Einstellungen");
    	mainPane.removeToolBarSeparator();
    	mainPane.removeToolbarItem("Löschen");
    	mainPane.removeToolbarItem("Neu");
    }
    
    
    /**
     * @see com.galvavo.libalphasi.IAlphaAgentPlugin#folderChanged()
     */
    public void folderChanged()
    {}
    
    
    /**
     * @see com.galvavo.libalphasi.IAlphaAgentPlugin#buildMenuBar()
     */
    public JMenuBar buildMenuBar()
    {
        return null;
    }

    // ====================================================================================================
    // ==================== Interface specific methods
    // ====================================================================================================

    public int getLicencePos()
    { 
        return 21; 
    }
    
	// ====================================================================================================
	// ==================== Getter/Setter
	// ====================================================================================================
	
    public final CaptionPanel getCaptionPanel()
    {
        return captionPanel;
    }
    
	// ====================================================================================================
	// ==================== IPassDataListener
	// ====================================================================================================

    public Object processPassData(PassDataset dataset)
    {
        // Results are boxed Integers, a one-element last-name array, or null; any unlisted action
        // code falls through to null.
        switch(dataset.nAction)
        {
            case 13:
            {
                return new Integer(adminPanel.addUser(dataset));
            }
            
            case 14:
            {
                // Returns the count held by the UserData singleton without rereading it, unlike
                // sub action 100 of action 15, which calls readAll first.
                return new Integer(UserData.getInstance().size());
            }
            
            case 15:
            {
                // Example: action 15 with sub action 101 falls into case 16 and returns the
                // last-name array; with any sub action other than 100 or 101 it deletes the user
                // named in the request.
                if(dataset.nSubAction == 100)
                    return new Integer(adminPanel.countUsers(dataset));
                
                // other sub actions are handled like action 16
            }
            
            case 16:
            {
                if(dataset.nSubAction == 101)
                    return adminPanel.getUserLastName(dataset);
                
                // deleteUser returns quietly when no user has the id or the payload is a
                // UserDataset, so the caller gets null in every case.
                adminPanel.deleteUser(dataset);
                return null;
            }
            
            case 17:
            {
                return new Integer(adminPanel.updateUser(dataset));
            }
            
            case 18:
            {
                adminPanel.deleteUser(dataset);
                return null;
            }
        }
        
        return null;
    }

}
