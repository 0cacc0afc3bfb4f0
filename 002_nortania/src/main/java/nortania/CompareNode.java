/*
 * Wraps a CompareSelection built from a ComparisonModel and forwards each query to it. getFolder
 * and getPair cast the untyped results to FileComparison and FolderComparison, so a result of any
 * other type throws ClassCastException, while a null result passes through as null.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompareNode extends ToggleOption {

	private final CompareSelection session;

	public CompareNode(@NotNull final ComparisonModel session) {
		this.session = new CompareSelection(this, session, false);
	}

	public List getChildren() {
		return session.getChildren();
	}

	@Nullable
	public FileComparison getFolder() {
		final Object compareSession = session.getFolder();
		return (FileComparison) compareSession;
	}

	@Nullable
	public FolderComparison getPair() {
		final Object compareSession = session.getPair();
		return (FolderComparison) compareSession;
	}

	public boolean isFolderPair() {
		return session.isFolderPair();
	}

	public ComparisonModel getSession() {
		return session.getSession();
	}

}
