/*
 * Checks AdConfig's daily gating against counters kept in shared preferences under keys prefixed
 * by the date. It covers the click cap, the per-placement show counts, per-day click counting, and
 * ad ids read from preferences with built-in fallbacks.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.KeyPrefix;
import util.PrefsUtil;
import videodownloader.free.downloader.com.downloaderone.DownloadApp;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    private final SharedPreferences prefs = PrefsUtil.getPrefs(DownloadApp.appContext);

    @Test
    public void cappedDayBlocksEveryPlacementWithoutCounting() {
        // Sets today's click count to the limit. Every placement type from 1 to 7 must then be
        // refused, and the add-task show counter must stay at zero, showing that the check returns
        // before counting.
        prefs.edit().putInt(AdConfig.today() + "ad_click_count", AdConfig.clickLimit).commit();
        for (int type = 1; type <= 7; type++) {
            assertFalse(AdConfig.shouldShowAd(type));
        }
        assertEquals(0, PrefsUtil.getInt(DownloadApp.appContext, KeyPrefix.current() + "cha_addtask", 0));
    }

    @Test
    public void dailyCountShowsMinThenEveryStepUpToMax() {
        List<Integer> shown = new ArrayList<>();
        // Each call counts one show request. With min 1, step 3 and max 20, the shown counts are
        // 1, then 1 + 3 = 4 and so on up to 19, while 22 is past the max. All 25 calls are still
        // counted.
        for (int count = 1; count <= 25; count++) {
            if (AdConfig.shouldShowAd(AdConfig.addTaskType)) {
                shown.add(count);
            }
        }
        // Add-task placement: min 1, step 3, max 20.
        assertEquals(Arrays.asList(1, 4, 7, 10, 13, 16, 19), shown);
        assertEquals(25, PrefsUtil.getInt(DownloadApp.appContext, AdConfig.today() + "cha_addtask", 0));

        // Logo placement: min 2, so its first count of the day is refused.
        assertFalse(AdConfig.shouldShowAd(AdConfig.logoType));
        assertTrue(AdConfig.shouldShowAd(AdConfig.logoType));
        // An unknown type, 99, is shown.
        assertTrue(AdConfig.shouldShowAd(99));
    }

    @Test
    public void clicksAreCountedPerDay() {
        // A click count stored under another date's key must not count toward today.
        prefs.edit().putInt("2000-01-01ad_click_count", 99).commit();
        for (int click = 0; click < AdConfig.clickLimit; click++) {
            assertTrue(AdConfig.isClickUnderLimit());
            AdConfig.recordAdClick();
        }
        assertFalse(AdConfig.isClickUnderLimit());
        assertEquals(AdConfig.clickLimit, PrefsUtil.getInt(DownloadApp.appContext, AdConfig.today() + "ad_click_count", 0));
    }

    @Test
    public void storedAdIdsWinAndEmptyOnesFallBack() {
        String[] keys = {"a_cha_videoplay", "a_cha", "a_kai", "a_cha_eixt", "a_cha_tip"};
        List<Supplier<String>> getters = Arrays.asList(AdConfig::getVideoPlayAdId, AdConfig::getChaAdId,
                AdConfig::getKaiAdId, AdConfig::getExitAdId, AdConfig::getTipAdId);
        for (int i = 0; i < keys.length; i++) {
            // Reads the built-in id first. Storing an empty string must give that id back, and a
            // non-empty stored id must replace it.
            String builtIn = getters.get(i).get();
            prefs.edit().putString(keys[i], "").commit();
            assertEquals(builtIn, getters.get(i).get());
            prefs.edit().putString(keys[i], "ca-app-pub-stored").commit();
            assertEquals("ca-app-pub-stored", getters.get(i).get());
        }
    }
}
