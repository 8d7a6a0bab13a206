/*
 * Fetches a page and uses a regex to cut out the array literal assigned to
 * page_params.video.mediaDefinition in its script. It parses that text as JSON and reports one mp4
 * model for each array entry. It keeps the same per-instance deduplication, finally-block delivery
 * and null-on-transport-error behaviour as the other page sniffers.
 */
package video.sites;

import net.sydalor.CallResult;

import android.text.TextUtils;

import callback.StringCallback;

import reporting.ErrorReporter;

import http.HttpClient;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import videodownloader.free.downloader.com.downloaderone.model.VideoModel;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.Pattern;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.RegexMatcher;

public class MediaDefinitionSniffer extends BaseSniffer {

    ArrayList requestedUrls = new ArrayList();

    @Override
    public void sniff(final String pageUrl, final String pageTitle, final SniffCallback callback) {
        super.sniff(pageUrl, pageTitle, callback);

        if(requestedUrls.contains(pageUrl)) return;
        requestedUrls.add(pageUrl);

        HttpClient.get(pageUrl).tag(pageUrl).execute(new StringCallback() {

            @Override
            public final void onSuccess(CallResult<String> response) {
                CopyOnWriteArrayList result = new CopyOnWriteArrayList();
                try{
                    final String page_html = response.getBody();
                    if(TextUtils.isEmpty(page_html)) {
                        return;
                    }

                    if (!TextUtils.isEmpty(page_html)) {
                        // Reluctant (.*?) ends the capture at the first "];" after the assignment;
                        // the brackets are added back below so the text parses as a JSON array.
                        RegexMatcher matcherExtract = Pattern.compile("page_params.video.mediaDefinition\\s+=\\s+\\[(.*?)\\];").matcher(page_html);
                        if (matcherExtract.find()) {
                            String rawStr = "[" +matcherExtract.group(1) + "]";
                            JSONArray rawStrArray = new JSONArray(rawStr);
                            for(int i = 0; i < rawStrArray.length(); ++ i) {
                                JSONObject o = rawStrArray.getJSONObject(i);
                                // optString yields "" when videoUrl is missing, so such an entry
                                // is still added, with an empty URL.
                                String videoUrl = o.optString("videoUrl");
                                // The label is the entry's index, e.g. the third entry gets the
                                // title suffix "_2", while the model's quality argument stays "0".
                                String quality = i + "";

                                VideoModel videoModel = new VideoModel(videoUrl, pageUrl, pageTitle + "_" + quality, "mp4", "0");
                                result.add(videoModel);

                            }
                        }
                    }
                }catch(Throwable e){
                    ErrorReporter.report(e);
                }finally {
                    // Runs on success, on an empty body and after a parse error, so the callback
                    // always gets a non-null list here.
                    callback.onVideosFound(pageUrl, result);
                }
            }

            @Override
            public void onError(CallResult<String> response) {
                super.onError(response);
                callback.onVideosFound(pageUrl, null);
            }
        });
    }
}
