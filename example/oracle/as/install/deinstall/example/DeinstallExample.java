/*
 * The installer engine's part, in short: fills the data center from a response file, hands over the
 * deinstall group, and loads the deinstall action with a manager whose listener prints each event.
 *
 * java -Doracle.install.engine.operation=SilentDeinstall|Deinstall -Doracle.installer.startup_location=ORACLE_HOME
 *      oracle.as.install.deinstall.example.DeinstallExample RESPONSE_FILE
 */
package oracle.as.install.deinstall.example;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import oracle.as.install.deinstall.action.DeinstallActionASIntance;
import oracle.as.install.engine.datamodel.DataManager;
import oracle.as.install.engine.datamodel.content.DataCenter;
import oracle.as.install.engine.event.InstallEvent;
import oracle.as.install.engine.modules.deinstall.manager.DeinstallManager;
import oracle.as.install.engine.modules.deinstall.structure.DeinstallGroup;
import oracle.as.install.engine.modules.deinstall.structure.DeinstallWeblogicInstance;
import oracle.as.install.engine.modules.install.action.ProgressListener;

/**
 * Needs the response file path as args[0]. The operation and the startup location come from system
 * properties, as DeinstallFixture.run and its constructor set them.
 */
public class DeinstallExample {

	public static void main(String[] args) throws Exception {
		Properties response = new Properties();
		InputStream in = new FileInputStream(args[0]);
		try {
			// Properties.load reads KEY=VALUE lines, and the finally closes the stream even when
			// reading fails.
			response.load(in);
		} finally {
			in.close();
		}
		// Every key of the response file becomes a DataCenter value, as a String.
		for (String name : response.stringPropertyNames()) {
			DataCenter.getInstance().setValue(name, response.getProperty(name));
		}

		// The deinstall panel's selection: entries name^location, separated by $.
		String instanceList = response.getProperty("MANAGED_INSTANCE_LIST");
		if (instanceList != null) {
			DeinstallGroup deinstallGroup = new DeinstallGroup();
			// split takes a regular expression, so $ and ^ are escaped. A list such as a^/x$b^/y
			// gives instance a at /x and b at /y, and every entry needs its ^.
			for (String entry : instanceList.split("\\$")) {
				String[] nameAndLoc = entry.split("\\^");
				deinstallGroup.getInstanceList().add(new DeinstallWeblogicInstance(nameAndLoc[0], nameAndLoc[1]));
			}
			DataManager.getInstance().setProperty("deinstall_group_identifier", deinstallGroup);
		}

		DeinstallManager manager = new DeinstallManager();
		manager.m_progListner = new ProgressListener() {
			public void onProgress(int id, int percent) {
				System.out.println("progress " + id + " " + percent);
			}

			public void onLog(int id, String text) {
				System.out.println("log " + id + " " + text);
			}

			public void onSuccess(int id, String text) {
				System.out.println("success " + id + " " + text);
			}
		};
		DeinstallActionASIntance action = new DeinstallActionASIntance();
		// The listener reaches the action only through the manager, so setManager comes before
		// executeEvent. The tests send the same event id.
		action.setManager(manager);
		action.executeEvent(new InstallEvent(manager, 3710));
	}
}
