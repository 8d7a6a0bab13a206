/*
 * Holds a single process-wide SnifferOptions reference in a mutable static field.
 */
package video.sites;

public class SnifferConfig {
    public static SnifferGlobals.SnifferOptions config;
}
