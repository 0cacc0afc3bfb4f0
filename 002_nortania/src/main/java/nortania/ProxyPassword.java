/*
 * Keeps a proxy password, saved under the key "phrase" and exposed through the ProxyCredentials
 * interface.
 */
package nortania;

public final class ProxyPassword implements Storable, ProxyCredentials
{
	private String password;
	/*------------------------------------------------------
	methods
	------------------------------------------------------*/
	@Override
	public boolean canPrompt()
	{
		// True once a non-null password has been stored, whether by load or by runAuthenticated.
		return password != null;
	}

	@Override
	public String getPassword()
	{
		final String password;
		password = StringUtils.nullToEmpty( this.password );

		assert password != null : "@AssumeAssertion(nullness)";
		return password;
	}

	@Override
	public void runAuthenticated( final String password, final Runnable runnable )
	{
		if( runnable == null )
			throw new IllegalArgumentException( "Argument 'runnable' for @NotNull parameter of ProxyPassword.runAuthenticated must not be null" );

		// The password is kept after the runnable finishes, so a later save writes it to the
		// settings; a null argument clears it and makes canPrompt false.
		this.password = password;
		runnable.run();
	}

	@Override
	public boolean isCancelled()
	{
		return false;
	}

	@Override
	public void save( final SettingsWriter output )
	{
		if( output == null )
			throw new IllegalArgumentException( "Argument 'output' for @NotNull parameter of ProxyPassword.save must not be null" );

		final SettingsWriter output1 = output;
		output1.setString( /*KEY*/ "phrase", password );
	}

	@Override
	public void load( final SettingsReader input )
	  throws ConfigException
	{
		if( input == null )
			throw new IllegalArgumentException( "Argument 'input' for @NotNull parameter of ProxyPassword.load must not be null" );

		// An absent key keeps the current password.
		this.password = input.getString( /*KEY*/ "phrase", password );
	}
}
