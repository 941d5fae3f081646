/*
 * Shared keys for Hawk storage plus the default language and currency suffix. LANGUAGE, Currency
 * and most keys are mutable statics.
 */
package com.zenvirex.tmarket.Class;

public class Constants {
    public static final String KEY_SETTING = "setting";
    public static final String FAIL = "fail";
    public static String LANGUAGE = "en";
    /**
     * The leading space lets it be appended straight after a price.
     */
    public static String Currency = " ₺";
    public static String KEY_LANG = "lang";

    public static String DEVICE_TYPE = "android";

    public static String KEY_Add_Pro = "Prodect";
    public static String KEY_User = "User";
    public static String KEY_Settings = "Settings";
    public static String KEY_Ads = "Ads";

}
