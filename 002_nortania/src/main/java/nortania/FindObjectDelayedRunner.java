/*
 * Delayed search task: skips the run while the panel is busy searching, otherwise searches and
 * records the field text as the configuration's entered pattern.
 */
package nortania;

class FindObjectDelayedRunner extends CoalescingTask {
	final FindObjectPanel owner;

	@Override
	protected void execute() {
		if ( owner.isSearching() )
			return;

		owner.search( true );
		if ( owner.configuration != null )
			owner.configuration.setEnteredPattern( owner.container.getSearchText() );
	}

	FindObjectDelayedRunner( FindObjectPanel owner,
	     int delay, boolean coalesce ) {
		super( delay, coalesce );
		this.owner = owner;
	}

}
