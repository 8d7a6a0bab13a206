/*
 * Returns the host used for connectivity checks, as held by AdConfig.
 */
package util;

import ads.AdConfig;

public class ConnectivityHelper {

    /**
     * The host that connectivity checks reach.
     */
    public static String getHost() {
        return AdConfig.connectivityHost;
    }
}
