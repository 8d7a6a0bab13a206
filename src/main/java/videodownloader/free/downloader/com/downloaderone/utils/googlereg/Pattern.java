/*
 * Compiles a regex with java.util.regex and hands out matchers wrapped as RegexMatcher. The
 * private constructor means instances come only from compile, which throws PatternSyntaxException
 * on a bad expression.
 */
package videodownloader.free.downloader.com.downloaderone.utils.googlereg;

/**
 * A thin wrapper of java.util.regex.Pattern; flags take java.util.regex's values.
 */
public class Pattern {

    private final java.util.regex.Pattern pattern;

    private Pattern(java.util.regex.Pattern pattern) {
        this.pattern = pattern;
    }

    public static Pattern compile(String regex) {
        return new Pattern(java.util.regex.Pattern.compile(regex));
    }

    public static Pattern compile(String regex, int flags) {
        return new Pattern(java.util.regex.Pattern.compile(regex, flags));
    }

    public RegexMatcher matcher(CharSequence input) {
        return new RegexMatcher(pattern.matcher(input));
    }
}
