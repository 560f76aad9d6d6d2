/*
 * Runs the action with operation Deinstall and checks the exact events it reports, in order, and
 * what is left on disk. Each test builds instance homes in a fresh temporary folder and selects
 * them. Domain tests select through a DeinstallGroup, and standalone tests through
 * ASINSTANCE_LOCATION_TEXTFIELD. The test then calls run and waits on the fixture's latch, because
 * the deconfig goes on after run returns.
 */
package oracle.as.install.deinstall.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.as.install.engine.datamodel.DataManager;
import oracle.as.install.engine.modules.deinstall.structure.DeinstallGroup;
import oracle.as.install.engine.modules.deinstall.structure.DeinstallWeblogicInstance;
import oracle.core.ojdl.logging.ODLLevel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Interactive deinstall: the deconfig on a thread of its own, events to the manager's listener. */
public class InteractiveDeinstallTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private void awaitEnd(DeinstallFixture fixture) throws InterruptedException {
		// Waits at most 30 seconds; on a timeout the assertion message lists the events seen so
		// far.
		assertTrue(fixture.events.toString(), fixture.finished.await(30, TimeUnit.SECONDS));
	}

	/**
	 * The group goes into DataManager under deinstall_group_identifier. The fixture does not reset
	 * that key, so every domain test sets it anew through this method.
	 */
	private DeinstallFixture domain(DeinstallWeblogicInstance... instances) throws Exception {
		DeinstallGroup group = new DeinstallGroup();
		group.getInstanceList().addAll(Arrays.asList(instances));
		DataManager.getInstance().setProperty("deinstall_group_identifier", group);
		return new DeinstallFixture(tmp.newFolder("oh"), "DOMAIN_MANAGED_ASINSTANCE_DEINSTALL=true",
				"DOMAIN_USER_NAME=weblogic", "DOMAIN_USER_PASSWORD=pw", "WEBLOGIC_HOME=" + tmp.getRoot());
	}

	@Test
	public void removesDomainInstancesWithProgress() throws Exception {
		File inst1 = DeinstallFixture.instance(tmp.newFolder("inst1"), "inst1", false);
		File inst2 = DeinstallFixture.instance(tmp.newFolder("inst2"), "inst2", false);
		DeinstallFixture fixture = domain(new DeinstallWeblogicInstance("inst1", inst1.getPath()),
				new DeinstallWeblogicInstance("inst2", inst2.getPath()));
		fixture.run("Deinstall");
		awaitEnd(fixture);

		// With two instances the progress goes 1, 51, 100. Each instance is announced, its
		// configuration is removed and its success is logged before the next one starts, and a
		// success event ends the list.
		assertEquals(Arrays.asList("progress 3718 1", "log 3721 Deinstalling the instance inst1",
				"log 3721 Removing the instance configuration", "log 3721 Successfully deinstalled the instance inst1",
				"progress 3718 51", "log 3721 Deinstalling the instance inst2",
				"log 3721 Removing the instance configuration", "log 3721 Successfully deinstalled the instance inst2",
				"progress 3718 100", "log 3721 Deinstallation of the instances is complete",
				"success 3716 Deinstallation Completed Successfuly"), fixture.events);
		assertFalse(inst1.exists());
		assertFalse(inst2.exists());
	}

	@Test
	public void goesOnAfterAFailedDomainInstanceAndReportsTheFailureInsteadOfSuccess() throws Exception {
		File inst2 = DeinstallFixture.instance(tmp.newFolder("inst2"), "inst2", false);
		DeinstallFixture fixture = domain(new DeinstallWeblogicInstance("gone", tmp.getRoot() + "/gone"),
				new DeinstallWeblogicInstance("inst2", inst2.getPath()));
		fixture.run("Deinstall");
		awaitEnd(fixture);

		// The home of gone was never created, so removing it fails with the ProvisionException
		// text of OracleASInstance.delete. inst2 is still removed, and the list ends with the
		// failure log instead of a success event.
		assertEquals(Arrays.asList("progress 3718 1", "log 3721 Deinstalling the instance gone",
				"log 3721 Removing the instance configuration", "progress 3718 51",
				"log 3721 Deinstalling the instance inst2", "log 3721 Removing the instance configuration",
				"log 3721 Successfully deinstalled the instance inst2",
				"log 3721 Deinstallation Failed: oracle.as.config.ProvisionException: Not a directory: " + tmp.getRoot()
						+ "/gone"), fixture.events);
		assertFalse(inst2.exists());
	}

	@Test
	public void removesStandaloneInstanceAndStopsItsProcessManager() throws Exception {
		// true creates opmn.up, so the process manager counts as running and has to be stopped
		// before the directory goes.
		File home = DeinstallFixture.instance(tmp.newFolder("inst9"), "inst9", true);
		DeinstallFixture fixture = new DeinstallFixture(tmp.newFolder("oh"), "UNMANAGED_ASINSTANCE_DEINSTALL=true",
				"ASINSTANCE_LOCATION_TEXTFIELD=" + home);
		fixture.run("Deinstall");
		awaitEnd(fixture);

		assertEquals(Arrays.asList("progress 3718 1", "log 3721 The process manager of the instance is running",
				"log 3721 Stopping the process manager", "log 3721 The process manager is stopped",
				"log 3721 Removing the instance directory", "log 3721 The instance directory is removed",
				"progress 3718 100", "log 3721 Successfully deinstalled the instance",
				"success 3716 Deinstallation Completed Successfuly"), fixture.events);
		assertFalse(home.exists());
		// logs is a symbolic link out of the home; removal deletes the link but not keep.txt in
		// its target.
		assertTrue("the link's target is kept", new File(tmp.getRoot(), "outside/keep.txt").exists());
	}

	@Test
	public void logsAnErrorAndRemovesNothingWhenNoTypeIsSelected() throws Exception {
		File home = DeinstallFixture.instance(tmp.newFolder("inst9"), "inst9", false);
		DeinstallFixture fixture = new DeinstallFixture(tmp.newFolder("oh"), "UNMANAGED_ASINSTANCE_DEINSTALL=false",
				"ASINSTANCE_LOCATION_TEXTFIELD=" + home);
		final List<LogRecord> records = new ArrayList<LogRecord>();
		// Collects every record of the action's logger so the last one can be checked. The logger
		// lives for the whole JVM, so the finally removes the handler even when run throws.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				records.add(record);
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = Logger.getLogger(DeinstallActionASIntance.class.getName());
		logger.addHandler(handler);
		try {
			fixture.run("Deinstall");
		} finally {
			logger.removeHandler(handler);
		}

		// There is no wait here: with no type selected no event is sent and the latch would never
		// count down.
		LogRecord last = records.get(records.size() - 1);
		assertEquals(ODLLevel.ERROR, last.getLevel());
		assertEquals("Application Error : Deinstall type not selected", last.getMessage());
		assertTrue(fixture.events.isEmpty());
		assertTrue(home.exists());
	}
}
