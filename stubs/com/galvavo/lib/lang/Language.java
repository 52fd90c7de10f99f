/* Stand-in for the host library's Language: a plug-in's texts from baseUrl[_lang].properties. */
package com.galvavo.lib.lang;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

public final class Language {
	private final Properties texts = new Properties();

	public Language(String baseUrl, Locale locale) {
		for (String name : new String[] {baseUrl + "_" + locale.getLanguage(), baseUrl}) {
			try (Reader in = new InputStreamReader(new URL(name + ".properties").openStream(), StandardCharsets.UTF_8)) {
				texts.load(in);
				return;
			} catch (Exception e) {
				// no file for this name: try the next one
			}
		}
	}

	/** @return the text, or the key itself when the file has none */
	public String get(String key) {
		return texts.getProperty(key, key);
	}
}
