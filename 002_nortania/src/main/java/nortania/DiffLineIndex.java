/*
 * A final row index for diff lines that adds no members of its own.
 */
package nortania;

public final class DiffLineIndex extends RowIndex
{

}
