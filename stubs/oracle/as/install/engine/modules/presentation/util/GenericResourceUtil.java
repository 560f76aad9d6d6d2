/* Stand-in for the installer engine's resource look-up: a text of a named resource bundle. */
package oracle.as.install.engine.modules.presentation.util;

import java.util.ResourceBundle;

public class GenericResourceUtil {

	public static String getMessage(String bundleName, String key) {
		return ResourceBundle.getBundle(bundleName).getString(key);
	}
}
