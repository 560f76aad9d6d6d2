/*
 * Handles deinstall event 3710 by reading the user's choices from the DataCenter singleton and
 * removing either domain-managed or unmanaged AS instances. executeEvent picks the silent path or
 * the UI path from the system property oracle.install.engine.operation. The silent path runs the
 * removal on the calling thread. The UI path starts a DeconfigThread and reports the outcome
 * through the progress listener. Both paths fill shared fields (host, port, homes, group, instance
 * path) before building a parser object. setManager must be called before any event, because the
 * manager and listener handed to those objects come from it.
 */
package oracle.as.install.deinstall.action;

import java.util.List;
import java.util.logging.Logger;

import oracle.as.install.deinstall.parser.DeinstallASInstanceWithDomain;
import oracle.as.install.deinstall.parser.DeinstallASInstanceWithoutDomain;
import oracle.as.install.deinstall.parser.SilentDeinstallASInstanceWithDomain;
import oracle.as.install.deinstall.parser.SilentDeinstallASInstanceWithoutDomain;
import oracle.as.install.engine.datamodel.DataManager;
import oracle.as.install.engine.datamodel.content.DataCenter;
import oracle.as.install.engine.event.InstallEvent;
import oracle.as.install.engine.modules.deinstall.manager.DeinstallActionInterface;
import oracle.as.install.engine.modules.deinstall.manager.DeinstallManager;
import oracle.as.install.engine.modules.deinstall.structure.DeinstallGroup;
import oracle.as.install.engine.modules.install.action.ProgressListener;
import oracle.as.install.engine.modules.install.content.InstallDataModel;
import oracle.core.ojdl.logging.ODLLevel;

public class DeinstallActionASIntance implements DeinstallActionInterface 
{

    /**
     * Logger named after the runtime class; messages are logged with ODL levels.
     */
    protected Logger logger = Logger.getLogger(getClass().getName());

	private DeinstallManager m_deinstallManager;
	protected ProgressListener m_progressListner;
	protected List<InstallDataModel> idm = null;
	protected String xmlPath, selectOracleHome;
	
	private String m_user, m_passwd, m_host;
	/**
	 * Stays -1 until a domain deinstall parses DOMAIN_PORT_NO into it.
	 */
	private int m_port = -1;
	private String m_middleWareHome, m_oracleHome;
	
	// Returns the status of deinstallation type
	private String isDomainDeinstall, isNonDomainDeinstall;
	
    // These option will decide the action to be performed
	private String listOfInstances;
	/**
	 * Group of instances to remove, read from the DataManager property deinstall_group_identifier;
	 * only the UI domain path passes it on to the parser.
	 */
	private DeinstallGroup deinstallGroup;
	
	//Passed Arguments AS Instance Only no Domain
	private String pathToASInstance;
	
	
	/**
	 * execute events : IDS: 3710
	 */
	public void executeEvent(InstallEvent e) {
		int id = e.getID();
		System.out.println("ID recieved  "+ id);
		logger.log(ODLLevel.INFO, "processing from Deinstall jar : DeinstallModule event:" + e.getSource());
		try {
			// Only event 3710 triggers work; other ids are printed, logged and then ignored. The
			// operation property is compared case-insensitively, so any value other than
			// SilentDeinstall selects the UI path, and an unset property throws inside this try
			// and is only printed by the catch below.
			if (id == 3710) 
				if(System.getProperty("oracle.install.engine.operation").equalsIgnoreCase("SilentDeinstall"))
					silentOperations(); 
				else
					uiOperations();
		}
		catch(Exception exception) {
			// Any exception from either path ends here as a printed stack trace and is not passed
			// back to the caller.
			exception.printStackTrace();
		}
	}
	
