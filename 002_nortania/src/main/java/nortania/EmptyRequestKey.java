/*
 * Stateless RequestKey; RequestKey.EMPTY holds an instance of it.
 */
package nortania;

final class EmptyRequestKey implements RequestKey {
}
