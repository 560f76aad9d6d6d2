/* Stand-in for the installer engine's deinstall group: the instances chosen in the deinstall panel. */
package oracle.as.install.engine.modules.deinstall.structure;

import java.util.ArrayList;
import java.util.List;

public class DeinstallGroup {

	private final ArrayList<DeinstallWeblogicInstance> m_instanceList = new ArrayList<DeinstallWeblogicInstance>();

	private final List<Object> m_componentList = new ArrayList<Object>();

	public ArrayList<DeinstallWeblogicInstance> getInstanceList() {
		return m_instanceList;
	}

	public List<Object> getComponentList() {
		return m_componentList;
	}
}
