/*
 * Maps short aliases to base directories and rewrites absolute paths so that a matching base is
 * replaced by its alias, for example a home directory by "~". Each alias is stored in the keys
 * list, newest first, and in a map of normalized base paths with a trailing slash. shortenPath
 * tries every alias and keeps the one that leaves the shortest tail. abbreviatePath builds a fresh
 * home-directory map on each call.
 */
package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PathMap {
    public static PathMap withHomeDirectory() {
        PathMap ret = new PathMap();
        // Only on platforms whose separator is a slash is "~" registered; elsewhere the map stays
        // empty and shorten returns paths unchanged.
        if (Platform.isFileSeparatorSlash()) {
            ret.put("~", SystemProperties.USER_HOME);
        }
        return ret;
    }

    public static PathMap create() {
        return new PathMap();
    }

    public static String abbreviatePath(File f) {
        if (f == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        String ret = withHomeDirectory().shorten(f.getAbsolutePath());
        if (ret == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return ret;
    }
    /**
     * Alias to base path, stored with forward slashes and passed through
     * PathStrings.withTrailingSlash; shortenPath depends on that last slash.
     */
    private final Map entries = new HashMap();
    /**
     * Aliases in the order they are tried; each put moves its alias to the front.
     */
    private final List<String> keys = new ArrayList();

    private PathMap() {
    }

    public List getKeys() {
        return Collections.unmodifiableList(this.keys);
    }

    public String getValue(String alias) {
        return (String) this.entries.get(alias);
    }

    public void put(String alias, String basePath) {
        Assertions.check(alias.length() > 0);
        // Removing first keeps each alias in the list only once when it is put again.
        this.keys.remove(alias);
        this.keys.add(0, alias);
        this.entries.put(alias, PathStrings.withTrailingSlash(this.normalizeSeparators(basePath)));
    }

    public String shorten(String absolutePath) {
        if (absolutePath == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        String ret = this.shortenPath(absolutePath, false);
        if (ret == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return ret;
    }

    public String shortenPath(String absolutePath, boolean ignoreCase) {
        if (absolutePath == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        String absolutePathWithReplacedSeps = this.normalizeSeparators(absolutePath);
        // replace(char, char) never changes the length, so offsets into the normalized copy are
        // also valid in the original path.
        Assertions.check(absolutePathWithReplacedSeps.length() == absolutePath.length());
        absolutePathWithReplacedSeps = PathStrings.withTrailingSlash(absolutePathWithReplacedSeps);
        String ret = absolutePath;
        int minLen = absolutePath.length();
        for (String key : this.keys) {
            String value = (String) this.entries.get(key);
            // Matches against the slash-padded copy, so a path equal to a base without its slash
            // still matches.
            if (!StringUtils.startsWith(absolutePathWithReplacedSeps, value, ignoreCase)) continue;
            int tailStart = absolutePath.length();
            if (absolutePathWithReplacedSeps.length() > absolutePath.length() && absolutePathWithReplacedSeps.length() == value.length()) {
                // Worked case, "~" mapped to "/home/u/" and the path "/home/u": the padded copy
                // "/home/u/" has the value's length, so tailStart drops from 7 to 6, overlap is 6,
                // tailLen is 0 and the result is "~".
                --tailStart;
            }
            int overlap = Math.min(value.length() - 1, tailStart);
            int tailLen = tailStart - overlap;
            // Strict less-than, so on a tie the alias tried first, the most recently put, wins. An
            // alias must also beat the full path length: a base of "/" gives overlap 0 and is
            // never used.
            if (tailLen >= minLen) continue;
            minLen = tailLen;
            // The tail starts at the base's final slash and is taken from the original path, so
            // its separators are kept: "~" for "/home/u/" turns "/home/u/docs" into "~/docs".
            ret = key + absolutePath.substring(overlap, tailStart);
        }
        if (ret == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return ret;
    }

    private String normalizeSeparators(String path) {
        if (path == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        String ret = path.replace('\\', '/');
        if (ret == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return ret;
    }
}
