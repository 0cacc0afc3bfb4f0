/*
 * Debug switches and diagnostic text helpers. Debug mode depends on this class's runtime name. The
 * flags read prefixed system properties, using that mode as their default. maybeThrowIOException
 * fails only when both debug mode and the network-error property are on.
 */
package nortania;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class DebugUtils
{
	/**
	 * This is true only when the class's runtime name ends with the given suffix. isRelease and
	 * the property defaults below derive from it.
	 */
	public final static boolean debugUtilsLoaded = DebugUtils.class.getName().endsWith(".QDebugUtils");

	public static final boolean UPDATE_CHECK_SELF = SystemProperties.getPrefixedBoolean("debug.updateCheck.self", !isRelease());

	/**
	 * When set (and debugUtilsLoaded), maybeThrowIOException randomly throws IOExceptions
	 */
	public final static boolean SIMULATE_NETWORK_ERRORS =
		SystemProperties.getPrefixedBoolean("debug.simulateNetworkErrors", false);

	public static boolean isRelease()
	{
		return !debugUtilsLoaded;
	}

	public synchronized static String describe(Object o)
	{
		// An array prints one element per line, each described recursively. Any other object
		// prints its class name, identity tag and toString.
		if (o == null) return "null";
		StringBuilder sb = new StringBuilder();
		Class<?> clazz = o.getClass();
		if (clazz.isArray())
		{
			sb.append("[\n");
			for (int i = 0, len = Array.getLength(o); i < len; i++)
			{
				Object item = Array.get(o, i);
				sb.append("  ").append(describe(item)).append("\n");
			}
			sb.append(']');
		}
		else
		{
			sb.append(clazz.getName()).append(identityTag(o)).append(':').append(o.toString());
		}
		return sb.toString();
	}

	public static String identityTag(Object o)
	{
		return '@' + Integer.toHexString(System.identityHashCode(o)).toUpperCase();
	}

	public static List<String> stackTraceLines(Throwable t)
	{
		List<String> sb = new ArrayList<>();
		for (StackTraceElement ste : t.getStackTrace())
		{
			sb.add(ste.getClassName() + '.' + ste.getMethodName());
		}
		return sb;
	}

	public static void maybeThrowIOException(double probability) throws IOException
	{
		if (!debugUtilsLoaded || !SIMULATE_NETWORK_ERRORS) return;
		// Math.random returns a value in [0, 1), so probability 0 never throws and probability 1
		// always throws.
		if (Math.random() < probability)
			throw new IOException("Simulated IO Exception");
	}

	private static Boolean debugMenu;

	/**
	 * Returns whether the debug menu is enabled.
	 * @see #debugUtilsLoaded
	 */
	public static boolean isDebugMenuEnabled()
	{
		// Computed once and cached: "debug" decides, falling back to "debugMenu", then
		// "debug-menu", then debugUtilsLoaded.
		if (debugMenu == null)
		{
			debugMenu = SystemProperties.getPrefixedBoolean("debug",
				SystemProperties.getPrefixedBoolean("debugMenu",
					SystemProperties.getPrefixedBoolean("debug-menu", debugUtilsLoaded)));
		}
		return debugMenu;
	}
}