	private void silentOperations() {
		try {
			// Flags are stored as strings, so only the exact text true selects a deinstall type
			// here.
			isDomainDeinstall = (String) DataCenter.getInstance().getValue("DOMAIN_MANAGED_ASINSTANCE_DEINSTALL");
			isNonDomainDeinstall = (String) DataCenter.getInstance().getValue("UNMANAGED_ASINSTANCE_DEINSTALL");
			// The Oracle home is the installer's startup location, not a DataCenter value.
			m_oracleHome = System.getProperty("oracle.installer.startup_location");
			
			if(isDomainDeinstall != null && isDomainDeinstall.equals("true"))
			{
				m_host = ((String)DataCenter.getInstance().getValue("DOMAIN_HOST_NAME"));
				// A missing or non-numeric DOMAIN_PORT_NO makes parseInt throw, which the outer
				// catch prints, so no removal is attempted.
				m_port = Integer.parseInt(((String)DataCenter.getInstance().getValue("DOMAIN_PORT_NO")));
				m_user = ((String)DataCenter.getInstance().getValue("DOMAIN_USER_NAME"));
				m_passwd = ((String)DataCenter.getInstance().getValue("DOMAIN_USER_PASSWORD"));
				m_middleWareHome = ((String)DataCenter.getInstance().getValue("WEBLOGIC_HOME"));
				// Silent mode passes the instance list as this single string, while the UI path
				// passes the DeinstallGroup instead.
				listOfInstances = ((String)DataCenter.getInstance().getValue("MANAGED_INSTANCE_LIST"));
				deinstallGroup  = ((DeinstallGroup) DataManager.getInstance().getProperty("deinstall_group_identifier"));
			}
			
			// When both flags are true the domain branch wins and the unmanaged branch is skipped.
			if(isDomainDeinstall != null && isDomainDeinstall.equals("true")) {
				SilentDeinstallASInstanceWithDomain deinstallASInstanceWithDomain = new SilentDeinstallASInstanceWithDomain(m_host, m_port, m_passwd, m_user, m_oracleHome, m_middleWareHome);
				deinstallASInstanceWithDomain.setManager(m_deinstallManager);
				// Runs on the calling thread and sends no 3716 success event, unlike the UI path.
				deinstallASInstanceWithDomain.runDeconfig(listOfInstances);
				logger.log(ODLLevel.INFO, "Proceeding with OracleHome deinstall if selected");
		} 
		
		else if(isNonDomainDeinstall != null && isNonDomainDeinstall.equals("true")) {
			// The unmanaged path needs only the instance directory entered in the location field.
			pathToASInstance = (String) DataCenter.getInstance().getValue("ASINSTANCE_LOCATION_TEXTFIELD");
			SilentDeinstallASInstanceWithoutDomain  deinstallASInstanceWithoutDomain =new SilentDeinstallASInstanceWithoutDomain(pathToASInstance);
	
			deinstallASInstanceWithoutDomain.setManager(m_deinstallManager);
			deinstallASInstanceWithoutDomain.removeInstanceWithoutDomain();
			}
		} 
		catch(Exception x)
		{
			x.printStackTrace();
		}
		
	}
	
	/**
	 * Gates the UI path: at least one deinstall flag must equal true, ignoring case, before
	 * asInstanceAction is called.
	 */
	private void uiOperations() 
	{
		// Check which panel is selected
		String domainUnavialable = (String) DataCenter.getInstance().getValue("UNMANAGED_ASINSTANCE_DEINSTALL");
		String domainAvailable = (String) DataCenter.getInstance().getValue("DOMAIN_MANAGED_ASINSTANCE_DEINSTALL");
		logger.log(ODLLevel.TRACE, "Obtaining values from the DataCenter:  MASUnavialable" + domainUnavialable + " MASAvailable " + domainAvailable);
		
		
		if ((domainAvailable != null && domainAvailable.equalsIgnoreCase("true")) || 
				(domainUnavialable != null && domainUnavialable.equalsIgnoreCase("true")))
		{
			asInstanceAction();
		}
		else
		{
			try {
				// The exception is thrown and caught at once only to log an error and print a
				// trace; nothing reaches executeEvent and no listener event is sent.
				throw new Exception("Deinstall type not selected");
			} catch (Exception e1) {
				logger.log(ODLLevel.ERROR, "Application Error : Deinstall type not selected");
				e1.printStackTrace();
			}
		}
	}
	
	

