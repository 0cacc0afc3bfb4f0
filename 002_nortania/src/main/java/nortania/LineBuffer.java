/*
 * NodeList subtype with no added members; DiffSession2 owns one per side.
 */
package nortania;

public final class LineBuffer extends NodeList {
}
