/*
 * Stand-in for the installer's native Windows service operations. No Windows service manager runs
 * here: off Windows the call is not supported, and on a Windows os.name every service counts as not
 * registered.
 */
package oracle.sysman.oii.oiix;

import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.oiipg.OiipgPlatformNotSupportedException;

public class OiixServiceOps {

	public static void ntDeleteService(String name) throws OiilNativeException, OiipgPlatformNotSupportedException {
		String os = System.getProperty("os.name");
		if (os == null || !os.startsWith("Windows")) {
			throw new OiipgPlatformNotSupportedException("No Windows services on " + os);
		}
		throw new OiilNativeException("Service " + name + " is not registered");
	}
}
