/*
 * Stand-in for the process manager's administration client. No process manager runs here: an
 * instance's one counts as up while INSTANCE_HOME/config/OPMN/opmn/opmn.up exists, and shutting it
 * down deletes that file.
 */
package oracle.as.management.opmn.optic;

import java.io.File;

public class OpmnAdmin {

	private File m_upFile;

	public OpmnAdmin(String instanceHome) {
		m_upFile = new File(instanceHome, "config" + File.separator + "OPMN" + File.separator + "opmn"
				+ File.separator + "opmn.up");
	}

	public boolean isOpmnServerUp() throws OpticException {
		return m_upFile.exists();
	}

	public void shutdownOpmnServer() throws OpticException {
		if (!m_upFile.delete()) {
			throw new OpticException("Could not stop the process manager: " + m_upFile);
		}
	}
}
