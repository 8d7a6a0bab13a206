/*
 * Runs the app's start path as a device would, from LoadingActivity to the activity it launches.
 * It then prints that screen's texts and saves a rendering of it as a PNG. Native graphics mode is
 * needed so that drawing onto the bitmap produces real pixels.
 */
package videodownloader.free.downloader.com.downloaderone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import videodownloader.free.downloader.com.downloaderone.activity.LoadingActivity;

/**
 * The start (see README): Robolectric, the host, creates DownloadApp from the manifest and
 * launches the launcher; the app goes on to MainActivity, whose texts are printed and whose
 * screen is written to target/main-activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        // Lets the splash finish its posted work so the next activity has been started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(loading).getNextStartedActivity();
        // Builds whatever activity the splash started, from its class name and with the same
        // intent, rather than assuming MainActivity.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();

        View root = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        printTexts(root);
        // No real window gives the decor view a size, so it is measured and laid out at a fixed
        // 480 by 800.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/main-activity.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks the view tree depth first and prints each text view's text, or its hint when the text
     * is empty; views with neither print nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
