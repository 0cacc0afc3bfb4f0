/*
 * Parses and holds an update manifest. It carries build numbers, version and major-release names
 * and date, two executable names, copy and skip glob patterns, and a map from each file's
 * RepositoryPath to its UpdateContext. parse and parseUnchecked both go through parseStream.
 * parseStream reads the non-empty UTF-8 lines, removes the last line as the signature, verifies it
 * if a key is given, and then chooses either the HEADER key=value layout or the older positional
 * layout. Both layouts end with parseFiles, which turns the tab-separated entry lines into
 * UpdateContext objects.
 */
package nortania;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpdateManifest {
    /**
     * Every date value is parsed as year-month-day with this single shared formatter.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final int build;
    private final int minRequiredBuild;
    private final String versionName;
    private final String majorName;
    private final Date majorDate;
    private final String executable32bit;
    private final String executable64bit;
    private final List copyPatterns;
    private final List skipPatterns;
    private final Map files;
    /**
     * Reads the "autoupdate.checkSignature" property and defaults to DebugUtils.isRelease(). When
     * it is false, parse drops the key, and the signature line is removed without being verified.
     */
    private static final boolean checkSignature = SystemProperties.getPrefixedBoolean("autoupdate.checkSignature", DebugUtils.isRelease());

    /**
     * The manifest is verified only when checkSignature is true. In the HEADER layout,
     * copyPatterns and skipPatterns must both be present.
     */
    public static UpdateManifest parse(@NotNull InputStream in, @NotNull Pair pk) throws IOException {
        return parseStream(in, checkSignature ? pk : null, false);
    }

    /**
     * Never verifies the signature line, and lets the HEADER layout leave out copyPatterns and
     * skipPatterns, which then parse to empty lists.
     */
    public static UpdateManifest parseUnchecked(@NotNull InputStream in) throws IOException {
        return parseStream(in, null, true);
    }

    private UpdateManifest(int build, int minRequiredBuild, @NotNull String versionName, @NotNull String majorName, @NotNull Date majorDate, @NotNull String executable32bit, @NotNull String executable64bit, @NotNull List copyPatterns, @NotNull List skipPatterns, @NotNull Map files) {
        this.build = build;
        this.minRequiredBuild = minRequiredBuild;
        this.versionName = versionName;
        this.majorName = majorName;
        this.majorDate = majorDate;
        this.executable32bit = executable32bit;
        this.executable64bit = executable64bit;
        this.copyPatterns = copyPatterns;
        this.skipPatterns = skipPatterns;
        this.files = files;
    }

    public int getBuild() {
        return this.build;
    }

    public int getMinRequiredBuild() {
        return this.minRequiredBuild;
    }

    @NotNull
    public String getVersionName() {
        return this.versionName;
    }

    @NotNull
    public String getMajorName() {
        return this.majorName;
    }

    @NotNull
    public Date getMajorDate() {
        return this.majorDate;
    }

    @NotNull
    public String getExecutable32bit() {
        return this.executable32bit;
    }

    @NotNull
    public String getExecutable64bit() {
        return this.executable64bit;
    }

    /**
     * Returns a read-only view, so callers cannot add or remove patterns through it.
     */
    @NotNull
    public List getCopyPatterns() {
        return Collections.unmodifiableList(this.copyPatterns);
    }

    @NotNull
    public List getSkipPatterns() {
        return this.skipPatterns;
    }

    /**
     * Returns null for a path the manifest does not list.
     */
    public UpdateContext getFile(@NotNull RepositoryPath product) {
        return (UpdateContext)this.files.get(product);
    }

    /**
     * Builds a new sorted list on every call, ordered by FileOrder, so callers may change it
     * freely.
     */
    @NotNull
    public List<UpdateContext> getSortedFiles() {
        return CollectionUtils.sortedCopy(this.files.values(), new FileOrder(this));
    }

    private static UpdateManifest parseStream(@NotNull InputStream in, @Nullable Pair pk, boolean allowUnsigned) throws IOException {
        List lines = new ArrayList();

        // Closing the reader also closes the caller's stream.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for(String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Blank lines are dropped before counting and before verification, so they never
                // count toward the minimum and are not part of the signed content.
                if(!line.isEmpty()) {
                    lines.add(line);
                }
            }
        }

        // At least one content line plus the signature line is required.
        if(lines.size() < 2) {
            throw new IOException("Invalid header.");
        } else {
            // the last line holds the signature over all other lines
            String signature = (String)lines.remove(lines.size() - 1);
            // The remaining lines, without the signature, go to computeKey, and the result must
            // equal modPow applied to the parsed signature with pk. Any difference rejects the
            // whole manifest.
            if(pk != null) {
                CompactNumber sig = CompactNumber.parseCompact(signature);
                CompactNumber computedSig = BootloaderSupport.computeKey(lines);
                if(!computedSig.equals(CompactNumber.modPow(sig, pk))) {
                    throw new IOException("Digests don\'t match.");
                }
            }

            // A first line of exactly "HEADER" selects the key=value layout. Anything else is read
            // positionally.
            return lines.size() > 0 && ((String)lines.get(0)).equals("HEADER")?parseWithHeader(lines, allowUnsigned):parseLegacy(lines);
        }
    }

    /**
     * Consumes lines from the front in a fixed order. First comes build, then minRequiredBuild,
     * versionName, majorName, and majorDate as year-month-day. After those come the base URL for
     * entries and the 32-bit and 64-bit executable names. Every line left over is a file entry.
     */
    private static UpdateManifest parseLegacy(List lines) throws IOException {
        if(lines.size() < 7) {
            throw new IOException("Invalid header.");
        } else {
            try {
                int numErrors = Integer.parseInt((String)lines.remove(0));
                int releaseDate = Integer.parseInt((String)lines.remove(0));
                String sourceRootUrl = (String)lines.remove(0);
                String majorVersion = (String)lines.remove(0);

                Date version;
                try {
                    version = dateFormat.parse((String)lines.remove(0));
                } catch (ParseException e) {
                    throw new IOException(e);
                }

                String baseUrl = (String)lines.remove(0);
                // Adds a trailing slash so that base + file name forms a path. "repo" becomes
                // "repo/", which gives "repo/ab12.jar".
                if(!baseUrl.endsWith("/")) {
                    baseUrl = baseUrl + "/";
                }

                String executable32bit = (String)lines.remove(0);
                String executable64bit = (String)lines.remove(0);
                Map files = parseFiles(lines, baseUrl);
                // This layout has no pattern lines, so both pattern lists are empty.
                return new UpdateManifest(numErrors, releaseDate, sourceRootUrl, majorVersion, version, executable32bit, executable64bit, Collections.emptyList(), Collections.emptyList(), files);
            } catch (NumberFormatException e) {
                throw new IOException(e);
            }
        }
    }

    private static UpdateManifest parseWithHeader(List lines, boolean allowUnsigned) throws IOException {
        Assertions.check(((String)lines.get(0)).equals("HEADER"));
        int fileListOffset = -1;
        HashMap headerMap = new HashMap();

        // Header lines run from just after "HEADER" up to the "CONTENT" marker, and the entry
        // lines start right after that marker.
        for(int i = 1; i < lines.size(); ++i) {
            String line = (String)lines.get(i);
            if("CONTENT".equals(line)) {
                fileListOffset = i + 1;
                break;
            }

            // Splits at the first "=", so a value may itself contain "=": "a=b=c" gives key "a"
            // and value "b=c". If a key is repeated, its last value wins.
            int eqPos = line.indexOf("=");
            if(eqPos == -1) {
                throw new IOException("Invalid header line \'" + line + "\'.");
            }

            headerMap.put(line.substring(0, eqPos), line.substring(eqPos + 1));
        }

        try {
            int build = getInt("build", headerMap);
            int minRequiredBuild = getInt("minRequiredBuild", headerMap);
            String versionName = getString("versionName", headerMap);
            String majorName = getString("majorName", headerMap);
            Date majorDate = getDate("majorDate", headerMap);
            String sourceRootUrl = getString("sourceRootUrl", headerMap);
            // Same trailing-slash rule as the legacy layout, so entry URLs join correctly.
            if(!sourceRootUrl.endsWith("/")) {
                sourceRootUrl = sourceRootUrl + "/";
            }

            String executable32bit = getString("executable32bit", headerMap);
            String executable64bit = getString("executable64bit", headerMap);
            // Pattern keys are required only when allowUnsigned is false; otherwise a missing key
            // yields null and then an empty list.
            String copyList = lookup("copyPatterns", headerMap, !allowUnsigned);
            List copyPatterns = splitPatterns(copyList);
            String skipList = lookup("skipPatterns", headerMap, !allowUnsigned);
            List skipPatterns = splitPatterns(skipList);
            Map files = parseFiles(lines.subList(fileListOffset, lines.size()), sourceRootUrl);
            return new UpdateManifest(build, minRequiredBuild, versionName, majorName, majorDate, executable32bit, executable64bit, copyPatterns, skipPatterns, files);
        } catch (NumberFormatException e) {
            throw new IOException(e);
        }
    }

    /**
     * Returns an empty list for null. Otherwise each comma-separated token becomes one
     * GlobMatcher, in the order given.
     */
    private static List splitPatterns(String sourceList) {
        ArrayList patterns = new ArrayList();
        if(sourceList == null) {
            return patterns;
        } else {
            Iterator it = StringUtils.tokenize(sourceList, ",").iterator();

            while(it.hasNext()) {
                String patternStr = (String)it.next();
                patterns.add(new GlobMatcher(patternStr));
            }

            return patterns;
        }
    }

    /**
     * A missing key throws from getString, and a non-numeric value is rethrown as an IOException
     * that names the key.
     */
    private static int getInt(String key, Map map) throws IOException {
        try {
            return Integer.parseInt(getString(key, map));
        } catch (NumberFormatException e) {
            throw new IOException("Could not parse value for \'" + key + "\'.");
        }
    }

    private static Date getDate(String key, Map map) throws IOException {
        try {
            return dateFormat.parse(getString(key, map));
        } catch (ParseException e) {
            throw new IOException("Could not parse value for \'" + key + "\'.");
        }
    }

    @NotNull
    private static String getString(String key, Map map) throws IOException {
        return (String)Assertions.checkNotNull(lookup(key, map, true));
    }

    /**
     * Returns null for a missing key unless required is true, in which case it throws an
     * IOException that names the key.
     */
    private static String lookup(String key, Map map, boolean required) throws IOException {
        String value = (String)map.get(key);
        if(value == null && required) {
            throw new IOException("Could not find key \'" + key + "\'");
        } else {
            return value;
        }
    }

    /**
     * Each line must split into exactly four tab-separated fields: extension, kind letter, short
     * SHA and product path. Any other count rejects the manifest.
     */
    private static Map parseFiles(List lines, String baseUrl) throws IOException {
        HashMap files = new HashMap();
        Iterator it = lines.iterator();

        while(it.hasNext()) {
            String line = (String)it.next();
            List fields = StringUtils.splitWithDelimiters(line, "\t", false);
            if(fields.size() != 4) {
                throw new IOException("Invalid line \'" + line + "\'.");
            }

            String extension = (String)fields.get(0);
            String actionStr = (String)fields.get(1);
            FileKind kind;
            // Kind letters are f (FILE), x (EXECUTABLE), z (ARCHIVE), n (ARCHIVE_FILE), l
            // (ARCHIVE_LINK) and y (ARCHIVE_EXECUTABLE). Any other letter is an error.
            if("f".equals(actionStr)) {
                kind = FileKind.FILE;
            } else if("x".equals(actionStr)) {
                kind = FileKind.EXECUTABLE;
            } else if("z".equals(actionStr)) {
                kind = FileKind.ARCHIVE;
            } else if("n".equals(actionStr)) {
                kind = FileKind.ARCHIVE_FILE;
            } else if("l".equals(actionStr)) {
                kind = FileKind.ARCHIVE_LINK;
            } else {
                if(!"y".equals(actionStr)) {
                    throw new IOException("Invalid line \'" + line + "\'.");
                }

                kind = FileKind.ARCHIVE_EXECUTABLE;
            }

            String shortSha = (String)fields.get(2);
            String fileName;
            URL url;
            // A blank SHA gives an entry with no file name and no URL, and FileFetcher does not
            // download such entries.
            if(StringUtils.isTrimmedEmpty(shortSha)) {
                fileName = null;
                url = null;
            } else {
                // The staged file name is the SHA plus the extension. SHA "ab12" with extension
                // "jar" under base "repo/" gives the name "ab12.jar" and the URL "repo/ab12.jar".
                fileName = shortSha + "." + extension;
                url = new URL(baseUrl + fileName);
            }

            String name = (String)fields.get(3);
            RepositoryPath product = RepositoryPath.of(name);
            files.put(product, new UpdateContext(product, fileName, shortSha, url, kind));
        }

        return files;
    }
}
