/*
 * Splash screen that either goes straight to MainActivity or, when AdConfig.isClickUnderLimit
 * allows it, loads an interstitial while a worker thread advances a progress bar. The volatile
 * waitingForAd flag is shared by the worker thread, the handler and the ad callbacks: whichever
 * path proceeds first clears it, and the others check it and stand down. The worker thread reaches
 * the main thread only through handler messages, with what 1 carrying progress and what 2
 * signalling timeout. goToMain starts MainActivity and finishes this screen.
 */
package videodownloader.free.downloader.com.downloaderone.activity;

import ads.AdConfig;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.download.free.videodownloader.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import videodownloader.free.downloader.com.downloaderone.ui.NumberProgressBar;

public class LoadingActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    private int progress = 0;
    private NumberProgressBar progressBar;

    /**
     * A Handler built without a Looper binds to the creating thread, here the main thread, so
     * progress updates and goToMain run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Rechecked here on the main thread, where showing the ad clears the flag.
            if (msg.what == 2 && waitingForAd) {
                goToMain();
            } else if (msg.what == 1) {
                // arg1 carries the progress value computed on the worker thread.
                progressBar.setProgress(msg.arg1);
            }
        }
    };

    /**
     * The flag is volatile so that the worker loop sees changes made on the main thread.
     */
    volatile boolean waitingForAd = true;

    private int ticks = 0;

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // When the limit check fails, no ad is loaded and no worker thread is started.
        if (!AdConfig.isClickUnderLimit()) {
            goToMain();
        } else {
            loadInterstitialAd();
            startProgressThread();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void goToMain() {
        // Clearing the flag first ends the worker loop and makes any later ad-load callback return
        // without acting.
        waitingForAd = false;
        Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void initViews() {
        setContentView(
                R.layout.activity_loading_layout);

        progressBar = findViewById(R.id.progressbar);
        // The worker adds 4 per 40 ms tick, so the bar reaches 700 at tick 175. Tick 176 gives
        // 704, which exceeds the maximum and triggers the timeout after about 7 seconds.
        int maxProgress = 700;

        progressBar.setMax(maxProgress);
    }


    private void startProgressThread() {
        int delayInMs = 40;

        new Thread() {
            @Override
            public void run() {

                super.run();

                // The loop ends when the flag is cleared, either by an ad being shown or by
                // goToMain, or when the break follows the timeout.
                while (waitingForAd) {

                    try {
                        ticks++;
                        // The thread sleeps before computing progress, so the first update arrives
                        // after 40 ms with a value of 4.
                        Thread.sleep(delayInMs);
                        progress = ticks * 4;
                        if (progress
                                <= progressBar.getMax()) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = progress;
                            handler.sendMessage(msg);

                        } else {
                            // No timeout is posted once an ad has taken over. The handler checks
                            // the flag again because it may be cleared after the message is
                            // posted.
                            if (waitingForAd) {
                                handler.sendEmptyMessage(2);
                            }
                            break;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only printed, and the loop keeps going while the flag
                        // stays set.
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, AdConfig.getKaiAdId(),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd kaiAd) {
                        interstitialAd = kaiAd;
                        // The callbacks are attached before show so that dismissal or failure to
                        // show both lead to goToMain.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                AdConfig.recordAdClick();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                goToMain();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // The flag was cleared by show(), so this leaves at once.
                                goToMain();
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                // The reference is dropped once the ad is on screen, since an
                                // interstitial is shown only once.
                                interstitialAd = null;
                            }
                        });
                        // If the timeout has already moved on to MainActivity, the loaded ad is
                        // dropped without being shown.
                        if (waitingForAd) {
                            if (interstitialAd != null) {
                                interstitialAd.show(LoadingActivity.this);
                                // Clearing the flag stops the worker loop and makes the handler
                                // ignore any timeout message already queued.
                                waitingForAd = false;
                            }
                        } else {
                            return;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError error) {
                        // A failed load moves on at once, unless the timeout has already done so.
                        interstitialAd = null;
                        if (waitingForAd) {
                            goToMain();
                        }
                    }
                });
    }
}
