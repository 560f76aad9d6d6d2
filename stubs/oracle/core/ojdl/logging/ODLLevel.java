/* Stand-in for the diagnostic logging library's levels: INFO, TRACE and ERROR with the values of Level.INFO, FINE and SEVERE. */
package oracle.core.ojdl.logging;

import java.util.logging.Level;

public class ODLLevel extends Level {

	public static final ODLLevel INFO = new ODLLevel("INFO", Level.INFO.intValue());

	public static final ODLLevel TRACE = new ODLLevel("TRACE", Level.FINE.intValue());

	public static final ODLLevel ERROR = new ODLLevel("ERROR", Level.SEVERE.intValue());

	protected ODLLevel(String name, int value) {
		super(name, value);
	}
}
