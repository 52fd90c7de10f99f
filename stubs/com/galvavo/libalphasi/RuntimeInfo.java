/* Stand-in for the host library's RuntimeInfo: where the plug-ins' resource folders lie. */
package com.galvavo.libalphasi;

public final class RuntimeInfo {
	private static final String FOLDER = "/com.galvavo.alphaagent.admin/";

	/** The URL of the folder that holds the plug-in folders, without a trailing slash. */
	public static String getPluginURL() {
		String url = RuntimeInfo.class.getResource(FOLDER + "lang/admin.properties").toString();
		return url.substring(0, url.indexOf(FOLDER));
	}
}
