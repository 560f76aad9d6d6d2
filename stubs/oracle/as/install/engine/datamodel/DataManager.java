/* Stand-in for the installer engine's data manager: the properties that the engine hands to a module. */
package oracle.as.install.engine.datamodel;

import java.util.HashMap;
import java.util.Map;

public class DataManager {

	private static final DataManager m_instance = new DataManager();

	private final Map<String, Object> m_properties = new HashMap<String, Object>();

	public static DataManager getInstance() {
		return m_instance;
	}

	public synchronized Object getProperty(String name) {
		return m_properties.get(name);
	}

	public synchronized void setProperty(String name, Object value) {
		m_properties.put(name, value);
	}
}
