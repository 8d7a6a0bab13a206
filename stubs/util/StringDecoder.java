package util;

/**
 * Stand-in for the app's decoder of its hidden host names. No working decoder is written here:
 * the input comes back unchanged, so the routes that rest on a decoded host match no real host.
 */
public class StringDecoder {

    public static String decode(String encoded) {
        return encoded;
    }
}
