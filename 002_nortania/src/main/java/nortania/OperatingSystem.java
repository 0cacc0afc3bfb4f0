/*
 * Defines five fixed OperatingSystem constants and, when the class loads, chooses current by
 * matching the start of the os.name system property. The constructor is private, so the constants
 * are the only instances, and comparing by identity against them is enough.
 */
package nortania;

/**
 * Supported operating systems, and the one the program is running on
 * ({@code null} if it is none of them).
 * 
 */
public final class OperatingSystem {
    public static final OperatingSystem WIN32 = new OperatingSystem("win32");
    public static final OperatingSystem MACOSX = new OperatingSystem("macosx");
    public static final OperatingSystem LINUX = new OperatingSystem("linux");
    public static final OperatingSystem SOLARIS = new OperatingSystem("solaris");
    public static final OperatingSystem FREEBSD = new OperatingSystem("freebsd");
    /**
     * This field is not final, so code elsewhere can reassign it after the static block has set
     * it.
     */
    public static OperatingSystem current;

    static {
        // Only the prefix is tested, so "Windows 10" maps to WIN32 and "Mac OS X" maps to MACOSX.
        // A name that matches no prefix leaves current null.
        String name = System.getProperty("os.name");
        if (name.startsWith("Windows")) {
            current = WIN32;
        } else if (name.startsWith("Linux")) {
            current = LINUX;
        } else if (name.startsWith("Mac")) {
            current = MACOSX;
        } else if (name.startsWith("SunOS")) {
            current = SOLARIS;
        } else if (name.startsWith("FreeBSD")) {
            current = FREEBSD;
        } else {
            current = null;
        }
    }

    /**
     * Holds the lowercase identifier passed in at construction; toString and getName both return
     * it.
     */
    private final String name;

    private OperatingSystem(String name) {
        super();
        this.name = name;
    }

    /**
     * Display the operating system name
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return name;
    }

    final public String getName() {
        return name;
    }

}
