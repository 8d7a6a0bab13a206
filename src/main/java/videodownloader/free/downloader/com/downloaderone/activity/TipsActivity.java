/*
 * Shows the tips layout under a toolbar whose up button closes the screen through BaseActivity.
 */
package videodownloader.free.downloader.com.downloaderone.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;

import com.download.free.videodownloader.R;

import videodownloader.free.downloader.com.downloaderone.base.BaseActivity;

/**
 * Help: how to find and download a video.
 */
public class TipsActivity extends BaseActivity {

    @Bind(R.id.toolbar) Toolbar toolbar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before setupToolbar, because BaseActivity fills the toolbar
        // field while setting the content.
        setContentView(R.layout.activity_tips);
        setupToolbar(toolbar, true, getString(R.string.title_tips));
    }
}
