/*
 * Lets a client append its own items after the find panel's built-in context menu entries.
 */
package nortania;

import com.miratra.sync.gui.MenuBuilder;

public interface FindObjectMenuBuilder {
	public abstract void buildMenu( MenuBuilder holder  );
}
