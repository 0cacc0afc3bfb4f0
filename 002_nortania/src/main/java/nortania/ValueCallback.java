/*
 * Receives an AsyncDialog's loaded value, asserts that it is identical to any value already
 * pending, stores it and calls finishLoad.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class ValueCallback implements Handler {

    final AsyncDialog owner;

    ValueCallback( AsyncDialog pOwner) {
        owner = pOwner;
    }

    public void accept( @NotNull Object value ) {
        Assertions.check( owner.pendingValue == null || value == owner.pendingValue );
        owner.pendingValue = value;
        owner.finishLoad();
    }

}
