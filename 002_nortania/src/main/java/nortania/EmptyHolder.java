/*
 * Class with no members, so its instances carry nothing but object identity.
 */
package nortania;

class EmptyHolder {
}
