/*
 * Name column built on the path text from PathLabelProvider that decorates each row with a status
 * icon. Unchanged, left-only and right-only rows get fixed icons. Modified rows pick an icon from
 * the truncation flag and, when details are enabled through setShowDetails, from which side is
 * newer.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.TileRenderer;

final class StatusColumn extends NameSortOrder
{
    private boolean showIcon;

    public StatusColumn()
    {
        super(new PathLabelProvider());
    }

    public TileRenderer getStatusIcon(@NotNull FileComparison element)
    {
        ComparisonStatus status = element.getComparisonStatus();

        if (status == ComparisonStatus.unchanged)
        {
            return ComparisonIcons.iconSlot0;
        }
        if (status == ComparisonStatus.onlyLeft)
        {
            return ComparisonIcons.iconSlot1;
        }
        if (status == ComparisonStatus.onlyRight)
        {
            return ComparisonIcons.iconSlot2;
        }

        // Without details, only the truncation flag matters: slot 6 if it is set, otherwise slot
        // 3.
        if (!showIcon)
        {
            if (element.isChangesTruncated())
            {
                return ComparisonIcons.iconSlot6;
            }

            return ComparisonIcons.iconSlot3;
        }

        // Modified file and details are to be shown
        if (element.isChangesTruncated())
        {
            if (FileComparison.isLeftNewer(element))
            {
                return ComparisonIcons.iconSlot7;
            }
            if (FileComparison.isRightNewer(element))
            {
                return ComparisonIcons.iconSlot8;
            }

            return ComparisonIcons.iconSlot6;
        }

        // changes are complete
        if (FileComparison.isLeftNewer(element))
        {
            return ComparisonIcons.iconSlot4;
        }
        if (FileComparison.isRightNewer(element))
        {
            return ComparisonIcons.iconSlot5;
        }
        return ComparisonIcons.iconSlot3;
    }

    public void setShowDetails(boolean showDetails)
    {
        showIcon = showDetails;
    }

    @Override
    public TileRenderer getDecoration(Object entity)
    {
        return getStatusIcon((FileComparison) entity);
    }
}
