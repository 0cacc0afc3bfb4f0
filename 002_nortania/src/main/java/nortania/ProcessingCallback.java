/*
 * Called by the SettingsScope to copy its pattern back into the owning panel's field.
 */
package nortania;

class ProcessingCallback implements Producer2 {
	final ProcessingAction owner;

	@Override
	public void produce() {
		owner.applyStatePattern();
	}

	ProcessingCallback( ProcessingAction owner )
			 {
		super();
		this.owner = owner;
	}
}
