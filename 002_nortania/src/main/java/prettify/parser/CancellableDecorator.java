/*
 * Splits source code into tokens with a lexer's tokenizer and picks a style for each token from
 * the lexer's shortcut or fall-through patterns. The result is a flat list of alternating absolute
 * positions and styles. A token whose style starts with "lang-" is split into prefix, embedded
 * source and suffix, and each part is decorated recursively through append with the same
 * canceller; the embedded part uses the lexer that prettify returns for its extension. The
 * canceller is polled before each token, and the job's decorations are set only when a run
 * finishes.
 */
package prettify.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link Prettify.CreateSimpleLexer#decorate(Job)} that asks a {@link Canceller} after each token and throws
 * {@link CancelledException} once it says so. Embedded languages are decorated the same way.
 */
public final class CancellableDecorator {
    private CancellableDecorator() {
    }

    public static void decorate(Prettify prettify, Prettify.CreateSimpleLexer lexer, Job job, Canceller canceller) {
        String sourceCode = job.getSourceCode();
        int basePos = job.getBasePos();
        // The list opens with a plain style at the job's base position, so text before the first
        // styled token counts as plain.
        List<Object> decorations = new ArrayList<Object>(Arrays.asList(new Object[]{basePos, Prettify.PR_PLAIN}));
        // pos counts the characters taken by tokens so far, relative to the job start; a
        // decoration's position is basePos plus pos.
        int pos = 0;
        // This cache maps token text to style for this run only; embedded tokens are never stored,
        // since their decoration depends on the groups of their match.
        Map<String, String> styleCache = new HashMap<String, String>();

        for (Matcher tokens = lexer.tokenizer.matcher(sourceCode); tokens.find(); ) {
            if (canceller.isCancelled()) {
                throw new CancelledException();
            }

            String token = tokens.group();
            String style = styleCache.get(token);
            String[] match = null;
            boolean isEmbedded;
            if (style != null) {
                isEmbedded = false;
            } else {
                List<Object> patternParts = lexer.shortcuts.get(token.charAt(0));
                if (patternParts != null) {
                    match = Util.match((Pattern) patternParts.get(1), token, false);
                    style = (String) patternParts.get(0);
                } else {
                    // Fall-through patterns are tried in order and the first non-empty match wins;
                    // when none matches, the token is plain.
                    for (int i = 0; i < lexer.nPatterns; ++i) {
                        patternParts = lexer.fallthroughStylePatterns.get(i);
                        match = Util.match((Pattern) patternParts.get(1), token, false);
                        if (match.length != 0) {
                            style = (String) patternParts.get(0);
                            break;
                        }
                    }
                    if (match.length == 0) {
                        style = Prettify.PR_PLAIN;
                    }
                }

                // Embedded code needs a non-null group 1 in the match; without it, the token is
                // styled as PR_SOURCE instead.
                isEmbedded = style != null && style.length() >= 5 && style.startsWith("lang-");
                if (isEmbedded && !(match.length > 1 && match[1] != null)) {
                    isEmbedded = false;
                    style = Prettify.PR_SOURCE;
                }
                if (!isEmbedded) {
                    styleCache.put(token, style);
                }
            }

            int tokenStart = pos;
            pos += token.length();
            if (!isEmbedded) {
                decorations.add(basePos + tokenStart);
                decorations.add(style);
            } else {
                // Group 1 is an embedded block of source code in another language.
                String embeddedSource = match[1];
                // Group 1 is first located by its first occurrence in the token. When group 2 is
                // present, the embedded text is placed just before that suffix instead: for token
                // "x(x)" with group 1 "x" and group 2 ")", indexOf gives 0, but the suffix rule
                // gives end 4 - 1 = 3 and start 2.
                int embeddedSourceStart = token.indexOf(embeddedSource);
                int embeddedSourceEnd = embeddedSourceStart + embeddedSource.length();
                if (match.length > 2 && match[2] != null) {
                    embeddedSourceEnd = token.length() - match[2].length();
                    embeddedSourceStart = embeddedSourceEnd - embeddedSource.length();
                }
                // The extension is the style after its 5-character "lang-" prefix; the three
                // appends add the prefix, embedded and suffix decorations in text order.
                String lang = style.substring(5);
                append(prettify, lexer, basePos + tokenStart, token.substring(0, embeddedSourceStart), decorations, canceller);
                append(prettify, prettify.langHandlerForExtension(lang, embeddedSource), basePos + tokenStart + embeddedSourceStart,
                        embeddedSource, decorations, canceller);
                append(prettify, lexer, basePos + tokenStart + embeddedSourceEnd, token.substring(embeddedSourceEnd), decorations,
                        canceller);
            }
        }
        // The whole concatenated list goes to removeDuplicates, including the leading plain entry
        // that each nested decorate adds.
        job.setDecorations(Util.removeDuplicates(decorations, job.getSourceCode()));
    }

    private static void append(Prettify prettify, Prettify.CreateSimpleLexer lexer, int basePos, String sourceCode, List<Object> out,
                               Canceller canceller) {
        // The sub-job starts at the part's absolute position, so its decorations can be appended
        // unchanged; a CancelledException thrown inside it ends the outer run too.
        Job job = new Job(basePos, sourceCode);
        decorate(prettify, lexer, job, canceller);
        out.addAll(job.getDecorations());
    }
}
