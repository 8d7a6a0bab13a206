/*
 * Reads settings from the app's preferences file through PrefsUtil, using the context held in
 * DownloadApp.appContext.
 */
package settings;

import util.PrefsUtil;

import videodownloader.free.downloader.com.downloaderone.DownloadApp;

/**
 * Settings kept in the app's preferences.
 */
public class AppSettings {

    /** How many downloads run at once. */
    private static final String KEY_DOWNLOAD_SETTING = "download_setting";

    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public int getDownloadSetting() {
        // Gives 5 when the key has never been stored.
        return PrefsUtil.getInt(DownloadApp.appContext, KEY_DOWNLOAD_SETTING, 5);
    }
}
