/*
 * Stand-in for the installer engine's shortcut utilities. A shortcutList.xml names one shortcut file
 * in each element that has a path attribute; processing creates (empty) the files of the creation
 * list and deletes every listed shortcut that the creation list does not hold.
 */
package oracle.as.install.engine.modules.util.shortcututil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.as.install.engine.modules.util.shortcututil.xml.ShortcutList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ShortcutUtilities {

	public static ShortcutList getShortcutDataFromXML(String path)
			throws IOException, SAXException, ParserConfigurationException {
		ShortcutList shortcutList = new ShortcutList();
		NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(path)).getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			if (element.hasAttribute("path")) {
				shortcutList.getShortcuts().add(element.getAttribute("path"));
				shortcutList.getCreationList().add(element.getAttribute("path"));
			}
		}
		return shortcutList;
	}

	public static void processShortcutList(ShortcutList shortcutList, Object context) throws IOException {
		List<String> creationList = shortcutList.getCreationList();
		if (creationList != null) {
			for (String shortcut : creationList) {
				new File(shortcut).createNewFile();
			}
		}
		for (String shortcut : shortcutList.getShortcuts()) {
			if (creationList == null || !creationList.contains(shortcut)) {
				new File(shortcut).delete();
			}
		}
	}
}
