/*
 * The default button-bar order: other controls, then a separator gap, then the dismissal groups,
 * ordered by the display's dismissal alignment.
 */
package nortania;

class ButtonOrderLayout extends ButtonGroupLayout
{
	final /* @NotNull */ ButtonPanel owner3;

	ButtonOrderLayout( final /* @NotNull */ ButtonPanel buttonPanel )
	{
		super( buttonPanel );
		this.owner3 = buttonPanel;
	}


	@Override
	public void layout( final /* @NotNull */ TableGridLayout layout )
	{
		// With right alignment the dangerous group sits before the separator and affirmation ends
		// the row. Otherwise affirmation, dangerous and cancel follow the separator.
		if ( owner3.isDismissalRight() )
		{
			addControls( owner3.otherControls, layout );
			addControls( owner3.dangerousControls, layout );
			addSeparator();
			addControls( owner3.cancelControls, layout );
			addControls( owner3.affirmationControls, layout );
		}
		else
		{
			addControls( owner3.otherControls, layout );
			addSeparator();
			addControls( owner3.affirmationControls, layout );
			addControls( owner3.dangerousControls, layout );
			addControls( owner3.cancelControls, layout );
		}
	}
}
