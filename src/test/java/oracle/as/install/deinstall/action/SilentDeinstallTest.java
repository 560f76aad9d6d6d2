/*
 * Runs the action with operation SilentDeinstall and checks the lines printed on standard output,
 * the few listener events and the homes left on disk. Output goes into a buffer before each test
 * and is restored after it. Results are read as soon as run returns, with no wait on the latch.
 */
package oracle.as.install.deinstall.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Silent deinstall (values from the response file, lines on standard output), as the engine runs it. */
public class SilentDeinstallTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private PrintStream systemOut;

	@Before
	public void captureOut() {
		systemOut = System.out;
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreOut() {
		System.setOut(systemOut);
	}

	private String printed() {
		return out.toString();
	}

	@Test
	public void removesDomainInstancesAndGoesOnAfterAFailedOne() throws Exception {
		File inst1 = DeinstallFixture.instance(tmp.newFolder("inst1"), "inst1", false);
		File inst2 = DeinstallFixture.instance(tmp.newFolder("inst2"), "inst2", false);
		DeinstallFixture fixture = new DeinstallFixture(tmp.newFolder("oh"), "DOMAIN_MANAGED_ASINSTANCE_DEINSTALL=true",
				"DOMAIN_USER_NAME=weblogic", "DOMAIN_USER_PASSWORD=pw", "WEBLOGIC_HOME=" + tmp.getRoot(),
				"MANAGED_INSTANCE_LIST=inst1^" + inst1 + "$gone^" + tmp.getRoot() + "/gone$inst2^" + inst2);
		fixture.run("SilentDeinstall");

		// The whole output is the assertion message, so a failure shows what was printed.
		assertTrue(printed(), printed().contains("Deleting ASInstance :inst1\nSuccessfully deleting ASInstance :inst1\n"));
		assertTrue(printed(), printed().contains("Deleting ASInstance :gone\nError deleting ASInstance :gone\n"));
		assertTrue(printed(), printed().contains("Deleting ASInstance :inst2\nSuccessfully deleting ASInstance :inst2\n"));
		assertFalse(inst1.exists());
		assertFalse(inst2.exists());
	}

	@Test
	public void removesStandaloneInstanceAndStopsItsProcessManager() throws Exception {
		File home = DeinstallFixture.instance(tmp.newFolder("inst9"), "inst9", true);
		DeinstallFixture fixture = new DeinstallFixture(tmp.newFolder("oh"), "UNMANAGED_ASINSTANCE_DEINSTALL=true",
				"ASINSTANCE_LOCATION_TEXTFIELD=" + home);
		fixture.run("SilentDeinstall");

		// Even in silent mode the listener gets one log event, from stopping the process manager
		// that opmn.up marks as running.
		assertEquals("[log 3721 Opmn process stopped.]", fixture.events.toString());
		assertTrue(printed(), printed().contains("Successfully deleting ASInstance at" + home));
		assertFalse(home.exists());
		assertTrue("the link's target is kept", new File(tmp.getRoot(), "outside/keep.txt").exists());
	}

	@Test
	public void removesListedShortcutsOnWindows() throws Exception {
		File home = DeinstallFixture.instance(tmp.newFolder("inst9"), "inst9", false);
		File first = tmp.newFile("first.lnk");
		File second = tmp.newFile("second.lnk");
		DeinstallFixture.write(new File(home, "shortcutList.xml"), "<shortcutList><shortcut path=\"" + first
				+ "\"/><shortcut path=\"" + second + "\"/></shortcutList>");
		DeinstallFixture fixture = new DeinstallFixture(tmp.newFolder("oh"), "UNMANAGED_ASINSTANCE_DEINSTALL=true",
				"ASINSTANCE_LOCATION_TEXTFIELD=" + home);
		// os.name is set so the run goes as on Windows, where the shortcuts listed in the home's
		// shortcutList.xml are expected to be deleted. The old value is put back in the finally
		// because system properties are shared by the whole JVM.
		String osName = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 10");
		try {
			fixture.run("SilentDeinstall");
		} finally {
			System.setProperty("os.name", osName);
		}

		assertFalse(first.exists());
		assertFalse(second.exists());
		assertTrue(printed(), printed().contains("Service not found"));
		assertFalse(home.exists());
	}
}
