package com.zenvirex.tmarket.Class;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Message and text helpers shared by the screens.
 */
public class GlobalData {

    /**
     * The server sends created_at as "yyyy-MM-dd HH:mm:ss"; lists show it as "dd/MM/yyyy HH:mm".
     */
    private static final String SERVER_DATE = "yyyy-MM-dd HH:mm:ss";
    private static final String SHOWN_DATE = "dd/MM/yyyy HH:mm";

    public static void Toast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message in a dialog with an OK button.
     */
    public static void alertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static boolean validEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returns the text unchanged when it is not in the server's format.
     */
    public static String convertDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(SERVER_DATE, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(SHOWN_DATE, Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
