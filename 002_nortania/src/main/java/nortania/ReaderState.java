/*
 * LineSeparatorDetector states: normal, after an unresolved CR, and done.
 */
package nortania;

enum ReaderState {
    MAIN,
    RECEIVED_CR,
    FINISHED
}
