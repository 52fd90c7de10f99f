/* Stand-in for the host's CaptionPanel: a plug-in's title and search field. */
package com.galvavo.alphaagent._main;

import com.galvavo.libalphasi._main.event.AlphaEvent;
import com.galvavo.libalphasi._main.event.IAlphaEventListener;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CaptionPanel extends JPanel {
	private final JTextField searchField = new JTextField(16);
	private final List<IAlphaEventListener> listeners = new ArrayList<>();

	public CaptionPanel(String title) {
		super(new BorderLayout());
		add(new JLabel(" " + title), BorderLayout.CENTER);
		add(searchField, BorderLayout.EAST);
		// Enter sends the search to the listeners until one takes it
		searchField.addActionListener(e -> {
			AlphaEvent event = new AlphaEvent(AlphaEvent.SEARCH, searchField.getText());
			for (IAlphaEventListener l : listeners) {
				if (l.performAlphaEvent(event))
					break;
			}
		});
	}

	public void enableSearch(boolean enable) { searchField.setEnabled(enable); }
	public void addAlphaEventListener(IAlphaEventListener l) { listeners.add(l); }
}
