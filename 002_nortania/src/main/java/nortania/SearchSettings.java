/*
 * Stored search preferences: bounded histories of search and replacement texts, plus case,
 * direction and scope flags. They are written and read back through save and load.
 */
package nortania;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

public class SearchSettings implements Storable {
	private final RecentItems previousSearches = new RecentItems();
	private final RecentItems previousReplaces = new RecentItems();
	private boolean caseSensitive;
	private boolean backward;
	private boolean entireScope;

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(final boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public boolean isBackward() {
		return backward;
	}

	public void setBackward(final boolean backward) {
		this.backward = backward;
	}

	public boolean isEntireScope() {
		return entireScope;
	}

	public void setEntireScope(final boolean entireScope) {
		this.entireScope = entireScope;
	}

	/**
	 * Callers get read-only views; new entries go through the add methods, which take a history
	 * limit.
	 */
	public List getPreviousSearches() {
		return Collections.unmodifiableList(previousSearches.getEntries());
	}

	public List getPreviousReplaces() {
		return Collections.unmodifiableList(previousReplaces.getEntries());
	}

	public void addPreviousSearch(final String search, final int historyLimit) {
		previousSearches.addLimited(search, historyLimit);
	}

	public void addPreviousReplace(final String replace, final int historyLimit) {
		previousReplaces.addLimited(replace, historyLimit);
	}

	public void save(@NotNull final SettingsWriter writer) throws ConfigException {
		// These five keys must match the ones read in load, or saved values won't load back.
		previousSearches.writeTo("previousSearches", writer);
		previousReplaces.writeTo("previousReplaces", writer);
		writer.setBoolean("caseSensitive", caseSensitive);
		writer.setBoolean("backward", backward);
		writer.setBoolean("entireScope", entireScope);
	}

	public void load(@NotNull final SettingsReader reader) throws ConfigException {
		previousSearches.readFrom("previousSearches", reader);
		previousReplaces.readFrom("previousReplaces", reader);
		// Each flag passes its current value as the fallback argument.
		caseSensitive = reader.getBoolean("caseSensitive", caseSensitive);
		backward = reader.getBoolean("backward", backward);
		entireScope = reader.getBoolean("entireScope", entireScope);
	}
}
