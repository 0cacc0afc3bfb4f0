/*
 * Declares a final NodeList subclass whose constructor only rejects a null model and keeps no
 * reference to it.
 */
package nortania;

public final class SyntaxComponent extends NodeList {
	public SyntaxComponent(MergeModel model) {
		super();
		if (model == null) {
			Object[] args = new Object[2];
			args[0] = "0";
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null", args));
		}

	}
}
