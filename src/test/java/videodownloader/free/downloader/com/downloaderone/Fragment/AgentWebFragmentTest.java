/*
 * Calls the WebView client callbacks of MainActivity's web view by hand and checks what the
 * fragment collects. It checks media URLs seen while a page loads, the page cookie, and player
 * configs fetched from the network. All of these are read back through the intent the download
 * button starts.
 */
package videodownloader.free.downloader.com.downloaderone.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.download.free.videodownloader.R;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import videodownloader.free.downloader.com.downloaderone.TestSupport;
import videodownloader.free.downloader.com.downloaderone.activity.MainActivity;
import videodownloader.free.downloader.com.downloaderone.down.ParseUrlActivity;
import videodownloader.free.downloader.com.downloaderone.model.VideoModel;

@RunWith(RobolectricTestRunner.class)
public class AgentWebFragmentTest {

    private static final String PAGE = "http://example.com/watch";

    /**
     * The fields are built anew for each test, so every test has its own activity and client.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final WebView webView = activity.findViewById(R.id.webview);
    private final WebViewClient client = shadowOf(webView).getWebViewClient();

    /** The download action's intent, with the videos found so far. */
    private Intent download() {
        // Clicking download must start ParseUrlActivity; the intent carries the videos found so
        // far as a serializable list.
        activity.findViewById(R.id.button_download_videos).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParseUrlActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static List<VideoModel> videos(Intent intent) {
        return (List<VideoModel>) intent.getSerializableExtra("videos");
    }

    @Test
    public void mediaResourceIsFoundOnceAndSegmentsSkipped() {
        client.onPageStarted(webView, PAGE, null);
        // The same mp4 loaded twice is listed once, and the .ts segment is not listed.
        client.onLoadResource(webView, "http://cdn.example.com/clip.mp4");
        client.onLoadResource(webView, "http://cdn.example.com/seg-1.ts");
        client.onLoadResource(webView, "http://cdn.example.com/clip.mp4");
        CookieManager.getInstance().setCookie(PAGE, "session=42");
        // On page finish, the cookie for the page is copied into a static field.
        client.onPageFinished(webView, PAGE);

        assertEquals("session=42", AgentWebFragment.cookie);
        Intent intent = download();
        // Both the website and its title come back as the page URL here.
        assertEquals(PAGE, intent.getStringExtra("website"));
        assertEquals(PAGE, intent.getStringExtra("website_title"));
        List<VideoModel> videos = videos(intent);
        assertEquals(1, videos.size());
        assertEquals("http://cdn.example.com/clip.mp4", videos.get(0).downUrl);

        // Starting a new page clears the list, so a later download carries no videos.
        client.onPageStarted(webView, "http://example.com/other", null);
        assertEquals(0, videos(download()).size());
    }

    @Test
    public void vimeoPlayerConfigAddsProgressiveFiles() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"request\":{\"files\":{\"progressive\":["
                + "{\"url\":\"http://v/360.mp4\",\"quality\":\"360p\"},{\"url\":\"http://v/720.mp4\",\"quality\":\"720p\"}]}}}"));
        client.onPageStarted(webView, PAGE, null);
        // A resource URL with the player config path is fetched, and its progressive files are
        // added to the list.
        client.onLoadResource(webView, server.url("/player.vimeo.com/video/42/config").toString());
        // Waits for that fetch to end and for its results to be posted back and run.
        TestSupport.awaitCalls();

        List<VideoModel> videos = videos(download());
        assertEquals(2, videos.size());
        assertEquals("720p", videos.get(1).quality);
        server.shutdown();
    }
}
