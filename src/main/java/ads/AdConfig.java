/*
 * Holds ad placement settings as mutable static defaults. It decides, for each placement type,
 * whether an ad may be shown and which ad unit ID to use. shouldShowAd first checks the per-date
 * click counter that recordAdClick increments and isClickUnderLimit reads. It then passes the
 * placement's minimum, maximum and step values to checkDailyCount, which raises a persisted
 * counter on every call. The ad unit ID getters read overrides from the preferences returned by
 * PrefsUtil and fall back to built-in IDs.
 */
package ads;

import android.content.SharedPreferences;
import android.text.TextUtils;

import util.KeyPrefix;
import util.PrefsUtil;

import reporting.ErrorReporter;

import java.text.SimpleDateFormat;
import java.util.Date;

import videodownloader.free.downloader.com.downloaderone.DownloadApp;

public class AdConfig {
    /**
     * The MinDay, MaxCount or MaxDay, and Step fields of each placement are passed by shouldShowAd
     * to checkDailyCount. The Type fields are the codes compared with shouldShowAd's argument;
     * with these defaults they are 1 to 6 and all distinct.
     */
    public static int html5Switch = 1;
    public static int addTaskMinDay = 1;

    public static int appExitMinDay = 1;
    public static int fileBackMinDay = 1;
    public static int logoMaxDay = 20;
    public static int downClickStep = 4;
    public static int downClickShowStep = 1;
    public static int downClickType = 3;

    public static int fileBackStep = 2;
    public static int streamPageSwitch = 1;
    public static int appExitMaxDay = 1;
    public static int addTaskStep = 3;
    public static int appExitStep = 1;

    public static String appExitAdId = "ca-app-pub-0000000000000000/0000000001";

    public static int appExitMaxCount = 20;
    public static int clickCountBase = 0;
    public static int videoPlayerType = 5;
    public static int fileBackType = 6;
    public static int instagramSwitch = 1;
    public static int fileBackMaxCount = 20;
    public static int appExitType = 1;
    public static String exitAdId = "ca-app-pub-0000000000000000/0000000002";
    public static int addTaskType = 4;
    public static int vimeoSwitch = 1;
    public static int downClickMinDay = 1;

    public static long firstRunTimestamp = 1543078888000L;
    public static int mediaDefinitionSwitch = 1;

    /**
     * Number of ad clicks allowed per date before isClickUnderLimit reports false. With 5, the
     * sixth recordAdClick on the same date ends the process.
     */
    public static int clickLimit = 5;
    public static String tipAdId = "ca-app-pub-0000000000000000/0000000003";
    public static int logoType = 2;
    public static int downloadDialogOff = 0;
    public static int downClickMaxCount = 20;
    public static int videoHostSwitch = 1;
    public static int videoPlayerMaxCount = 20;
    public static int addTaskMaxCount = 20;
    public static int facebookSwitch = 1;
    public static String connectivityHost = "www.google.com";
    public static int videoPlayerStep = 2;
    public static int logoStep = 1;

    public static String encodedValue = "MSlicyaHR0cHM6Ly92aW1lby5jb20vM!?TE4MzMwNjg0";
    public static int exitMinDay = 3;
    public static int videoPlayerMinDay = 1;
    public static int logoMinDay = 2;


    public static boolean shouldShowAd(int type) {

        // The click limit is checked before any placement counter is touched, so once the day's
        // clicks reach clickLimit no placement counter advances.
        if (!isClickUnderLimit()) {
            return false;
        }
        // The placement type is matched against the current values of these config fields.
        String key;
        // Branches are tested in this order and the first Type field equal to the argument wins,
        // so if two Type fields hold the same value the later placement is never reached. Keys are
        // prefixed with KeyPrefix.current(), so each prefix keeps its own counter.
        if (type == appExitType) {
            key = KeyPrefix.current() + "cha_appexit";
            return checkDailyCount(key, appExitMinDay,
                    appExitMaxCount, appExitStep);

        }
        if (type == logoType) {
            key = KeyPrefix.current() + "cha_logo";
            return checkDailyCount(key, logoMinDay, logoMaxDay, logoStep);
        }

        if (type == downClickType) {
            key = KeyPrefix.current() + "cha_downclick";
            // Uses downClickShowStep rather than downClickStep. With step 1, every call whose
            // count lies from the min to the max passes.
            return checkDailyCount(key, downClickMinDay, downClickMaxCount, downClickShowStep);
        }
        if (type == addTaskType) {
            key = KeyPrefix.current() + "cha_addtask";
            return checkDailyCount(key, addTaskMinDay, addTaskMaxCount, addTaskStep);
        }
        if (type == videoPlayerType) {
            key = KeyPrefix.current() + "cha_videoplayer";
            return checkDailyCount(key, videoPlayerMinDay, videoPlayerMaxCount, videoPlayerStep);
        }
        if (type == fileBackType) {
            key = KeyPrefix.current() + "cha_filemanager_back";
            return checkDailyCount(key, fileBackMinDay, fileBackMaxCount, fileBackStep);
        }

        // Unmatched types skip checkDailyCount, so no counter is incremented for them.
        return true;//默认展示广告
    }


