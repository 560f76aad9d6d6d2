/*
 * Starts AdminServer on a free port with a user, a password and name=home pairs. It then expects
 * getOracleHomeInfoOfInstanceFromDomain to give the home paired with instance2 for the right
 * password and null for a wrong one.
 */
package oracle.as.install.deinstall.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;

import org.junit.Test;

import weblogic.management.remote.t3.AdminServer;

/** The Oracle home look-up over JMX, protocol t3, against the stand-in admin server. */
public class DomainUtilitiesTest {

	@Test
	public void readsTheInstanceHomeAndGivesNullForWrongCredentials() throws Exception {
		// Port 0 yields a free port, closed again so AdminServer can bind it.
		ServerSocket socket = new ServerSocket(0);
		String port = "" + socket.getLocalPort();
		socket.close();
		AdminServer.main(new String[] { port, "weblogic", "secret", "instance2=/some/home", "inst1=/other/home" });

		DomainUtilities domainUtilities = new DomainUtilities();
		assertEquals("/some/home",
				domainUtilities.getOracleHomeInfoOfInstanceFromDomain("localhost", port, "weblogic", "secret", "instance2"));
		assertNull(domainUtilities.getOracleHomeInfoOfInstanceFromDomain("localhost", port, "weblogic", "wrong", "instance2"));
	}
}
