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
import oracle.as.install.engine.modules.silent.log.SilentInstallTextLogger;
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
 * Deletes the AS Instance from the arguments
 * 
 *
 */
public class SilentDeinstallASInstanceWithoutDomain{

	/**
	 * deinstall manager
	 */

	private DeinstallManager m_deinstallManager;
	/**
	 * progress listner
	 */

	protected ProgressListener m_progressListner;
	/**
	 * Logger
	 */

	protected Logger logger = Logger.getLogger(this.getClass().getName());
	/**
	 * install data model
	 */
	protected List<InstallDataModel> idm = null;

	private String m_locationOfInstance;
	protected static SilentInstallTextLogger silentInstallTextLogger;
	
	private static final String WIN_ID = "Windows";
	/**
	 * Constructor to set the Instance location to be silently deleted
	 * @param instanceHome
	 */
	public SilentDeinstallASInstanceWithoutDomain(String instanceHome) {
		m_locationOfInstance = instanceHome;
	}
	/**
	 * 
	 * Sets the manager reference to the class
	 * @param deinstallManager
	 */
	public void setManager(DeinstallManager deinstallManager) {
		this.setM_deinstallManager(deinstallManager);
		// setManager must be called before removeInstanceWithoutDomain, because the listener and
		// data model come from the manager. A null manager fails here with a NullPointerException.
		idm = m_deinstallManager.m_installDataModel;
		this.setM_progressListner(m_deinstallManager.m_progListner);
	}
	/**
	 * @return the m_deinstallManager
	 */
	public DeinstallManager getM_deinstallManager() {
		return m_deinstallManager;
	}
	/**
	 * @param manager the m_deinstallManager to set
	 */
	private void setM_deinstallManager(DeinstallManager manager) {
		m_deinstallManager = manager;
	}
	/**
	 * @return the m_progressListner
	 */
	public ProgressListener getM_progressListner() {
		return m_progressListner;
	}
	/**
	 * @param listner the m_progressListner to set
	 */
	private void setM_progressListner(ProgressListener listner) {
		m_progressListner = listner;
	}
	

