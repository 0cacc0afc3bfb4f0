/*
 * Fixed set of three sync outcomes, each with a code returned by toString, a label and an icon
 * shown in SyncActionColumn. Synchronizer puts TO_RIGHT rows in the plan resolved with
 * ForwardPathResolver, TO_LEFT rows in the one with ReversePathResolver, and skips CONFLICT rows.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

final class SyncDirection
{
	public static final SyncDirection TO_RIGHT;

	public static final SyncDirection TO_LEFT;

	public static final SyncDirection CONFLICT;
	private final String code;
	private final String label;
	private final Image icon;

	private SyncDirection(String code, String label, Image icon)
	{
		this.code = code;
		this.label = label;
		this.icon = icon;
	}

	public String toString()
	{
		return code;
	}

	public String getLabel()
	{
		return label;
	}

	public Image getIcon() {
		return icon;
	}

	static {
		// The icons are fetched once, when the class is first initialised.
		TO_RIGHT = new SyncDirection("to-right", "To Right",
				Images.getSynchronizeToRight());
		TO_LEFT = new SyncDirection("to-left", "To Left",
				Images.getSynchronizeToLeft());
		CONFLICT = new SyncDirection("conflict", "Conflict",
				Images.getSynchronizeConflict());
	}
}
