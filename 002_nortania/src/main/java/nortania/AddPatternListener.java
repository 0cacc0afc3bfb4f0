/*
 * Forwards each panel change notification to the owning AddPatternAction's updateEnabled; the
 * configuration passed in is cast but not otherwise used.
 */
package nortania;

import com.miratra.sync.gui.ValueListener;

class AddPatternListener implements ValueListener {
	final AddPatternAction owner;

	public void onConfigurationChanged(FindObjectConfiguration configuration)
	{
	   owner.updateEnabled();
	}

	@Override
	public void accept( Object object ) {
		onConfigurationChanged( (FindObjectConfiguration)object );
	}

	AddPatternListener( AddPatternAction owner )
			 {
		super();
		this.owner = owner;
	}

}
