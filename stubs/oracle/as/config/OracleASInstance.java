/* Stand-in for the instance-configuration library's instance: removing it deletes the instance home. */
package oracle.as.config;

import java.io.File;
import java.nio.file.Files;

public class OracleASInstance {

	private File m_instanceHome;

	OracleASInstance(File instanceHome) {
		m_instanceHome = instanceHome;
	}

	public void remove() throws ProvisionException {
		delete(m_instanceHome);
	}

	/** Deletes a directory and all under it; ProvisionException when it is not there or a part stays. */
	static void delete(File directory) throws ProvisionException {
		if (!directory.isDirectory()) {
			throw new ProvisionException("Not a directory: " + directory);
		}
		deleteTree(directory);
		if (directory.exists()) {
			throw new ProvisionException("Could not delete " + directory);
		}
	}

	private static void deleteTree(File file) {
		// A symbolic link is deleted itself, not what it points at.
		File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
