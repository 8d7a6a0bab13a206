/*
 * Hosts a browser: an address typed in the field loads in a JavaScript-enabled WebView whose
 * client tracks the current page and passes each loaded resource URL to both sniffers. The
 * sniffers report through addVideos, which keeps only finds for the current page and drops
 * repeated download URLs. onPageStarted clears the finds when the page URL changes, onPageFinished
 * takes the page's title and cookies, and openParseUrl sends the URL, the title and a copy of the
 * finds to ParseUrlActivity.
 */
package videodownloader.free.downloader.com.downloaderone.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.download.free.videodownloader.R;

import java.util.ArrayList;
import java.util.List;

import video.sites.DirectMediaSniffer;
import video.sites.VimeoPlayerSniffer;
import videodownloader.free.downloader.com.downloaderone.down.ParseUrlActivity;
import videodownloader.free.downloader.com.downloaderone.model.VideoModel;

/**
 * An address field and a WebView; every resource a page loads is sniffed for videos, which the
 * download action hands to ParseUrlActivity.
 */
public class AgentWebFragment extends Fragment {

    /** The cookies of the last page that finished loading. */
    public static String cookie;

    private final DirectMediaSniffer directMediaSniffer = new DirectMediaSniffer();
    private final VimeoPlayerSniffer vimeoPlayerSniffer = new VimeoPlayerSniffer();

    /** Videos found on the current page, no URL twice. */
    private final ArrayList<VideoModel> videos = new ArrayList<>();
    private String pageUrl;
    private String pageTitle;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_agent_web, container, false);
        final EditText addressView = root.findViewById(R.id.edittext_address);
        webView = root.findViewById(R.id.webview);
        // With JavaScript on, resources that page scripts request also pass through
        // onLoadResource.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SniffingWebViewClient());
        addressView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String url = addressView.getText().toString().trim();
                webView.loadUrl(url.contains("://") ? url : "https://" + url);
                return true;
            }
        });
        root.findViewById(R.id.button_download_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openParseUrl();
            }
        });
        return root;
    }

    /**
     * Keeps the videos found for the current page; finds for another page are dropped.
     */
    public void addVideos(String pageUrl, List<VideoModel> found) {
        // A find for a page the user has already left carries the old URL and is dropped, as is
        // one with a null URL.
        if (pageUrl == null || !pageUrl.equals(this.pageUrl)) {
            return;
        }
        // found must not be null; each accepted video is added before the next is checked, so
        // repeats inside one found list are dropped too.
        for (VideoModel video : found) {
            boolean known = false;
            for (VideoModel kept : videos) {
                // The loop goes on after a match; known stays true, so the result is the same.
                known |= kept.downUrl.equals(video.downUrl);
            }
            if (!known) {
                videos.add(video);
            }
        }
    }

    public void openParseUrl() {
        Intent intent = new Intent(getActivity(), ParseUrlActivity.class);
        intent.putExtra("website", pageUrl);
        intent.putExtra("website_title", pageTitle);
        // Sends the finds as they are at the click; pageUrl and pageTitle are null until a page
        // has started loading.
        intent.putExtra("videos", new ArrayList<>(videos));
        startActivity(intent);
    }

    private class SniffingWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A second start for the same URL keeps the finds; a new URL clears them, and the URL
            // is the title until onPageFinished has a real one.
            if (!url.equals(pageUrl)) {
                videos.clear();
                pageUrl = url;
                pageTitle = url;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Both sniffers get the current page URL, the value addVideos later compares against.
            directMediaSniffer.sniff(AgentWebFragment.this, pageUrl, url, pageTitle);
            vimeoPlayerSniffer.sniff(AgentWebFragment.this, pageUrl, url, pageTitle);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A page without a title keeps the previous pageTitle, which after a new page started
            // is its URL.
            if (view.getTitle() != null) {
                pageTitle = view.getTitle();
            }
            // A static field, so it outlives this fragment and always holds the cookies of
            // whichever page finished last.
            cookie = CookieManager.getInstance().getCookie(url);
        }
    }
}
