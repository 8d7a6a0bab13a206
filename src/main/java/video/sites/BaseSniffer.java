/*
 * Base for the URL sniffers: sniff here does nothing, and subclasses override it and report
 * results through SniffCallback.
 */
package video.sites;

import java.util.concurrent.CopyOnWriteArrayList;

public class BaseSniffer {

    public interface SniffCallback {
        public void onVideosFound(String pageUrl, CopyOnWriteArrayList videos);
    }

    public void sniff(String pageUrl, String pageTitle, SniffCallback callback) {
    }

}
