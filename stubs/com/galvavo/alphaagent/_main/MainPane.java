/*
 * Stand-in for the host's MainPane, the root pane of its window: a toolbar at the top, the symbol
 * and folder items at the left, the plug-in panel in the centre.
 */
package com.galvavo.alphaagent._main;

import com.galvavo.alphaagent._main.folder.FolderItem;
import com.galvavo.libalphasi.RuntimeInfo;
import com.galvavo.libalphasi._main.MainController;
import com.galvavo.libalphasi._main.data.UserData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToolBar;

public class MainPane extends JRootPane {
	private final Frame frame;
	private final JToolBar toolbar = new JToolBar();
	private final JPanel symbolBar = new JPanel(new GridLayout(0, 1));
	private final DefaultListModel<FolderItem> folderItems = new DefaultListModel<>();
	/** The folder items; the host activates the plug-in whose item is selected. */
	public final JList<FolderItem> folderList = new JList<>(folderItems);

	public MainPane(Frame frame) {
		this.frame = frame;
		JPanel left = new JPanel(new BorderLayout());
		left.add(symbolBar, BorderLayout.NORTH);
		left.add(folderList, BorderLayout.CENTER);
		left.setPreferredSize(new Dimension(140, 0));
		getContentPane().add(toolbar, BorderLayout.NORTH);
		getContentPane().add(left, BorderLayout.WEST);
	}

	public Frame getMainFrame() { return frame; }
	public Font getDialogFont() { return new Font(Font.DIALOG, Font.PLAIN, 12); }
	public String getBaseURL() { return RuntimeInfo.getPluginURL(); }
	public UserData getUserData() { return UserData.getInstance(); }

	public boolean isPluginAvailable(String name) {
		return MainController.getInstance().getPluginNames().contains(name);
	}

	/** Asks the server to run a checkpoint of its database. */
	public void processCheckpoint() {
		MainController.getInstance().sendSqlCommand((id, error) -> true, "CHECKPOINT");
	}

	public void addSymbolItem(Icon icon, String text, ActionListener listener) {
		JButton item = new JButton(text, icon);
		if (listener != null)
			item.addActionListener(listener);
		symbolBar.add(item);
	}

	public void addFolderItem(FolderItem parent, FolderItem item, int state, Icon icon, boolean select) {
		folderItems.addElement(item);
		if (select)
			folderList.setSelectedValue(item, true);
	}

	/** Adds a toolbar button whose action command is its text; an icon that did not load is left out. */
	public void addToolbarItem(String text, Icon icon, String toolTip, ActionListener listener, boolean last) {
		JButton item = new JButton(text, icon != null && icon.getIconWidth() > 0 ? icon : null);
		item.setToolTipText(toolTip);
		item.addActionListener(listener);
		toolbar.add(item);
		toolbar.revalidate();
	}

	public void addToolBarSeparator(int width, int height) {
		toolbar.addSeparator(new Dimension(width, height));
	}

	public void removeToolbarItem(String text) {
		for (Component c : toolbar.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getActionCommand()))
				toolbar.remove(c);
		}
		toolbar.revalidate();
		toolbar.repaint();
	}

	/** Removes the last separator. */
	public void removeToolBarSeparator() {
		Component[] items = toolbar.getComponents();
		for (int i = items.length - 1; i >= 0; i--) {
			if (items[i] instanceof JToolBar.Separator) {
				toolbar.remove(i);
				return;
			}
		}
	}
}
