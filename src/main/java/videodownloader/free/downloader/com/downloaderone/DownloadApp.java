/*
 * Application subclass that, on start, installs a crash handler, keeps the application context in
 * a static field, starts the Mobile Ads SDK and configures the request and download singletons.
 * loadNativeAds builds an AdLoader from that static context and appends each native ad it receives
 * to a shared static list, and it reports clicks to AdConfig. Because it reads appContext,
 * loadNativeAds works only after onCreate has set the field. Within onCreate, ad setup runs before
 * SDK setup, and its failures are caught so SDK setup still runs.
 */
package videodownloader.free.downloader.com.downloaderone;

import ads.AdConfig;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import settings.AppSettings;

import util.AdHelper;
import util.CrashHandler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.List;

import downloader.DownloadManager;

import network.RequestFactory;

public class DownloadApp extends MultiDexApplication {

    public static Context appContext;

    /**
     * This shared list grows by one entry per loaded ad, and nothing in this class removes
     * entries.
     */
    public static List<NativeAd> nativeAds = new ArrayList<>();

    public static void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(appContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdLoader adLoader = builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The listener fires once for each ad delivered, so a single loadAds call
                        // can add several entries.
                        nativeAds.add(nativeAd);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build())
                        .build())
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Each native ad click is recorded in AdConfig, and LoadingActivity reads
                        // that record through AdConfig.isClickUnderLimit before it loads an
                        // interstitial.
                        AdConfig.recordAdClick();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                })
                .build();

        // The second argument asks for up to four native ads in one load.
        adLoader.loadAds(new AdRequest.Builder().build(), 4);
    }

    private void initAds() {
        // Any Throwable from SDK initialization or AdHelper.init is only printed, so a failed ad
        // setup does not stop onCreate from reaching initSdks.
        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // The completion callback only logs the status, and nothing in startup waits
                    // for it.
                    Log.d("admob", "InitializationStatus = " + initializationStatus);
                }
            });

            AdHelper.init();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void initSdks() {
        RequestFactory.getInstance()
                .init(this);

        // Downloads are saved under the app's external files directory.
        DownloadManager.getInstance()
                .setSaveDir(getExternalFilesDir("").getPath());
        // A fixed max count of 5 is set on the config before applySetting passes in the stored
        // download setting from AppSettings.
        DownloadManager.getInstance()
                .getConfig()
                .setMaxCount(5);
        DownloadManager.applySetting(AppSettings.getInstance()
                .getDownloadSetting());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The handler is installed first so that exceptions thrown during the rest of startup
        // reach it.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        // This assignment must come before any call to loadNativeAds, which builds its AdLoader
        // from this field.
        appContext = getApplicationContext();

        initAds();

        initSdks();
    }
}
