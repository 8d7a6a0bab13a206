/*
 * Drives each site sniffer against a MockWebServer and reads the list it passes to its callback,
 * waiting on the main looper through TestSupport. Page sniffers get the body served at any path.
 * Sniffers that fetch fixed https hosts reach the server as an https proxy, with a trust store
 * holding its certificate, both set through system properties. tearDown restores those properties
 * and re-initializes RequestFactory, so later tests get a client built without them.
 */
package video.sites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.util.List;
import java.util.Properties;

import network.RequestFactory;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sniffer.FacebookSniffer;
import sniffer.StreamPageSniffer;
import videodownloader.free.downloader.com.downloaderone.TestSupport;
import videodownloader.free.downloader.com.downloaderone.model.VideoModel;

@RunWith(RobolectricTestRunner.class)
public class SnifferTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Cloned at construction, before any test changes the proxy and trust store properties, so
     * tearDown can put them back.
     */
    private final Properties savedProperties = (Properties) System.getProperties().clone();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        System.setProperties(savedProperties);
        RequestFactory.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Serves the body at any path and runs the sniffer on that page; the callback's list. */
    private List<VideoModel> sniffPage(BaseSniffer sniffer, String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        return sniff(sniffer, server.url("/page").toString());
    }

    @SuppressWarnings("unchecked")
    private List<VideoModel> sniff(BaseSniffer sniffer, String url) throws Exception {
        // The sentinel lets a null list, which a failed request delivers, be told apart from no
        // callback yet; the wait compares by identity with the same literal.
        final Object[] found = {"none"};
        sniffer.sniff(url, "Clip", (pageUrl, videos) -> found[0] = videos);
        TestSupport.await(() -> found[0] != "none");
        return (List<VideoModel>) found[0];
    }

    @Test
    public void streamPageGivesOneVideoPerDefinitionWithUrl() throws Exception {
        // The entry with an empty videoUrl is skipped, so three definitions give two videos in
        // page order. The nested tags array does not end the list early, since the 240 entry after
        // it is still read.
        List<VideoModel> videos = sniffPage(new StreamPageSniffer(), "<script>var f = {\"mediaDefinitions\":["
                + "{\"videoUrl\":\"http://v/720.mp4\",\"quality\":\"720\",\"tags\":[1]},"
                + "{\"videoUrl\":\"\",\"quality\":\"480\"},"
                + "{\"videoUrl\":\"http://v/240.mp4\",\"quality\":\"240\"}],\"x\":[2]};</script>");
        assertEquals(2, videos.size());
        assertEquals("http://v/720.mp4", videos.get(0).downUrl);
        assertEquals("240", videos.get(1).quality);
    }

    @Test
    public void html5PlayerGivesLowAndHighWithThumbnail() throws Exception {
        // Low comes before high. The high entry's name joins the title and HIGH, and the slide
        // thumbnail becomes its icon.
        List<VideoModel> videos = sniffPage(new Html5PlayerSniffer(), "html5player.setVideoTitle('Cat');\n"
                + "html5player.setVideoUrlLow('http://v/low.mp4');\n"
                + "html5player.setVideoUrlHigh('http://v/high.mp4');\n"
                + "html5player.setThumbSlide('http://v/t.jpg');\n");
        assertEquals("http://v/low.mp4", videos.get(0).downUrl);
        assertEquals("http://v/high.mp4", videos.get(1).downUrl);
        assertEquals("Cat-HIGH", videos.get(1).name);
        assertEquals("http://v/t.jpg", videos.get(1).iconUrl);
        // With no title and no low URL, only one video comes back, with quality HIGH.
        videos = sniffPage(new Html5PlayerSniffer(), "html5player.setVideoUrlHigh('http://v/high.mp4');\n");
        assertEquals(1, videos.size());
        assertEquals("HIGH", videos.get(0).quality);
    }

    @Test
    public void mediaDefinitionGivesOneVideoPerEntry() throws Exception {
        // Names come from the title passed to sniff plus the entry's index, so the second entry is
        // named Clip_1.
        List<VideoModel> videos = sniffPage(new MediaDefinitionSniffer(), "page_params.video.mediaDefinition = "
                + "[{\"videoUrl\":\"http://v/a.mp4\"},{\"videoUrl\":\"http://v/b.mp4\"}];");
        assertEquals(2, videos.size());
        assertEquals("http://v/b.mp4", videos.get(1).downUrl);
        assertEquals("Clip_1", videos.get(1).name);
    }

    @Test
    public void escapedUrlIsDecoded() throws Exception {
        List<VideoModel> videos = sniffPage(new EscapedUrlSniffer(),
                "{\"video_url\":\"http://cdn/v.mp4?a=1\\u0026b=2\",\"video_view_count\":5},"
                + "{\"video_url\":\"http://cdn/w.mp4\",\"video_view_count\":7}");
        assertEquals(1, videos.size());
        assertEquals("http://cdn/v.mp4?a=1&b=2", videos.get(0).downUrl);
    }

    @Test
    public void facebookGivesHdAndSd() throws Exception {
        // Escaped slashes are unescaped. hd_src comes first, and sd_src, even with an unquoted
        // key, comes second with quality SD; a body with neither gives an empty list.
        List<VideoModel> videos = sniffPage(new FacebookSniffer(),
                "{\"hd_src\":\"https:\\/\\/fb\\/hd.mp4\",sd_src:\"https:\\/\\/fb\\/sd.mp4\"}");
        assertEquals(2, videos.size());
        assertEquals("https://fb/hd.mp4", videos.get(0).downUrl);
        assertEquals("SD", videos.get(1).quality);
        assertEquals(0, sniffPage(new FacebookSniffer(), "{\"sd\":1}").size());
    }

    @Test
    public void failedRequestGivesNullAndEmptyBodyAnEmptyList() throws Exception {
        // A 500 response makes the callback receive a null list, while an empty 200 body gives an
        // empty one.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertNull(sniff(new MediaDefinitionSniffer(), server.url("/gone").toString()));
        assertEquals(0, sniffPage(new MediaDefinitionSniffer(), "").size());
    }

    /** Serves the fixed https hosts that a sniffer names through this server as their proxy. */
    private void serveHttps(String host, final String path, final String body) throws Exception {
        // The certificate names the host the sniffer asks for, so TLS through the proxy passes
        // host name checks.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(host).build();
        // The second argument, true, makes the server a tunnel proxy: it takes the CONNECT in
        // plain text and then switches to TLS.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build()
                .sslSocketFactory(), true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse peek() {
                // While tunnelling, the server reads plain requests until peek reports an upgrade
                // policy, so the first plain request, the CONNECT, ends the tunnel and starts TLS.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getMethod().equals("CONNECT")) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
                }
                // Only the expected path gets the body; any other path is a 404, so a wrong URL
                // built by the sniffer shows up as a failed sniff.
                return request.getPath().equals(path) ? new MockResponse().setBody(body)
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // An in-memory PKCS12 store holding only the test certificate, written to a temp file
        // because the trustStore property names a file.
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("test", certificate.certificate());
        File file = File.createTempFile("trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            trustStore.store(out, "secret".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        // Routes the client's https requests through the server as a proxy.
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        // Rebuilds the app's client after the properties are set, so it picks them up.
        RequestFactory.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void dailymotionReadsFirstMp4OfEachQuality() throws Exception {
        // The sniffer builds the metadata path from the video id in the page URL.
        serveHttps("www.dailymotion.com", "/player/metadata/video/x7abc",
                "{\"qualities\":{\"720\":[{\"type\":\"application/x-mpegURL\",\"url\":\"http://v/720.m3u8\"},"
                        + "{\"type\":\"video/MP4\",\"url\":\"http://v/720.mp4\"}],\"auto\":[]}}");
        List<VideoModel> videos = sniff(new DailymotionSniffer(), "https://www.dailymotion.com/video/x7abc");
        // Of the 720 entries only the MP4 one is kept; the HLS entry and the empty auto list add
        // nothing.
        assertEquals(1, videos.size());
        assertEquals("http://v/720.mp4", videos.get(0).downUrl);
        assertEquals("720", videos.get(0).quality);
    }

    @Test
    public void vimeoReadsProgressiveFiles() throws Exception {
        // A page URL the sniffer does not handle gives a null list, before any server is set up.
        assertNull(sniff(new VimeoSniffer(), "https://example.com/"));
        serveHttps("player.vimeo.com", "/video/42/config",
                "{\"request\":{\"files\":{\"progressive\":[{\"url\":\"http://v/360.mp4\",\"quality\":\"360p\"},"
                        + "{\"url\":\"http://v/720.mp4\",\"quality\":\"720p\"}]}}}");
        // Page id 42 becomes the player config path, and the progressive files come back in order
        // with their quality labels.
        List<VideoModel> videos = sniff(new VimeoSniffer(), "https://vimeo.com/42");
        assertEquals(2, videos.size());
        assertTrue(videos.get(1).downUrl.endsWith("720.mp4"));
        assertEquals("360p", videos.get(0).quality);
    }
}