    public static String getVideoPlayAdId() {
        String adId = "ca-app-pub-0000000000000000/0000000004";
        String key = "a_cha_videoplay";
        SharedPreferences prefs = PrefsUtil.getPrefs(DownloadApp.appContext);
        // A value stored under a_cha_videoplay overrides the default. A stored value that
        // TextUtils.isEmpty rejects falls through to the built-in ID.
        adId = prefs.getString(key, adId);
        if (!TextUtils.isEmpty(adId)) {
            return adId;
        }
        return "ca-app-pub-0000000000000000/0000000004";
    }


    public static String getChaAdId() {

        String adId = "ca-app-pub-0000000000000000/0000000005";
        String key = "a_cha";
        SharedPreferences prefs = PrefsUtil.getPrefs(DownloadApp.appContext);
        // Same lookup as getVideoPlayAdId, using the key a_cha and its own default.
        adId = prefs.getString(key, adId);
        if (!TextUtils.isEmpty(adId)) {
            return adId;
        }
        return "ca-app-pub-0000000000000000/0000000005";
    }


    public static String getKaiAdId() {

        String adId = "ca-app-pub-0000000000000000/0000000006";
        String key = "a_kai";
        SharedPreferences prefs = PrefsUtil.getPrefs(DownloadApp.appContext);
        // Same lookup as getVideoPlayAdId, using the key a_kai.
        adId = prefs.getString(key, adId);
        if (!TextUtils.isEmpty(adId)) {
            return adId;
        }
        return "ca-app-pub-0000000000000000/0000000006";
    }


    /**
     * 广告点击计数
     */
    public static void recordAdClick() {
        // The key is the yyyy-MM-dd date plus a suffix, so the count starts again from zero
        // whenever the date string changes.
        int clickCount = PrefsUtil.getInt(DownloadApp.appContext, today() + "ad_click_count", 0);
        PrefsUtil.putInt(DownloadApp.appContext, today() + "ad_click_count", clickCount + 1);
        // Compares the count read before incrementing. With clickLimit 5, clicks storing 1 to 5
        // pass; the sixth click reads 5, stores 6 and then terminates the process.
        if (clickCount >= clickLimit) {
            System.exit(1);
        }
    }


    public static String getExitAdId() {

        String adId = "ca-app-pub-0000000000000000/0000000007";
        String key = "a_cha_eixt";
        SharedPreferences prefs = PrefsUtil.getPrefs(DownloadApp.appContext);
        // Same lookup as getVideoPlayAdId, using the key a_cha_eixt as spelled here.
        adId = prefs.getString(key, adId);
        if (!TextUtils.isEmpty(adId)) {
            return adId;
        }
        return "ca-app-pub-0000000000000000/0000000007";
    }

    /**
     * 获取当前日期
     */
    public static String today() {

        //得到当前时间
        Date now = new Date();
        //新建一个日期转化对象
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        //把Date转换成字符串
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        return formatter.format(now);
    }

    public static String getTipAdId() {
        String adId = "ca-app-pub-0000000000000000/0000000008";

        String key = "a_cha_tip";
        SharedPreferences prefs = PrefsUtil.getPrefs(DownloadApp.appContext);
        // Same lookup as getVideoPlayAdId, using the key a_cha_tip.
        adId = prefs.getString(key, adId);
        if (!TextUtils.isEmpty(adId)) {
            return adId;
        }
        return "ca-app-pub-0000000000000000/0000000008";
    }


    /**
     * Increments and persists the counter under key on every call, whatever the result. It then
     * allows only counts from min to max that lie a multiple of step above min. Example with the
     * addTask defaults (min 1, max 20, step 3): count 1 shows, 2 and 3 do not, and 4, 7, 10, 13,
     * 16 and 19 show. From 21 on nothing shows, while the counter keeps growing.
     */
    private static boolean checkDailyCount(String key, int min, int max, int step) {
        int count = PrefsUtil.getInt(DownloadApp.appContext, key, 0);
        count++;//进入就+1
        ErrorReporter.logValue(key + "dayCount = ", count);
        PrefsUtil.putInt(DownloadApp.appContext, key, count);
        // The max check runs first, so when min exceeds max every count is rejected.
        if (count > max) {
            ErrorReporter.logMessage(key + "dayCount not allow 1 ");
            return false;
            //当date>最大天数时,now天不允许展示,此时计数增加
        }
        if (count < min) {
            ErrorReporter.logMessage(key + "dayCount  allow < ");
            return false;
            //当date<最小天数时,now不广告
        }
        if (count == min) {
            ErrorReporter.logMessage(key + "dayCount  allow s ");
            return true;
            //当date=最小天数时,now 广告
        }
        // The distance from min must be a whole multiple of step; with step 2, counts min+2 and
        // min+4 pass, min+1 does not.
        if ((count - min) % step != 0) {
            ErrorReporter.logMessage(key + "dayCount not allow 2 ");
            return false;
            //现在计数与最小天数的差不是step的倍数
        }
        return true;
        //否则展示广告


    }

    /**
     * Reads the same per-date key that recordAdClick writes. Returns true while fewer than
     * clickLimit clicks are recorded for the current date.
     */
    public static boolean isClickUnderLimit() {
        int clickCount = PrefsUtil.getInt(DownloadApp.appContext, today() + "ad_click_count", 0);
        if (clickCount < clickLimit) {
            return true;
        }
        return false;
    }


}
