/* Stand-in for the process manager's client error. */
package oracle.as.management.opmn.optic;

public class OpticException extends Exception {

	public OpticException(String message) {
		super(message);
	}
}
