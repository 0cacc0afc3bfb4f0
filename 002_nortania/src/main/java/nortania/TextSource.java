/*
 * Source that reports whether it is enabled and supplies its text.
 */
package nortania;

public interface TextSource
{
    boolean isEnabled();

    String getText();
}
