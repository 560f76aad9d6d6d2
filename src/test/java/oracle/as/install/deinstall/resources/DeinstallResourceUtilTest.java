/*
 * getFormattedMessage should join a message's text, cause and action with commas and Cause: and
 * Action: labels, and getFormattedMessageInNewLines should put each on its own line. A key with no
 * message should come back as the key itself.
 */
package oracle.as.install.deinstall.resources;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Installer messages built from the project's bundle through the message catalog. */
public class DeinstallResourceUtilTest {

	/**
	 * The one argument fills both the text and the cause.
	 */
	private static final String[] FIELD = { "Instance Name" };

	@Test
	public void formatsTextCauseAndActionWithLabels() {
		assertEquals("INST-11501: Error in validating the Instance Name field value, "
				+ "Cause: Instance Name field value is null or contains invalid characters, Action: Provide valid values",
				DeinstallResourceUtil.getFormattedMessage("INST-11501", FIELD, FIELD, new String[0]));
		assertEquals("INST-11501: Error in validating the Instance Name field value\n"
				+ "Cause: Instance Name field value is null or contains invalid characters\nAction: Provide valid values",
				DeinstallResourceUtil.getFormattedMessageInNewLines("INST-11501", FIELD, FIELD, new String[0]));
		assertEquals("INST-99999", DeinstallResourceUtil.getFormattedMessage("INST-99999", FIELD, FIELD, new String[0]));
	}
}
