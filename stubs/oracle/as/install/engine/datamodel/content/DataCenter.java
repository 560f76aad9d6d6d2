/* Stand-in for the installer engine's data center: the values that the deinstall panels or the response file filled. */
package oracle.as.install.engine.datamodel.content;

import java.util.HashMap;
import java.util.Map;

public class DataCenter {

	private static final DataCenter m_instance = new DataCenter();

	private final Map<String, Object> m_values = new HashMap<String, Object>();

	public static DataCenter getInstance() {
		return m_instance;
	}

	public synchronized Object getValue(String name) {
		return m_values.get(name);
	}

	public synchronized void setValue(String name, Object value) {
		m_values.put(name, value);
	}
}
