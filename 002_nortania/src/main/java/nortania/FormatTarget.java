/*
 * Receiver of a chosen date format. FormatPatternField passes a SimpleDateFormat for a valid
 * pattern and null for an invalid one.
 */
package nortania;

import java.text.DateFormat;

public interface FormatTarget {
	void applyFormat( DateFormat dateFormat );
}
