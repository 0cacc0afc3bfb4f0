/*
 * Menu action that asks the owning menu item's SyncContext to apply one mirrored block onto the
 * other, in a direction set by the owner's reverse flag.
 */
package nortania;

class ApplyDirectionAction extends ActionBase {
	final MirroredBlock left;
	final MirroredBlock right;
	final MenuItemBase owner;

	ApplyDirectionAction(MenuItemBase owner, String title, MirroredBlock left, MirroredBlock right) {
		super(title);
		this.owner = owner;
		this.left = left;
		this.right = right;
	}

	@Override
	protected void run() {
		// In reverse mode the left block goes first with flag true; otherwise the order swaps and
		// the flag is false.
		if (owner.reverse) {
			owner.callback.applyAction(left, right, true);
		} else {
			owner.callback.applyAction(right, left, false);
		}
	}
}
