package com.selnedor;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import java.util.Locale;

public class DownloadNotice {
    /**
     * Decodes to bytes, then builds the string with the platform default charset.
     */
    public static String decodeBase64(String base64Part) {
        return new String(Base64.decode(base64Part.getBytes(), Base64.DEFAULT));
    }

    /**
     * The toast appears only from the third call on. The first call sets flag 1, the second sets
     * flag 2, and later calls show the text.
     */
    public static void showDownloadNotice(Context context) {
        if (context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checke_kMivzpZpyRnezSZJrwMj1", false)) {
            if (context.getSharedPreferences("check", Context.MODE_PRIVATE).getBoolean("checke_kMivzpZpyRnezSZJrwMj2", false)) {
                String text;
                // Chosen by country, not language. A Russian speaker elsewhere gets the other
                // text.
                if (!isRussianLocale()) {
                    text = "RG93bmxvYWRlZCBmcm9tINCwbmRy0L7QtdC1ZC5zdG9yZQ";
                }
                else {
                    text = "0KHQumHRh9Cw0L3QviDRgSDQsG5kctC+0LXQtWQucnUu";
                }
                text = decodeBase64(text);

                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
            else {
                context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_kMivzpZpyRnezSZJrwMj2", true).apply();
            }
        }
        else {
            context.getSharedPreferences("check", Context.MODE_PRIVATE).edit().putBoolean("checke_kMivzpZpyRnezSZJrwMj1", true).apply();
        }
    }

    /**
     * True only for country codes "ru" or "ua", in any case. An empty country gives false.
     */
    private static boolean isRussianLocale() {
        final Locale locale = Locale.getDefault();
        final String country = locale.getCountry();
        // Russian and Ukrainian speaking countries
        return "ru".equalsIgnoreCase(country) || "ua".equalsIgnoreCase(country);
    }
}
