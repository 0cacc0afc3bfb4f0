package nortania;

import static nortania.Comparisons.compareVersions;
import static nortania.Comparisons.equal;

import java.io.File;
import java.util.Locale;

public class Platform {
	private final static boolean linux;
	private final static boolean bsd;
	private final static boolean solaris;
	private final static boolean windows;
	@SuppressWarnings("unused")
	private final static boolean windowsNt4;
	@SuppressWarnings("unused")
	private final static boolean windows2000;
	@SuppressWarnings("unused")
	private final static boolean windowsXp;
	@SuppressWarnings("unused")
	private final static boolean windows2003;
	@SuppressWarnings("unused")
	private final static boolean windowsVista;
	@SuppressWarnings("unused")
	private final static boolean windowsVistaOrLater;
	private final static boolean windows7;
	@SuppressWarnings("unused")
	private final static boolean windows10;
	private final static boolean windows10OrLater;
	private final static boolean bit32;
	private final static boolean bit64;
	private final static boolean mac;
	@SuppressWarnings("unused")
	private final static boolean macSnowLeopardOrLater;
	private final static boolean macLionOrLater;
	@SuppressWarnings("unused")
	private final static boolean macMavericksOrLater;
	private final static boolean macYosemiteOrLater;
	@SuppressWarnings("unused")
	private final static boolean macElCapitanOrLater;
	private final static boolean os2;
	@SuppressWarnings("unused")
	private final static boolean webStart;

	static
	{
		final String os = SystemProperties.OS_NAME.toLowerCase(Locale.US);
		final String osVersion = SystemProperties.OS_VERSION;

		linux = os.startsWith("linux");
		bsd = os.contains("bsd");
		solaris = os.contains("solaris") || os.contains("sunos");
		windows = os.startsWith("windows");

		windowsNt4 = windows && equal(osVersion, "4.0");
		windows2000 = windows && equal(osVersion, "5.0");
		windowsXp = windows && equal(osVersion, "5.1");
		windows2003 = windows && equal(osVersion, "5.2");
		windowsVista = windows && equal(osVersion, "6.0");
		windowsVistaOrLater = windows && compareVersions(osVersion, "6.0") >= 0;
		windows7 = windows && equal(osVersion, "6.1");
		windows10 = windows && equal(osVersion, "10.0");
		windows10OrLater = windows && compareVersions(osVersion, "10.0") >= 0;

		final String bits = SystemProperties.getProperty("sun.arch.data.model");
		bit32 = equal(bits, "32");
		bit64 = equal(bits, "64");

		mac = os.startsWith("mac os");
		macSnowLeopardOrLater = mac && compareVersions(osVersion, "10.6") >= 0;
		macLionOrLater = mac && compareVersions(osVersion, "10.7") >= 0;
		macMavericksOrLater = mac && compareVersions(osVersion, "10.9") >= 0;
		macYosemiteOrLater = mac && compareVersions(osVersion, "10.10") >= 0;
		macElCapitanOrLater = mac && compareVersions(osVersion, "10.11") >= 0;

		os2 = os.contains("os/2");

		webStart = SystemProperties.getProperty("jnlpx.jvm") != null;
	}

	/**
	 * Returns linux.
	 *
	 * @return true if the operating system is Linux.
	 */
	public static boolean isLinux()
	{
		return linux;
	}

	/**
	 * Returns windows.
	 *
	 * @return true if the operating system is Windows.
	 */
	public static boolean isWindows()
	{
		return windows;
	}

	/**
	 * Returns mac.
	 *
	 * @return true if the operating system is Macintosh.
	 */
	public static boolean isMac()
	{
		return mac;
	}

	/**
	 * Returns macLionOrLater.
	 *
	 * @return true if Mac OS X version is Lion (10.7) or higher
	 */
	public static boolean isMacLionOrLater()
	{
		return macLionOrLater;
	}

	/**
	 * Returns macYosemiteOrLater
	 *
	 * @return true if Mac OS X version is Yosemite (10.10) or higher
	 */

	public static boolean isMacYosemiteOrLater()
	{
		return macYosemiteOrLater;
	}

	/**
	 * Returns windows 7.
	 *
	 * @return true if the Windows version is 6.1 (Windows 7)
	 */
	public static boolean isWindows7()
	{
		return windows7;
	}

	/**
	 * Returns windows 10 or later.
	 *
	 * @return true if version >= Windows 10
	 */
	public static boolean isWindows10OrLater()
	{
		return windows10OrLater;
	}

	/**
	 * Returns bit 32.
	 *
	 * @return true if 32-bit architecture detected.
	 */
	public static boolean is32Bit()
	{
		return bit32;
	}

	/**
	 * Returns bit 64.
	 *
	 * @return true if 64-bit architecture detected.
	 */
	public static boolean is64Bit()
	{
		return bit64;
	}

	/**
	 * Returns file.separator.
	 *
	 * @return true if default file separator is a slash ("/").
	 */
	public static boolean isFileSeparatorSlash()
	{
		return File.separatorChar == '/';
	}

	/**
	 * Returns os2.
	 *
	 * @return true if operating system is OS/2
	 */
	public static boolean isOs2()
	{
		return os2;
	}
}
