/* Stand-in for the host's RegisterNote: the notes tab of a dialog. */
package com.galvavo.alphaagent._main.dlg;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class RegisterNote extends JPanel {
	private final JTextArea noteArea = new JTextArea(8, 30);

	public RegisterNote() {
		super(new BorderLayout());
		add(new JScrollPane(noteArea), BorderLayout.CENTER);
	}

	public void setNote(String note) { noteArea.setText(note); }
	public String getNote() { return noteArea.getText(); }
}
