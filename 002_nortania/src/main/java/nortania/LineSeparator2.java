/*
 * Names the platform line-ending conventions as five fixed constants. Mac, Unix and Windows each
 * carry a byte-level LineSeparator, while Unknown and Mixed carry null. The static block sets
 * current once, at class load, from the system line separator. forTerminator maps a LineSeparator
 * back to its named constant.
 */
package nortania;

public final class LineSeparator2
extends NamedResource
implements LineSeparatorProvider {
    public static final LineSeparator2 unknown = new LineSeparator2("Unknown", null);
    public static final LineSeparator2 mac = new LineSeparator2("Mac", LineSeparator.CR);
    public static final LineSeparator2 unix = new LineSeparator2("Unix", LineSeparator.LF);
    public static final LineSeparator2 windows = new LineSeparator2("Windows", LineSeparator.CRLF);
    public static final LineSeparator2 mixed = new LineSeparator2("Mixed", null);
    /**
     * Public and not final, so it holds whatever the static block chose unless later code assigns
     * it.
     */
    public static LineSeparator2 current;
    /**
     * Null for unknown and mixed, so getLineSeparator callers must handle null.
     */
    private final LineSeparator terminator;

    public static LineSeparator2 forTerminator(LineSeparator byteLineSeparator) {
        if (byteLineSeparator == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (byteLineSeparator == LineSeparator.CR) {
            return mac;
        }
        if (byteLineSeparator == LineSeparator.CRLF) {
            return windows;
        }
        // Any value other than CR and CRLF falls through to unix; the LF check guards that
        // fall-through.
        Assertions.check(byteLineSeparator == LineSeparator.LF);
        return unix;
    }

    private LineSeparator2(String name, LineSeparator terminator) {
        super(name);
        this.terminator = terminator;
    }

    @Override

    public LineSeparator getLineSeparator() {
        return this.terminator;
    }

    static {
        String lineSeparator = SystemProperties.LINE_SEPARATOR;
        // "\r\n" gives windows, "\n" unix and "\r" mac; any other separator gives unknown. Mixed
        // is never picked here.
        current = lineSeparator.equals("\r\n") ? windows : (lineSeparator.equals("\n") ? unix : (lineSeparator.equals("\r") ? mac : unknown));
    }
}
