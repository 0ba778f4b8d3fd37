/*
 * Wraps the private preferences file paypro_prefrance as string settings. Writes and clears commit
 * synchronously and ignore the result. A missing key reads back as an empty string, the same as a
 * stored empty value.
 */
package com.pay.pro.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings file, apart from the session kept in "logincheck".
 */
public class SharedPrefrance {

    private final SharedPreferences preferences;

    public SharedPrefrance(Context context) {
        preferences = context.getSharedPreferences("paypro_prefrance", Context.MODE_PRIVATE);
    }

    public void savePrefString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String loadPrefString(String key) {
        return preferences.getString(key, "");
    }

    public void ClearSharedPrefrance() {
        preferences.edit().clear().commit();
    }
}
