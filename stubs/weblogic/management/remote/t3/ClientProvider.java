/*
 * Stand-in for the domain admin server's client side of JMX over t3. JMXConnectorFactory finds it for
 * protocol t3 under the provider package weblogic.management.remote; it opens the JDK's RMI
 * connector to the same host, port and JNDI name (service:jmx:rmi:///jndi/rmi://HOST:PORT/NAME),
 * with the JNDI principal and credentials of the environment as the JMX credentials.
 */
package weblogic.management.remote.t3;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

public class ClientProvider implements JMXConnectorProvider {

	public JMXConnector newJMXConnector(JMXServiceURL serviceURL, Map<String, ?> environment) throws IOException {
		String path = serviceURL.getURLPath();
		if (!path.startsWith("/jndi/")) {
			throw new MalformedURLException("Not a JNDI name: " + serviceURL);
		}
		JMXServiceURL rmiURL = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + serviceURL.getHost() + ":"
				+ serviceURL.getPort() + path.substring("/jndi".length()));
		Map<String, Object> rmiEnvironment = new HashMap<String, Object>();
		rmiEnvironment.put(JMXConnector.CREDENTIALS, new String[] {
				(String) environment.get(Context.SECURITY_PRINCIPAL),
				(String) environment.get(Context.SECURITY_CREDENTIALS) });
		return JMXConnectorFactory.newJMXConnector(rmiURL, rmiEnvironment);
	}
}
