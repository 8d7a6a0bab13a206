/*
 * Checks that ImageLoader shows the placeholder at once and then the downloaded image scaled to
 * fit the view. It also checks that CenterInside returns a bitmap that already fits its bounds
 * unchanged.
 */
package imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.download.free.videodownloader.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import videodownloader.free.downloader.com.downloaderone.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void placeholderThenImageFittedIntoView() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));

        final ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
        // Lays the view out at 100 by 100 so the loader has a target size to fit into.
        imageView.layout(0, 0, 100, 100);
        ImageLoader.with(imageView.getContext()).load(server.url("/t.png").toString())
                .placeholder(R.mipmap.video_placholder).into(imageView);
        // The placeholder is set synchronously, before the response arrives.
        assertEquals(R.mipmap.video_placholder, shadowOf(imageView.getDrawable()).getCreatedFromResId());

        // Waits until the drawable is a bitmap not created from the placeholder resource, that is,
        // the loaded image.
        TestSupport.await(() -> imageView.getDrawable() instanceof BitmapDrawable
                && shadowOf(imageView.getDrawable()).getCreatedFromResId() != R.mipmap.video_placholder);
        Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        // A 400x200 image fitted into 100x100 scales by min(100/400, 100/200) = 0.25, giving
        // 100x50 with its aspect ratio kept.
        assertEquals(100, shown.getWidth());
        assertEquals(50, shown.getHeight());
        server.shutdown();
    }

    @Test
    public void bitmapThatFitsIsKept() {
        Bitmap small = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // A 40x20 bitmap already fits 100x100, so the same instance comes back, not a copy.
        assertSame(small, new CenterInside().transform(small, 100, 100));
    }
}
