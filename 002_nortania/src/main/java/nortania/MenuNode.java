/*
 * Base visitor for menu elements whose hooks do nothing beyond null checks. accept records the
 * parent element, lets that element call back into this node through the visit methods or
 * onSelect, and then clears the record.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class MenuNode {

	private MenuElement parentMenu;

	protected MenuNode() {
	}
	
	/**
	 * Valid only during accept; outside that call parentMenu is null and the check fails.
	 */
	@NotNull
	MenuElement getParentMenu() {
	    @NotNull 
		final MenuElement result = (MenuElement) Assertions.checkNotNull(parentMenu);
		if (result == null) {
		    throw new IllegalStateException("result is null");
		}

		return result;
	}

	protected void onSelect() {
	}

	protected void visitAction(@NotNull final IdentifierValue action) {

		if (action == null) {
            throw new IllegalArgumentException("action");
        }
	}

	protected void visitMenu(@NotNull final MenuNode2 childMenu) {
		
		if (childMenu == null) {
            throw new IllegalArgumentException("childMenu");
        }
	}

	protected void visitLabel(@NotNull final String label) {
		
		if (label == null) {
            throw new IllegalArgumentException("label");
        }
	}
	
	void accept(@NotNull final MenuElement parentMenu) {
		
		if (parentMenu == null) {
            throw new IllegalArgumentException("parentMenu");
        }

		this.parentMenu = parentMenu;
		try {
			parentMenu.accept(this);
		}
    	finally {
			// Cleared even when the callback throws, so a stale parent never outlives the call.
			this.parentMenu = null;
		}
	}
}
