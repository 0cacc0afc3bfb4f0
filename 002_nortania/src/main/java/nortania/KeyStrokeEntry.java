/*
 * One persisted pair of action id and key stroke, written and read under the keys "id" and
 * "keystroke". KeyStrokeMapping builds entries from its map to save them and reads them back on
 * load. The no-argument constructor leaves both fields null until load runs.
 */
package nortania;

import com.miratra.sync.gui.AcceleratorKeys;
import org.jetbrains.annotations.NotNull;

public final class KeyStrokeEntry implements Storable {
	
	private IdentifierValue actionId;
	private AcceleratorKeys keyStroke;
	
	public KeyStrokeEntry() {
	}
	
	public KeyStrokeEntry( @NotNull IdentifierValue actionId, AcceleratorKeys keyStroke ) {
		this.actionId = actionId;
		this.keyStroke = keyStroke;
	}
	
	@NotNull
	public IdentifierValue getActionId() {
		// Asserts the id is set, so calling this on an empty entry before load fails.
		IdentifierValue actionId = (IdentifierValue)Assertions.checkNotNull( this.actionId );
		return actionId;
	}
	
	public AcceleratorKeys getKeyStroke() {
		return keyStroke;
	}
	
	@Override
	public void save( @NotNull SettingsWriter writer ) {
		actionId.writeTo( "id", writer );
		AcceleratorKeys.write( "keystroke", keyStroke, writer );
	}
	
	@Override
	public void load( @NotNull SettingsReader reader ) throws ConfigException {
		actionId = IdentifierValue.read( "id", reader );
		keyStroke = AcceleratorKeys.read( "keystroke", reader );
	}
}
