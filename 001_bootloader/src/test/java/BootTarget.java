/**
 * The main class that QBootLoaderTest has the bootloader start: it prints the jar it was loaded from.
 */
public class BootTarget {
    public static void main(String[] args) {
        System.out.println("started from " + BootTarget.class.getProtectionDomain().getCodeSource().getLocation()
                + " with " + String.join(",", args));
    }
}
