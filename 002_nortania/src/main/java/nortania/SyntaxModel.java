package nortania;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import prettify.parser.CancellableDecorator;
import prettify.parser.CancelledException;
import prettify.parser.Job;
import prettify.parser.Prettify;

public class SyntaxModel {
    private static final LeveledLog LOG = Logging.getLogger("sc.syntax");

    static final int PARSE_TIMEOUT_MS = SystemProperties.getInt("text.parser.timeout", 50, 60 * 1000, 500);

    static final Map EXTENSION_TO_LANGUAGE = new HashMap();
    private static final Multimap LANGUAGE_REGISTRY = Multimap.create();
    private static final Map LANGUAGE_HANDLER_NAMES = new HashMap();
    private static final Prettify PRETTIFY = new ValidatingPrettify();

    private final String fileExtension;
    private SyntaxStyle[][] styles;
    private boolean modifying;

    public static List getLanguageEntries() {
        return Multimap.sortedEntries(LANGUAGE_REGISTRY, new NaturalComparator(), new NaturalComparator());
    }

    public SyntaxModel(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setModifying(boolean value) {
        // If this fails, we either forgot to reset it to false from a previous operation, or we
        //   reset it again without ever setting it.
        Assertions.check(value != modifying);
        modifying = value;
    }

    public SyntaxStyle getStyle(int line, int column) {
        // Positions outside the styled text are only expected while modifying.
        if (line >= styles.length) {
            Assertions.check(modifying);
            return null;
        }

        SyntaxStyle[] lineStyles = styles[line];
        if (column >= lineStyles.length) {
            Assertions.check(modifying);
            return null;
        }

        return lineStyles[column];
    }

    public void removeRange(int startLine, int startColumn, int endLine, int endColumn) {
        // The range must not be empty and must start before its end.
        Assertions.check(startLine <= endLine && (startLine < endLine || startColumn < endColumn));

        // Make the end column inclusive, moving to the end of the previous line if needed
        if (--endColumn == -1) {
            endLine--;
            endColumn = styles[endLine].length - 1;
        }

        // Zero line range and covering the whole line, only delete the line.
        if (startLine == endLine) {
            SyntaxStyle[] lineStyles = styles[startLine];
            if (startColumn == 0 && (endColumn == styles[endLine].length - 1)) {
                if (startLine == styles.length - 1) {
                    styles[startLine] = new SyntaxStyle[0];
                } else {
                    styles = spliceRows(styles, 0, startLine - 1, styles, startLine + 1, null);
                }
            } else if (endColumn == styles[startLine].length - 1 && startLine < styles.length - 1) {
                // Begin and end are both on the same line, but it goes to the end take the next line and splice the two.
                SyntaxStyle[] nextLineStyles = styles[startLine + 1];
                styles = spliceRows(styles, 0, startLine - 1, styles, startLine + 1, null);
                styles[startLine] = spliceStyles(lineStyles, 0, startColumn - 1, nextLineStyles, 0, null);
            } else {
                // Single line of text deletion is within the same line.
                styles[startLine] = spliceStyles(lineStyles, 0, startColumn - 1, lineStyles, endColumn + 1, null);
            }
        } else {
            // Multi-line deletion. Delete the start and end bits, then delete the whole lines between. If there can be stuff
            // left over on the top and bottom lines, then join them back together.
            SyntaxStyle[] firstLineStyles = spliceStyles(styles[startLine], 0, startColumn - 1, new SyntaxStyle[0], 0, -1);
            styles[startLine] = firstLineStyles;
            SyntaxStyle[] lastLineStyles = styles[endLine];
            SyntaxStyle[] newLastLineStyles = spliceStyles(new SyntaxStyle[0], 0, null, lastLineStyles, endColumn + 1, null);
            styles[endLine] = newLastLineStyles;
            // Is there anything in the first line?
            int firstRemoveIndex = firstLineStyles.length == 0 ? startLine : startLine + 1;
            // Is there anything in the last line?
            int lastRemoveIndex = newLastLineStyles.length == 0 && endLine < styles.length - 1 ? endLine : endLine - 1;
            // Are there any whole lines to delete?
            if (firstRemoveIndex <= lastRemoveIndex) {
                styles = spliceRows(styles, 0, firstRemoveIndex - 1, styles, lastRemoveIndex + 1, null);
            }

            // If there is something left in the first/start line (firstLineStyles) then join it with the next line, so first
            // is the end line after lines have been deleted.
            if (firstLineStyles.length > 0 && startLine < styles.length - 1) {
                firstLineStyles = styles[startLine];
                SyntaxStyle[] secondLineStyles = styles[startLine + 1];
                styles = spliceRows(styles, 0, startLine - 1, styles, startLine + 1, null);
                styles[startLine] = spliceStyles(firstLineStyles, 0, null, secondLineStyles, 0, null);
            }
        }
    }

    public void insertText(int line, int column, String text) {
        // Remove \r so that lines are only separated by \n
        List lines = StringUtils.splitWithDelimiters(text.replace("\r", ""), "\n", false);
        SyntaxStyle lastStyle;
        if (column > 0) {
            lastStyle = styles[line][column - 1];
        } else if (styles.length == 0) {
            lastStyle = SyntaxStyle.PLAIN_TEXT;
            styles = new SyntaxStyle[1][0];
        } else {
            SyntaxStyle[] lineStyles = styles[line];
            if (lineStyles.length > 0) {
                lastStyle = lineStyles[column];
            } else {
                Assertions.check(line == styles.length - 1);
                lastStyle = SyntaxStyle.PLAIN_TEXT;
            }
        }

        int count = lines.size();
        if (count == 1) {
            // Only one line being updated, just fill the same line with the appropriate style
            String lineText = (String)lines.get(0);
            SyntaxStyle[] logicalLine = styles[line];
            styles[line] = spliceStyles(logicalLine, 0, column - 1,
                    spliceStyles(repeatStyle(lastStyle, lineText.length()), 0, null, logicalLine, column, null), 0, null);
        } else {
            // Create a line for each new line and add them to the array (count - 2 to not include the last one since that will reuse the existing line)
            styles = spliceRows(styles, 0, line, spliceRows(newStyleRows(count - 2), 0, null, styles, line, null), 0, null);

            for (int i = 0; i < count; i++) {
                int thisLine = line + i;
                String lineText = (String)lines.get(i);
                if (i < count - 1) {
                    // Add back in a line break since intermediate lines are complete
                    lineText += "\n";
                }

                SyntaxStyle[] lineStyles = repeatStyle(lastStyle, lineText.length());
                if (i == 0) {
                    // First line keeps the existing styles before the column and gets the new styles appended
                    styles[thisLine] = spliceStyles(styles[thisLine], 0, column - 1, lineStyles, 0, null);
                } else if (i == count - 1) {
                    // Last line inserts its styles before the existing styles
                    styles[thisLine] = spliceStyles(lineStyles, 0, null, styles[thisLine], column, null);
                } else {
                    // New lines just get styled normally
                    styles[thisLine] = lineStyles;
                }
            }
        }
    }

    public void requireMatchesLines(LabelModel model) {
        Assertions.check(matchesLines(model));
    }

    public boolean matchesLines(LabelModel model) {
        int lineCount = model.getSize();
        for (int i = 0; i < lineCount; i++) {
            int length = model.getLabel(i).length();
            // Overshoot length by 1 if we're not the last line since there will be a line break.
            if (i < lineCount - 1) {
                length++;
            }

            if (styles[i].length != length) {
                return false;
            }
        }

        return true;
    }

    // Styles every line as plain text, until it is highlighted.
    public void clear(LabelModel model) {
        int count = model.getSize();
        styles = new SyntaxStyle[count][];
        for (int i = 0; i < count; i++) {
            styles[i] = repeatStyle(SyntaxStyle.PLAIN_TEXT, model.getLabel(i).length() + (i < count - 1 ? 1 : 0));
        }
    }

    public void highlight(LabelModel model) {
        StringBuilder sb = new StringBuilder();
        int count = model.getSize();
        styles = new SyntaxStyle[count][];
        for (int i = 0; i < count; i++) {
            String line = model.getLabel(i);
            styles[i] = new SyntaxStyle[line.length() + (i < count - 1 ? 1 : 0)];
            sb.append(line);
            if (i < count - 1) {
                sb.append("\n");
            }
        }

        String text = sb.toString();
        long startTime = System.currentTimeMillis();
        Job job = new Job(0, text);
        String language = (String)LANGUAGE_HANDLER_NAMES.get(fileExtension);
        Prettify.CreateSimpleLexer langHandlerPredicate = (Prettify.CreateSimpleLexer)Assertions.checkNotNull(
                PRETTIFY.langHandlerForExtension(language, text));

        // Deeply recursive lexing may overflow the stack; a timeout cancels the parse.
        try {
            CancellableDecorator.decorate(PRETTIFY, langHandlerPredicate, job, new TimeoutCanceller(this, startTime));

            long endTime = System.currentTimeMillis();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Parsing for " + language + " took " + (endTime - startTime) + "ms");
            }
        } catch (StackOverflowError error) {
            LOG.error("Error parsing " + language + ":");
            if (LOG.isDebugEnabled()) {
                LOG.debug(text);
            }
            // Failed to parse this language, bail.
            return;
        } catch (CancelledException e) {
            // Timeout, parse aborted mid-decorate
            LOG.warn("Parsing for " + language + " aborted because it took too long.");
            return;
        }

        // Will be pairs of (start index, style)
        List decorations = job.getDecorations();
        int pos = 0;
        int line = 0;
        int col = 0;
        SyntaxStyle lastStyle = null;
        for (Iterator iter = decorations.iterator(); iter.hasNext(); ) {
            int endPos = ((Integer)iter.next()).intValue();
            SyntaxStyle style = SyntaxStyle.fromCode((String)iter.next());
            // Only the first character of a span is checked for an annotation.
            boolean appliedStyle = true;
            for (; pos < endPos; pos++) {
                // Go to the next row if the current one is full
                while (line < styles.length && col == styles[line].length) {
                    line++;
                    col = 0;
                }

                if (appliedStyle) {
                    if (lastStyle == SyntaxStyle.LITERAL && model.getLabel(line).charAt(col) == '@') {
                        // Turn this into annotation style.
                        lastStyle = SyntaxStyle.ANNOTATION;
                    }
                    appliedStyle = false;
                }
                styles[line][col] = lastStyle;
                col++;
            }

            pos = endPos;
            lastStyle = style;
        }

        // Flow remaining text to the end, keeping the last applied style.
        for (;;) {
            if (line < styles.length && col == styles[line].length) {
                line++;
                col = 0;
            } else if (line < styles.length) {
                styles[line][col] = lastStyle;
                col++;
            } else {
                break;
            }
        }
    }

