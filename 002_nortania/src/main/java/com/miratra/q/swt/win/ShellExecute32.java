package com.miratra.q.swt.win;

import com.sun.jna.platform.win32.Shell32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinUser;

/**
 * Starts a program through the Windows shell (ShellExecute), so that its manifest
 * can ask for elevation.
 */
public final class ShellExecute32 {
    private ShellExecute32() {
    }

    /**
     * @return whether the shell started the program
     */
    public static boolean shellExecute(String file, String parameters, String directory) {
        final WinDef.INT_PTR result = Shell32.INSTANCE.ShellExecute(null, "open", file, parameters, directory, WinUser.SW_SHOWNORMAL);
        // ShellExecute returns a value greater than 32 on success, an error code otherwise
        return result != null && result.longValue() > 32;
    }
}
