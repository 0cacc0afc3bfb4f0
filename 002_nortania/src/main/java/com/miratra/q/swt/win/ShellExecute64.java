package com.miratra.q.swt.win;

/**
 * ShellExecute for the 64-bit runtime; through JNA the call is the same as for 32 bit.
 */
public final class ShellExecute64 {
    private ShellExecute64() {
    }

    /**
     * @return whether the shell started the program
     */
    public static boolean shellExecute(String file, String parameters, String directory) {
        return ShellExecute32.shellExecute(file, parameters, directory);
    }
}
