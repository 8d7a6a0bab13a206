/*
 * Maps a vimeo.com/<id> page URL to the player config endpoint, fetches that JSON, and reports one
 * mp4 model per request.files.progressive entry with its quality label. A URL that does not match
 * reports null at once, without a request. A successful fetch delivers a list from finally, and a
 * transport error reports null. This sniffer keeps no record of requested URLs, so each call
 * fetches again.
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

import videodownloader.free.downloader.com.downloaderone.model.VideoModel;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.Pattern;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.RegexMatcher;

public class VimeoSniffer extends BaseSniffer{
    @Override
    public void sniff(String originalPageUrl, final String name, final SniffCallback callback) {
        super.sniff(originalPageUrl, name, callback);

        String requestUrl = originalPageUrl;
        // The leading slash requires "/vimeo.com/" in the URL; e.g. a URL ending in
        // //vimeo.com/12345 yields id 12345 and the request .../video/12345/config.
        RegexMatcher videoIdMatcher = Pattern.compile("/vimeo.com/([a-zA-Z0-9]+)").matcher(originalPageUrl);
        if(videoIdMatcher.find()) {
            String videoId = videoIdMatcher.group(1);
            if(!TextUtils.isEmpty(videoId)){
                requestUrl = "https://player.vimeo.com/video/" + videoId + "/config";
            }else {
                callback.onVideosFound(requestUrl, null);
            }

            // The config URL, not the original page, serves as the request tag and is what the
            // callback receives.
            final String pageUrl = requestUrl;
            HttpClient.get(pageUrl).tag(pageUrl).execute(new StringCallback() {

                @Override
                public final void onSuccess(CallResult<String> response) {
                    CopyOnWriteArrayList result = new CopyOnWriteArrayList();

                    try{
                        // Returning here still runs finally, so an empty body reports an empty
                        // list.
                        if(TextUtils.isEmpty(response.getBody())) {
                            return;
                        }

                        JSONObject req_json = new JSONObject(response.getBody()).optJSONObject("request");
                        // A missing "request" or "files" object makes optJSONObject return null,
                        // and the resulting NullPointerException is caught and reported below.
                        JSONArray video_jarray = req_json.optJSONObject("files").optJSONArray("progressive");
                        for(int i = 0; i < video_jarray.length(); ++ i){
                            JSONObject o = video_jarray.optJSONObject(i);
                            // Every model uses the given name unchanged, with no numeric suffix,
                            // and the entry's "quality" string as its label.
                            VideoModel videoModel = new VideoModel(o.optString("url"), pageUrl, name , "mp4", o.optString("quality"));
                            result.add(videoModel);
                        }
                    }catch(Throwable e){
                        ErrorReporter.report(e);
                    }finally {
                        callback.onVideosFound(pageUrl, result);
                    }
                }

                @Override
                public void onError(CallResult<String> response) {
                    super.onError(response);
                    callback.onVideosFound(pageUrl, null);
                }
            });
        }else {
            // No vimeo.com id was found, so the original URL is reported with null and no request
            // is made.
            callback.onVideosFound(originalPageUrl, null);
        }
    }
}
