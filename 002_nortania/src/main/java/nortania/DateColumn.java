/*
 * Base for date columns. Subclasses return a timestamp in epoch milliseconds, which is wrapped in
 * a Date for the formatter; a null timestamp gives a null Date.
 */
package nortania;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

abstract class DateColumn extends AbstractDateFormatter
{
    protected abstract Long getDate(FileComparison element);

    protected DateColumn(String name, @Nullable ViewModelProvider viewModelProvider)
    {
        super(name, viewModelProvider);
    }

    @Override
    protected Date toDate(Object entity)
    {
        return getDateValue((FileComparison) entity);
    }

    protected Date getDateValue(FileComparison element)
    {
        Long ms = getDate(element);
        return ms == null ? null : new Date(ms);
    }
}
