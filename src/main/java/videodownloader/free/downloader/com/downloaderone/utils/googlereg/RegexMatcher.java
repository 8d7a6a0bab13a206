/*
 * Forwards find and group to a java.util.regex Matcher; it is built only inside this package, by
 * Pattern.matcher.
 */
package videodownloader.free.downloader.com.downloaderone.utils.googlereg;

import java.util.regex.Matcher;

public class RegexMatcher {

    private final Matcher matcher;

    RegexMatcher(Matcher matcher) {
        this.matcher = matcher;
    }

    public boolean find() {
        return matcher.find();
    }

    public String group(int group) {
        return matcher.group(group);
    }
}
