/*
 * Removes domain-registered AS instances one by one. runDeconfig walks the instances of a
 * DeinstallGroup, reports progress and localized log messages through the progress listener, and
 * calls removeInstanceWithDomain for each. That method resolves the instance's Oracle home from
 * the domain, falling back to the home given at construction. It removes the instance's OCM
 * component when one is found, deletes Windows shortcuts and the process manager service, and then
 * removes the instance itself. setManager must be called before runDeconfig, since the progress
 * listener it uses comes from the manager.
 */
package oracle.as.install.deinstall.parser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import oracle.as.config.ConfigFactory;
import oracle.as.config.DomainConnectionInfo;
import oracle.as.config.OracleASComponent;
import oracle.as.config.OracleASInstance;
import oracle.as.config.ProvisionException;
import oracle.as.install.engine.modules.deinstall.manager.DeinstallManager;
import oracle.as.install.engine.modules.deinstall.structure.DeinstallGroup;
import oracle.as.install.engine.modules.deinstall.structure.DeinstallWeblogicInstance;
import oracle.as.install.engine.modules.install.action.ProgressListener;
import oracle.as.install.engine.modules.install.content.InstallDataModel;
import oracle.as.install.engine.modules.install.util.MyOracleSupportUtils;
import oracle.as.install.engine.modules.presentation.ui.resources.util.StringUtilities;
import oracle.as.install.engine.modules.presentation.util.GenericResourceUtil;
import oracle.as.install.engine.modules.util.shortcututil.ShortcutUtilities;
import oracle.as.install.engine.modules.util.shortcututil.xml.ShortcutList;
import oracle.core.ojdl.logging.ODLLevel;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.oiipg.OiipgPlatformNotSupportedException;
import oracle.sysman.oii.oiix.OiixServiceOps;

public class DeinstallASInstanceWithDomain
{

	private DeinstallManager m_deinstallManager;
	protected ProgressListener m_progressListner;
	protected Logger logger = Logger.getLogger(getClass().getName());
	protected List<InstallDataModel> idm = null;
	/**
	 * Prefix matched against os.name to detect Windows.
	 */
	private static final String WIN_ID = "Windows";

	private String m_host;
	private int m_port;
	private String m_password;
	private String m_username;
	private DomainConnectionInfo m_domainInfo;

	/**
	 * Instance count, used as the divisor for the per-instance progress step.
	 */
	int divideByRatio;

	private String m_oracleHome;
	private String m_middlewareHome;
	
	
	public DeinstallASInstanceWithDomain (String host, int port, String password, String username, String oracleHome, String middlewareHome)
	{
		m_host = host;
		m_port = port;
		m_username = username;
		m_password = password;
		
		m_oracleHome = oracleHome;
		m_middlewareHome = middlewareHome;
		
		// One connection info object is built here and shared by every instance removal in
		// runDeconfig.
		m_domainInfo = new DomainConnectionInfo(m_host, m_port, m_username, m_password);
	}

	public void runDeconfig(DeinstallGroup deinstallGroup) throws ProvisionException {
		
		ArrayList<DeinstallWeblogicInstance> arryInstance;
		arryInstance = deinstallGroup.getInstanceList();
		deinstallGroup.getComponentList();
		
		

		File oracleHomeFile = new File(m_oracleHome);
		
		// With an empty list the loop never runs, so the zero divisor is never used and progress
		// jumps straight to 100.
		divideByRatio =  arryInstance.size();
		Iterator<DeinstallWeblogicInstance> instanceIterator = arryInstance.iterator();
		int progress = 1;
		ProvisionException failure = null;
		
		// For each instance remove it from config
		while(instanceIterator.hasNext())
		{

			DeinstallWeblogicInstance element = instanceIterator.next();
			String name = element.getName();
			File instanceHomeFile=new File(element.getDirPath());
					
			// A ProvisionException on one instance is printed, the loop moves on to the next
			// instance, and the last one is thrown after the loop. Other exceptions leave the loop.
			try {
				
				// Progress Update
				getM_progressListner().onProgress(3718, progress);
				// Integer division: for 3 instances the step is 33, so the reported values are 1,
				// 34 and 67, then 100 after the loop; with more than 100 instances the step is 0.
				progress += (100/divideByRatio);
				getM_progressListner().onLog(3721, transformLocaleWithVariables("CALL_ON_ASINSTANCE", name));
				
				/*  Calling the actual modules */
				removeInstanceWithDomain(oracleHomeFile, instanceHomeFile, name, m_domainInfo);
				
				getM_progressListner().onLog(3721, transformLocaleWithVariables("SUCCESS_ON_ASINSTANCE", name));
			} catch (ProvisionException e) {
				 e.printStackTrace();
				 failure = e;
			}
		}
		// When any instance failed, the final 100 progress update and the completion message are
		// skipped and the caller receives the exception.
		if (failure != null)
			throw failure;
		
		getM_progressListner().onProgress(3718, 100);
				
		getM_progressListner().onLog(3721, transformLocaleWOVariables("COMPLETE_ON_ASINSTANCE"));
	}

	
	/**
	 * Loads a pattern from the deinstall resource bundle and fills its first placeholder with the
	 * given value, such as the instance name.
	 */
	private String transformLocaleWithVariables(String resourceName, String variableName) {
		Object[] array = { variableName };
		String strPatternMessage = GenericResourceUtil.getMessage(
				"oracle.as.install.deinstall.resources.DeinstallResourceBundle",
				resourceName);
		return StringUtilities.msgFormat(strPatternMessage, array);
	}

