/*
 * Lets tests wait for background work by running the main looper, where results are posted, while
 * checking a condition or the client's running calls.
 */
package videodownloader.free.downloader.com.downloaderone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import network.RequestFactory;

/** Waits for the app's background work the way the main thread sees it. */
public final class TestSupport {

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs anything already posted, so a condition met by posted work is seen
            // on the first pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Waits until no call of the app's client runs, then runs what they posted. */
    public static void awaitCalls() throws InterruptedException {
        // The count is read only after a 50 ms pause; a call not yet enqueued by then is not
        // waited for.
        Thread.sleep(50);
        await(() -> RequestFactory.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
