/*
 * Line sync handler that turns menu and pair actions into sync calls between two compare panes.
 * Each node gets the single focus policy held by the FocusPolicyOwner.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class TwoPaneSyncHandler extends LineSyncHandler implements PairAction {

	private final FocusPolicyOwner actions;

	public TwoPaneSyncHandler(@NotNull ComparePanelBase leftPane, @NotNull ComparePanelBase rightPane, @NotNull ActiveViewerTracker activePaneTracker, @NotNull FocusPolicyOwner actions) {
		super(leftPane, rightPane, activePaneTracker);
		this.actions = actions;
	}

	/**
	 * Both blocks are cast to ChangeNode; one2two is passed straight on as the direction.
	 */
	public void applyAction(MirroredBlock source, MirroredBlock target, boolean one2two) {
		sync((ChangeNode) source, (ChangeNode) target, one2two);
	}

	/**
	 * Ignores node, so every node gets the same policy.
	 */
	protected FocusPolicy getActionsFor(MirroredBlock node) {
		return actions.getFocusPolicy();
	}

	@Override
	protected FocusPolicy resolveAction(ChangeNode node) {
		return getActionsFor((MirroredBlock) node);
	}

	@Override
	public void accept(Object a, Object b, boolean reverse) {
		applyAction((MirroredBlock) a, (MirroredBlock) b, reverse);
	}
}
