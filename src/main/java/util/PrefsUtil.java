/*
 * Wraps the single private preferences file "app_prefs"; every read and write opens it through
 * getPrefs. putInt saves with apply, so the write reaches disk in the background while later reads
 * already see the new value.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file.
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "app_prefs";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }
}
