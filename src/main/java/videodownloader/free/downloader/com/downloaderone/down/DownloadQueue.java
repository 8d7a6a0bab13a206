/*
 * Turns a chosen VideoModel into a DownloadManager task whose file name is the video's name plus
 * its extension.
 */
package videodownloader.free.downloader.com.downloaderone.down;

import android.text.TextUtils;

import downloader.DownloadManager;

import videodownloader.free.downloader.com.downloaderone.model.VideoModel;

/**
 * Hands the videos the user picks to the DownloadManager.
 */
public class DownloadQueue {

    private static final DownloadQueue INSTANCE = new DownloadQueue();

    public static DownloadQueue getInstance() {
        return INSTANCE;
    }

    public void add(VideoModel video) {
        String fileName = video.name;
        // With an empty extension the name is used alone; name Clip-HD with extension mp4 gives
        // Clip-HD.mp4.
        if (!TextUtils.isEmpty(video.extension)) {
            fileName += "." + video.extension;
        }
        DownloadManager.getInstance().add(video.downUrl, fileName);
    }
}