	/**
	 * Main method to delete the instance
	 * @throws OpticException
	 */
	public void removeInstanceWithoutDomain() throws OpticException {
		// Any failure in the steps below is only printed through the text logger and is never
		// rethrown. The caller gets no exception for a partial removal.
		try{
			silentInstallTextLogger=SilentInstallTextLogger.getInstance();
			silentInstallTextLogger.print("Deleting ASInstance at"
					+ m_locationOfInstance);
			// If this property is unset, new File(null) throws, and the outer catch reports it
			// before anything is removed.
			String oracleHome = System.getProperty("oracle.installer.startup_location");
			File oracleHomeFile = new File(oracleHome);
			// This is null when opmn.xml cannot be read or has no ias-instance element.
			String instanceName = getInstanceNameFromOPMNDir(m_locationOfInstance);
			// For example, instance "inst1" gives component "ocm_inst1".
			String componentName = "ocm_" + instanceName;
			String componentType = "OCM";
			
			
			File instanceHomeFile = new File(m_locationOfInstance);

			// Any failure to remove OCM is swallowed here, so OPMN shutdown and directory deletion
			// still run.
			try{
				logger.log(
						ODLLevel.INFO,
						"OCM Component is available for deinstall "
						+ MyOracleSupportUtils
						.checkIfOCMIsAvailableInTheHomeLocation(instanceHomeFile.getAbsolutePath()));
				if(MyOracleSupportUtils.checkIfOCMIsAvailableInTheHomeLocation(instanceHomeFile.getAbsolutePath())){
					OracleASComponent comp = ConfigFactory.getOracleASComponent(
							oracleHomeFile, instanceHomeFile,
							instanceName, componentName, componentType,
							null);
					if (comp != null) {
						comp.remove();
					}
				}
				
			}
			catch(Exception e){
				System.out.println("OCM Component not present or not removalable");
				logger.log(
						ODLLevel.INFO,
						"OCM Component not present or not removalable");
			}
			
			
			// OPMN is shut down before the instance directory is deleted below.
			OpmnAdmin opmnAdmin = new OpmnAdmin(m_locationOfInstance);
			if (opmnAdmin.isOpmnServerUp()) {

				opmnAdmin.shutdownOpmnServer();
				this.getM_progressListner().onLog(3721,
				"Opmn process stopped.");
			}


			// Shortcut removal and the service deletion run only when os.name starts with
			// "Windows".
			if (winOS()) {
				
				checkAndDeleteShortCuts(m_locationOfInstance);
				
				try {
					this.getM_progressListner().onLog(3721,
					"Removing the opmn service");
					// For example, instance "inst1" gives the service
					// "OracleProcessManager_inst1". A missing service only prints a message.
					OiixServiceOps.ntDeleteService("OracleProcessManager_" + instanceName);
				} catch (OiilNativeException e) {
				System.out.println("Service not found");
				} catch (OiipgPlatformNotSupportedException e) {
					e.printStackTrace();
				}


			}
			// The directory is deleted last, after OCM, OPMN, shortcuts and the service have been
			// handled.
			deleteDirectory(m_locationOfInstance);
			silentInstallTextLogger.print("Successfully deleting ASInstance at"
					+ m_locationOfInstance);
		}
		catch(Exception e){
			silentInstallTextLogger.print("Error deleting ASInstance at"
					+ m_locationOfInstance);
			silentInstallTextLogger.print(e.getLocalizedMessage());
		}

	}
	/**
	 * checks for the shortcut xml and deletes the shortcuts listed in it.
	 * @param instanceHomeLocation
	 */
	private void checkAndDeleteShortCuts(String instanceHomeLocation) {
		try{
			String filePath = instanceHomeLocation + File.separator+ "shortcutList.xml";
			// If the instance has no shortcutList.xml, nothing is done.
			if (new File(filePath).exists()) {
				ShortcutList shortcutList = ShortcutUtilities
				.getShortcutDataFromXML(filePath);
				shortcutList.setCreationList(null);
				ShortcutUtilities.processShortcutList(
						shortcutList, null);

			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * @param instanceLoc
	 * @return the instance name in the opmn directory.
	 */
	private String getInstanceNameFromOPMNDir(String instanceLoc) {
		// Use the DocumentBuilderFactory so that we can get a DocumentBuilder
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		// Make the parser namespace aware
		domFactory.setNamespaceAware(true);
		FileInputStream stream = null;
		// Create an instance of the parser
		try {
			// Do not resolve external entities or DTDs
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			// The file read is <instance>/config/OPMN/opmn/opmn.xml.
			stream = new FileInputStream(
					new File(instanceLoc+File.separator+"config"+File.separator+"OPMN"+File.separator+"opmn"+File.separator+"opmn.xml"));
			InputSource inputSource = new InputSource(stream);
			// Try to parse the XML.
			Document doc = builder.parse(inputSource);
			// Get the root element.
			Element firstRoot = doc.getDocumentElement();

			NodeList nodeProcessList = firstRoot
			.getElementsByTagName("process-manager");
			// Only the first process-manager element is examined. If there is none, item(0) is
			// null and the NullPointerException is not caught here, so it reaches the caller.
			Node nodeProcessmanager = nodeProcessList.item(0);

			NodeList listForPM = nodeProcessmanager.getChildNodes();
			// Only direct children are scanned, and the first ias-instance wins. A missing name
			// attribute throws a NullPointerException.
			for (int i = 0; i < listForPM.getLength(); i++) {


				Node tempNode = listForPM.item(i);
				if (tempNode.getNodeName().equals("ias-instance")) {
					NamedNodeMap nodeMap = tempNode.getAttributes();
					Node nodeName = nodeMap.getNamedItem("name");
					return nodeName.getNodeValue();
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} finally {
			// Closed on every path, so that the instance directory can be deleted afterwards.
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
			}
		}
		// Parse and read errors are printed, and the method returns null.
		return null;
	}


	/**
	 * 
	 * Deletes a directory
	 * @param path
	 */
	public void deleteDirectory(String path) {

		File directory = new File(path);

		// If the directory is non-empty, recursively delete all
		// subdirectories in the directory tree.

		deleteDirectory(directory);
	}
	/**
	 * Deletes a directory
	 * @param directory
	 */
	public void deleteDirectory(File directory) {



		// Children are deleted first, because File.delete fails on a non-empty directory. A
		// symbolic link is deleted itself, not what it points at.
		if (directory.isDirectory() && !Files.isSymbolicLink(directory.toPath())) {
			String[] subtree = directory.list();
			for (int i = 0; subtree != null && i < subtree.length; i++) {
				deleteDirectory(new File(directory, subtree[i]));
			}
		}

		boolean delVal = directory.delete();
		
		// A failed delete is not reported. The path is left for the JVM to retry at exit.
		if (!delVal) {
		directory.deleteOnExit();
		}
	}


	/**
	 * Returns true if OS is windows.
	 * @return
	 */
	private boolean winOS() {
		final String os = System.getProperty("os.name");

		// A null os.name counts as non-Windows. Values such as "Windows 10" match.
		if ((os != null) && os.startsWith(WIN_ID)) {
			return true;
		}
		return false;
	}
	
}
