/*
 * Supplies the prefix for placement counter keys from AdConfig.today.
 */
package util;

import ads.AdConfig;

public class KeyPrefix {

    /**
     * Today's date, the same prefix the click-count keys use, so each placement counter is a
     * daily one.
     */
    public static String current() {
        return AdConfig.today();
    }
}
