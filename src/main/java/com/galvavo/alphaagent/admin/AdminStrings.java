/*
 * Resolves the admin plugin's UI text keys through one Language instance, built at class load from
 * the plugin's lang/admin base and the agent's locale.
 */
package com.galvavo.alphaagent.admin;

import com.galvavo.alphaagent.AlphaAgent;
import com.galvavo.lib.lang.Language;
import com.galvavo.libalphasi.RuntimeInfo;

public final class AdminStrings
{
    private static final String langBaseUrl = RuntimeInfo.getPluginURL() + "/com.galvavo.alphaagent.admin/lang/admin";

    private static Language language = new Language(langBaseUrl, AlphaAgent.getLocaleOfAlphaAgent());
    
    public static String translate(String translateString)
    {
        return language.get(translateString);
    }
}
