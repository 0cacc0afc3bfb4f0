/*
 * Table column that shows and sorts file comparisons by their change counts. The text is built in
 * a shared buffer as space-separated parts in the order "+added -removed ~modified", and zero
 * counts are left out. Sorting uses the sum of all three counts.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class ChangeCountColumn extends AbstractColumn
{
    /**
     * Reused by every formatChangeCounts call and emptied after each non-empty result, so calls
     * must not overlap.
     */
    private final StringBuffer summary = new StringBuffer();

    public ChangeCountColumn()
    {
        super("Changes");
    }

    @Override
    public boolean isSortable()
    {
        return true;
    }

    public int compareChangeCounts(
        @NotNull FileComparison element1,
        @NotNull FileComparison element2,
        boolean ascending)
    {
        ChangeCounts key1 = element1.getChanges();
        ChangeCounts key2 = element2.getChanges();
        // A missing ChangeCounts counts as zero, so such rows sort together with rows that have no
        // changes. For example, 2 added, 1 modified and 0 removed sum to 3.
        int n1 = key1 == null ? 0 : key1.getAdded() + key1.getModified() + key1.getRemoved();
        int n2 = key2 == null ? 0 : key2.getAdded() + key2.getModified() + key2.getRemoved();

        int result = Comparisons.compareInts(n1, n2);
        return Comparisons.applySign(result, ascending);
    }

    public String formatChangeCounts(@NotNull FileComparison element)
    {
        ChangeCounts changeCounts = element.getChanges();
        if (changeCounts == null)
        {
            return null;
        }

        appendCount(changeCounts.getAdded(), '+');
        appendCount(changeCounts.getRemoved(), '-');
        appendCount(changeCounts.getModified(), '~');

        // All three counts were zero or below, so nothing was appended; the buffer is already
        // empty and needs no reset.
        if (summary.length() == 0)
        {
            return "~0";
        }

        String result = summary.toString();
        // Clear the buffer so the next row starts empty; for example, added 3, removed 1 and
        // modified 0 yield "+3 -1".
        summary.setLength(0);
        return result;
    }

    private void appendCount(int n, char id)
    {
        // Zero and negative counts are left out of the text entirely.
        if (n <= 0)
        {
            return;
        }

        if (summary.length() > 0)
        {
            summary.append(" ");
        }
        summary.append(id);
        summary.append(n);
    }

    @Override
    public String getText(Object entity)
    {
        return formatChangeCounts((FileComparison) entity);
    }

    @Override
    public int compare(Object entity1, Object entity2, boolean ascending)
    {
        return compareChangeCounts((FileComparison) entity1, (FileComparison) entity2, ascending);
    }
}
