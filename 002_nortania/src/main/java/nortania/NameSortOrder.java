/*
 * A "Name" text column that sorts rows by, and renders as text, the name the NameExtractor gives
 * each row. compare and buildText are final, so subclasses cannot change them.
 */
package nortania;

public abstract class NameSortOrder extends AbstractTextColumn
{
  private final NameExtractor keyExtractor;

  protected NameSortOrder(NameExtractor keyExtractor)
  {
    super("Name");
    setHelperListener(com.miratra.sync.gui.TextTruncator.MIDDLE_TRUNCATOR);
    this.keyExtractor = keyExtractor;
  }

  public final int compare(final Object obj1, final Object obj2, boolean ascending)
  {
    if (obj1 == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (obj2 == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    final String key1 = keyExtractor.nameOf(obj1);
    final String key2 = keyExtractor.nameOf(obj2);
    // One case-insensitive comparison serves both directions: the result and the ascending flag
    // both go to Comparisons.applySign.
    return Comparisons.applySign(Comparisons.compareNaturalIgnoreCase(key1, key2), ascending);
  }

  protected final void buildText(final Object item, final com.miratra.sync.gui.RichTextSink sink)
  {
    if (item == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (sink == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    // The cell shows the same key used for sorting, so the visible text agrees with the sort
    // order.
    final String key = keyExtractor.nameOf(item);
    sink.appendText(key);
  }

}
