/*
 * Overrides the direct-media check for player.vimeo.com/video URLs. It fetches the URL, reads
 * request.files.progressive from the JSON response, and adds one mp4 model per progressive entry,
 * with its quality, to the fragment. It never calls the parent's MIME check, so any other URL does
 * nothing.
 */
package video.sites;

import net.sydalor.CallResult;

import android.text.TextUtils;

import callback.StringCallback;

import reporting.ErrorReporter;

import http.HttpClient;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import videodownloader.free.downloader.com.downloaderone.Fragment.AgentWebFragment;
import videodownloader.free.downloader.com.downloaderone.model.VideoModel;

public class VimeoPlayerSniffer extends DirectMediaSniffer {
    @Override
    public void sniff(final AgentWebFragment fragment, final String pageUrl, final String directUrl, final String title) {
        if (!TextUtils.isEmpty(directUrl) && directUrl.contains("player.vimeo.com/video")) {
            // The request is tagged with the fragment, not the URL, and no onError is overridden
            // here, so a failed request never reaches addVideos.
            HttpClient.get(directUrl).tag(fragment).execute(new StringCallback() {
                @Override
                public final void onSuccess(CallResult<String> response) {
                    try {
                        CopyOnWriteArrayList videos = new CopyOnWriteArrayList();

                        //req.files.progressive
                        JSONObject req_json = new JSONObject(response.getBody()).optJSONObject("request");
                        // optJSONObject returns null for a missing key, so an absent "request" or
                        // "files" object throws a NullPointerException, which the catch reports.
                        JSONArray video_jarray = req_json.optJSONObject("files").optJSONArray("progressive");
                        for(int i = 0; i < video_jarray.length(); ++ i){
                            JSONObject o = video_jarray.optJSONObject(i);
                            VideoModel videoModel = new VideoModel(o.optString("url"), pageUrl, title , "mp4", o.optString("quality"));
                            videos.add(videoModel);
                        }

                        // The fragment is called only when at least one progressive stream was
                        // found.
                        if (videos.size() > 0) {
                            fragment.addVideos(pageUrl, videos);
                        }

                    } catch (Throwable ex) {
                        ErrorReporter.report(ex);
                    }
                }
            });
        }
    }

}
