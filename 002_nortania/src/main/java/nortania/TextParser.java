/*
 * Parses lightweight markup into plain text plus a list of spans, all inside the constructor.
 * Asterisk, slash and underscore toggle bold, italic and underline; square brackets hold "url
 * label" links; '#' at line start marks a heading anchor; a backslash makes the next character
 * literal. Runs of letters and digits are copied in chunks, while every other character goes
 * through handleChar, which updates state shared through the fields. accept replays the finished
 * spans to a visitor.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

public final class TextParser {
    private final StringBuilder text;
    private final List<Span> spans;
    /**
     * Text offset where the current style run began; -1 until the first toggle, and reset after
     * each link.
     */
    private int spanStart;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    /**
     * Set by '#' at line start; the next visible output records an anchor span and clears it.
     */
    private boolean pendingBreak;
    /**
     * Non-null while inside a link; text and characters then go into this buffer instead of the
     * output.
     */
    private StringBuilder linkBuffer;

    public TextParser(String text) {
        if (text == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.text = new StringBuilder();
        this.spans = new ArrayList();
        this.spanStart = -1;
        this.parse(text);
    }

    public String getText() {
        String ret = this.text.toString();
        if (ret == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return ret;
    }

    public void accept(SpanVisitor visitor) {
        if (visitor == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        for (Span span : this.spans) {
            span.apply(visitor);
        }
    }

    private void parse(String text) {
        boolean escaped = false;
        int chunkStart = 0;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (escaped) {
                // The escaped character is appended on its own, and the next chunk starts right
                // after it.
                chunkStart = i + 1;
                escaped = false;
                this.appendText(String.valueOf(c));
                continue;
            }
            if (c == '\\') {
                if (chunkStart < i) {
                    this.appendText(text.substring(chunkStart, i));
                }
                escaped = true;
                continue;
            }
            // Letters and digits accumulate and are flushed in one piece when the next non-word
            // character arrives.
            if (this.isWordChar(c)) continue;
            if (chunkStart < i) {
                this.appendText(text.substring(chunkStart, i));
            }
            this.handleChar(c);
            chunkStart = i + 1;
        }
        // An unclosed link is finished before the trailing word is flushed, so "[abc def" ends
        // with url "abc", empty label, no span, and "def" in the text.
        if (this.linkBuffer != null) {
            this.finishLink();
        }
        // When escaped, chunkStart still points before the trailing backslash, and that text was
        // already appended, so it is skipped.
        if (!escaped && chunkStart < text.length()) {
            this.appendText(text.substring(chunkStart));
        }
    }

    private void handleChar(char c) {
        if (this.linkBuffer != null) {
            if (c == ']') {
                this.finishLink();
                return;
            }
            // Newlines inside a link become spaces, so a link can wrap across lines.
            if (c == '\n') {
                c = ' ';
            }
            this.linkBuffer.append(c);
            return;
        }
        if (c == '[') {
            // Opening a link closes the current style run; the flags stay set.
            this.toggleStyles(false, false, false);
            this.linkBuffer = new StringBuilder();
            return;
        }
        if (c == '*' || c == '/' || c == '_') {
            // Each marker flips its own flag: "*a*" turns bold on at 0 and off at 1, giving a bold
            // span from 0 to 1.
            this.toggleStyles(c == '*', c == '/', c == '_');
            return;
        }
        // '#' anywhere but at line start is ordinary text.
        if (c == '#' && this.atLineStart()) {
            this.pendingBreak = true;
            return;
        }
        // A newline right after '#' cancels the heading, so no anchor is recorded.
        if (c == '\n') {
            this.pendingBreak = false;
        }
        // Spaces at the very start or after a space or newline are dropped: "a  b" gives "a b".
        // Escaped spaces bypass this through appendText.
        if (c == ' ' && (this.text.length() == 0 || StringUtils.containsChar(" \n", this.text.charAt(this.text.length() - 1)))) {
            return;
        }
        if (this.pendingBreak) {
            this.closeHeading();
        }
        this.text.append(c);
    }

    private void appendText(String chunk) {
        if (this.linkBuffer != null) {
            this.linkBuffer.append(chunk);
            return;
        }
        if (this.pendingBreak) {
            this.closeHeading();
        }
        this.text.append(chunk);
    }

    private void finishLink() {
        int spaceIndex = this.linkBuffer.indexOf(" ");
        int newlineIndex = this.linkBuffer.indexOf("\n");
        // The separator is the earlier of the first space and the first newline, or -1 if there is
        // neither.
        int sep = spaceIndex >= 0 ? (newlineIndex >= 0 ? Math.min(spaceIndex, newlineIndex) : spaceIndex) : newlineIndex;
        String url = "";
        String label = "";
        if (sep == 0) {
            url = "";
            label = "";
        } else if (sep > 0) {
            url = this.linkBuffer.substring(0, sep);
            label = this.linkBuffer.substring(sep + 1);
        } else if (this.linkBuffer.indexOf("http://") == 0) {
            url = this.linkBuffer.toString();
            String urlPrefix = "http://";
            label = this.linkBuffer.substring(urlPrefix.length());
        } else {
            url = this.linkBuffer.toString();
            label = url;
        }
        if (label.length() > 0) {
            this.text.append(label);
            // spanStart was set to the text length when '[' was read, so the link span covers just
            // the label.
            this.spans.add(new Span(this.spanStart, this.text.length(), url));
        }
        this.linkBuffer = null;
        // The style run restarts after the label, so link labels never fall inside a style span.
        this.spanStart = this.text.length();
    }

    private void closeHeading() {
        // The anchor records the offset and the number of newlines already emitted before it.
        this.spans.add(new Span(this.text.length(), StringUtils.countChar((CharSequence) this.text, '\n')));
        this.pendingBreak = false;
    }

    private boolean atLineStart() {
        return this.text.length() == 0 || this.text.charAt(this.text.length() - 1) == '\n';
    }

    private void toggleStyles(boolean bold, boolean italic, boolean underline) {
        int end = this.text.length();
        // Empty runs and runs with no style set produce no span.
        if (this.spanStart >= 0 && this.spanStart != end && (this.bold || this.italic || this.underline)) {
            this.spans.add(new Span(this.spanStart, end, this.bold, this.italic, this.underline));
        }
        this.bold ^= bold;
        this.italic ^= italic;
        this.underline ^= underline;
        this.spanStart = end;
    }

    private boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c);
    }
}
