/*
 * Reads and writes the stored language and user through Hawk under keys from Constants.
 */
package com.zenvirex.tmarket.Class;

import com.zenvirex.tmarket.Model.User;
import com.orhanobut.hawk.Hawk;

public class UserAuth {
    public static String getLang () {
        // The first call with nothing stored writes "en", so afterwards ISLang returns true.
        if (Hawk.get(Constants.KEY_LANG)==null){
            Hawk.put(Constants.KEY_LANG, "en");
            return (String) Hawk.get(Constants.KEY_LANG);
        }
        return (String) Hawk.get(Constants.KEY_LANG);
    }

    public static void setLang (String lang) {
        Hawk.put(Constants.KEY_LANG, lang);

    }

    public static boolean ISLang() {
        return Hawk.contains(Constants.KEY_LANG);
    }

    /**
     * Returns whatever object Hawk holds under KEY_User.
     */
    public static User getUser() {
        return Hawk.get(Constants.KEY_User);
    }

    public static void setUser(User user) {
        Hawk.put(Constants.KEY_User, user);
    }


}
