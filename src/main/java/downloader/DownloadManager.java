/*
 * Keeps one app-wide download queue. add records a Task, puts it on the waiting deque and calls
 * startWaiting, which starts waiting tasks while fewer than the configured maximum are running.
 * Each running task is one asynchronous OkHttp call on the shared client, and its callback streams
 * the body into the task's file. finish then sets the final state, frees the slot and starts the
 * next waiting task. The tasks list keeps every task ever added, in order, for the downloads
 * screen, while waiting and runningCount are only touched under the manager's lock.
 */
package downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import network.RequestFactory;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads each queued URL into the save dir, at most the configured count at once, and keeps
 * every download's progress and state for the downloads list.
 */
public class DownloadManager {

    /**
     * Task states; the downloads screen turns them into text and shows any other value as waiting.
     */
    public static final int STATE_WAITING = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Config config = new Config();
    /**
     * Every task ever added, never removed; copy-on-write, so the screen can iterate it while
     * another thread adds a task.
     */
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    /**
     * Tasks not yet started, in the order added; read and changed only inside synchronized blocks,
     * together with runningCount.
     */
    private final Deque<Task> waiting = new ArrayDeque<>();
    private int runningCount;
    private String saveDir;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Applies the stored download setting: how many downloads run at once.
     */
    public static void applySetting(int maxCount) {
        // A count of zero or less is ignored, leaving the current maximum, 3 unless set before.
        if (maxCount > 0) {
            INSTANCE.config.setMaxCount(maxCount);
        }
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public Config getConfig() {
        return config;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    /**
     * The target file is saveDir plus fileName, so setSaveDir must have run first; adding the same
     * name twice gives two tasks that write the same file.
     */
    public Task add(String url, String fileName) {
        Task task = new Task(url, fileName, new File(saveDir, fileName));
        tasks.add(task);
        // The task is listed before it is queued, so the downloads screen shows it as waiting even
        // while no slot is free.
        synchronized (this) {
            waiting.add(task);
        }
        startWaiting();
        return task;
    }

    private void startWaiting() {
        // Starts tasks until the running count reaches the maximum or nothing waits; with a
        // maximum of 3, two running and four waiting, one task starts and three stay queued.
        while (true) {
            Task task;
            synchronized (this) {
                // The check, the poll and the increment happen under one lock, so two threads
                // finishing at once cannot both take the last free slot.
                if (runningCount >= config.getMaxCount() || waiting.isEmpty()) {
                    return;
                }
                task = waiting.poll();
                runningCount++;
            }
            // start runs outside the lock and only enqueues the call, so this loop never waits for
            // a download to end.
            start(task);
        }
    }

    private void start(final Task task) {
        task.state = STATE_RUNNING;
        // enqueue runs the callback on an OkHttp thread; both outcomes end in finish, which gives
        // the slot back.
        try {
            RequestFactory.getInstance().getClient()
                    .newCall(new Request.Builder().url(task.url).build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            finish(task, STATE_FAILED);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            finish(task, save(task, response) ? STATE_DONE : STATE_FAILED);
                        }
                    });
        } catch (IllegalArgumentException e) {
            // Not an http or https URL.
            finish(task, STATE_FAILED);
        }
    }

    /**
     * Streams the body into the task's file in 8 KB chunks, raising doneBytes after each write so
     * other threads can read the progress. A non-2xx response or any I/O failure gives false, and
     * the outer try closes the body in every case.
     */
    private boolean save(Task task, Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                return false;
            }
            // contentLength is -1 when the server sends no length, which leaves getProgress at -1
            // for the whole download.
            task.totalBytes = body.contentLength();
            // Creates the save dir on first use; FileOutputStream then replaces any existing file
            // of that name.
            task.file.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(task.file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    task.doneBytes += read;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The final state is set before the slot is freed, then the next waiting task is started from
     * the calling thread, an OkHttp callback thread or the thread that called start.
     */
    private void finish(Task task, int state) {
        task.state = state;
        synchronized (this) {
            runningCount--;
        }
        startWaiting();
    }

    /**
     * A new maximum takes effect the next time startWaiting runs; downloads already running go on.
     */
    public static class Config {
        private int maxCount = 3;

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public int getMaxCount() {
            return maxCount;
        }
    }

    /**
     * One download: url, name and file are fixed at creation, while state, doneBytes and
     * totalBytes are volatile because the network thread writes them as the screen reads them.
     */
    public static class Task {
        public final String url;
        public final String name;
        public final File file;
        public volatile int state = STATE_WAITING;
        public volatile long doneBytes;
        /** -1 while the length is unknown. */
        public volatile long totalBytes = -1;

        Task(String url, String name, File file) {
            this.url = url;
            this.name = name;
            this.file = file;
        }

        /** Percent done, or -1 while the length is unknown. */
        public int getProgress() {
            // Multiplies before dividing, in long: 2,500,000 of 10,000,000 bytes gives 25; a
            // length of zero or -1 gives -1.
            return totalBytes > 0 ? (int) (doneBytes * 100 / totalBytes) : -1;
        }
    }
}
