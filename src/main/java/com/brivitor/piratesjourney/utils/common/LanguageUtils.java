/*
 * Maps the game's short language codes to display names and locale codes; both methods throw a
 * NullPointerException on a null argument.
 */
package com.brivitor.piratesjourney.utils.common;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.R;

public class LanguageUtils {
	public static String getLanguageName(String inLanguage)
	{
		String outLanguage;
		// Only "zh", in any letter case, gets the localized resource string; every other code
		// comes back unchanged.
		if (inLanguage.compareToIgnoreCase("zh") == 0)
		{
			outLanguage = GameActivity.instance.getString(R.string.sp_language);
		}
		else 
		{
			outLanguage = inLanguage;
		}
		return outLanguage;
	}
	
	public static String toLocaleCode(String language){
		// Codes not listed below, including other letter cases such as "JP", fall through to "en";
		// e.g. "kr" gives "ko" and "po" gives "pt".
		String localeCode = "en";
		
	    if(language.equals("cn")){
	    	localeCode = "zh_Hans";
	    }
	    else if(language.equals("zh")){
	    	localeCode = "zh_Hant";
	    }
	    else if(language.equals("jp")){
	    	localeCode = "ja";
	    }
	    else if(language.equals("de")){
	    	localeCode = "de";
	    }
	    else if(language.equals("fr")){
	    	localeCode = "fr";
	    }
	    else if(language.equals("kr")){
	    	localeCode = "ko";
	    }
	    else if(language.equals("it")){
	    	localeCode = "it";
	    }
	    else if(language.equals("po")){
	    	localeCode = "pt";
	    }
	    else if(language.equals("sp")){
	    	localeCode = "es";
	    }
	    else if(language.equals("ru")){
	    	localeCode = "ru";
	    }
	    return localeCode;
	}
}
