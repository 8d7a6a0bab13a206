/*
 * Shows the videos found for a web page and lets the user open the download list. onCreate reads a
 * page address, a title and an optional serialized video list from the launching Intent. When the
 * address passes isSupportedUrl, parseUrl hands it to one sniffer, whose callback adds the
 * results; otherwise a passed-in list is shown directly. On both paths the shared videos list is
 * reversed, shown through updateHeader and ParseUrlAdapter, and given to fetchVideoSizes, whose
 * background thread fills in sizes and posts findBiggestVideo plus an adapter refresh to the UI
 * thread. initLoadingAnimation must run before showLoading or hideLoading, and a native ad loaded
 * in onCreate is kept for showDownloadDialog.
 */
package videodownloader.free.downloader.com.downloaderone.down;

import ads.AdConfig;

import imageloader.ImageLoader;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import util.StringDecoder;
import util.ToastUtils;
import util.ConnectivityHelper;

import threading.ThreadUtils;

import reporting.ErrorReporter;

import com.download.free.videodownloader.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import video.sites.BaseSniffer;
import video.sites.DailymotionSniffer;
import video.sites.EscapedUrlSniffer;
import sniffer.FacebookSniffer;
import video.sites.Html5PlayerSniffer;
import video.sites.MediaDefinitionSniffer;
import sniffer.StreamPageSniffer;
import video.sites.VimeoSniffer;

import videodownloader.free.downloader.com.downloaderone.Fragment.AgentWebFragment;
import videodownloader.free.downloader.com.downloaderone.activity.TipsActivity;
import videodownloader.free.downloader.com.downloaderone.base.BaseActivity;
import videodownloader.free.downloader.com.downloaderone.model.VideoModel;
import videodownloader.free.downloader.com.downloaderone.utils.googlereg.Pattern;

public class ParseUrlActivity extends BaseActivity {

    @Bind(R.id.header_view)
    View headerView;

    @Bind(R.id.error_layout)
    View errorView;

