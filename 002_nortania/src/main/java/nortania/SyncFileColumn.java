/*
 * Table column headed "File" that shows each row's comparison file spec as a path string.
 */
package nortania;

class SyncFileColumn extends AbstractColumn<SyncItem>
{
  public SyncFileColumn()
  {
    super("File");
  }
  
  public String getText(SyncItem row)
  {
    if (row == null)
    {

      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); }
    return PathUtil.toPathString( row.getItem().getFileSpec() );
  }
}
