/*
 * Fixed set of four line statuses, each printing a short symbol; the private constructor allows no
 * other instances, so identity comparison works. canScrollUp is true only for DELETED, and
 * canScrollDown only for SAME.
 */
package nortania;

public final class LineStatus implements Scrollable {
	
	public static final LineStatus SAME = new LineStatus("l=");
	public static final LineStatus CHANGED = new LineStatus("l~");
	public static final LineStatus ADDED = new LineStatus("l+");
	public static final LineStatus DELETED = new LineStatus("l-");
	private final String symbol;
	@Override
	public String toString()
   {
      return symbol;
   }
	
	private LineStatus(String s)
	{
		symbol = s;
	}

	@Override
	public boolean canScrollUp()
	{
		return this == LineStatus.DELETED;
	}
	
	@Override
	public boolean canScrollDown()
	{
		return this == LineStatus.SAME;
	}

	public boolean isChanged()
	{
		return (this == LineStatus.CHANGED);
	}

	public boolean isAdded()
	{	
		return (this == LineStatus.ADDED);
	}

}
