/*
 * Receives spans from Span.apply: styled ranges, link ranges with their target, and zero-width
 * anchors with their number.
 */
package nortania;

public interface SpanVisitor {
    public void styleSpan(int start, int end, boolean bold, boolean italic, boolean underline);

    public void linkSpan(int start, int end, String link);

    public void anchorSpan(int start, int anchor);
}
