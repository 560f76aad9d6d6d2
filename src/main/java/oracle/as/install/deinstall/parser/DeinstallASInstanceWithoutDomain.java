/*
 * Removes a standalone instance home in a fixed order. It reads the instance name from the
 * instance's opmn.xml, removes an OCM component named ocm_ plus that name when one is detected in
 * the home, and shuts down a running OPMN server. On Windows it then deletes the shortcuts and the
 * OracleProcessManager_ service, and finally it deletes the whole instance directory tree.
 * setManager must be called before removeInstanceWithoutDomain, because every progress and log
 * message goes through the listener taken from the manager. Failures in the OCM and shortcut
 * steps, and a missing or unsupported service in the service step, are caught and printed so the
 * directory deletion still runs.
 */
package oracle.as.install.deinstall.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.as.config.ConfigFactory;
import oracle.as.config.OracleASComponent;
import oracle.as.install.engine.modules.deinstall.manager.DeinstallManager;
import oracle.as.install.engine.modules.install.action.ProgressListener;
import oracle.as.install.engine.modules.install.content.InstallDataModel;
import oracle.as.install.engine.modules.install.util.MyOracleSupportUtils;
import oracle.as.install.engine.modules.presentation.ui.resources.util.StringUtilities;
import oracle.as.install.engine.modules.presentation.util.GenericResourceUtil;
import oracle.as.install.engine.modules.util.shortcututil.ShortcutUtilities;
import oracle.as.install.engine.modules.util.shortcututil.xml.ShortcutList;
import oracle.as.management.opmn.optic.OpmnAdmin;
import oracle.as.management.opmn.optic.OpticException;
import oracle.core.ojdl.logging.ODLLevel;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.oiipg.OiipgPlatformNotSupportedException;
import oracle.sysman.oii.oiix.OiixServiceOps;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This Class uninstalls an AS Instance without going through a domain.
 * 
 */

public class DeinstallASInstanceWithoutDomain {

	protected Logger logger = Logger.getLogger(getClass().getName());

	protected List<InstallDataModel> idm = null;
	/**
	 * Instance home path given to the constructor; the opmn.xml lookup, OCM check, shortcut
	 * removal and directory deletion all work from it.
	 */
	private String m_locationOfInstance;

	public DeinstallASInstanceWithoutDomain(String instanceHome) {
		m_locationOfInstance = instanceHome;
	}

	/**
	 * 
	 * @param deinstallManager
	 */
	public void setManager(DeinstallManager deinstallManager) {
		// The manager field must be set first, because the next two lines read its data model and
		// progress listener through that field.
		setM_deinstallManager(deinstallManager);
		idm = m_deinstallManager.m_installDataModel;
		setM_progressListner(m_deinstallManager.m_progListner);

	}

	/**
	 * @return the m_deinstallManager
	 */
	public DeinstallManager getM_deinstallManager() {
		return m_deinstallManager;
	}

	/**
	 * @param manager
	 *            the m_deinstallManager to set
	 */
	private void setM_deinstallManager(DeinstallManager manager) {
		this.m_deinstallManager = manager;
	}

	/**
	 * @return the m_progressListner
	 */
	public ProgressListener getM_progressListner() {
		return m_progressListner;
	}

	/**
	 * @param listner
	 *            the listner to set
	 */
	private void setM_progressListner(ProgressListener listner) {
		m_progressListner = listner;
	}

