/* Stand-in for the installer message catalog's message: its text, causes and actions, formatted. */
package oracle.as.installutils.messages;

public class Message {

	private String m_mesgText;

	private String[] m_mesgCause;

	private String[] m_mesgAction;

	Message(String mesgText, String[] mesgCause, String[] mesgAction) {
		m_mesgText = mesgText;
		m_mesgCause = mesgCause;
		m_mesgAction = mesgAction;
	}

	public String getMesgText() {
		return m_mesgText;
	}

	public String[] getMesgCause() {
		return m_mesgCause;
	}

	public String[] getMesgAction() {
		return m_mesgAction;
	}
}
