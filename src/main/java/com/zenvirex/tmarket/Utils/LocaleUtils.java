package com.zenvirex.tmarket.Utils;

import android.content.Context;

import com.zenvirex.tmarket.Class.Constants;
import com.orhanobut.hawk.Hawk;

public class LocaleUtils {

    /**
     * The stored language, or "en" when none is stored yet. Unlike UserAuth.getLang it stores
     * nothing, so a first run still reaches the language choice.
     */
    public static String getLanguage(Context context) {
        String lang = Hawk.get(Constants.KEY_LANG);
        return lang != null ? lang : "en";
    }
}
