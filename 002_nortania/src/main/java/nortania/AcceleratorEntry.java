/*
 * Holds one row of the accelerator table. The action id and display name are fixed at
 * construction, and the key stroke can be replaced later or set to null.
 */
package nortania;

import com.miratra.sync.gui.AcceleratorKeys;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class AcceleratorEntry {
	
	private final String name;
	private final IdentifierValue actionId;
	/**
	 * Null means the action has no accelerator. ClearAction writes null, and findConflict never
	 * matches a null stroke.
	 */
	private AcceleratorKeys keyStroke;
	
	public AcceleratorEntry( @NotNull IdentifierValue actionId, @Nullable AcceleratorKeys keyStroke, String name ) {
		this.actionId = actionId;
		this.keyStroke = keyStroke;
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	@NotNull
	public IdentifierValue getActionId() {
		IdentifierValue id = actionId;
		return id;
	}
	
	public AcceleratorKeys getKeyStroke() {
		return this.keyStroke;
	}
	
	public void setKeyStroke( AcceleratorKeys keyStroke ) {
		this.keyStroke = keyStroke;
	}
}
