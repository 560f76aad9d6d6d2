/* Stand-in for the installer engine's entry of a deinstall group: an instance name and its directory. */
package oracle.as.install.engine.modules.deinstall.structure;

public class DeinstallWeblogicInstance {

	private String m_name;

	private String m_dirPath;

	public DeinstallWeblogicInstance(String name, String dirPath) {
		m_name = name;
		m_dirPath = dirPath;
	}

	public String getName() {
		return m_name;
	}

	public String getDirPath() {
		return m_dirPath;
	}
}
