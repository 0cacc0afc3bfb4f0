/*
 * Lays out a button panel's affirmation, cancel and other groups in one row, with a single spacing
 * gap on the affirmation side. The display's dismissal alignment picks the order.
 */
package nortania;

class AlternateButtonOrderLayout extends ButtonGroupLayout
{
	final /* @NotNull */ ButtonPanel owner4;

	AlternateButtonOrderLayout( final /* @NotNull */ ButtonPanel buttonPanel )
	{
		super( buttonPanel );
		this.owner4 = buttonPanel;
	}

	@Override
	public void layout( final /* @NotNull */ TableGridLayout layout )
	{
		// With right alignment the affirmation group ends the row after the gap. Otherwise it
		// starts the row, and cancel and other follow in reverse order.
		if ( owner4.isDismissalRight() )
		{
			addControls( owner4.otherControls, layout );
			addControls( owner4.cancelControls, layout );
			addSpacing();
			addControls( owner4.affirmationControls, layout );
		}
		else
		{
			addControls( owner4.affirmationControls, layout );
			addSpacing();
			addControls( owner4.cancelControls, layout );
			addControls( owner4.otherControls, layout );
		}
	}
}
