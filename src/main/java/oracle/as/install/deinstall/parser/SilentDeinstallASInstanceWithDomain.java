/*
 * Removes a list of instances registered in a domain during a silent deinstall. The constructor
 * builds one DomainConnectionInfo from the host, port and credentials. runDeconfig splits the
 * instance list and calls removeInstanceWithDomain for each entry, printing success or the error
 * message through the shared silent text logger, so an exception thrown during one instance's
 * removal does not stop the rest. Each removal asks the domain for the instance's Oracle home via
 * DomainUtilities, removes an OCM component when one is detected, removes shortcuts and the
 * OracleProcessManager_ service on Windows, then removes the instance itself. On Windows
 * setManager must be called first, since the service step logs through the manager's progress
 * listener.
 */
package oracle.as.install.deinstall.parser;

import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import oracle.as.config.ConfigFactory;
import oracle.as.config.DomainConnectionInfo;
import oracle.as.config.OracleASComponent;
import oracle.as.config.OracleASInstance;
import oracle.as.config.ProvisionException;
import oracle.as.install.engine.modules.deinstall.manager.DeinstallManager;
import oracle.as.install.engine.modules.install.action.ProgressListener;
import oracle.as.install.engine.modules.install.content.InstallDataModel;
import oracle.as.install.engine.modules.install.util.MyOracleSupportUtils;
import oracle.as.install.engine.modules.silent.log.SilentInstallTextLogger;
import oracle.as.install.engine.modules.util.shortcututil.ShortcutUtilities;
import oracle.as.install.engine.modules.util.shortcututil.xml.ShortcutList;
import oracle.core.ojdl.logging.ODLLevel;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.oiipg.OiipgPlatformNotSupportedException;
import oracle.sysman.oii.oiix.OiixServiceOps;

public class SilentDeinstallASInstanceWithDomain {

    protected Logger logger = Logger.getLogger(getClass().getName());

    protected List<InstallDataModel> idm = null;

    private String m_host;
    private int m_port;
    private String m_password;
    private String m_username;
    private DomainConnectionInfo m_domainInfo;
    int divideByRatio;
    private String m_oracleHome;
    private String m_middlewareHome;
    private String listOfInstances;
    /**
     * Static, so every object of this class shares the logger that runDeconfig assigns.
     */
    protected static SilentInstallTextLogger silentInstallTextLogger;

    public SilentDeinstallASInstanceWithDomain(String host, int port,
            String password, String username, String oracleHome,
            String middlewareHome) {
        this.m_host = host;
        this.m_port = port;
        this.m_username = username;
        this.m_password = password;
        this.m_oracleHome = oracleHome;
        this.m_middlewareHome = middlewareHome;
        // Built once here; every instance removed by runDeconfig uses the same connection details.
        m_domainInfo = new DomainConnectionInfo(m_host, m_port,
                m_username, m_password);
    }

    /**
     * @param listOfInstances
     *            entries separated by '$', each as name^location
     */
    public void runDeconfig(String listOfInstances) {
        // Fetched before the loop because every entry logs through it.
        silentInstallTextLogger = SilentInstallTextLogger.getInstance();
        System.out.println("Values passed to opmn");
        File oracleHomeFile = new File(m_oracleHome);
        // For example inst1^/u01/inst1$inst2^/u01/inst2 gives two entries, each split on ^ into a
        // name and a location.
        String[] singleInstanceDetail = listOfInstances.split("\\$");
        for (int i = 0; i < singleInstanceDetail.length; i++) {
            String name;
            String loc;
            String[] nameAndLoc = singleInstanceDetail[i].split("\\^");
            System.out.println("Values passed to opmn" + nameAndLoc[0] + "  "
                    + nameAndLoc[1]);
            name = nameAndLoc[0];
            loc = nameAndLoc[1];
            File instanceHomeFile = new File(loc);
            this.silentInstallTextLogger.print("Deleting ASInstance :" + name);
            // Exceptions are caught per instance, so the remaining entries are still processed.
            try {
                this.removeInstanceWithDomain(oracleHomeFile,
                        instanceHomeFile, name, m_domainInfo);
                this.silentInstallTextLogger.print("Successfully deleting ASInstance :"
                        + name);
            } catch (Exception e) {
                this.silentInstallTextLogger.print("Error deleting ASInstance :"
                        + name);
                this.silentInstallTextLogger.print(e.getLocalizedMessage());
            }
        }
    }

