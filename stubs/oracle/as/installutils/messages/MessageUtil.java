/*
 * Stand-in for the installer message catalog. A message KEY is held in a registered bundle as
 * KEY-ERR, KEY-CAUSE and KEY-ACTION, each formatted with java.text.MessageFormat.
 */
package oracle.as.installutils.messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageUtil {

	private static final List<ResourceBundle> m_bundles = new ArrayList<ResourceBundle>();

	public static synchronized void loadResource(String bundleName, ClassLoader loader) {
		m_bundles.add(ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader));
	}

	public static Message getMessage(String key, String[] msgArgs, String[][] causeArgs, String[][] actionArgs) {
		return new Message(format(key + "-ERR", msgArgs),
				new String[] { format(key + "-CAUSE", causeArgs[0]) },
				new String[] { format(key + "-ACTION", actionArgs[0]) });
	}

	private static synchronized String format(String key, Object[] args) {
		for (ResourceBundle bundle : m_bundles) {
			if (bundle.containsKey(key)) {
				return MessageFormat.format(bundle.getString(key), args);
			}
		}
		throw new MissingResourceException("No registered bundle holds " + key, MessageUtil.class.getName(), key);
	}
}
