/*
 * Drives DownAddActivity's URL field, name field and download button against a MockWebServer. It
 * then checks the download manager's task list, the toast, and the file written into the app's
 * external files directory. It also checks the state DownloadAllActivity shows for each task.
 */
package videodownloader.free.downloader.com.downloaderone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.download.free.videodownloader.R;

import java.io.File;
import java.nio.file.Files;

import downloader.DownloadManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import videodownloader.free.downloader.com.downloaderone.TestSupport;
import videodownloader.free.downloader.com.downloaderone.down.DownloadAllActivity;

@RunWith(RobolectricTestRunner.class)
public class DownAddActivityTest {

    private final MockWebServer server = new MockWebServer();
    private final DownAddActivity activity = Robolectric.setupActivity(DownAddActivity.class);
    /**
     * The task count before the test, read at construction, so a test can tell whether a click
     * queued a new task.
     */
    private final int before = DownloadManager.getInstance().getTasks().size();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void download(String url, String name) {
        ((EditText) activity.findViewById(R.id.edittext_url)).setText(url);
        ((EditText) activity.findViewById(R.id.edittext_name)).setText(name);
        activity.findViewById(R.id.button_download).performClick();
        // Runs the click's posted work before the caller checks toasts or tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String listedState(String name) throws InterruptedException {
        // Waits until a task with that name reaches a state numbered at or above STATE_DONE, then
        // opens the list screen.
        TestSupport.await(() -> DownloadManager.getInstance().getTasks().stream()
                .anyMatch(t -> t.name.equals(name) && t.state >= DownloadManager.STATE_DONE));
        ListView list = Robolectric.setupActivity(DownloadAllActivity.class).findViewById(R.id.download_list);
        for (int i = 0; i < list.getCount(); i++) {
            String row = (String) list.getItemAtPosition(i);
            // Each row reads as the name, two spaces and the state; for example, "my-clip  done"
            // gives "done". The method returns null when no row matches.
            if (row.startsWith(name + "  ")) {
                return row.substring(name.length()).trim();
            }
        }
        return null;
    }

    @Test
    public void emptyUrlQueuesNothing() {
        // An empty URL adds no task and shows no toast.
        download("", "clip");
        assertEquals(before, DownloadManager.getInstance().getTasks().size());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void typedUrlLandsInSaveDirUnderTypedNameOrDefault() throws Exception {
        // Queued responses are served in request order, so the first download receives "video
        // bytes".
        server.enqueue(new MockResponse().setBody("video bytes"));
        server.enqueue(new MockResponse().setBody("other bytes"));
        download(server.url("/clip.mp4").toString(), "my-clip");
        assertEquals(activity.getString(R.string.start_down), ShadowToast.getTextOfLatestToast());
        // An empty name falls back to "default" as both the task name and the file name.
        download(server.url("/other.mp4").toString(), "");

        assertEquals("done", listedState("my-clip"));
        assertEquals("done", listedState("default"));
        // Files are written directly into the external files directory under the task names.
        File saveDir = RuntimeEnvironment.getApplication().getExternalFilesDir("");
        assertArrayEquals("video bytes".getBytes(), Files.readAllBytes(new File(saveDir, "my-clip").toPath()));
        assertArrayEquals("other bytes".getBytes(), Files.readAllBytes(new File(saveDir, "default").toPath()));
    }

    @Test
    public void failingUrlIsListedAsFailed() throws Exception {
        // A 404 ends the task in a state the list shows as failed.
        server.enqueue(new MockResponse().setResponseCode(404));
        download(server.url("/missing.mp4").toString(), "missing");
        assertEquals("failed", listedState("missing"));
    }
}
