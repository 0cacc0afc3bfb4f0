/*
 * Declares an empty package-private class with no members.
 */
package bootloader;

class Placeholder {
}
