/*
 * Declares a final, empty subclass of RowIndex that adds no members or behaviour of its own.
 */
package nortania;

public final class DefaultSyntaxSettings extends RowIndex {
}
