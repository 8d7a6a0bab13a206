/*
 * The first screen: sets the layout, shows the toolbar with the app name and no back button, adds
 * the browser fragment, and opens the add-download or downloads screen from two buttons bound by
 * ButterKnife.
 */
package videodownloader.free.downloader.com.downloaderone.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.OnClick;

import com.download.free.videodownloader.R;

import videodownloader.free.downloader.com.downloaderone.Fragment.AgentWebFragment;
import videodownloader.free.downloader.com.downloaderone.base.BaseActivity;
import videodownloader.free.downloader.com.downloaderone.down.DownloadAllActivity;

/**
 * The browser screen: the toolbar, the web fragment, and the ways to the downloads.
 */
public class MainActivity extends BaseActivity {

    @Bind(R.id.toolbar) Toolbar toolbar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupToolbar(toolbar, false, getString(R.string.app_name));
        // After a configuration change the fragment manager restores the fragment it had, so
        // adding only on a fresh start keeps a second one from being stacked over it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new AgentWebFragment())
                    .commit();
        }
    }

    @OnClick(R.id.button_add) public void openDownAdd() {
        startActivity(new Intent(this, DownAddActivity.class));
    }

    @OnClick(R.id.button_downloads) public void openDownloads() {
        startActivity(new Intent(this, DownloadAllActivity.class));
    }
}
