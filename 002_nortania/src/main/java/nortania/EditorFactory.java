/*
 * Adapts FileCompletionProvider creation to the generic Function interface so it can serve as a
 * pluggable factory.
 */
package nortania;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
final class EditorFactory implements Function {
	/**
	 * Builds the provider over the given path mapper with its flag set to true.
	 */
	public FileCompletionProvider createEditor(PathMapper pathMapper) {
		FileCompletionProvider provider = new FileCompletionProvider(pathMapper, true);
		if (provider == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return provider;
	}

	@Override
	public Object apply(Object o) {
		return createEditor((PathMapper) o);
	}
}