	public void removeInstanceWithoutDomain() throws OpticException {
		// Progress starts at 1 and reaches 100 only after the directory is gone; if setManager was
		// never called the listener is null and this call throws NullPointerException.
		getM_progressListner().onProgress(3718, 1);

		// The installer's startup location serves as the Oracle home passed to the OCM component
		// lookup.
		String oracleHome = System
				.getProperty("oracle.installer.startup_location");
		File oracleHomeFile = new File(oracleHome);
		OpmnAdmin opmnAdmin = new OpmnAdmin(m_locationOfInstance);
		// The name is read before anything is removed, because it comes from opmn.xml inside the
		// instance home; it is null when the file cannot be read or has no ias-instance entry.
		String instanceName = getInstanceNameFromOPMNDir(m_locationOfInstance);
		/************* OCM Start **********************************/
		String componentName = "ocm_" + instanceName;
		String componentType = "OCM";
		File instanceHomeFile = new File(m_locationOfInstance);
		try {
			// The OCM check is evaluated twice, once for the log line and once for the decision;
			// any exception from the check, the lookup or remove is logged and swallowed so
			// deinstall continues.
			logger.log(
					ODLLevel.INFO,
					"OCM Component is available for deinstall "
							+ MyOracleSupportUtils
									.checkIfOCMIsAvailableInTheHomeLocation(instanceHomeFile
											.getAbsolutePath()));
			if (MyOracleSupportUtils
					.checkIfOCMIsAvailableInTheHomeLocation(instanceHomeFile
							.getAbsolutePath())) {
				OracleASComponent comp = ConfigFactory.getOracleASComponent(
						oracleHomeFile, instanceHomeFile,
						instanceName, componentName, componentType, null);

				if (comp != null) {
					comp.remove();
				}

			}

		} catch (Exception e) {
			System.out.println("OCM Component not present or not removalable");
			logger.log(ODLLevel.INFO,
					"OCM Component not present or not removalable");
		}

		// The shutdown is attempted only when the server reports it is up, and it happens before
		// the directory is deleted.
		if (opmnAdmin.isOpmnServerUp()) {
			getM_progressListner().onLog(3721,
					transformLocaleWOVariables("UNMANANAGED_INSTANCE_OPMN_PROCESS"));
			getM_progressListner()
					.onLog(
							3721,
							transformLocaleWOVariables("UNMANANAGED_INSTANCE_STOPPING_OPMN_PROCESS"));

			opmnAdmin.shutdownOpmnServer();
			getM_progressListner()
					.onLog(
							3721,
							transformLocaleWOVariables("UNMANANAGED_INSTANCE_STOPPED_OPMN_PROCESS"));
		}

		// Shortcuts are removed before the directory because shortcutList.xml is read from inside
		// the instance home.
		if (winOS()) {
			/* Remove the shortcuts and the OPMN service on Windows */
			checkAndDeleteShortCuts(m_locationOfInstance);
			try {
				getM_progressListner()
						.onLog(
								3721,
								transformLocaleWOVariables("REMOVE_OPMN_BOTH_INSTANCE"));
				// The service name is OracleProcessManager_ plus the instance name; a missing
				// service surfaces as OiilNativeException and is only reported on standard output.
				OiixServiceOps.ntDeleteService("OracleProcessManager_"
						+ instanceName);

			} catch (OiilNativeException e) {
				System.out.println("Service not found");
			} catch (OiipgPlatformNotSupportedException e) {
				e.printStackTrace();
			}
		}

		getM_progressListner().onLog(3721,
				transformLocaleWOVariables("UNMANANAGED_INSTANCE_REMOVING_DIR"));
		// Deletes the whole tree; entries that cannot be deleted are scheduled with deleteOnExit,
		// so this step raises nothing on partial failure.
		deleteDirectory(m_locationOfInstance);
		getM_progressListner().onLog(3721,
				transformLocaleWOVariables("UNMANANAGED_INSTANCE_REMOVE_DIR"));

		getM_progressListner().onProgress(3718, 100);

		getM_progressListner().onLog(3721,
				transformLocaleWOVariables("UNMANANAGED_INSTANCE_SUCCESS"));

	}

