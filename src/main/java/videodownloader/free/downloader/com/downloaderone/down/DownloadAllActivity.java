/*
 * Lists every DownloadManager task as its name and a status, rebuilding the list from the
 * manager's tasks every 500 ms while the screen is in the foreground. onResume starts the cycle
 * with an immediate run, and onPause removes the pending run, so no refresh happens while the
 * screen is hidden.
 */
package videodownloader.free.downloader.com.downloaderone.down;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;

import com.download.free.videodownloader.R;

import downloader.DownloadManager;

import videodownloader.free.downloader.com.downloaderone.base.BaseActivity;

/**
 * Every download with its name and its progress or state, refreshed while the screen is open.
 */
public class DownloadAllActivity extends BaseActivity {

    private static final long REFRESH_MS = 500;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.download_list) ListView listView;

    private ArrayAdapter<String> listAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Rebuilds the list then schedules itself again, so it repeats until removeCallbacks stops it.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            showTasks();
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_all);
        setupToolbar(toolbar, true, getString(R.string.title_downloads));
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(listAdapter);
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs directly instead of posting, so the list is filled as soon as the screen shows.
        refresh.run();
    }

    @Override protected void onPause() {
        super.onPause();
        // Without this the loop would keep rebuilding the list of a paused screen.
        handler.removeCallbacks(refresh);
    }

    private void showTasks() {
        // The adapter is cleared and refilled on every run, so rows always follow the manager's
        // task order and nothing maps rows to tasks.
        listAdapter.clear();
        for (DownloadManager.Task task : DownloadManager.getInstance().getTasks()) {
            listAdapter.add(task.name + "  " + describe(task));
        }
    }

    private String describe(DownloadManager.Task task) {
        switch (task.state) {
            case DownloadManager.STATE_RUNNING:
                // A running task shows its percent, such as 42%, once the length is known, and the
                // running text while getProgress is -1.
                return task.getProgress() >= 0 ? task.getProgress() + "%" : getString(R.string.state_running);
            case DownloadManager.STATE_DONE:
                return getString(R.string.state_done);
            case DownloadManager.STATE_FAILED:
                return getString(R.string.state_failed);
            default:
                return getString(R.string.state_waiting);
        }
    }
}
