/* Stand-in for the installer engine's event type (the host program, not rebuilt): an EventObject with an id. */
package oracle.as.install.engine.event;

import java.util.EventObject;

public class InstallEvent extends EventObject {

	private int m_id;

	public InstallEvent(Object source, int id) {
		super(source);
		m_id = id;
	}

	public int getID() {
		return m_id;
	}
}