    /**
     * Reads the same DataCenter values as silentOperations into the shared fields, then starts a
     * DeconfigThread that does the removal, so this method returns before the deconfig finishes.
     */
    private void asInstanceAction() 
	{
		try
		{

			logger.log(ODLLevel.INFO, "Action in MASAvailable scenario");
			
			logger.log(ODLLevel.INFO, "Mas Available Action selected. Calling the ASConfig module for deconfig \n");
			
			DeconfigThread asThread = null;
			
			// Find MiddlewareHome and OracleHome
			isDomainDeinstall = (String) DataCenter.getInstance().getValue("DOMAIN_MANAGED_ASINSTANCE_DEINSTALL");
			isNonDomainDeinstall = (String) DataCenter.getInstance().getValue("UNMANAGED_ASINSTANCE_DEINSTALL");
			m_oracleHome = System.getProperty("oracle.installer.startup_location");
			
			// Comparing from the literal side makes a missing flag count as false instead of
			// throwing.
			if("true".equals(isDomainDeinstall))
			{
				m_host = ((String)DataCenter.getInstance().getValue("DOMAIN_HOST_NAME"));
				m_port = Integer.parseInt(((String)DataCenter.getInstance().getValue("DOMAIN_PORT_NO")));
				m_user = ((String)DataCenter.getInstance().getValue("DOMAIN_USER_NAME"));
				m_passwd = ((String)DataCenter.getInstance().getValue("DOMAIN_USER_PASSWORD"));
				m_middleWareHome = ((String)DataCenter.getInstance().getValue("WEBLOGIC_HOME"));
				deinstallGroup  = ((DeinstallGroup) DataManager.getInstance().getProperty("deinstall_group_identifier"));

			}
			
			if("true".equals(isNonDomainDeinstall))
			{
				pathToASInstance = (String) DataCenter.getInstance().getValue("ASINSTANCE_LOCATION_TEXTFIELD");
			}
			System.out.println(m_host+m_port+isNonDomainDeinstall+isDomainDeinstall+m_middleWareHome+m_oracleHome);
			
			if("true".equals(isDomainDeinstall)||"true".equals(isNonDomainDeinstall))
			{
				// The anonymous thread reads the outer fields when run executes, not when it is
				// created, so they must not be reassigned while it runs; the manager and listener
				// are reached through the reference passed here, which is this object.
				asThread = new DeconfigThread(this)
				{
					public void run(){
						try
						{
							// Domain removal takes precedence when both flags are set, as in
							// silent mode.
							if("true".equals(isDomainDeinstall)) {
								DeinstallASInstanceWithDomain deinstallASInstanceWithDomain = new DeinstallASInstanceWithDomain(m_host, m_port, m_passwd, m_user, m_oracleHome, m_middleWareHome);
								deinstallASInstanceWithDomain.setManager(m_DeinstallActionASInstance.m_deinstallManager);
								deinstallASInstanceWithDomain.runDeconfig(deinstallGroup);
								logger.log(ODLLevel.INFO, "Proceeding with OracleHome deinstall if selected");
								
							
							// Success 3716 is sent only when the deconfig returns normally. After
							// an exception the trace is printed and the failure is logged instead.
							m_DeinstallActionASInstance.m_progressListner.onSuccess(3716, "Deinstallation Completed Successfuly");
							}
							
							else if("true".equals(isNonDomainDeinstall)) {
								DeinstallASInstanceWithoutDomain deinstallASInstanceWithoutDomain = new DeinstallASInstanceWithoutDomain(pathToASInstance);
								deinstallASInstanceWithoutDomain.setManager(m_DeinstallActionASInstance.m_deinstallManager);
								deinstallASInstanceWithoutDomain.removeInstanceWithoutDomain();
								m_DeinstallActionASInstance.m_progressListner.onSuccess(3716, "Deinstallation Completed Successfuly");
							}
						}
						catch(Exception x)
						{
							x.printStackTrace();
							// Any failure, including a ProvisionException rethrown by runDeconfig
							// after all instances were tried, is reported as a 3721 log entry
							// carrying the exception text.
							m_DeinstallActionASInstance.m_progressListner.onLog(3721, "Deinstallation Failed: " + x);
						}
					}
				};
				// start returns at once; the result arrives later through the progress listener,
				// from this new thread.
				asThread.start();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

    /**
     * Must be called before executeEvent: it stores the manager and copies its install data model
     * and progress listener, which the thread later uses for onSuccess and onLog. A null manager
     * throws at the next line.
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

}
