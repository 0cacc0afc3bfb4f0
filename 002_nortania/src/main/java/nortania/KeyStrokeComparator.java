/*
 * Orders KeyStrokeEntry objects by their action id's raw value, nulls first, so KeyStrokeMapping
 * writes entries in a stable order.
 */
package nortania;

import java.util.Comparator;

class KeyStrokeComparator implements Comparator {
	
	final KeyStrokeMapping mapping;
	
	KeyStrokeComparator( KeyStrokeMapping mapping ) {
		this.mapping = mapping;
	}
	
	public int compareByActionId( KeyStrokeEntry e1, KeyStrokeEntry e2 ) {
		// Both values are cast to Comparable, so ids whose values are not mutually comparable
		// throw ClassCastException.
		return Comparisons.compareNullsFirst( (Comparable)e1.getActionId().getValue(), (Comparable)e2.getActionId().getValue() );
	}
	
	@Override
	public int compare( Object o1, Object o2 ) {
		return compareByActionId( (KeyStrokeEntry)o1, (KeyStrokeEntry)o2 );
	}
}
