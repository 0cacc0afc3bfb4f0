/*
 * Serves as the abstract base for change nodes owned by a SyntaxComponent. Both arguments go to
 * the ChangeNode constructor first, so a null parent or status reaches the superclass before these
 * checks throw IllegalArgumentException.
 */
package nortania;

public abstract class SyntaxComponentBase extends ChangeNode {
	public SyntaxComponentBase(SyntaxComponent parent, DiffStatus status) {
		super(parent, status);
		if (parent == null) {
			Object[] args = new Object[2];
			args[0] = "0";
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null", args));
		}
		if (status == null) {
			Object[] args = new Object[2];
            // "1" identifies status, the second parameter, in the message; "0" above identifies
            // parent.
            args[0] = "1";
            throw new IllegalArgumentException(String.format(
                    "Argument %s for @NotNull parameter must not be null", args));
        } else {
            return;
        }
    }
}
