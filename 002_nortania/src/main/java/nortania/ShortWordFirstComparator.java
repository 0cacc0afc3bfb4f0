/*
 * Sorts TextWord objects by a flag saying whether each text is one character long, delegating to
 * Comparisons.compareNullsFirst; TextWordIndex uses it for the words that are not significant.
 */
package nortania;

import java.util.Comparator;

/**
 * Compares two words by whether they consist of a single letter.
***/
class ShortWordFirstComparator implements Comparator {
    final TextWordIndex owner;

    ShortWordFirstComparator( final TextWordIndex owner ) {
        this.owner = owner;
    }

    public int compareSingleLetter( final TextWord left, final TextWord right ) {
        final boolean leftIsSingleLetter = left.getText().length() == 1;
        final boolean rightIsSingleLetter = right.getText().length() == 1;
        return Comparisons.compareNullsFirst( leftIsSingleLetter, rightIsSingleLetter );
    }

    public int compare( final Object left, final Object right ) {
        // Any element that is not a TextWord causes a ClassCastException.
        return compareSingleLetter( ( TextWord )left, ( TextWord )right );
    }
}