    private void removeInstanceWithDomain(File oracleHomeFile,
            File instanceHomeFile, String instanceName,
            DomainConnectionInfo domainInfo) throws ProvisionException {
        String instanceOracleHome = null;
        File instanceOracleHomeFile = null;

        // Any failure, including an unreachable server, leaves instanceOracleHome null.
        try {
            instanceOracleHome = new DomainUtilities()
                    .getOracleHomeInfoOfInstanceFromDomain(domainInfo.getHost(),
                            "" + domainInfo.getPort(), domainInfo.getUsername(),
                            domainInfo.getPassword(), instanceName);
        } catch (Exception e) {
            // falls back to the given Oracle home below
        }
        // The domain-reported home is used only for the OCM component lookup; the instance itself
        // is looked up with the given oracleHomeFile.
        if (instanceOracleHome == null) {
            instanceOracleHomeFile = oracleHomeFile;
        } else {
            instanceOracleHomeFile = new File(instanceOracleHome);
        }

        // The instance is obtained before any removal but removed last, after the OCM component,
        // shortcuts and service.
        OracleASInstance inst = ConfigFactory.getOracleASInstance(
                oracleHomeFile, instanceHomeFile, instanceName, domainInfo,
                null);
        String componentName = "ocm_" + instanceName;
        String componentType = "OCM";
        // The OCM check is evaluated twice, for the log line and for the decision; any exception,
        // including one from a null component, is logged and swallowed.
        try {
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
                        instanceOracleHomeFile, instanceHomeFile,
                        instanceName, componentName, componentType,
                        domainInfo);

                comp.remove();

            }

        } catch (Exception e) {
            System.out.println("OCM Component not present or not removalable");
            logger.log(ODLLevel.INFO,
                    "OCM Component not present or not removalable");
        }
        // Runs before inst.remove; a missing service is only reported on standard output, but an
        // exception from a null progress listener propagates to runDeconfig.
        if (winOS()) {
            checkAndDeleteShortCuts(instanceHomeFile);
            try {
                getM_progressListner().onLog(3721, "Removing the opmn service");
                OiixServiceOps.ntDeleteService("OracleProcessManager_"
                        + instanceName);

            } catch (OiilNativeException e) {
                System.out.println("Service not found");
            } catch (OiipgPlatformNotSupportedException e) {
                e.printStackTrace();
            }
        }

        // Removal errors propagate as ProvisionException and are reported for this instance by
        // runDeconfig.
        inst.remove();

    }

    /**
     * Uses the canonical instance path to find shortcutList.xml and clears the list's creation
     * entries before processShortcutList; any error, including an IOException from
     * getCanonicalPath, is printed and ignored.
     */
    private void checkAndDeleteShortCuts(File instanceHomeFile) {

        try {
            String filePath = instanceHomeFile.getCanonicalPath()
                    + File.separator + "shortcutList.xml";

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

    private DeinstallManager m_deinstallManager;
    protected ProgressListener m_progressListner;

    /**
     * 
     * @param deinstallManager
     */
    public void setManager(DeinstallManager deinstallManager) {
        // The manager is stored first because the next two lines read its data model and progress
        // listener.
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

    private static final String WIN_ID = "Windows";

    /**
     * True only when os.name starts with Windows; a missing property counts as not Windows.
     */
    private boolean winOS() {
        String os = System.getProperty("os.name");
        if ((os == null) || (!os.startsWith(WIN_ID))) {
            return false;
        }
        return true;
    }

}