    public int getLineCount() {
        return styles.length;
    }

    static void registerLanguages() {
        if (!LANGUAGE_REGISTRY.isEmpty()) {
            Assertions.check(!EXTENSION_TO_LANGUAGE.isEmpty());
            return;
        }

        registerLanguage("Apollo", "apollo", "agc", "aea");
        registerLanguage("Basic", "basic", "cbm", "vb", "vbs");
        registerLanguage("C#", "cs");
        registerLanguage("C/C++", "c", "cc", "cpp", "cxx", "cyc", "h", "ino", "m");
        registerLanguage("Clojure", "clj");
        registerLanguage("CoffeeScript", "coffee");
        registerLanguage("CSS", "css", "css-kw", "css-str");
        registerExtensions("css-kw", "css-str");
        registerLanguage("Dart", "dart");
        registerLanguage("Erlang", "erl", "erlang");
        registerLanguage("F#", "fs");
        registerLanguage("Go", "go");
        registerLanguage("Haskell", "hs");
        registerLanguage("HTML", "htm", "html", "xhtml");
        registerLanguage("Java", "java");
        registerLanguage("JavaScript", "javascript", "js");
        registerLanguage("JSON", "json");
        registerLanguage("Lisp", "cl", "el", "lisp", "lsp", "rkt", "scm", "ss");
        registerLanguage("LLVM", "llvm", "ll");
        registerLanguage("Lua", "lua");
        registerLanguage("Matlab", "matlab");
        registerExtensions("matlab-identifiers", "matlab-operators");
        registerLanguage("Mumps", "mumps");
        registerLanguage("Nemerle", "n", "nemerle");
        registerLanguage("OCaml", "ml");
        registerLanguage("Pascal", "pascal", "pas");
        registerLanguage("Perl", "perl", "pl", "pm");
        registerLanguage("Protocol Buffer File", "proto");
        registerLanguage("Python", "py", "python", "pyw", "cv");
        registerLanguage("Regular Expression", "regex");
        registerLanguage("R", "r", "R", "s", "S", "Splus");
        registerLanguage("Rd", "Rd", "rd");
        registerLanguage("Ruby", "rb", "ruby");
        registerLanguage("Rust", "rc", "rs", "rust");
        registerLanguage("Scala", "scala");
        registerLanguage("Shell Script", "bash", "bsh", "csh", "sh");
        registerLanguage("SQL", "sql");
        registerLanguage("TeX/LaTeX", "tex", "latex");
        registerLanguage("Tcl", "tcl");
        registerLanguage("VHDL '93", "vhdl", "vhd");
        registerLanguage("Wiki", "wiki");
        registerExtensions("wiki.meta");
        registerLanguage("XML", "xml", "mxml");
        registerLanguage("XQuery", "xq", "xquery");
        registerLanguage("XSL", "xsl");
        registerLanguage("YAML", "yaml", "yml");

        // Generic handlers without a display name.
        registerLanguage(null, "default-code", "default-markup", "in.tag", "uq.val");
        registerLanguageAlias("PHP", "default-code", "php", "phtml", "php4", "php3", "php5", "phps");
    }

