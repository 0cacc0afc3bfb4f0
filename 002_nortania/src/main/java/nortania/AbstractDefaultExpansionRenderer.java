/*
 * Abstract subtype of AbstractExpansionRenderer that adds no members of its own.
 */
package nortania;

public abstract class AbstractDefaultExpansionRenderer extends AbstractExpansionRenderer {
}
