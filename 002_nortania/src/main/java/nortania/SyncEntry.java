package nortania;

/**
 * One line of a {@link SyncSpec}: an option that is active ("o") or not ("x"), its name and an optional description.
 */
public final class SyncEntry {
	private final boolean active;
	private final String name;
	private final String description;

	public SyncEntry(boolean active, String name, String description) {
		if (name == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.active = active;
		this.name = name;
		this.description = description;
	}

}
