/*
 * Holds one possibly null value as the node's data and its string form, which prints null as
 * "null"; replacing the value through setUserObject also calls the inherited changed().
 */
package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * A tree node holding a value (user object).
 */
public class ValueTreeNode extends TreeNode {
	private Object userObject;

	public ValueTreeNode(@Nullable Object userObject) {
		this.userObject = userObject;
	}

	@Nullable
	public final Object getUserObject() {
		return userObject;
	}

	public final void setUserObject(@Nullable Object userObject) {
		this.userObject = userObject;
		changed();
	}

	@Nullable
	@Override
	public Object getData() {
		return userObject;
	}

	@Override
	public String toString() {
		return String.valueOf(userObject);
	}
}
