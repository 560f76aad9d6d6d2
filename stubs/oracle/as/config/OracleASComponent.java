/* Stand-in for the instance-configuration library's component: removing it deletes instanceHome/config/TYPE/NAME. */
package oracle.as.config;

import java.io.File;

public class OracleASComponent {

	private File m_componentHome;

	OracleASComponent(File componentHome) {
		m_componentHome = componentHome;
	}

	public void remove() throws ProvisionException {
		OracleASInstance.delete(m_componentHome);
	}
}