    @Bind(R.id.down_recyclerview)
    RecyclerView recyclerView;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.icon_navigation_right)
    RelativeLayout navigationRightBtn;

    @Bind(R.id.imageview_red_tip)
    ImageView redTipImageView;

    @Bind(R.id.icon_imageview)
    ImageView iconIv;

    @Bind(R.id.textview_name)
    TextView nameTv;

    @Bind(R.id.button_loadmore)
    Button loadMoreBtn;

    @Bind(R.id.imageview_loading)
    ImageView loadingIV;

    /**
     * Shared by the sniffer callback, the size thread and the adapter. After onCreate it is
     * non-null on every branch, even when reading the Intent extras threw.
     */
    private ArrayList<VideoModel> videos;
    private ParseUrlAdapter adapter;
    /**
     * Page address from the "website" extra; it is checked by isSupportedUrl and, if supported,
     * sniffed by parseUrl.
     */
    private String website;
    /**
     * Title from the "website_title" extra, passed unchanged to the sniffer.
     */
    private String websiteTitle;
    private ObjectAnimator loadingAnimator;

    /**
     * Last ad delivered to loadNativeAd's listener; it stays null until one loads, and
     * showDownloadDialog then embeds no ad.
     */
    NativeAd nativeAd;
    /**
     * Position in videos of the entry findBiggestVideo last compared against; it is recomputed
     * from 0 on each call.
     */
    int biggestIndex = 0;


    /**
     * True only when the URL contains the decoded marker and the remote switch equals 1. A null
     * url throws on contains, so callers must pass a non-null string, as isSupportedUrl does by
     * checking for empty first.
     */
    public static boolean isVideoHostUrl(String url) {
        return url.contains(StringDecoder.decode("JUWw8aZGFpbHltb3Rpb24uY29tL3Zp!?ZGVv")) && AdConfig.videoHostSwitch == 1;
    }


    /**
     * Besides the marker and the switch, it also needs a find() of the expression
     * "/vimeo.com/([0-9]+)", so an address without digits after that path segment fails.
     */
    public static boolean isVimeoUrl(String url) {
        return url.contains(StringDecoder.decode("iuo08xdmltZW8uY29tL!?w==")) && AdConfig.vimeoSwitch == 1 && Pattern.compile("/vimeo.com/([0-9]+)").matcher(url).find();
    }

    public static boolean isFacebookUrl(String url) {
        return url.contains("facebook.com") && AdConfig.facebookSwitch == 1;
    }

    public static boolean isInstagramUrl(String url) {
        return url.contains("instagram.com") && AdConfig.instagramSwitch == 1;
    }

    /**
     * Either of two decoded markers is enough, but only while html5Switch equals 1.
     */
    public static boolean isHtml5Url(String url) {
        return (url.contains(StringDecoder.decode("hnbvc6eHZpZGVvcy5jb20vdmlk!?ZW8=")) || url.contains(StringDecoder.decode("c67ykdeG54eC5jb20vdmlkZ!?W8="))) && AdConfig.html5Switch == 1;
    }

    public static boolean isStreamPageUrl(String url) {
        return url.contains(StringDecoder.decode("c2c2d3d3d3LnBvcm5odWIuY29tL3ZpZXdfdmlk!?ZW8=")) && AdConfig.streamPageSwitch == 1;
    }

    public static boolean isMediaDefinitionUrl(String url) {
        return url.contains(StringDecoder.decode("mcoaiseW91cG9ybi5jb20vd2F0Y!?2g=")) && AdConfig.mediaDefinitionSwitch == 1;
    }

    /**
     * One full turn takes 650 ms. An infinite repeat count makes it spin until hideLoading calls
     * end().
     */
    private void initLoadingAnimation() {
        loadingAnimator = ObjectAnimator.ofFloat(loadingIV, "rotation", 0.0F, 360.0F);
        loadingAnimator.setDuration(650);
        // A linear interpolator keeps the speed constant, so each 650 ms cycle joins the next with
        // no easing pause.
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    /**
     * loadingAnimator is assigned only in initLoadingAnimation, which onCreate runs before any
     * parse, so calling this earlier would throw.
     */
    private void showLoading() {
        loadingIV.setVisibility(View.VISIBLE);
        loadingAnimator.start();
    }

    private void hideLoading() {
        loadingIV.setVisibility(View.GONE);
        loadingAnimator.end();
    }

    /**
     * The checks run in a fixed order and the first match picks the sniffer, so an address
     * matching several predicates goes to the earliest one. If none matches, nothing is shown: no
     * spinner, no error view.
     */
    public void parseUrl(String url) {
        BaseSniffer sniffer = null;
        if (isStreamPageUrl(url)) {
            sniffer = new StreamPageSniffer();
        } else if (isHtml5Url(url)) {
            sniffer = new Html5PlayerSniffer();
        } else if (isMediaDefinitionUrl(url)) {
            sniffer = new MediaDefinitionSniffer();
        } else if (isInstagramUrl(url)) {
            sniffer = new EscapedUrlSniffer();
        } else if (isFacebookUrl(url)) {
            sniffer = new FacebookSniffer();
        } else if (isVideoHostUrl(url)) {
            sniffer = new DailymotionSniffer();
        } else if (isVimeoUrl(url)) {
            sniffer = new VimeoSniffer();
        }
        if (sniffer != null) {
            showLoading();
            sniffer.sniff(url, websiteTitle, new BaseSniffer.SniffCallback() {
                @Override
                public void onVideosFound(String url, CopyOnWriteArrayList sniffedVideos) {
                    hideLoading();
                    if (sniffedVideos != null && sniffedVideos.size() > 0) {
                        // A result from a player address replaces the list instead of being
                        // appended to videos passed in through the Intent.
                        if (url.contains("player.vimeo.com/video")) {
                            videos.clear();
                        }
                        // New results are appended and then the whole list is reversed. For
                        // example, passed-in [A, B] plus sniffed [C, D] becomes [D, C, B, A], and
                        // updateHeader shows D.
                        videos.addAll(sniffedVideos);
                        if (videos != null && videos.size() > 1) {
                            Collections.reverse(videos);
                        }
                        updateHeader();
                        // Sizes are fetched after the header and adapter are in place, so the list
                        // appears first and sizes fill in as each request finishes.
                        fetchVideoSizes(videos);
                        loadMoreBtn.setVisibility(View.GONE);
                    } else {
                        // A null or empty result is reported as a failure, which keeps any videos
                        // already on screen.
                        onParseFailed(url);
                    }
                }
            });
        }
    }

    // Requests the content length of every video whose size is still unknown.
    private void fetchVideoSizes(final ArrayList<VideoModel> videos) {
        new Thread() {
            @Override
            public void run() {
                if (videos != null && videos.size() > 0) {
                    for (VideoModel video : videos) {
                        try {
                            if (video.size <= 0) {
                                URL url = new URL(video.downUrl);
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                                conn.setRequestProperty("Accept", "*/*");
                                conn.setRequestProperty("Accept-Encoding", "deflate,gzip");
                                // The page's cookie from the web view is sent so that requests
                                // needing the session return the real length.
                                conn.setRequestProperty("Cookie", AgentWebFragment.cookie);
                                // The default method is GET. Only the headers are read before
                                // disconnect, so the body is not downloaded.
                                conn.connect();
                                int size = conn.getContentLength();
                                conn.disconnect();
                                video.size = size;
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        findBiggestVideo();
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }.start();

    }

    /**
     * If videos are already listed, only the load-more button is hidden. With an empty list the
     * header and list are swapped for the error view. The toast is shown in both cases.
     */
    private void onParseFailed(String url) {
        hideLoading();
        if (videos != null && videos.size() != 0) {
            loadMoreBtn.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        ToastUtils.showToast(this, R.string.title_not_support_download);
    }

    /**
     * The header icon and name come from entry 0, which after reversal is the last video found.
     * The adapter is built only on the first call and refreshed on every call. Any Throwable is
     * swallowed, so a view or image-load failure leaves the screen as it was.
     */
    private void updateHeader() {
        try {
            if (videos.size() > 0) {
                VideoModel video = videos.get(0);
                ImageLoader.with(this).load(video.iconUrl).placeholder(R.mipmap.video_placholder).into(iconIv);

                nameTv.setText(video.name);
                recyclerView.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }
            if (adapter == null) {
                adapter = new ParseUrlAdapter(this, videos);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
        } catch (Throwable e) {
        }
    }


    /**
     * A null or empty address returns false. The checks follow parseUrl's order, but the two
     * literal-host checks succeed only while no videos were passed in, so a page that arrived with
     * its own list is shown as is instead of being sniffed again.
     */
    public boolean isSupportedUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (isStreamPageUrl(url)) {

                return true;
            } else if (isHtml5Url(url)) {

                return true;
            } else if (isMediaDefinitionUrl(url)) {

                return true;
            } else if (isInstagramUrl(url) && (this.videos == null || this.videos.size() == 0)) {

                return true;
            } else if (isFacebookUrl(url) && (this.videos == null || this.videos.size() == 0)) {

                return true;
            } else if (isVideoHostUrl(url)) {

                return true;
            } else if (isVimeoUrl(url)) {


                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parse_url);
        AdConfig.connectivityHost = ConnectivityHelper.getHost();
        setupToolbar(toolbar, true, getString(R.string.title_download));
        if (AdConfig.isClickUnderLimit()) {
            loadNativeAd(R.id.container_admob_native, R.layout.adm_native_unfied_listitem, AdConfig.appExitAdId);
        }
        initLoadingAnimation();
        // Reading the extras inside try means a failed cast leaves website, websiteTitle or videos
        // null instead of crashing. The branches below handle each null.
        try {
            website = getIntent().getStringExtra("website");
            websiteTitle = getIntent().getStringExtra("website_title");
            videos = (ArrayList<VideoModel>) getIntent().getSerializableExtra("videos");
        } catch (Throwable th) {
        }

        // A supported address is sniffed even when videos were passed in, and the sniffed results
        // are then added to that list.
        if (isSupportedUrl(this.website)) {
            if (videos == null) {
                videos = new ArrayList<>();
            }

            parseUrl(website);
        } else if (videos != null && videos.size() > 0) {
            // Reversal comes before findBiggestVideo so the flag is set on the entry at its
            // displayed position.
            Collections.reverse(videos);
            findBiggestVideo();
            updateHeader();
            loadMoreBtn.setVisibility(View.GONE);
            fetchVideoSizes(videos);
        } else {
            // With neither a supported address nor videos, only an empty list is created. No
            // header, list or error view is changed.
            videos = new ArrayList<>();
        }


    }

    /**
     * Also run from the download dialog's positive button.
     */
    @OnClick(R.id.header_view)
    public void openDownloadManagerActivity() {


        startActivity(new Intent(this, DownloadAllActivity.class));
    }


    /**
     * Only hides the button; no further results are requested.
     */
    @OnClick(R.id.button_loadmore)
    public void loadMoreClick() {


        loadMoreBtn.setVisibility(View.GONE);


    }

    @OnClick(R.id.error_layout)
    public void errorClick() {

        errorView.setVisibility(View.GONE);
    }


    @OnClick(R.id.icon_navigation_right)
    public void helpClick() {
        Intent intent = new Intent(ParseUrlActivity.this, TipsActivity.class);
        startActivityForResult(intent, 1);
    }


    /**
     * Unlike showNativeAd, the container is looked up inside mainView, such as an inflated dialog
     * layout, instead of the activity's own layout. Failures are passed to ErrorReporter and do
     * not reach the caller.
     */
    public void showNativeAdInView(NativeAd nativeAd, View mainView, int containerView, int layoutId) {
        if (nativeAd != null) {
            try {
                FrameLayout adContainer = mainView.findViewById(containerView);
                adContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = getLayoutInflater();
                NativeAdView adView = (NativeAdView) inflater.inflate(layoutId, null);
                populateNativeAdView(nativeAd, adView);
                adContainer.addView(adView);
            } catch (Throwable e) {
                ErrorReporter.report(e);
            }
        }
    }


    /**
     * Each asset view is registered and then filled or hidden. A missing call-to-action or body
     * becomes INVISIBLE, keeping its space, while a missing icon becomes GONE. setNativeAd runs
     * after every asset view is registered and filled. Any Throwable is swallowed, so a layout
     * without one of these ids leaves the ad only partly filled and never bound.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        try {
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            if (mediaView != null) {
                adView.setMediaView(mediaView);
            }

            if (adView.findViewById(R.id.adm_con) != null) {
                adView.setIconView(adView.findViewById(R.id.adm_con));
            }
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                if (adView.getIconView() != null) {
                    adView.getIconView().setVisibility(View.GONE);
                }
            } else {
                if (adView.getIconView() != null) {
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
            }

            if (nativeAd.getHeadline() != null) {
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            }

            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                adView.getBodyView().setVisibility(View.VISIBLE);
            }
            adView.setNativeAd(nativeAd);
        } catch (Throwable e) {

        }
    }


    /**
     * Same steps as showNativeAdInView but inside the activity's own layout, and errors are
     * dropped silently.
     */
    public void showNativeAd(NativeAd nativeAd, int containerView, int layoutId) {
        if (nativeAd != null) {
            try {
                FrameLayout adContainer = findViewById(containerView);
                adContainer.setVisibility(View.VISIBLE);
                LayoutInflater inflater = getLayoutInflater();
                NativeAdView adView = (NativeAdView) inflater.inflate(layoutId, null);
                populateNativeAdView(nativeAd, adView);
                adContainer.addView(adView);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * When an ad arrives, the listener stores it in nativeAd for later dialogs and shows it right
     * away in the given container. Video assets start muted. Each click is counted through
     * AdConfig.recordAdClick. Build or load errors are swallowed, so the screen simply shows no
     * ad.
     */
    public void loadNativeAd(final int containerView, final int layoutId, String id) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(this, id);
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    ParseUrlActivity.this.nativeAd = nativeAd;
                    showNativeAd(nativeAd, containerView, layoutId);
                }
            });
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AdConfig.recordAdClick();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Throwable e) {
        }
    }

    public void showDownloadDialog() {
        // The dialog appears only when downloadDialogOff is 0.
        if (AdConfig.downloadDialogOff != 0){
            return;
        }

        // The ad, if one was loaded, is placed into this view before the dialog is built, so it
        // appears as soon as the dialog opens.
        View v = LayoutInflater.from(this).inflate(R.layout.start_down_layout, null);
        if (nativeAd != null) {
            showNativeAdInView(nativeAd, v, R.id.container_admob_native, R.layout.adm_native_unfied_dialog);
        }
        // Cancel passes a null listener, so that button only closes the dialog.
        new AlertDialog.Builder(this).setView(v).setPositiveButton(getString(R.string.view_file), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                openDownloadManagerActivity();
            }
        }).setNegativeButton(getString(R.string.cancel), null).create().show();
    }

    // Marks the video with the largest known size.
    private void findBiggestVideo() {
        boolean biggestFound = false;
        if (videos.size() > 1) {
            // The loop starts at 1 and compares against videos.get(biggestIndex). biggestIndex is
            // reset to entry 0 on each call, as the list may have been reversed or resized since.
            // Entry 0 is cleared first, so only the winner keeps the flag, and a list of one
            // video gets no flag.
            biggestIndex = 0;
            videos.get(0).biggest = false;
            for (int i = 1; i < this.videos.size(); i++) {
                VideoModel video = videos.get(i);
                video.biggest = false;
                VideoModel biggestVideo = videos.get(biggestIndex);
                // Only pairs where both sizes are 0 or above are compared. For sizes [10, -1, 20],
                // index 1 is skipped, then 20 beats 10, so entry 2 gets the flag.
                if (video.size >= 0 && biggestVideo.size >= 0) {
                    if (video.size > biggestVideo.size) {
                        biggestIndex = i;
                    }
                    // This is set even when nothing is bigger, so for sizes [10, 10] entry 0 keeps
                    // the flag.
                    biggestFound = true;
                }
            }
        }
        if (biggestFound) {
            videos.get(biggestIndex).biggest = true;
        }
    }
}
