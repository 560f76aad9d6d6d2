/* Stand-in for the installer's native-services error. */
package oracle.sysman.oii.oiil;

public class OiilNativeException extends Exception {

	public OiilNativeException(String message) {
		super(message);
	}
}
