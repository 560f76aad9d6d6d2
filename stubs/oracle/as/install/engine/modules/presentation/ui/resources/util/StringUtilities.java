/* Stand-in for the installer engine's string utilities: fills a pattern's {0}, {1}... with java.text.MessageFormat. */
package oracle.as.install.engine.modules.presentation.ui.resources.util;

import java.text.MessageFormat;

public class StringUtilities {

	public static String msgFormat(String pattern, Object[] args) {
		return MessageFormat.format(pattern, args);
	}
}
