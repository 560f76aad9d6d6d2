/*
 * Drives DeinstallActionASIntance as the example's main does, but records each listener event in a
 * list instead of printing it. The constructor resets the shared DataCenter keys and then sets the
 * domain host, the port and the caller's values, so it runs before run. instance builds the homes
 * on disk that the action removes. Tests read events and wait on finished; the listener fills the
 * list and counts the latch down from whatever thread the action reports on, which is why the list
 * is synchronized.
 */
package oracle.as.install.deinstall.action;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import oracle.as.install.engine.datamodel.content.DataCenter;
import oracle.as.install.engine.event.InstallEvent;
import oracle.as.install.engine.modules.deinstall.manager.DeinstallManager;
import oracle.as.install.engine.modules.install.action.ProgressListener;

/**
 * Does the engine's part for the tests: the response values, a manager whose listener records each
 * event as the example prints it, and event 3710.
 */
class DeinstallFixture {

	/**
	 * DataCenter is one object for the whole JVM, so each of these keys is reset to null and no
	 * value is left over from an earlier test.
	 */
	private static final String[] KEYS = { "DOMAIN_MANAGED_ASINSTANCE_DEINSTALL", "UNMANAGED_ASINSTANCE_DEINSTALL",
			"DOMAIN_HOST_NAME", "DOMAIN_PORT_NO", "DOMAIN_USER_NAME", "DOMAIN_USER_PASSWORD", "WEBLOGIC_HOME",
			"MANAGED_INSTANCE_LIST", "ASINSTANCE_LOCATION_TEXTFIELD" };

	final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/** Counted down by the success event or by the failure log of an interactive run. */
	final CountDownLatch finished = new CountDownLatch(1);

	/** values: KEY=VALUE; the domain keys point at a port where no admin server answers. */
	DeinstallFixture(File oracleHome, String... values) throws IOException {
		for (String key : KEYS) {
			DataCenter.getInstance().setValue(key, null);
		}
		// Port 0 lets the system pick a free port, and closing the socket at once leaves nothing
		// listening there.
		ServerSocket socket = new ServerSocket(0);
		DataCenter.getInstance().setValue("DOMAIN_PORT_NO", "" + socket.getLocalPort());
		socket.close();
		DataCenter.getInstance().setValue("DOMAIN_HOST_NAME", "localhost");
		for (String value : values) {
			// Each value splits at its first =, so the value part may itself hold an =; every
			// argument must contain one.
			int split = value.indexOf('=');
			DataCenter.getInstance().setValue(value.substring(0, split), value.substring(split + 1));
		}
		System.setProperty("oracle.installer.startup_location", oracleHome.getPath());
	}

	void run(String operation) {
		System.setProperty("oracle.install.engine.operation", operation);
		DeinstallManager manager = new DeinstallManager();
		// A failed run sends no success event, only a log starting with Deinstallation Failed, so
		// either one ends the wait. The latch count is one, so a second countDown changes nothing.
		manager.m_progListner = new ProgressListener() {
			public void onProgress(int id, int percent) {
				events.add("progress " + id + " " + percent);
			}

			public void onLog(int id, String text) {
				events.add("log " + id + " " + text);
				if (text.startsWith("Deinstallation Failed")) {
					finished.countDown();
				}
			}

			public void onSuccess(int id, String text) {
				events.add("success " + id + " " + text);
				finished.countDown();
			}
		};
		DeinstallActionASIntance action = new DeinstallActionASIntance();
		action.setManager(manager);
		action.executeEvent(new InstallEvent(manager, 3710));
	}

	/**
	 * An instance home with its opmn.xml, an OCM component, a link "logs" to the folder "outside" beside it
	 * (which holds keep.txt) and, when opmnUp, a running process manager.
	 */
	static File instance(File home, String name, boolean opmnUp) throws IOException {
		File opmn = new File(home, "config/OPMN/opmn");
		opmn.mkdirs();
		new File(home, "ccr").mkdirs();
		new File(home, "config/OCM/ocm_" + name).mkdirs();
		write(new File(opmn, "opmn.xml"), "<opmn><process-manager><ias-instance name=\"" + name
				+ "\"/></process-manager></opmn>");
		File outside = new File(home.getParentFile(), "outside");
		outside.mkdirs();
		new File(outside, "keep.txt").createNewFile();
		Files.createSymbolicLink(new File(home, "logs").toPath(), outside.toPath());
		if (opmnUp) {
			new File(opmn, "opmn.up").createNewFile();
		}
		return home;
	}

	static void write(File file, String text) throws IOException {
		Writer writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}
}
