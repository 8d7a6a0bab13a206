/*
 * Screen where the user enters a URL and an optional name. Tapping the download button builds a
 * VideoModel from these values, adds it to the shared DownloadQueue and shows a toast. ButterKnife
 * binds the views through @Bind fields and wires the button handler through @OnClick.
 */
package videodownloader.free.downloader.com.downloaderone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.OnClick;

import util.ToastUtils;

import com.download.free.videodownloader.R;

import videodownloader.free.downloader.com.downloaderone.base.BaseActivity;
import videodownloader.free.downloader.com.downloaderone.down.DownloadQueue;
import videodownloader.free.downloader.com.downloaderone.model.VideoModel;

/**
 * 添加下载的页面
 */

public class DownAddActivity extends BaseActivity {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.edittext_url) EditText editUrl;
    @Bind(R.id.edittext_name) EditText editName;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_add);

        setupToolbar(toolbar, true, getString(R.string.title_download));

    }

    /**
     * A blank or missing name field falls back to "default", so each queued model has a non-empty
     * name. For example, a URL with an empty name field queues a model named "default".
     */
    private String getInputName() {
        if (editName.getText() == null || TextUtils.isEmpty(editName.getText().toString())) {
            return "default";
        } else {
            return editName.getText().toString();
        }
    }

    @OnClick(R.id.button_download) public void download(View view) {
        // With an empty URL field the tap does nothing: no model is queued and no toast appears.
        if (editUrl.getText() == null || TextUtils.isEmpty(editUrl.getText().toString())) {
            return;
        }
        VideoModel model = new VideoModel();
        // The URL is queued exactly as typed, with no trimming or format check.
        model.downUrl = editUrl.getText().toString();
        model.name = getInputName();
        DownloadQueue.getInstance().add(model);
        ToastUtils.showToast(this, R.string.start_down);
    }
}
