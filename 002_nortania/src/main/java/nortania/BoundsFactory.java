/*
 * Creates empty Bounds objects so the Preferences registry can rebuild stored "Bounds" elements.
 */
package nortania;

import com.miratra.common.gui.Bounds;

final class BoundsFactory implements ObjectCreator
{
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	@Override
	public Storable create()
	{
		return new Bounds();
	}
}
