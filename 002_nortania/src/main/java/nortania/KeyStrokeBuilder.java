/*
 * Fluent builder that attaches default strokes and images to one action. Each bind call first runs
 * checkReserved on any non-null primary and alternate stroke. It then keeps the primary when
 * Platform.isMac() is true and the alternate otherwise, and stores that stroke under the action id
 * in the registry's actions map. A later bind for the same id replaces the earlier one. Image
 * setters go to the target entry, and every method returns this for chaining.
 */
package nortania;

import com.miratra.sync.gui.AcceleratorKeys;
import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KeyStrokeBuilder {
	
	final ActionRegistry registry;
	private final IdentifierValue actionId;
	/**
	 * May be null. Only the image setters use it, so they need a non-null target.
	 */
	private final ActionEntry target;
	
	KeyStrokeBuilder( ActionRegistry registry, @NotNull IdentifierValue actionId, @Nullable ActionEntry target ) {
		this.registry = registry;
		this.actionId = actionId;
		this.target = target;
	}
	
	@NotNull
	public KeyStrokeBuilder bindKeyStroke( int modifiers, int key ) {
		// Example: bindKeyStroke(m, k) builds AcceleratorKeys.of(k, m) and binds it as both
		// primary and alternate, so it applies on every platform.
		return bindKeyStrokeObject( AcceleratorKeys.of( key, modifiers ) );
	}
	
	@NotNull
	public KeyStrokeBuilder bindKeyStrokeObject( AcceleratorKeys keyStroke ) {
		return bindPrimaryAndAlternate( keyStroke, keyStroke );
	}
	
	@NotNull
	public KeyStrokeBuilder bindKeyStrokePair( int primaryModifiers, int primaryKey, int alternateModifiers, int alternateKey ) {
		// A zero modifiers argument makes that stroke null, so it is neither checked nor bound.
		// With the primary null, a call on macOS stores nothing.
		return bindPrimaryAndAlternate(
				primaryModifiers != 0 ? AcceleratorKeys.of( primaryKey, primaryModifiers ) : null,
				alternateModifiers != 0 ? AcceleratorKeys.of( alternateKey, alternateModifiers ) : null );
	}
	
	@NotNull
	public KeyStrokeBuilder bindPrimaryAndAlternate( AcceleratorKeys primaryKeyStroke, AcceleratorKeys alternateKeyStroke ) {
		if ( primaryKeyStroke != null ) {
			checkReserved( primaryKeyStroke, true );
		}
		if ( alternateKeyStroke != null ) {
			checkReserved( alternateKeyStroke, false );
		}
		final AcceleratorKeys accelerator = Platform.isMac() ? primaryKeyStroke : alternateKeyStroke;
		if ( accelerator != null ) {
			// The debug branch only prints the existing id and this id to System.err; the new
			// binding is stored either way.
			if ( DebugUtils.debugUtilsLoaded ) {
				final IdentifierValue id = (IdentifierValue)CollectionUtils.findKey( accelerator, registry.actions );
				if ( id != null ) {
					System.err.println( "*******************" );
					System.err.println( "Duplicate keyStroke " + accelerator );
					System.err.println( id.toString() );
					System.err.println( actionId.toString() );
					System.err.println( "*******************" );
				}
			}
			registry.actions.put( actionId, accelerator );
		}
		return this;
	}

	@NotNull
	public KeyStrokeBuilder setImage( @NotNull Image image ) {
		target.setImage( image );
		return this;
	}
	
	@NotNull
	public KeyStrokeBuilder setImageAndText( @NotNull Image image, @NotNull String text ) {
		target.setImageWithTooltip( image, text );
		return this;
	}

	// the names the action sets use (key first, then modifiers)
	@NotNull public KeyStrokeBuilder withKeyStroke( int key, int modifiers ) { return bindKeyStroke( key, modifiers ); }
	/**
	 * Arguments pass through by position, so withKeyStroke(a, b) reaches AcceleratorKeys.of(b, a).
	 * The four-argument forms test their first and third arguments for zero.
	 */
	@NotNull public KeyStrokeBuilder withKeyStroke( int macKey, int macModifiers, int key, int modifiers ) { return bindKeyStrokePair( macKey, macModifiers, key, modifiers ); }
	@NotNull public KeyStrokeBuilder withKeys( int key, int modifiers ) { return bindKeyStroke( key, modifiers ); }
	@NotNull public KeyStrokeBuilder withKeys( int macKey, int macModifiers, int key, int modifiers ) { return bindKeyStrokePair( macKey, macModifiers, key, modifiers ); }
	@NotNull public KeyStrokeBuilder setAccelerator( int key, int modifiers ) { return bindKeyStroke( key, modifiers ); }
	@NotNull public KeyStrokeBuilder setKeystroke( int key, int modifiers ) { return bindKeyStroke( key, modifiers ); }
	@NotNull public KeyStrokeBuilder setIcon( @NotNull Image image ) { return setImage( image ); }
	@NotNull public KeyStrokeBuilder setIcon( @NotNull Image image, @NotNull String text ) { return setImageAndText( image, text ); }
	@NotNull public KeyStrokeBuilder setIconAndText( @NotNull Image image, @NotNull String text ) { return setImageAndText( image, text ); }
	@NotNull public KeyStrokeBuilder withIcon( @NotNull Image image, @NotNull String text ) { return setImageAndText( image, text ); }

	private void checkReserved( AcceleratorKeys keyStroke, boolean isPrimary ) {
		// The local actionId holds the stroke's key code, which is what isKeyAllowed tests and the
		// message reports.
		final int actionId = keyStroke.getKeyCode();
		Assertions.check( ActionRegistry.isKeyAllowed( registry, actionId, isPrimary ),
			actionId + " should not be used by default (action id: " + this.actionId.toString() + ")" );
		// Primary strokes face extra checks: the key code below and three exact strokes are
		// rejected, while alternates may use them.
		if ( isPrimary ) {
			Assertions.check( actionId != 16777225 ); // only allowed for alternate
			Assertions.check( !Comparisons.equal( keyStroke, AcceleratorKeys.of( 4194304, 44 ) ) );
			Assertions.check( !Comparisons.equal( keyStroke, AcceleratorKeys.of( 4194304, 72 ) ) );
			Assertions.check( !Comparisons.equal( keyStroke, AcceleratorKeys.of( 4259840, 72 ) ) );
		}
	}
}
