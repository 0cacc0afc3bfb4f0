package nortania;

import org.jetbrains.annotations.NotNull;

final class TwoPaneSyncHandler extends LineSyncHandler implements PairAction {

	private final FocusPolicyOwner actions;

	public TwoPaneSyncHandler(@NotNull ComparePanelBase leftPane, @NotNull ComparePanelBase rightPane, @NotNull ActiveViewerTracker activePaneTracker, @NotNull FocusPolicyOwner actions) {
		super(leftPane, rightPane, activePaneTracker);
		this.actions = actions;
	}

	public void applyAction(DiffEntry source, DiffEntry target, boolean one2two) {
		sync((ChangeNode) source, (ChangeNode) target, one2two);
	}

	protected FocusPolicy getActionsFor(DiffEntry node) {
		return actions.getFocusPolicy();
	}

	@Override
	protected FocusPolicy resolveAction(ChangeNode node) {
		return getActionsFor((DiffEntry) node);
	}

	@Override
	public void accept(Object a, Object b, boolean reverse) {
		applyAction((DiffEntry) a, (DiffEntry) b, reverse);
	}
}
