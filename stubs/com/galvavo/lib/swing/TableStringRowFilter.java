/* Stand-in for the host library's TableStringRowFilter: keeps rows where a cell contains the pattern. */
package com.galvavo.lib.swing;

import javax.swing.RowFilter;

public class TableStringRowFilter extends RowFilter<Object, Object> {
	private final String pattern;

	public TableStringRowFilter(String pattern) {
		this.pattern = pattern == null ? "" : pattern.toLowerCase();
	}

	@Override
	public boolean include(Entry<?, ?> entry) {
		for (int i = 0; i < entry.getValueCount(); i++) {
			if (entry.getStringValue(i).toLowerCase().contains(pattern))
				return true;
		}
		return pattern.isEmpty();
	}
}
