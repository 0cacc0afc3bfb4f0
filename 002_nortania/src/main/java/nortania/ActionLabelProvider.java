/*
 * Gives the display name for an action identifier.
 */
package nortania;

public interface ActionLabelProvider {
	
	String getActionName( IdentifierValue id );
}
