/*
 * Wraps a DateFormat and forwards format and parse to it under this wrapper's lock, so concurrent
 * callers of the wrapper are serialized.
 */
package nortania;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

class SynchronizedDateFormat extends SimpleDateFormat {
    private final DateFormat delegate;

    public SynchronizedDateFormat(DateFormat delegate) {
        this.delegate = delegate;
    }

    /**
     * DateFormat's format(Date) and parse(String) funnel into these two overrides, so they run
     * under the same lock.
     */
    @Override
    public synchronized StringBuffer format(Date date, StringBuffer
        stringBuffer, FieldPosition fieldPosition) {
        return delegate.format(date, stringBuffer, fieldPosition);
    }

    @Override
    public synchronized Date parse(String string, ParsePosition
        parsePosition) {
        return delegate.parse(string, parsePosition);
    }
}
