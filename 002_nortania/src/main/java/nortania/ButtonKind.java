/*
 * The four button roles, compared by identity. ButtonPanel files each control into a group by its
 * kind, and the layouts place the groups in order.
 */
package nortania;

public final class ButtonKind
{
	public static final /* @NotNull */ ButtonKind AFFIRMATION = new ButtonKind( "AFFIRMATION" );
	public static final /* @NotNull */ ButtonKind AFFIRMATION_DANGEROUS = new ButtonKind( "AFFIRMATION_DANGEROUS" );
	public static final /* @NotNull */ ButtonKind CANCEL = new ButtonKind( "CANCEL" );
	public static final /* @NotNull */ ButtonKind OTHER = new ButtonKind( "OTHER" );

	private final String name;

	private ButtonKind( String value )
	{
		this.name = value;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
