/*
 * Comparator ordering threads by name through Comparisons.compareNullsFirst;
 * StartupSupport.threadDump uses it to sort its output.
 */
package nortania;

import java.util.Comparator;

final class ThreadNameComparator implements Comparator {
	public int compareByName( Thread thread1, Thread thread2 ) {
		return Comparisons.compareNullsFirst( (Comparable)thread1.getName(), (Comparable)thread2.getName() );
	}

	@Override
	public int compare( Object first, Object second ) {
		return this.compareByName( (Thread)first, (Thread)second );
	}
}