    // The first extension is used as the handler name of the language.
    private static void registerLanguage(String displayName, String... extensions) {
        Assertions.check(!LANGUAGE_REGISTRY.containsKey(displayName));
        LANGUAGE_HANDLER_NAMES.put(displayName, extensions[0]);
        for (int i = 0; i < extensions.length; i++) {
            String extension = extensions[i];
            LANGUAGE_REGISTRY.put(displayName, extension);
            EXTENSION_TO_LANGUAGE.put(extension, displayName);
        }
    }

    // Extensions that are their own handler name and language.
    private static void registerExtensions(String... extensions) {
        for (int i = 0; i < extensions.length; i++) {
            String extension = extensions[i];
            Assertions.check(!LANGUAGE_REGISTRY.containsKey(extension));
            LANGUAGE_HANDLER_NAMES.put(extension, extension);
            EXTENSION_TO_LANGUAGE.put(extension, extension);
        }
    }

    private static void registerLanguageAlias(String displayName, String language, String... extensions) {
        Assertions.check(!LANGUAGE_REGISTRY.containsKey(displayName));
        LANGUAGE_HANDLER_NAMES.put(displayName, language);
        for (int i = 0; i < extensions.length; i++) {
            String extension = extensions[i];
            LANGUAGE_REGISTRY.put(displayName, extension);
            EXTENSION_TO_LANGUAGE.put(extension, displayName);
        }
    }

