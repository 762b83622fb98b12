/*
 * Reads two tab text colors from the UiName.ini asset with java.util.Properties. A missing file,
 * missing key or blank value falls back to a built-in default, and each result gets a leading #
 * where it has none.
 */
package com.lordemex.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Properties;

/**
 * ini文件阅读器
 */
public class IniReader  
{  
	public static String[] readIniColorSelector(Context context){
	    // Index 0 holds the selected color and index 1 the normal one; these defaults remain if
	    // opening or loading the asset fails.
	    String selectorColor[] = {"00C8D2","FFFFFF"};
		try {
			Properties properties = new Properties();
			AssetManager assetManager = context.getAssets();
			try (InputStream in = assetManager.open("UiName.ini")) {
				properties.load(in);
			}
			selectorColor[0] = getProperty(properties, "tabtextselected", "00C8D2");
			selectorColor[1] = getProperty(properties, "tabtextnormal", "FFFFFF");
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int index = 0; index < selectorColor.length; index++) {
            // A # is added only when the value contains none anywhere, e.g. "00C8D2" becomes
            // "#00C8D2" while "#00C8D2" is left as it is.
            if (selectorColor[index].indexOf("#") == -1){
                selectorColor[index] = "#"+selectorColor[index];
            }
        }
		return selectorColor;
	}
    
    private static String getProperty(Properties properties,String key,String defaultValue)
    {  
        try  
        {  
            String value = properties.getProperty(key);  
            // Whitespace-only values count as missing; other values are returned trimmed, so " abc
            // " becomes "abc".
            if(value == null || value.trim().equals(""))  
            {  
                return defaultValue;  
            }  
            else  
            {  
                return value.trim();  
            }  
        }  
        catch(Exception e)  
        {  
            e.printStackTrace();  
            return defaultValue;  
        }  
    }  
}
