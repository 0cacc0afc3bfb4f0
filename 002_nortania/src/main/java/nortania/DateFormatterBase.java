package nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of a view showing a point in time of its elements (e.g. a table column):
 * the subclass gives the date formats and the element's date, the application's
 * {@link DateFormatter} puts them together.
 */
public abstract class DateFormatterBase {
    @NotNull
    private final String id;
    @NotNull
    private final DateFormatter formatter;

    protected DateFormatterBase(@NotNull String id, @NotNull DateFormatter formatter) {
        this.id = id;
        this.formatter = formatter;
    }

    public abstract String formatDate(Date date);

    public abstract String formatTime(Date date);

    @Nullable
    protected abstract Date toDate(Object entity);

    @NotNull
    public String getId() {
        return id;
    }

    /**
     * The text shown for the element, empty if it has no date.
     */
    @NotNull
    public String getText(Object entity) {
        final Date date = toDate(entity);
        return date == null ? "" : formatter.format(date, this);
    }
}
