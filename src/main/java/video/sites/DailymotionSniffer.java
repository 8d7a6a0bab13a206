/*
 * Maps a page URL containing /video/<id> to the matching player metadata URL and fetches that JSON
 * asynchronously. It then reports one mp4 VideoModel for each quality key under "qualities". The
 * result list is delivered from the finally block, so a parse failure still reports whatever was
 * collected, while a transport error reports null. A URL with no /video/ segment starts no request
 * and never reaches the callback.
 */
package video.sites;

import net.sydalor.CallResult;

import android.text.TextUtils;

import callback.StringCallback;

import reporting.ErrorReporter;

import http.HttpClient;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import videodownloader.free.downloader.com.downloaderone.model.VideoModel;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.Pattern;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.RegexMatcher;

public class DailymotionSniffer extends BaseSniffer {
    @Override
    public void sniff(String originalPageUrl, final String name, final SniffCallback callback){
        super.sniff(originalPageUrl,name, callback);

        String requestUrl = originalPageUrl;
        // The id is the run of letters and digits right after /video/; e.g. a URL ending in
        // /video/x7abc?x=1 yields x7abc.
        RegexMatcher videoIdMatcher = Pattern.compile("/video/([a-zA-Z0-9]+)").matcher(originalPageUrl);
        if(videoIdMatcher.find()){
            String videoId = videoIdMatcher.group(1);
            if(!TextUtils.isEmpty(videoId)){
                requestUrl = "https://www.dailymotion.com/player/metadata/video/" + videoId;
            }else{
                callback.onVideosFound(requestUrl, null);
            }

            // Final so the anonymous callback can capture it; this is the metadata URL, not the
            // original page, and it serves as the request tag and as the URL reported to the
            // callback.
            final String pageUrl = requestUrl;

            HttpClient.get(pageUrl).tag(pageUrl).execute(new StringCallback() {

                @Override
                public final void onSuccess(CallResult<String> response) {
                    CopyOnWriteArrayList result = new CopyOnWriteArrayList();
                    try{
                        final String page_html = response.getBody();
                        // The return still runs the finally block, so an empty body reports an
                        // empty list, not null.
                        if(TextUtils.isEmpty(page_html)) {
                            return;
                        }

                        if (page_html != null && !page_html.equals("")) {
                            JSONObject video_details = new JSONObject(page_html);

                            // getJSONObject throws when "qualities" is absent; the catch reports
                            // that, and the finally still delivers the empty list.
                            JSONObject qualities = video_details.getJSONObject("qualities");
                            if (qualities != null) {
                                // Each key is a quality label whose array holds alternative
                                // encodings. Only the first entry whose type contains "mp4" (any
                                // case) is taken, so each key yields at most one model.
                                for (Iterator<String> keys = qualities.keys(); keys.hasNext(); ) {
                                    String key = keys.next();
                                    JSONArray jsonArray = qualities.optJSONArray(key);
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject tmp = jsonArray.getJSONObject(i);
                                            String tmpType = tmp.optString("type");
                                            if (!TextUtils.isEmpty(tmpType) && tmpType.toLowerCase().contains("mp4")) {
                                                // A random 0–99 number is appended to the title,
                                                // e.g. "Clip" may become "Clip42"; the quality key
                                                // is passed as the last argument.
                                                VideoModel videoModel = new VideoModel(tmp.optString("url"), pageUrl, name + new Random().nextInt(100), "mp4", key);
                                                result.add(videoModel);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }catch(Throwable e){
                        ErrorReporter.report(e);
                    }finally {
                        // Runs after success, an empty body and a parse failure alike, so every
                        // successful response reaches the callback once with a non-null list.
                        callback.onVideosFound(pageUrl, result);
                    }
                }

                @Override
                public void onError(CallResult<String> response) {
                    super.onError(response);
                    // Null here means the request failed, as distinct from an empty list, which
                    // means the response held nothing usable.
                    callback.onVideosFound(pageUrl, null);
                }
            });
        }
    }
}
