/* Stand-in for the installer engine's support utilities: an OCM (configuration manager) is there when the home has a ccr directory. */
package oracle.as.install.engine.modules.install.util;

import java.io.File;

public class MyOracleSupportUtils {

	public static boolean checkIfOCMIsAvailableInTheHomeLocation(String home) {
		return new File(home, "ccr").isDirectory();
	}
}
