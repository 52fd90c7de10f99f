/* Stand-in for the host library's JListbox: a sorted Swing list of texts, each with an id. */
package com.galvavo.lib.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class JListbox extends JList<String> {
	private final DefaultListModel<String> texts = new DefaultListModel<>();
	private final List<Object> ids = new ArrayList<>();

	public JListbox() {
		setModel(texts);
	}

	public void addSorted(String text, Object id) {
		int i = 0;
		while (i < texts.size() && texts.get(i).compareToIgnoreCase(text) <= 0)
			i++;
		texts.add(i, text);
		ids.add(i, id);
	}

	public String getSelectedItem() { return getSelectedValue(); }
	public Object getSelectedId() { return ids.get(getSelectedIndex()); }
	public Object getId(int i) { return ids.get(i); }
	public int getItemCount() { return texts.size(); }

	/** Removes the entry at i (not a child component). */
	@Override
	public void remove(int i) {
		texts.remove(i);
		ids.remove(i);
	}

	/** Removes every entry (not the child components). */
	@Override
	public void removeAll() {
		texts.clear();
		ids.clear();
	}

	public void removeWithId(Object id) {
		int i = ids.indexOf(id);
		if (i >= 0)
			remove(i);
	}
}
