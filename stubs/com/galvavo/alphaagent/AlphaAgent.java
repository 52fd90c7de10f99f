/*
 * Stand-in for the host program that loads the plug-in. It applies its German locale, logs in the
 * user whose id the system property alphaagent.user names (1 by default), opens the window,
 * registers its modules (the admin plug-in and a plain stand-in E-Mail module), starts the plug-in
 * and shows its panel, and activates it while its folder item is selected; the E-Mail module has a
 * folder item too.
 */
package com.galvavo.alphaagent;

import com.galvavo.alphaagent._main.MainPane;
import com.galvavo.alphaagent._main.folder.FolderItem;
import com.galvavo.alphaagent._main.folder.FolderPanel;
import com.galvavo.alphaagent.admin.AdminPanel;
import com.galvavo.alphaagent.admin.AdminPlugin;
import com.galvavo.libalphasi.RuntimeInfo;
import com.galvavo.libalphasi._main.MainController;
import com.galvavo.libalphasi._main.data.CurUser;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public final class AlphaAgent {
	public static Locale getLocaleOfAlphaAgent() {
		return Locale.GERMANY;
	}

	public static void main(String[] args) throws Exception {
		Locale.setDefault(getLocaleOfAlphaAgent());
		CurUser.login(Long.getLong("alphaagent.user", 1L));
		SwingUtilities.invokeAndWait(AlphaAgent::start);
	}

	private static void start() {
		JFrame frame = new JFrame("AlphaAgent");
		MainPane mainPane = new MainPane(frame);
		frame.setContentPane(mainPane);

		AdminPlugin plugin = new AdminPlugin();
		String name = plugin.getMenuViewName();
		MainController.getInstance().registerPlugin(name, plugin);
		// the E-Mail module stands in for another module of the host: it takes the clean-up request
		MainController.getInstance().registerPlugin("E-Mail", dataset -> {
			if (dataset.nAction != 19)
				return null;
			System.out.println("E-Mail: Aufräumen der gelöschten Daten angefordert");
			return Boolean.TRUE;
		});

		String pluginUrl = RuntimeInfo.getPluginURL() + "/com.galvavo.alphaagent.admin/";
		plugin.initPlugin(pluginUrl, name);
		plugin.startup(mainPane, pluginUrl);
		mainPane.getContentPane().add(plugin.getPluginPanel(), BorderLayout.CENTER);
		mainPane.folderList.addListSelectionListener(e -> {
			if (e.getValueIsAdjusting())
				return;
			boolean selected = name.equals(String.valueOf(mainPane.folderList.getSelectedValue()));
			if (selected && !AdminPanel.isActive())
				plugin.activate();
			else if (!selected && AdminPanel.isActive())
				plugin.deactivate();
		});
		mainPane.addFolderItem(null, new FolderItem("E-Mail", 1L), FolderPanel.EXPANDED, null, false);

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				plugin.shutdown();
			}
		});
		frame.setSize(1000, 650);
		frame.setVisible(true);
	}
}
