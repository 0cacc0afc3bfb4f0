/*
 * Computes the character ranges that differ between two strings. Both texts are split into tokens
 * by rightSource, the token lists are diffed by DiffEngine, and the changes are refined in place
 * by LineChangeRefiner. Each token-index change is then turned into an inclusive character range
 * using the token start offsets. Equal inputs return an empty list without tokenizing.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class TextDiffer implements Comparer {
    private final Tokenizer leftSource;
    private final Tokenizer rightSource;

    public TextDiffer(final Tokenizer leftSource, final Tokenizer rightSource) {
        this.leftSource = leftSource;
        this.rightSource = rightSource;
    }

    @Override
    public SimilarityTest createSettings() {
        return new SimilarityChecker(leftSource);
    }

    @Override
    public List compare(final String leftText, final String rightText, final Checkpoint timer) throws ComparisonException {
        if (leftText.equals(rightText) == true)
            return Collections.emptyList();

        // Chunk the input data
        TokenizedText leftTokens = rightSource.tokenize(leftText);
        TokenizedText rightTokens = rightSource.tokenize(rightText);

        LineComparison symbols = new LineComparison(leftTokens.getTokens(), rightTokens.getTokens(), timer);

        // Find all raw difference areas.
        List changeAreas = new DiffEngine(symbols, new SideBySideMapping(symbols)).compute();

        // Optimize the change-areas.
        new LineChangeRefiner(symbols).refine(changeAreas);

        // Convert the token-based change-areas into character-mode change-areas
        List charChanges = new ArrayList(changeAreas.size());
        int[] leftOffsets = leftTokens.getOffsets();
        int[] rightOffsets = rightTokens.getOffsets();
        for(Iterator it = changeAreas.iterator(); it.hasNext();) {
            Diff r = (Diff) it.next();
            int leftStart;
            int leftEnd;
            // A start equal to the token count marks a change after the last token. It becomes the
            // text length with an end one less, which is an empty range.
            if(r.getLeftStart() == leftOffsets.length) {
                leftStart = leftText.length();
                leftEnd = leftStart - 1;
            } else {
                leftStart = leftOffsets[r.getLeftStart()];
                if(r.getLeftEnd() == leftOffsets.length -1) {
                    leftEnd = leftText.length() - 1;
                } else {
                    // The end is the character before the next token's start, or the text's last
                    // character for the last token. Example: offsets {0,3,6} in an 8-character
                    // text map tokens 1..1 to chars 3..5 and tokens 2..2 to 6..7. An end just
                    // before the start, as in tokens 1..0, gives chars 3..2, again empty.
                    leftEnd = leftOffsets[r.getLeftEnd() + 1] - 1;
                }
            }
            int rightStart;
            int rightEnd;
            if(r.getRightStart() == rightOffsets.length) {
                rightStart = rightText.length();
                rightEnd = rightStart - 1;
            } else {
                rightStart = rightOffsets[r.getRightStart()];
                if(r.getRightEnd() == rightOffsets.length -1) {
                    rightEnd = rightText.length() - 1;
                } else {
                    rightEnd = rightOffsets[r.getRightEnd() + 1] - 1;
                }
            }
            charChanges.add(new Diff("different", leftStart, leftEnd, rightStart, rightEnd));
        }

        return charChanges;
    }

}
