/*
 * Fetches a page's HTML and extracts the first JSON-escaped video_url value that sits directly
 * before a video_view_count field. It decodes the value's backslash-u escapes and reports it as
 * one mp4 VideoModel. requestedUrls stops an instance from fetching the same page twice. On
 * success the callback receives a list, possibly empty even after a parse error; on a transport
 * error it receives null.
 */
package video.sites;

import net.sydalor.CallResult;

import android.text.TextUtils;

import callback.StringCallback;

import reporting.ErrorReporter;

import http.HttpClient;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import videodownloader.free.downloader.com.downloaderone.model.VideoModel;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.Pattern;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.RegexMatcher;

public class EscapedUrlSniffer extends BaseSniffer {

    /**
     * Page URLs this instance has already requested; entries are never removed, so each page is
     * fetched at most once for the instance's lifetime.
     */
    ArrayList requestedUrls = new ArrayList();

    @Override
    public void sniff(final String pageUrl, final String pageTitle, final SniffCallback callback){
        super.sniff(pageUrl, pageTitle, callback);

        // A repeated URL returns before any request, so the callback is not invoked for it at all.
        if(requestedUrls.contains(pageUrl)) return;
        requestedUrls.add(pageUrl);

        HttpClient.get(pageUrl).tag(pageUrl).execute(new StringCallback() {
            @Override
            public final void onSuccess(CallResult<String> response) {
                CopyOnWriteArrayList result = new CopyOnWriteArrayList();
                try{
                    final String page_html = response.getBody();
                    // The return still passes through the finally block, so an empty body reports
                    // an empty list.
                    if(TextUtils.isEmpty(page_html)) {
                        return;
                    }

                    if (!TextUtils.isEmpty(page_html)) {
                        // Reluctant capture: it ends at the first "\",\"video_view_count\"" after
                        // the URL, so a page with several entries gives the first one whole.
                        RegexMatcher matcherExtract = Pattern.compile("\"video_url\":\"(.*?)\",\"video_view_count\"").matcher(page_html);
                        if (matcherExtract.find()) {
                            String videoUrl = matcherExtract.group(1);
                            if (videoUrl != null) {
                                // Decode backslash-u escapes in the extracted URL
                                StringBuffer sb = new StringBuffer();
                                // Each backslash-u escape is turned into one char, and i then
                                // skips the four hex digits; e.g. backslash, u, 0026 becomes '&'
                                // and i advances 5, so the loop's own increment lands just past
                                // the escape.
                                int urlLength = videoUrl.length();
                                for (int i = 0; i < urlLength; i++) {
                                    if (videoUrl.charAt(i) == '\\') {
                                        // i < urlLength - 5 guarantees that index i+5 exists, so
                                        // substring(i+2, i+6) has four characters; a trailing
                                        // escape with fewer digits is copied unchanged.
                                        if (i < urlLength - 5 && (videoUrl.charAt(i + 1) == 'u'
                                                || videoUrl.charAt(i + 1) == 'U')) {
                                            try {
                                                sb.append((char) Integer.parseInt(
                                                        videoUrl.substring(i + 2, i + 6), 16));
                                                i += 5;
                                            } catch (NumberFormatException e) {
                                                sb.append(videoUrl.charAt(i));
                                            }
                                        } else {
                                            // Other escapes, such as backslash-slash, are not
                                            // decoded; the backslash is copied through.
                                            sb.append(videoUrl.charAt(i));
                                        }
                                    } else {
                                        sb.append(videoUrl.charAt(i));
                                    }
                                }

                                // The title gets a random 0–99 suffix, and the quality is fixed to
                                // "...".
                                VideoModel videoModel = new VideoModel(sb.toString(), pageUrl, pageTitle + new Random().nextInt(100), "mp4", "...");
                                result.add(videoModel);
                            }
                        }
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
                // Null signals a failed request, as opposed to an empty list for a page with no
                // match.
                callback.onVideosFound(pageUrl, null);
            }
        });
    }
}
