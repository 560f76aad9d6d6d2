/* Stand-in for the installer engine's shortcut list: the shortcut files of a shortcutList.xml and the list of those to create. */
package oracle.as.install.engine.modules.util.shortcututil.xml;

import java.util.ArrayList;
import java.util.List;

public class ShortcutList {

	private List<String> m_shortcuts = new ArrayList<String>();

	private List<String> m_creationList = new ArrayList<String>();

	public List<String> getShortcuts() {
		return m_shortcuts;
	}

	public List<String> getCreationList() {
		return m_creationList;
	}

	public void setCreationList(List<String> creationList) {
		m_creationList = creationList;
	}
}
