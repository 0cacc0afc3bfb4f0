package bootloader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.charset.StandardCharsets;

/**
 * A ResourcePath encapsulates a path expression like "family/folks.txt".
 *
 */
public class ResourcePath {


    /** The absolute ROOT-path. */
    public static final ResourcePath ROOT = new ResourcePath("/", true);

    /** The String representing the path. */
    @NotNull
    private final String path;

    /** Set only for the ROOT path. */
    private final boolean absolute;

    /**
     * Parses String <code>path</code> and creates the appropriate
     * ResourcePath representation for it.
     *
     * @return ResourcePath (can not be null)
     */
    @NotNull
    public static ResourcePath of(@NotNull String path) {
        if (path == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        ResourcePath of = resolve(ROOT, path);
        if (of == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return of;
    }

    /**
     * Creates a new ResourcePath from another ResourcePath and another (possibly relative)
     * String-path expression.
     *
     * A leading and a trailing "/" of <code>child</code> are ignored.
     *
     * @return ResourcePath (can not be null)
     */
    @NotNull
    public static ResourcePath resolve(@NotNull ResourcePath parent, @NotNull String child) {
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (child == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        int startIdx = 0;
        if (child.startsWith("/")) {
            // skip the leading '/'
            startIdx++;
        }

        int endIdx = child.length();
        if (child.endsWith("/")  && ((endIdx>1))) {
            // drop the trailing '/'
            endIdx--;
        }

        if(startIdx==endIdx) {
            return parent;
        }

        // handle "" and "."
        if((startIdx==endIdx-1) && child.charAt(startIdx)=='.') {
            return parent;
        }

        // append child to parent
        final String parentPath = parent.path;
        final String toAppend = child.substring(startIdx,endIdx);
        final String newPath;
        if(parentPath.charAt(parentPath.length()-1)=='/') {
            // avoid a double '/' if the parent path ends with '/'
            newPath = parentPath + toAppend;
        } else {
            newPath = parentPath + '/' + toAppend;
        }

        final ResourcePath newResourcePath = new ResourcePath(newPath, false);
        if (newResourcePath == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return newResourcePath;
    }

    private ResourcePath(@NotNull String path, boolean absolute) {
        if (path == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }


        if(path.charAt(0)=='/' && (path.length()==1 || path.charAt(path.length()-1)!='/')) {
            this.path = path;
            this.absolute = absolute;
        } else {
            byte[] utf8 = path.getBytes(StandardCharsets.UTF_8);
            String message = path + "\n" + Strings.appendBytes(utf8, new StringBuilder()).toString();
            PathFormatException ex = new PathFormatException(message);
            throw ex;
        }
    }

    /**
     * Returns true if this resource path equals the root resource path.
     */
    public boolean isRoot() {
        return this.path.length()==1;
    }

    @NotNull
    @Override
    public final String toString() {
        return path;
    }

    @Override
    public final int hashCode() {
        return this.path.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if ((o != null) && (o.getClass() == getClass())) {
            ResourcePath rp = (ResourcePath) o;
            return path.equals(rp.path);
        } else {
            return false;
        }
    }

    @NotNull
    public final String getPath() {
        String p = this.path;
        if (p == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return p;
    }

    /**
     * @return may return null if this is the root path.
     */
    @Nullable
    public final ResourcePath getParent() {
        if(isRoot()) {
            return null;
        }
        final int idx = path.lastIndexOf('/');
        if(idx==0) {
            // never return an empty path
            return ROOT;
        } else {
            return new ResourcePath( path.substring(0, idx), false );
        }
    }

    @NotNull
    public final ResourcePath requireParent() {
        ResourcePath parent = (ResourcePath) Assert.notNull(getParent());
        if (parent == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return parent;
    }

    /**
     * @return returns the path without the '/' prefix or the empty string for the root.
     *                  It is therefore not necessarily a valid file path.
     */
    @NotNull
     public String getRelativePath() {
        String relativePath = this.path.substring(1);
        if (relativePath == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return relativePath;
     }
}
