/* Stand-in for the host's FolderPanel: its folder states. */
package com.galvavo.alphaagent._main.folder;

public final class FolderPanel {
	public static final int EXPANDED = 1;
}
