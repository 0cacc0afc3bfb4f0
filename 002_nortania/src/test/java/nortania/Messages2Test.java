/*
 * Checks that Messages2 returns the English bundle texts and puts its parameters into them.
 * overwritePrompt uses only the file's name, so "/tmp/a.txt" appears as "a.txt".
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class Messages2Test {

    @Test
    void dialogTextsComeFromTheBundle() {
        assertEquals("OK", Messages2.getOkText());
        assertEquals("Cancel", Messages2.getCancelText());
        assertEquals("Steps", Messages2.getWizardSteps());
        assertEquals("Proxy Settings", Messages2.getProxySettingsTitle());
    }

    @Test
    void parametersAreFormattedIntoTheTexts() {
        assertEquals("The value must be between 1 and 9, but is 12.", Messages2.valueOutOfRange("1", "9", "12"));
        assertEquals("The file a.txt already exists. Do you want to overwrite it?", Messages2.overwritePrompt(new File("/tmp/a.txt")));
    }
}