	/**
	 * A missing shortcutList.xml means nothing is done; otherwise the list's creation entries are
	 * cleared before it is handed to processShortcutList, and any error is printed and ignored.
	 */
	private void checkAndDeleteShortCuts(String instanceHomeLocation) {

		try {
			String filePath = instanceHomeLocation + File.separator
					+ "shortcutList.xml";

			if (new File(filePath).exists()) {
				ShortcutList shortcutList = ShortcutUtilities
						.getShortcutDataFromXML(filePath);

				shortcutList.setCreationList(null);

				ShortcutUtilities.processShortcutList(shortcutList, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up a pattern in the deinstall bundle and formats it with variableName as its only
	 * argument.
	 */
	private String transformLocaleWithVariables(String resourceName,
			String variableName) {
		Object[] array = { variableName };
		String strPatternMessage = GenericResourceUtil
				.getMessage(
						"oracle.as.install.deinstall.resources.DeinstallResourceBundle",
						resourceName);
		return StringUtilities.msgFormat(strPatternMessage, array);
	}

	/**
	 * Returns the bundle text for the key unchanged, with no argument substitution; every log line
	 * in removeInstanceWithoutDomain goes through it.
	 */
	private String transformLocaleWOVariables(String resourceName) {
		return GenericResourceUtil
				.getMessage(
						"oracle.as.install.deinstall.resources.DeinstallResourceBundle",
						resourceName);

	}

	/**
	 * Parses instanceLoc/config/OPMN/opmn/opmn.xml and returns the name attribute of the first
	 * ias-instance child of the first process-manager element, or null when reading or parsing
	 * fails.
	 */
	private String getInstanceNameFromOPMNDir(String instanceLoc) {
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		domFactory.setNamespaceAware(true);
		DocumentBuilder builder;
		Document doc;
		FileInputStream stream = null;
		try {
			// External general and parameter entities are switched off so parsing does not pull in
			// content from other files or resources.
			domFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			domFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			builder = domFactory.newDocumentBuilder();
			stream = new FileInputStream(
					new File(instanceLoc + File.separator + "config"
							+ File.separator + "OPMN" + File.separator + "opmn"
							+ File.separator + "opmn.xml"));
			InputSource inputSource = new InputSource(stream);
			doc = builder.parse(inputSource);

			Element firstRoot = doc.getDocumentElement();
			NodeList nodeProcessList = firstRoot
					.getElementsByTagName("process-manager");
			// Only the first process-manager is searched, and only its direct children; for
			// example <process-manager><ias-instance name="inst1"/></process-manager> yields
			// inst1.
			Node nodeProcessmanager = nodeProcessList.item(0);

			NodeList listForPM = nodeProcessmanager.getChildNodes();
			for (int i = 0; i < listForPM.getLength(); i++) {
				Node tempNode = listForPM.item(i);
				if (tempNode.getNodeName().equals("ias-instance")) {
					NamedNodeMap nodeMap = tempNode.getAttributes();
					Node nodeName = nodeMap.getNamedItem("name");
					return nodeName.getNodeValue();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (SAXException e) {
			e.printStackTrace();
			return null;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closed on every path, so that the instance directory can be deleted afterwards.
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
			}
		}
		// Reached when the file parses but the process-manager has no ias-instance child.
		return null;
	}

	private static final String WIN_ID = "Windows";
	private DeinstallManager m_deinstallManager;
	protected ProgressListener m_progressListner;

	/** Delete the specified directory. */
	public void deleteDirectory(String directoryPath) {
		File directory = new File(directoryPath);
		deleteDirectory(directory);
	}

	/**
	 * Children are deleted first, because File.delete fails on a directory that is not empty. A
	 * symbolic link is deleted itself, not what it points at; a directory that cannot be listed is
	 * left to deleteOnExit.
	 */
	public void deleteDirectory(File directory) {
		if (directory.isDirectory() && !Files.isSymbolicLink(directory.toPath())) {
			String[] subtree = directory.list();
			// list() returns null on an I/O error; the null check then skips the children and the
			// delete below simply fails for the non-empty directory.
			for (int i = 0; subtree != null && i < subtree.length; i++) {
				deleteDirectory(new File(directory, subtree[i]));
			}

		}
		// Runs for plain files, symbolic links and emptied directories alike; a false result
		// defers the entry to JVM shutdown instead of raising an error.
		boolean delVal = directory.delete();
		if (delVal == false) {
			directory.deleteOnExit();
		}
	}

	/**
	 * True only when os.name starts with Windows, for example Windows 10; a missing property
	 * counts as not Windows.
	 */
	private boolean winOS() {
		String os = System.getProperty("os.name");
		if ((os == null) || (!os.startsWith(WIN_ID))) {
			return false;
		}
		return true;
	}

}
