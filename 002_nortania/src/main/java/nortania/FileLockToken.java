package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Lock token.
 */
final class FileLockToken
{
	private final File    file;

	// Creates token for the given file.
	public FileLockToken(@NotNull File file)
	{
		this.file = file;
	}

	// Verifies whether the specified object is equal to this object.
	@Override
	public boolean equals(Object other)
	{
		if ((other == null) || (other.getClass() != getClass()))
			return false;

		final FileLockToken otherToken = (FileLockToken)other;


		return file.equals(otherToken.file);
	}


	// Retrieves hash code of this object.
	@Override
	public int hashCode()
	{
		return file.hashCode();
	}
}
