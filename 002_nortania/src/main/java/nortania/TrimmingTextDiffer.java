/*
 * Wraps another Comparer and narrows each change it reports by dropping characters that match on
 * both sides, first at the start and then at the end. Settings pass straight through to the
 * delegate, and a new list of new Diff objects is returned.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TrimmingTextDiffer implements Comparer {
    private final Comparer delegate;

    public TrimmingTextDiffer(@NotNull final Comparer delegate) {
        this.delegate = delegate;
    }

    @Override
    public SimilarityTest createSettings() {
        return delegate.createSettings();
    }

    @Override
    public List compare(final String leftText, final String rightText, final Checkpoint timer) throws ComparisonException {
        // Compute the raw differences
        List changes = delegate.compare(leftText, rightText, timer);

        // Trim the diff lines.
        List ch2 = new ArrayList(changes.size());
        for(Iterator it = changes.iterator(); it.hasNext();) {
            Diff r = (Diff) it.next();
            int ls = r.getLeftStart();
            int le = r.getLeftEnd();
            int rs = r.getRightStart();
            int re = r.getRightEnd();
            // Trimming stops as soon as either side is used up, so a side can end as an empty
            // range whose end is one below its start. Example: "abXcd" against "abYcd", both 0..4,
            // trims to 2..2 on each side.
            while(ls <= le && rs <= re && leftText.charAt(ls) == rightText.charAt(rs)) {
                ++ ls;
                ++ rs;
            }
            while(ls <= le && rs <= re && leftText.charAt(le) == rightText.charAt(re)) {
                -- le;
                -- re;
            }
            ch2.add(new Diff("different", ls, le, rs, re));
        }
        return ch2;
    }
}
