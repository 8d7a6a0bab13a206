/*
 * Holds one downloadable video as plain public fields. It is Serializable, so a list of these can
 * travel in an intent extra, as the "videos" extra in the tests does.
 */
package videodownloader.free.downloader.com.downloaderone.model;

import java.io.Serializable;

/**
 * One video found on a page.
 */
public class VideoModel implements Serializable {

    public String downUrl;
    public String pageUrl;
    public String name;
    public String extension;
    public String quality;
    public String iconUrl;
    /** Content length in bytes; 0 or less while unknown. */
    public long size;
    public boolean biggest;

    public VideoModel() {
    }

    public VideoModel(String downUrl, String pageUrl, String name, String extension, String quality) {
        this.downUrl = downUrl;
        this.pageUrl = pageUrl;
        this.name = name;
        this.extension = extension;
        this.quality = quality;
    }

    /**
     * Goes through the five-string constructor with quality left null, then sets the byte size;
     * the int widens into the long field.
     */
    public VideoModel(String downUrl, String pageUrl, String name, String extension, int size) {
        this(downUrl, pageUrl, name, extension, (String) null);
        this.size = size;
    }
}