	private String transformLocaleWOVariables(String resourceName) {
		return GenericResourceUtil.getMessage(
				"oracle.as.install.deinstall.resources.DeinstallResourceBundle",
				resourceName);
	}
	
	/**
	 * This method removes an instance that is registered to a domain.
	 * This method hooks to the DomainUtilities to find information of the OH that the instance belongs to.
	 * @param oracleHome Location of "oracle home" for the instance
	 * @param instanceHome Location of "instance home" for the instance
	 * @param asInstance Instance name
	 * @param domainInfo Domain connection information for the domain the instance is part of. 
	 * @throws ProvisionException if the instance cannot be removed
	 */
	private void removeInstanceWithDomain(File oracleHome, File instanceHome, String asInstance, DomainConnectionInfo domainInfo) throws ProvisionException
	{
		String instanceOracleHome = null;
		File instanceOracleHomeFile = null;
		
		// The Oracle Home can be extracted from the "instance name"		
		try
		{
			// Any lookup failure is swallowed, leaving the home null so the fallback below
			// applies.
			instanceOracleHome = new DomainUtilities().getOracleHomeInfoOfInstanceFromDomain(domainInfo.getHost(), domainInfo.getPort()+"", domainInfo.getUsername(), domainInfo.getPassword(), asInstance);
		}
		catch(Exception e)
		{
		}
		// This means the instance is unavailable from the domain
		if(instanceOracleHome == null)
		{
			// Falls back to the Oracle home passed to the constructor.
			instanceOracleHomeFile = oracleHome;
		}
		else
		{
			instanceOracleHomeFile = new File(instanceOracleHome);
		}
		
		// The instance handle is obtained before the cleanup steps but removed only at the end,
		// after the OCM component and Windows service are gone.
		OracleASInstance inst = ConfigFactory.getOracleASInstance(instanceOracleHomeFile, instanceHome, asInstance, domainInfo, null);
		getM_progressListner().onLog(3721, transformLocaleWOVariables("HANDLE_ON_ASINSTANCE"));
		// For an instance named inst1 the component looked up is ocm_inst1 of type OCM.
		String componentName = "ocm_" + asInstance;
		String componentType = "OCM";
		
		try
		{
			// Get OCM Component of the Instance & delete it
			logger.log(ODLLevel.INFO, "OCM Component is available for deinstall " + MyOracleSupportUtils.checkIfOCMIsAvailableInTheHomeLocation(instanceHome.getAbsolutePath()));
			// The OCM component is removed only when MyOracleSupportUtils finds it in the instance
			// home; any failure here is logged and removal of the instance continues.
			if(MyOracleSupportUtils.checkIfOCMIsAvailableInTheHomeLocation(instanceHome.getAbsolutePath())) {

				OracleASComponent comp = ConfigFactory.getOracleASComponent(instanceOracleHomeFile, instanceHome, asInstance, componentName, componentType, domainInfo);
				comp.remove();
			}
			} catch (Exception e) {
						System.out.println("OCM Component not present or not removalable");
						logger.log(ODLLevel.INFO, "OCM Component not present or not removalable");
									}
						
		
		// Do the necessary cleanup first
		if(winOS())
		{
			// Shortcut errors are printed inside checkAndDeleteShortCuts and do not stop the
			// removal.
			checkAndDeleteShortCuts(instanceHome);
			try
			{
				getM_progressListner().onLog(3721, transformLocaleWOVariables("REMOVE_OPMN_BOTH_INSTANCE"));
				// The service name is the fixed prefix plus the instance name, for example
				// OracleProcessManager_inst1; a missing service only prints a message.
				OiixServiceOps.ntDeleteService("OracleProcessManager_" + asInstance);
			} catch (OiilNativeException e) {
				System.out.println("Service not found");
			} catch (OiipgPlatformNotSupportedException e) {
				e.printStackTrace();
			}
		}// isWinOS
		
		// A ProvisionException from here propagates to runDeconfig, which records it and moves on
		// to the next instance.
		inst.remove();
	}

	private void checkAndDeleteShortCuts(File instanceHome)
	{
		ShortcutList shortcutList = null;
		try
		{
			// Acts only when shortcutList.xml exists in the instance home; the creation list is
			// cleared before the list is passed to processShortcutList.
			String filePath = instanceHome.getCanonicalPath() + File.separator + "shortcutList.xml";

			if (new File(filePath).exists())
			{
				shortcutList = ShortcutUtilities.getShortcutDataFromXML(filePath);
			
				shortcutList.setCreationList(null);
				ShortcutUtilities.processShortcutList(shortcutList, null);
			}
		}catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	
	/**
	 * Must run before runDeconfig: it copies the manager's install data model and progress
	 * listener, and getM_progressListner is used for every progress and log event.
	 */
	public void setManager(DeinstallManager deinstallManager) {
		setM_deinstallManager(deinstallManager);
		idm = m_deinstallManager.m_installDataModel;
		setM_progressListner(m_deinstallManager.m_progListner);
	}

	public DeinstallManager getM_deinstallManager() {
		return m_deinstallManager;
	}

	private void setM_deinstallManager(DeinstallManager manager) {
		m_deinstallManager = manager;
	}

	public ProgressListener getM_progressListner() {
		return m_progressListner;
	}

	private void setM_progressListner(ProgressListener listner) {
		m_progressListner = listner;
	}
	
	/**
	 * A missing os.name counts as not Windows.
	 */
	private boolean winOS() {
		String os = System.getProperty("os.name");
		if (os != null && os.startsWith(WIN_ID))
			return true;
		else
			return false;
	}
		
}
