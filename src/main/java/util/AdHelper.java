/*
 * Forwards to DownloadApp.loadNativeAds, so ad loading begins wherever init is called.
 */
package util;

import videodownloader.free.downloader.com.downloaderone.DownloadApp;

public class AdHelper {

    /**
     * Starts the app-wide native ad requests once the ad SDK is initialized.
     */
    public static void init() {
        DownloadApp.loadNativeAds();
    }
}
