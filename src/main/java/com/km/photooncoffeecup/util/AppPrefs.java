/*
 * Reads and writes settings in a private SharedPreferences file named after the app_name string
 * resource.
 */
package com.km.photooncoffeecup.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.km.photooncoffeecup.R;

public class AppPrefs {

    public static boolean isCutMagnifyEnabled (final Context context) {
        // With nothing saved, the magnifier setting reads as enabled.
        return context.getSharedPreferences(context.getString(R.string.app_name),
                Context.MODE_PRIVATE).getBoolean("cut magnify enable", true);
    }

    public static void saveImagePath (final Context context, final String path) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.app_name),
                Context.MODE_PRIVATE).edit();
        editor.putString("imagePath", path);
        // commit writes the change before returning.
        editor.commit();
    }

    public static String getImagePath (final Context context) {
        // Returns an empty string when no path has been saved.
        return context.getSharedPreferences(context.getString(R.string.app_name),
                Context.MODE_PRIVATE).getString("imagePath", "");
    }

}
