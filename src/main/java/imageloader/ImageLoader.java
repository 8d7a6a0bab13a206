/*
 * A builder: with makes a loader for one request, load and placeholder set its fields, and into
 * shows the placeholder at once, then fetches and decodes the image on a new thread. The decoded
 * bitmap is fitted by CenterInside into the view's size and posted to the main thread through
 * ThreadUtils. Failures are only logged, so the placeholder stays.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterInside;

import network.RequestFactory;
import okhttp3.Request;
import okhttp3.Response;
import reporting.ErrorReporter;
import threading.ThreadUtils;

/**
 * Shows a placeholder, then the image from a URL, fetched off the main thread and fitted into
 * the view by CenterInside.
 */
public class ImageLoader {

    private final Context context;
    private String url;
    private int placeholderId;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        this.placeholderId = resId;
        return this;
    }

    public void into(final ImageView imageView) {
        // An id of 0 means no placeholder was set.
        if (placeholderId != 0) {
            imageView.setImageResource(placeholderId);
        }
        // An empty or null URL stops here, after the placeholder, with no request.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A view not yet laid out has a width or height of 0, so the screen's size is used as the
        // bound instead.
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : metrics.widthPixels;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : metrics.heightPixels;
        // Copied into a final local so a later load call on this builder cannot change what the
        // thread fetches.
        final String imageUrl = url;
        new Thread() {
            @Override
            public void run() {
                try (Response response = RequestFactory.getInstance().getClient()
                        .newCall(new Request.Builder().url(imageUrl).build()).execute()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    // A failed status or data that does not decode leaves the placeholder showing.
                    if (response.isSuccessful() && bitmap != null) {
                        // CenterInside shrinks to fit the bounds keeping the aspect ratio, and
                        // leaves an image that already fits at its size.
                        final Bitmap fitted = new CenterInside().transform(bitmap, width, height);
                        // ImageView may only be changed on the main thread.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(fitted);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Network and decode errors are logged; the view is not changed.
                    ErrorReporter.report(e);
                }
            }
        }.start();
    }
}
