/*
 * Stand-in for the instance-configuration library's factory: hands out an instance or one of its
 * components, refusing an Oracle home that is not a directory.
 */
package oracle.as.config;

import java.io.File;

public class ConfigFactory {

	public static OracleASInstance getOracleASInstance(File oracleHome, File instanceHome, String name,
			DomainConnectionInfo domain, Object options) throws ProvisionException {
		checkOracleHome(oracleHome);
		return new OracleASInstance(instanceHome);
	}

	public static OracleASComponent getOracleASComponent(File oracleHome, File instanceHome, String instanceName,
			String componentName, String componentType, DomainConnectionInfo domain) throws ProvisionException {
		checkOracleHome(oracleHome);
		return new OracleASComponent(new File(new File(new File(instanceHome, "config"), componentType), componentName));
	}

	private static void checkOracleHome(File oracleHome) throws ProvisionException {
		if (!oracleHome.isDirectory()) {
			throw new ProvisionException("Oracle home is not a directory: " + oracleHome);
		}
	}
}
