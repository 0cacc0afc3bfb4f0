/*
 * Callback that receives an item chosen by a click in OverviewBar.
 */
package nortania;

public interface ItemListener
{
	void itemSelected( Object item );
}
