/* Stand-in for the host's PropertyData: settings by section and key, kept in the server's store. */
package com.galvavo.libalphasi._main.data;

import com.galvavo.libalphasi._main.MainController;

import java.util.HashMap;
import java.util.Map;

public final class PropertyData {
	private static PropertyData instance;

	private final Map<String, String> values = new HashMap<>();

	public static synchronized PropertyData getInstance() {
		if (instance == null)
			instance = new PropertyData();
		return instance;
	}

	/** Re-reads a section from the server. */
	public void readAll(String section) {
		for (Object[] row : MainController.getInstance().query("SELECT name, val FROM properties WHERE section = ?", section))
			values.put(section + "/" + row[0], (String) row[1]);
	}

	public String getProperty(String section, String key, String defaultValue) {
		return values.getOrDefault(section + "/" + key, defaultValue);
	}

	public boolean getPropertyBoolean(String section, String key, boolean defaultValue) {
		return Boolean.parseBoolean(getProperty(section, key, "" + defaultValue));
	}

	public int getPropertyColorInt(String section, String key, int defaultValue) {
		return Integer.parseInt(getProperty(section, key, "" + defaultValue));
	}

	/** Sets the value and writes it to the server. */
	public void setPropertyBoolean(String section, String key, boolean value) {
		values.put(section + "/" + key, "" + value);
		MainController server = MainController.getInstance();
		server.update("DELETE FROM properties WHERE section = ? AND name = ?", section, key);
		server.update("INSERT INTO properties (section, name, val) VALUES (?, ?, ?)", section, key, "" + value);
	}
}
