/* Stand-in for the instance-configuration library's error of a failed configuration step. */
package oracle.as.config;

public class ProvisionException extends Exception {

	public ProvisionException(String message) {
		super(message);
	}
}
