/*
 * Text column that shows each file comparison's state and sorts to match. Rows that are not
 * modified show the status label. Modified rows show the line-separator note and, when
 * sortByDetails is on, which side has the later timestamp. The same flag adds the timestamp keys
 * to the sort order, so the text and the order stay consistent.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class StateColumn extends AbstractColumn
{
    /**
     * Controls both the detailed text and the timestamp sort keys.
     */
    private boolean sortByDetails;

    public StateColumn()
    {
        super("State");
    }

    public int compareStates(
        @NotNull FileComparison element1,
        @NotNull FileComparison element2,
        boolean ascending)
    {
        int comparison = compareFileState(element1, element2, sortByDetails);
        return Comparisons.applySign(comparison, ascending);
    }

    public String formatState(@NotNull FileComparison element)
    {
        ComparisonStatus status = element.getComparisonStatus();

        if (status != ComparisonStatus.modified)
        {
            // A null status yields null text.
            return !(status  != null) ? null : status.getLabel();
        }

        // In case of modified file
        StringBuilder result = new StringBuilder();

        // A truncated change set is reported as a line-separator difference.
        if (element.isChangesTruncated())
        {
            result.append("Different Line Separators");
        }

        if (!sortByDetails)
        {
            // Without details, a modified file with no note shows the plain modified label.
            return result.length() != 0 ? result.toString() : ComparisonStatus.modified.getLabel();
        }

        if (result.length() > 0)
        {
            result.append(", ");
        }

        Long leftMs = element.getLeftLastModified();
        Long rightMs = element.getRightLastModified();

        if (leftMs != null && rightMs != null)
        {
            // Equal timestamps add nothing. For example, left 2000 and right 1000 give "Left
            // Younger", appended after any line-separator note and its comma.
            boolean leftIsNewer = leftMs > rightMs;
            boolean rightIsNewer = leftMs < rightMs;

            if (leftIsNewer)
            {
                result.append("Left Younger");
            }
            else if (rightIsNewer)
            {
                result.append("Right Younger");
            }
        }

        return result.toString();
    }

    public void setSortByDetails(boolean sortByDetails)
    {
        this.sortByDetails = sortByDetails;
    }

    /**
     * Orders by status first. Ties then put files without the truncation flag before files with
     * it. With details on, left-newer files come before the rest, then right-newer files before
     * the rest; any remaining tie returns 0.
     */
    private static int compareFileState(FileComparison element1,
        FileComparison element2,
        boolean sortByDetails)
    {
        ComparisonStatus status1 = element1.getComparisonStatus();
        ComparisonStatus status2 = element2.getComparisonStatus();
        if (status1 != status2)
        {
            // Different statuses are ordered by the status type's own compareTo.
            return status1.compareTo(status2);
        }

        if (!element1.isChangesTruncated() && element2.isChangesTruncated())
        {
            return -1;
        }
        if (element1.isChangesTruncated() && !element2.isChangesTruncated())
        {
            return +1;
        }

        if (sortByDetails)
        {
            if (FileComparison.isLeftNewer(element1) && !FileComparison.isLeftNewer(element2))
            {
                return -1;
            }
            if (!FileComparison.isLeftNewer(element1) && FileComparison.isLeftNewer(element2))
            {
                return +1;
            }

            if (FileComparison.isRightNewer(element1) && !FileComparison.isRightNewer(element2))
            {
                return -1;
            }
            if (!FileComparison.isRightNewer(element1) && FileComparison.isRightNewer(element2))
            {
                return +1;
            }
        }

        return 0;
    }

    @Override
    public String getText(Object entity)
    {
        return formatState((FileComparison) entity);
    }

    @Override
    public int compare(Object entity1, Object entity2, boolean ascending)
    {
        return compareStates((FileComparison) entity1, (FileComparison) entity2, ascending);
    }
}
