/*
 * Fixed set of four change kinds for the sync table: each has a code returned by toString, a
 * display label and an order that SyncChangeColumn sorts by.
 */
package nortania;

final class SyncChangeType
{
	public static final SyncChangeType REMOVE;

	public static final SyncChangeType MODIFY;

	public static final SyncChangeType ADD;

	public static final SyncChangeType NONE;
	private final String code;
	private final String label;
	private final int order;

	private SyncChangeType(String code, String label, int order)
	{
		this.code = code;
		this.label = label;
		this.order = order;
	}

	public String toString()
	{
		return code;
	}

	public String getLabel()
	{
		return label;
	}

	public int getOrder() {
		return order;
	}

	static {
		REMOVE = new SyncChangeType("remove", "Remove", 0);
		MODIFY = new SyncChangeType("modify", "Modify", 1);
		ADD = new SyncChangeType("add", "Add", 2);
		// Its label is empty, so conflict rows show a blank Change cell.
		NONE = new SyncChangeType("none", "", 3);
	}
}
