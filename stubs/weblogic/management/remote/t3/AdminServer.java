/*
 * Stand-in for a domain's admin server (a server, not rebuilt): it serves only what the deinstall
 * looks up, each instance's Oracle home, over the JDK's RMI connector that ClientProvider opens.
 *
 * AdminServer PORT USER PASSWORD NAME=ORACLE_HOME...
 *
 * An RMI registry on PORT, a JMX connector server at
 * service:jmx:rmi:///jndi/rmi://localhost:PORT/weblogic.management.mbeanservers.runtime that refuses
 * other credentials, and one MBean per instance, named as DomainUtilities names it, whose attribute
 * OracleHome is the given home.
 */
package weblogic.management.remote.t3;

import java.rmi.registry.LocateRegistry;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

import oracle.as.install.deinstall.parser.DomainUtilities;

public class AdminServer {

	public interface InstanceMBean {
		String getOracleHome();
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		final String user = args[1];
		final String password = args[2];
		System.setProperty("java.rmi.server.hostname", "localhost");
		LocateRegistry.createRegistry(port);

		MBeanServer mbeanServer = MBeanServerFactory.newMBeanServer();
		for (int i = 3; i < args.length; i++) {
			String name = args[i].substring(0, args[i].indexOf('='));
			final String oracleHome = args[i].substring(name.length() + 1);
			InstanceMBean instance = new InstanceMBean() {
				public String getOracleHome() {
					return oracleHome;
				}
			};
			mbeanServer.registerMBean(new StandardMBean(instance, InstanceMBean.class),
					new ObjectName(new DomainUtilities().getEMInstanceMBeanName(name)));
		}

		Map<String, Object> environment = new HashMap<String, Object>();
		environment.put(JMXConnectorServer.AUTHENTICATOR, new JMXAuthenticator() {
			public Subject authenticate(Object credentials) {
				String[] pair = credentials instanceof String[] ? (String[]) credentials : new String[2];
				if (pair.length != 2 || !user.equals(pair[0]) || !password.equals(pair[1])) {
					throw new SecurityException("Invalid credentials");
				}
				Subject subject = new Subject();
				subject.getPrincipals().add(new JMXPrincipal(user));
				return subject;
			}
		});
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port
				+ "/weblogic.management.mbeanservers.runtime");
		JMXConnectorServerFactory.newJMXConnectorServer(url, environment, mbeanServer).start();
		System.out.println("Admin server listening at " + url);
	}
}
