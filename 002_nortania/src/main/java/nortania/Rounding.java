/*
 * Rounds half up to the nearest int, so 2.5 gives 3 and -2.5 gives -2.
 */
package nortania;

public class Rounding {
  public static int round(double arg) {
    return (int)Math.round(arg);
  }
}
