/*
 * Starts the app under Robolectric and checks the setup DownloadApp does. It then checks that the
 * splash screen hands over to MainActivity and finishes.
 */
package videodownloader.free.downloader.com.downloaderone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdConfig;
import downloader.DownloadManager;
import util.PrefsUtil;
import util.CrashHandler;
import videodownloader.free.downloader.com.downloaderone.activity.LoadingActivity;
import videodownloader.free.downloader.com.downloaderone.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndSplashEndsInMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DownloadApp);
        // The crash handler is installed as the default handler for uncaught exceptions.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // The download manager comes configured with five as its max count.
        assertEquals(5, DownloadManager.getInstance().getConfig().getMaxCount());

        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        // Runs what the splash posted to the main looper, so the hand-over to MainActivity has
        // happened before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void splashGoesToMainAtOnceOverTheClickCap() {
        // With today's clicks at the cap, create alone starts MainActivity, without idling the
        // looper.
        PrefsUtil.putInt(DownloadApp.appContext, AdConfig.today() + "ad_click_count", AdConfig.clickLimit);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).create().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }
}
