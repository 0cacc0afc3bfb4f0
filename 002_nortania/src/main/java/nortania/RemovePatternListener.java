/*
 * Forwards each panel change notification to the owning RemovePatternAction's updateEnabled; the
 * configuration passed in is cast but not otherwise used.
 */
package nortania;

import com.miratra.sync.gui.ValueListener;

class RemovePatternListener implements ValueListener {
	final RemovePatternAction owner;

	public void onConfigurationChanged(FindObjectConfiguration configuration)
	{
	   owner.updateEnabled();
	}

	@Override
	public void accept( Object object ) {
		onConfigurationChanged( (FindObjectConfiguration)object );
	}

	RemovePatternListener( RemovePatternAction owner )
			 {
		super();
		this.owner = owner;
	}

}
