/* Stand-in for the host library's plug-in interface: the methods the host calls on a plug-in. */
package com.galvavo.libalphasi;

import javax.swing.Icon;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public interface IAlphaAgentPlugin {
	void initPlugin(String strUrl, String strPlugin);
	String getMenuViewName();
	JPanel getPluginPanel();
	Icon getFolderIcon();
	JPanel getOverviewPanel();
	void startup(JRootPane rootPane, String strUrl);
	void shutdown();
	void activate();
	void deactivate();
	void folderChanged();
	JMenuBar buildMenuBar();
	int getLicencePos();
}
