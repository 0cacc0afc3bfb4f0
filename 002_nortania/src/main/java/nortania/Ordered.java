/*
 * Anything with an integer order; the annotations use it as their line index.
 */
package nortania;

public interface Ordered {
  int getOrder();
}
