/*
 * Fetches a page through HttpClient the first time this instance sees its URL, and uses findSource
 * to read the "hd_src" and "sd_src" values from the HTML. Each non-empty value becomes an mp4
 * VideoModel named after the page title with an HD or SD suffix. After a fetched page the callback
 * gets the list, which may be empty; after a failed request it gets null.
 */
package sniffer;

import net.sydalor.CallResult;

import android.text.TextUtils;

import callback.StringCallback;

import reporting.ErrorReporter;

import http.HttpClient;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import video.sites.BaseSniffer;
import videodownloader.free.downloader.com.downloaderone.model.VideoModel;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.Pattern;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.RegexMatcher;

/**
 * Fetches the page once and gives one VideoModel for each of its "hd_src" and "sd_src" values.
 */
public class FacebookSniffer extends BaseSniffer {

    /**
     * Page URLs this instance has already requested; never cleared, so a page is fetched at most
     * once for the life of the sniffer.
     */
    ArrayList requestedUrls = new ArrayList();

    /**
     * The string value of the key, with JSON's escaped slashes put back, or null when absent.
     */
    private String findSource(String key, String html){
        // The key may appear quoted or bare, and the value runs to the next double quote; a value
        // a\/b gives a/b.
        RegexMatcher matcherExtract = Pattern.compile("\"?" + key + "\"?\\s*:\\s*\"([^\"]+)\"").matcher(html);
        // Only the first match is used, so later occurrences of the key are ignored.
        if(matcherExtract.find()){
            return matcherExtract.group(1).replace("\\/", "/");
        }
        return null;
    }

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

                    String hdUrl = findSource("hd_src", page_html);
                    String sdUrl = findSource("sd_src", page_html);
                    // HD is added before SD, so when both are found the list order is HD, SD.
                    if (!TextUtils.isEmpty(hdUrl)) {
                        result.add(new VideoModel(hdUrl, pageUrl, pageTitle + "-HD", "mp4", "HD"));
                    }
                    if (!TextUtils.isEmpty(sdUrl)) {
                        result.add(new VideoModel(sdUrl, pageUrl, pageTitle + "-SD", "mp4", "SD"));
                    }
                }catch(Throwable e){
                    // The error is logged and whatever was collected so far is still delivered by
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
