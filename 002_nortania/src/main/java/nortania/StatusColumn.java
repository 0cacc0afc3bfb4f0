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
            return ComparisonIcons.unchanged;
        }
        if (status == ComparisonStatus.onlyLeft)
        {
            return ComparisonIcons.onlyLeft;
        }
        if (status == ComparisonStatus.onlyRight)
        {
            return ComparisonIcons.onlyRight;
        }

        if (!showIcon)
        {
            if (element.isChangesTruncated())
            {
                return ComparisonIcons.modifiedTruncated;
            }

            return ComparisonIcons.modified;
        }

        // Modified file and details are to be shown
        if (element.isChangesTruncated())
        {
            if (FileComparison.isLeftNewer(element))
            {
                return ComparisonIcons.modifiedTruncatedLeftNewer;
            }
            if (FileComparison.isRightNewer(element))
            {
                return ComparisonIcons.modifiedTruncatedRightNewer;
            }

            return ComparisonIcons.modifiedTruncated;
        }

        // changes are complete
        if (FileComparison.isLeftNewer(element))
        {
            return ComparisonIcons.modifiedLeftNewer;
        }
        if (FileComparison.isRightNewer(element))
        {
            return ComparisonIcons.modifiedRightNewer;
        }
        return ComparisonIcons.modified;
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
