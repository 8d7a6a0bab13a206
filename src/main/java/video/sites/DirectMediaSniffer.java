/*
 * Classifies a URL by its file extension through Android's MimeTypeMap. When the extension maps to
 * an audio or video MIME type, it hands a single VideoModel straight to the fragment, with no
 * network request.
 */
package video.sites;

import android.webkit.MimeTypeMap;

import java.util.concurrent.CopyOnWriteArrayList;

import videodownloader.free.downloader.com.downloaderone.Fragment.AgentWebFragment;
import videodownloader.free.downloader.com.downloaderone.model.VideoModel;

public class DirectMediaSniffer {
    public DirectMediaSniffer () {

    }

    public void sniff(AgentWebFragment fragment, final String pageUrl, final String directUrl, final String title) {
        // Check if the directUrl is media resource.
        String extension = MimeTypeMap.getFileExtensionFromUrl(directUrl);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // MPEG transport segments (.ts) are rejected even when their extension maps to a video
        // type.
        boolean isExternalTs = extension.equals("ts");

        if (!isExternalTs && mimeType != null && (mimeType.startsWith("audio") || mimeType.startsWith("video"))) {
            CopyOnWriteArrayList videos = new CopyOnWriteArrayList();
            VideoModel videoModel = new VideoModel(directUrl, pageUrl, title, extension, 0);
            videos.add(videoModel);
            if (videos.size() > 0) {
                fragment.addVideos(pageUrl, videos);
            }
        }
    }

}
