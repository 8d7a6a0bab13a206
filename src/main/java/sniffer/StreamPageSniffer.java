/*
 * Fetches a page through HttpClient the first time this instance sees its URL, finds the
 * "mediaDefinitions" key in the HTML and parses the array after it with org.json. Each object
 * entry with a non-empty "videoUrl" becomes an mp4 VideoModel named from the page title and its
 * "quality". After a fetched page the callback gets the list, possibly empty; after a failed
 * request it gets null.
 */
package sniffer;

import net.sydalor.CallResult;

import android.text.TextUtils;

import callback.StringCallback;

import reporting.ErrorReporter;

import http.HttpClient;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import video.sites.BaseSniffer;
import videodownloader.free.downloader.com.downloaderone.model.VideoModel;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.Pattern;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.RegexMatcher;

/**
 * Fetches the page once and turns its embedded "mediaDefinitions" array into one VideoModel per
 * entry that has a URL.
 */
public class StreamPageSniffer extends BaseSniffer {

    /**
     * Page URLs this instance has already requested; never cleared, so a page is fetched at most
     * once for the life of the sniffer.
     */
    ArrayList requestedUrls = new ArrayList();

    @Override
    public void sniff(final String pageUrl, final String pageTitle, final SniffCallback callback) {
        // The base call runs before the duplicate check, so it happens even for a page already
        // requested.
        super.sniff(pageUrl, pageTitle, callback);

        // Each page URL is requested at most once per instance.
        if(requestedUrls.contains(pageUrl)) return;
        requestedUrls.add(pageUrl);

        HttpClient.get(pageUrl).tag(pageUrl).execute(new StringCallback() {

            @Override
            public final void onSuccess(CallResult<String> response) {
                // Created before the try so the finally block can deliver it even when parsing
                // throws.
                CopyOnWriteArrayList result = new CopyOnWriteArrayList();
                try{
                    final String page_html = response.getBody();
                    // An empty body returns early, but the finally block still delivers the empty
                    // list.
                    if(TextUtils.isEmpty(page_html)) {
                        return;
                    }

                    // Matches the quoted key, the colon and the opening bracket, with any
                    // whitespace between them.
                    RegexMatcher matcherExtract = Pattern.compile("\"mediaDefinitions\"\\s*:\\s*\\[").matcher(page_html);
                    if (matcherExtract.find()) {
                        // The array is read by the JSON tokenizer from its opening bracket, so
                        // brackets inside its entries end nothing early.
                        String opening = matcherExtract.group(0);
                        // find scans from the start of the page, so indexOf lands on the same
                        // first occurrence; subtracting 1 moves onto the bracket. A 21-character
                        // match at index 100 gives start 120.
                        int start = page_html.indexOf(opening) + opening.length() - 1;
                        // nextValue reads exactly one JSON value and ignores the rest of the page;
                        // if that value is not an array the cast throws and the catch logs it.
                        JSONArray definitions = (JSONArray) new JSONTokener(page_html.substring(start)).nextValue();
                        for(int i = 0; i < definitions.length(); ++ i) {
                            // An entry that is not an object gives null and is skipped.
                            JSONObject o = definitions.optJSONObject(i);
                            // optString gives an empty string for a missing key, which the isEmpty
                            // check then skips.
                            String videoUrl = o == null ? null : o.optString("videoUrl");
                            if (!TextUtils.isEmpty(videoUrl)) {
                                String quality = o.optString("quality");
                                // Title and quality are joined by an underscore: page "Clip" with
                                // quality 720 gives "Clip_720", and an entry without quality gives
                                // "Clip_".
                                result.add(new VideoModel(videoUrl, pageUrl, pageTitle + "_" + quality, "mp4", quality));
                            }
                        }
                    }
                }catch(Throwable e){
                    // The error is logged and the entries collected so far are still delivered by
                    // the finally block.
                    ErrorReporter.report(e);
                }finally {
                    callback.onVideosFound(pageUrl, result);
                }
            }

            @Override
            public void onError(CallResult<String> response) {
                super.onError(response);
                // null, unlike an empty list, tells the callback the request itself failed.
                callback.onVideosFound(pageUrl, null);
            }
        });
    }
}
