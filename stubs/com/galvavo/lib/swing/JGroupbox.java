/* Stand-in for the host library's JGroupbox: a panel with a titled border. */
package com.galvavo.lib.swing;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class JGroupbox extends JPanel {
	public JGroupbox(String title) {
		setBorder(BorderFactory.createTitledBorder(title));
	}
}
