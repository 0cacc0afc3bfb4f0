package nortania;

/**
 * Looks up actions by identifier; ActionRegistry2 implements it.
 */
public interface ActionLookup {
	
	ActionBase find( IdentifierValue id );
	
	ActionBase get( IdentifierValue id );
}
