/*
 * Posts a runnable to the main thread's queue, so it runs later even when called from the main
 * thread.
 */
package threading;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
