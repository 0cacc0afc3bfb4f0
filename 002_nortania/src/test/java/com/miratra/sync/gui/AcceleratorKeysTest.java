/*
 * Tests AcceleratorKeys in several areas: equality and hashing of keystrokes built by its
 * different factories, matching against an event's state mask and key code, display strings,
 * splitting a combined SWT accelerator, and a round trip through settings. For the settings, a
 * dynamic proxy implements both reader and writer over a HashMap, so no settings store is needed.
 */
package com.miratra.sync.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;

import nortania.Platform;
import nortania.SettingsReader;
import nortania.SettingsWriter;

class AcceleratorKeysTest {

	@Test
	void letterKeysAreCaseInsensitiveAndUsableAsMapKeys() {
		// Three factories with the same modifier and the letter in either case must give equal
		// keys with equal hashes, so any of them finds the same HashMap entry.
		final AcceleratorKeys lower = AcceleratorKeys.of(SWT.MOD1, 's');
		final AcceleratorKeys upper = AcceleratorKeys.create(SWT.MOD1, 'S');
		assertEquals(lower, upper);
		assertEquals(lower.hashCode(), upper.hashCode());
		// Adding Shift makes a different keystroke even though the letter is the same.
		assertNotEquals(lower, AcceleratorKeys.of(SWT.MOD1 | SWT.SHIFT, 'S'));
		final Map<AcceleratorKeys, String> map = new HashMap<>();
		map.put(lower, "save");
		assertEquals("save", map.get(AcceleratorKeys.keystroke(SWT.MOD1, 'S')));
	}

	@Test
	void keyEventMatchesOnlyWithTheSameModifiers() {
		final AcceleratorKeys ctrlA = AcceleratorKeys.of(SWT.CTRL, 'A');
		// SWT reports letter keys in lower case
		assertTrue(ctrlA.matches(SWT.CTRL, 'a'));
		assertFalse(ctrlA.matches(SWT.CTRL | SWT.SHIFT, 'a'));
		assertFalse(ctrlA.matches(0, 'a'));
		assertFalse(ctrlA.matches(SWT.CTRL, 'b'));
		// mouse button bits in the state mask do not count
		assertTrue(ctrlA.matches(SWT.CTRL | SWT.BUTTON1, 'a'));
	}

	@Test
	void displayStringNamesModifiersAndSpecialKeys() {
		// On Mac the test returns early, so the expected strings are checked only on other
		// platforms.
		if (Platform.isMac()) {
			return;
		}
		assertEquals("Ctrl+Shift+S", AcceleratorKeys.of(SWT.CTRL | SWT.SHIFT, 's').toDisplayString());
		assertEquals("F11", AcceleratorKeys.of(0, SWT.F11).format());
		assertEquals("Delete", AcceleratorKeys.of(0, SWT.DEL).getLabel());
		assertEquals("Ctrl+Space", AcceleratorKeys.of(SWT.CTRL, ' ').toDisplayString());
		assertEquals("Alt+Num -", AcceleratorKeys.of(SWT.ALT, SWT.KEYPAD_SUBTRACT).toDisplayString());
	}

	@Test
	void swtAcceleratorIsSplitIntoModifiersAndKey() {
		// An SWT accelerator is modifier bits ORed with a key code; both parts must be recovered
		// and recombine to the same int.
		final AcceleratorKeys keys = AcceleratorKeys.fromAccelerator(SWT.CTRL | SWT.ALT | SWT.ARROW_UP);
		assertEquals(SWT.CTRL | SWT.ALT, keys.getModifiers());
		assertEquals(SWT.ARROW_UP, keys.getKeyCode());
		assertEquals(SWT.CTRL | SWT.ALT | SWT.ARROW_UP, keys.getAccelerator());
	}

	@Test
	void writtenKeyStrokeIsReadBackAndMissingOneIsNull() throws Exception {
		final Map<String, String> store = new HashMap<>();
		// The proxy answers only setString and getString, returning the caller's default for a
		// missing key; any other method throws, so write and read must get by with these two.
		final Object settings = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { SettingsReader.class, SettingsWriter.class }, (proxy, method, args) -> {
				if (method.getName().equals("setString")) {
					store.put((String)args[0], (String)args[1]);
					return null;
				}
				if (method.getName().equals("getString")) {
					return store.containsKey(args[0]) ? store.get(args[0]) : args[1];
				}
				throw new UnsupportedOperationException(method.getName());
			});
		final AcceleratorKeys keys = AcceleratorKeys.of(SWT.MOD1 | SWT.SHIFT, SWT.F5);
		AcceleratorKeys.write("keystroke", keys, (SettingsWriter)settings);
		assertEquals(keys, AcceleratorKeys.read("keystroke", (SettingsReader)settings));

		// Writing null and reading it back, or reading a key that was never written, must both
		// give null.
		AcceleratorKeys.write("cleared", null, (SettingsWriter)settings);
		assertNull(AcceleratorKeys.read("cleared", (SettingsReader)settings));
		assertNull(AcceleratorKeys.read("unknown", (SettingsReader)settings));
	}
}
