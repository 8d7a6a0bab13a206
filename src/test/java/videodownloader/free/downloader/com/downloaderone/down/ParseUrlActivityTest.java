/*
 * Opens ParseUrlActivity with website, title and video-list extras against a MockWebServer. It
 * checks how the activity fills its list, header and error views and how it marks the largest
 * file. It also checks that a row queues a download and that a native ad shows in the list layout.
 * The dispatcher answers by path, so a page URL outside the fixed cases gets a page with no video.
 */
package videodownloader.free.downloader.com.downloaderone.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.download.free.videodownloader.R;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

import downloader.DownloadManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import videodownloader.free.downloader.com.downloaderone.TestSupport;
import videodownloader.free.downloader.com.downloaderone.activity.TipsActivity;
import videodownloader.free.downloader.com.downloaderone.model.VideoModel;

@RunWith(RobolectricTestRunner.class)
public class ParseUrlActivityTest {

    private final MockWebServer server = new MockWebServer();

    {
        // Answers by path, so requests may come in any order and the same path can be served more
        // than once.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    // A page under this path returns JSON whose video_url points back at this
                    // server.
                    case "/instagram.com/p/abc/":
                        return new MockResponse().setBody("{\"video_url\":\"" + server.url("/v.mp4")
                                + "\",\"video_view_count\":3}");
                    case "/a.mp4":
                        // The three files differ only in length, 100, 300 and 200 characters, so
                        // b.mp4 is the largest.
                        return new MockResponse().setBody(new String(new char[100]));
                    case "/b.mp4":
                        return new MockResponse().setBody(new String(new char[300]));
                    case "/c.mp4":
                        return new MockResponse().setBody(new String(new char[200]));
                    default:
                        return new MockResponse().setBody("<html>no video here</html>");
                }
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ParseUrlActivity open(String website, ArrayList<VideoModel> videos) {
        // setup takes the activity through create, start and resume with these extras. The first
        // two tests pass no list and get their videos from the page instead.
        Intent intent = new Intent().putExtra("website", website).putExtra("website_title", "Insta")
                .putExtra("videos", videos);
        return Robolectric.buildActivity(ParseUrlActivity.class, intent).setup().get();
    }

    private static TextView rowText(ParseUrlActivity activity, int row, int id) {
        // Rows are the list's child views by position, so only rows laid out on screen can be
        // read.
        ViewGroup list = activity.findViewById(R.id.down_recyclerview);
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void supportedPageFillsListAndHeader() throws Exception {
        final ParseUrlActivity activity = open(server.url("/instagram.com/p/abc/").toString(), null);
        // The header becomes visible once sniffing has filled the list.
        TestSupport.await(() -> activity.findViewById(R.id.header_view).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) activity.findViewById(R.id.textview_name)).getText().toString().startsWith("Insta"));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.down_recyclerview)).getChildCount());

        // The right navigation icon opens TipsActivity.
        activity.findViewById(R.id.icon_navigation_right).performClick();
        assertEquals(TipsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageWithoutVideosShowsErrorAndToast() throws Exception {
        // This path falls to the default page, which has no video, so the error layout and the
        // not-supported toast appear.
        final ParseUrlActivity activity = open(server.url("/instagram.com/p/none/").toString(), null);
        TestSupport.await(() -> activity.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.title_not_support_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passedListIsReversedBiggestMarkedAndRowDownloads() throws Exception {
        ArrayList<VideoModel> videos = new ArrayList<>();
        for (String name : new String[] {"a", "b", "c"}) {
            videos.add(new VideoModel(server.url("/" + name + ".mp4").toString(), "http://example.com/page", name, "mp4", "HD"));
        }
        final ParseUrlActivity activity = open("http://example.com/page", videos);
        // The list shows the passed videos in reverse order: c, b, a.
        assertEquals("c", rowText(activity, 0, R.id.textview_video_name).getText().toString());
        assertEquals("a", rowText(activity, 2, R.id.textview_video_name).getText().toString());
        // Sizes arrive from background requests. b is the largest at 300 characters, sits at row 1
        // after the reversal, and is the only row marked.
        TestSupport.await(() -> rowText(activity, 1, R.id.textview_biggest).getVisibility() == View.VISIBLE
                && rowText(activity, 2, R.id.textview_size).length() > 0);
        assertEquals(View.GONE, rowText(activity, 0, R.id.textview_biggest).getVisibility());
        assertEquals(View.GONE, rowText(activity, 2, R.id.textview_biggest).getVisibility());

        ((ViewGroup) activity.findViewById(R.id.down_recyclerview)).getChildAt(0)
                .findViewById(R.id.button_item_download).performClick();
        // The row's download click has queued a task named from the video's name and extension,
        // c.mp4, as the newest task.
        List<DownloadManager.Task> tasks = DownloadManager.getInstance().getTasks();
        assertEquals("c.mp4", tasks.get(tasks.size() - 1).name);
        // The positive button of the confirmation dialog leads to DownloadAllActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadAllActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nativeAdFillsListLayout() {
        ParseUrlActivity activity = open(null, null);
        // A stub ad with only a headline, a body, a call to action and a null icon, shown in the
        // list item layout.
        activity.showNativeAd(new NativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Install"; }
            public Image getIcon() { return null; }
        }, R.id.container_admob_native, R.layout.adm_native_unfied_listitem);
        View container = activity.findViewById(R.id.container_admob_native);
        // The container is made visible and its text views are filled from the ad.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("Headline", ((TextView) container.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Body", ((TextView) container.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Install", ((TextView) container.findViewById(R.id.ad_call_to_action)).getText().toString());
    }
}
