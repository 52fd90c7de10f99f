/* Stand-in for the host's FolderItem: an entry of the folder list at the window's left. */
package com.galvavo.alphaagent._main.folder;

public final class FolderItem {
	private final String name;
	private final long id;

	public FolderItem(String name, long id) {
		this.name = name;
		this.id = id;
	}

	@Override
	public String toString() { return name; }
}