    private static SyntaxStyle[] repeatStyle(SyntaxStyle style, int count) {
        SyntaxStyle[] result = new SyntaxStyle[count];
        Arrays.fill(result, style);
        return result;
    }

    private static SyntaxStyle[][] newStyleRows(int count) {
        SyntaxStyle[][] result = new SyntaxStyle[count][];
        return result;
    }

    // NOTE: End positions are inclusive! e.g. endPos1 = 1 means the second element is included. END index is NOT END POINT
    //   like a substring operation!
    private static SyntaxStyle[] spliceStyles(SyntaxStyle[] styles1, int startPos1, Integer endPos1, SyntaxStyle[] styles2, int startPos2, Integer endPos2) {
        int end1 = endPos1 == null ? (styles1.length - 1) : endPos1.intValue();
        int end2 = endPos2 == null ? (styles2.length - 1) : endPos2.intValue();

        SyntaxStyle[] result = new SyntaxStyle[(end1 - startPos1 + 1) + (end2 - startPos2 + 1)];
        int length1 = end1 - startPos1 + 1;
        System.arraycopy(styles1, startPos1, result, 0, length1);
        System.arraycopy(styles2, startPos2, result, length1, end2 - startPos2 + 1);
        return result;
    }

    // NOTE: Just like above, END is the inclusive END INDEX of the rows not the END POINT.
    private static SyntaxStyle[][] spliceRows(SyntaxStyle[][] rows1, int startRow1, Integer endRow1, SyntaxStyle[][] rows2, int startRow2, Integer endRow2) {
        int end1 = endRow1 == null ? (rows1.length - 1) : endRow1.intValue();
        int end2 = endRow2 == null ? (rows2.length - 1) : endRow2.intValue();

        SyntaxStyle[][] result = new SyntaxStyle[(end1 - startRow1 + 1) + (end2 - startRow2 + 1)][];
        int length1 = end1 - startRow1 + 1;
        System.arraycopy(rows1, startRow1, result, 0, length1);
        System.arraycopy(rows2, startRow2, result, length1, end2 - startRow2 + 1);
        return result;
    }
}
