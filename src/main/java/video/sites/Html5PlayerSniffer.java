/*
 * Fetches a page and scrapes the html5player setVideoTitle, setVideoUrlLow, setVideoUrlHigh and
 * setThumbSlide calls from its script text. It reports up to two mp4 models, LOW before HIGH, that
 * share one thumbnail. Like the other page sniffers, each instance fetches a given page URL once
 * and delivers the list from finally. A transport error reports null instead.
 */
package video.sites;

import net.sydalor.CallResult;

import android.text.TextUtils;

import callback.StringCallback;

import reporting.ErrorReporter;

import http.HttpClient;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import videodownloader.free.downloader.com.downloaderone.model.VideoModel;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.Pattern;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.RegexMatcher;

public class Html5PlayerSniffer extends BaseSniffer {

    ArrayList requestedUrls = new ArrayList();

    /**
     * Returns the first capture group of the first match, or null when nothing matches; matching
     * ignores case.
     */
    private String findGroup(String reg, String html){
        RegexMatcher matcherExtract = Pattern.compile(reg,
                java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.MULTILINE).matcher(html);
        if(matcherExtract.find()){
            return matcherExtract.group(1);
        }
        return null;
    }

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
                        // Greedy (.*) runs to the last "')" it can reach, not the first, so a
                        // single quote inside the title does not cut the capture short.
                        String videoTitle = findGroup("html5player.setVideoTitle\\('(.*)'\\)", page_html);
                        String urlLow = findGroup("html5player.setVideoUrlLow\\('(.*)'\\)", page_html);
                        // Unlike the two patterns above, this one and the next leave out the
                        // closing quote, so the capture ends with a quote that the replaceAll
                        // calls below strip.
                        String urlHigh = findGroup("html5player.setVideoUrlHigh\\('(.*)\\)", page_html);
                        String iconUrl = findGroup("html5player.setThumbSlide\\('(.*)\\)", page_html);

                        if (!TextUtils.isEmpty(urlHigh)) {
                            // Removes every single quote, e.g. a capture ending in v.mp4' becomes
                            // one ending in v.mp4.
                            urlHigh = urlHigh.replaceAll("'","");
                        }
                        if (!TextUtils.isEmpty(urlLow)) {
                            urlLow = urlLow.replaceAll("'","");
                        }
                        if (!TextUtils.isEmpty(iconUrl)) {
                            iconUrl = iconUrl.replaceAll("'","");
                        }

                        // A model is added only when its URL was found; both share one thumbnail.
                        VideoModel lowModel = new VideoModel(urlLow, pageUrl, videoTitle + "-LOW", "mp4", "LOW");
                        lowModel.iconUrl = iconUrl;
                        VideoModel highModel = new VideoModel(urlHigh, pageUrl, videoTitle + "-HIGH", "mp4", "HIGH");
                        highModel.iconUrl = iconUrl;
                        if (!TextUtils.isEmpty(urlLow)) {
                            result.add(lowModel);
                        }
                        if (!TextUtils.isEmpty(urlHigh)) {
                            result.add(highModel);
                        }
                    }

                }catch(Throwable e){
                    ErrorReporter.report(e);
                }finally {
                    // Also reached through the empty-body return and after a caught exception, so
                    // each success reports a list, possibly empty.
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
