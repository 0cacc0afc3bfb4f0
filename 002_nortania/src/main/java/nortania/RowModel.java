/*
 * Indexed rows: a row count and the row object at each index.
 */
package nortania;

public interface RowModel {
  int getSize();

  Object getRow(int index);
}
