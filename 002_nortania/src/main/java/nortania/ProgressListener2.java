/*
 * Single-method callback for a notice made of two strings and an int; UpdateReporter extends it.
 */
package nortania;

public interface ProgressListener2 {
    void reportNotice(String arg1, String arg2, int arg3);
}
