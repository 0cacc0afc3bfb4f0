/*
 * Records one formatting item over positions in parsed text: a styled range, a link range with its
 * URL, or a zero-width anchor. The constructor used decides the kind, and apply sends the span to
 * the matching SpanVisitor method. A style span with no flag set, or a span that fits none of the
 * shapes, is dropped silently.
 */
package nortania;

final class Span {
    private final int start;
    private final int end;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private String link;
    /**
     * -1 marks a range span; anchor spans require a value of 0 or more and have end equal to
     * start.
     */
    private final int anchor;

    public Span(int start, int end, boolean bold, boolean italic, boolean underline) {
        Assertions.check(start >= 0);
        Assertions.check(end > start);
        this.start = start;
        this.end = end;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.anchor = -1;
    }

    /**
     * Zero-width span at start; TextParser passes the count of newlines before that position as
     * anchor.
     */
    public Span(int start, int anchor) {
        Assertions.check(start >= 0);
        Assertions.check(anchor >= 0);
        this.start = start;
        this.end = start;
        this.anchor = anchor;
    }

    public Span(int start, int end, String link) {
        if (link == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        Assertions.check(start >= 0);
        Assertions.check(end > start);
        this.start = start;
        this.end = end;
        this.link = link;
        this.anchor = -1;
    }

    public void apply(SpanVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (this.start < this.end && this.anchor == -1) {
            // A link takes precedence over style flags, though the link constructor leaves all
            // flags false.
            if (this.link != null) {
                visitor.linkSpan(this.start, this.end, this.link);
            } else if (this.bold || this.italic || this.underline) {
                visitor.styleSpan(this.start, this.end, this.bold, this.italic, this.underline);
            }
        } else if (this.start == this.end && this.anchor >= 0) {
            visitor.anchorSpan(this.start, this.anchor);
        }
    }
}
