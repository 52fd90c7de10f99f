/* Stand-in for the host's CategoryInfo: a category's name, colour and show flag. */
package com.galvavo.alphaagent._main.dlg;

import java.awt.Color;

public final class CategoryInfo {
	public final String name;
	public final Color color;
	public final boolean show;

	public CategoryInfo(String name, Color color, boolean show) {
		this.name = name;
		this.color = color;
		this.show = show;
	}
}
