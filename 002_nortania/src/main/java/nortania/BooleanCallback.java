/*
 * Callback with a single method, onChanged, that receives one boolean value.
 */
package nortania;

public interface BooleanCallback {

    void onChanged(boolean n);
}
