/*
 * A labeled item that also carries a string key.
 */
package nortania;

import com.miratra.sync.gui.Labeled;

public interface KeyedItem extends Labeled {
	String getKey();
}
