package oracle.as.install.deinstall.action;

/**
 * This exception is an application  exception. It is thrown when an error
 * takes place. The client of this class is expected to provide an error message
 * or at least a cause of this error.
 */
public class DeinstallException extends Exception {
  public DeinstallException() {
    super();
  }
    
  public DeinstallException(String message) {
    super(message);
  }

  /**
   * Keeps the original cause, so its stack trace is reported together with the message.
   */
  public DeinstallException(String message, Throwable cause) {
    super(message,cause);
  } 
    
  public DeinstallException(Throwable cause) {
    super(cause);
  }
}
