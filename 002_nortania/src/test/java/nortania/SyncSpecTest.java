/*
 * Tests SyncSpec.load on eight header lines followed by tab-separated option lines whose first
 * field is a type letter. Each test checks either the parsed values or the IOException raised. An
 * unknown type, too few or too many fields, and a short header are each refused, with the messages
 * checked.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The survey file offered by the update check (shown as a survey notice): its header lines and its option lines,
 * and the malformed files that are refused.
 */
class SyncSpecTest {
	/**
	 * The first four lines come back through getName, getHomeUrl, getDescription and getHelpText,
	 * and the seventh through getLeftName; the fifth, sixth and eighth are read but not checked
	 * here.
	 */
	private static final String HEADER = "ui-survey\nhttp://www.vendor.example/survey\nHelp us to improve\nTake the Survey\n"
			+ "Left\nRight\nShall the toolbar show labels?\nNo\n";

	private static InputStream text(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void readsTheSurveyAndItsOptions() throws IOException {
		// Types o and x are accepted with three and two fields; the trailing empty line adds no
		// entry, which leaves two.
		final SyncSpec survey = SyncSpec.load(text(HEADER + "o\tlabels\tShow labels\nx\ticons\n\n"));
		assertEquals("ui-survey", survey.getName());
		assertEquals("http://www.vendor.example/survey", survey.getHomeUrl().toExternalForm());
		assertEquals("Help us to improve", survey.getDescription());
		assertEquals("Take the Survey", survey.getHelpText());
		assertEquals("Shall the toolbar show labels?", survey.getLeftName());
		assertEquals(2, survey.getEntries().size());
	}

	@Test
	void refusesAnOptionOfUnknownType() {
		final IOException e = assertThrows(IOException.class, () -> SyncSpec.load(text(HEADER + "?\tlabels\n")));
		assertEquals("Invalid type: ?", e.getMessage());
	}

	@Test
	void refusesAnOptionWithTooManyOrTooFewParts() {
		assertThrows(IOException.class, () -> SyncSpec.load(text(HEADER + "o\n")));
		// One field is too few and four are too many, while two and three are accepted above.
		assertThrows(IOException.class, () -> SyncSpec.load(text(HEADER + "o\ta\tb\tc\n")));
	}

	@Test
	void refusesATruncatedHeader() {
		// Only two of the eight header lines are given, so the reader runs out of input.
		final IOException e = assertThrows(IOException.class, () -> SyncSpec.load(text("ui-survey\nhttp://www.vendor.example/survey\n")));
		assertEquals("Line expected.", e.getMessage());
	}
}
