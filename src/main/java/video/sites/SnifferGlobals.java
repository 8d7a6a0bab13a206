/*
 * Groups the types the sniffers share; its only one is SnifferOptions.
 */
package video.sites;

public class SnifferGlobals {

    /**
     * Options shared by the sniffers; none are set yet.
     */
    public static class SnifferOptions {
    }
}
