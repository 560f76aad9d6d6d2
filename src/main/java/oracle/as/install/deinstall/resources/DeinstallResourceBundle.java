package oracle.as.install.deinstall.resources;

import java.util.ListResourceBundle;

/**
 * Class to represent ResourceBundle for individual element information. All
 * displayable information for the element is maintained in this class.
 */
public class DeinstallResourceBundle extends ListResourceBundle {

	@Override
	protected Object[][] getContents() {
		return contents;
	}
	
	/**
	 * Each message code has -ERR, -CAUSE and -ACTION keys. {0} is replaced by the first argument
	 * of the matching array.
	 */
	public static final Object[][] contents = {
		{"INST-11501-ERR", "Error in validating the {0} field value" },		
		{"INST-11501-CAUSE", "{0} field value is null or contains invalid characters" },		
		{"INST-11501-ACTION", "Provide valid values" },
		// Progress texts of the interactive deinstall; {0} is the instance name.
		{"CALL_ON_ASINSTANCE", "Deinstalling the instance {0}" },
		{"HANDLE_ON_ASINSTANCE", "Removing the instance configuration" },
		{"SUCCESS_ON_ASINSTANCE", "Successfully deinstalled the instance {0}" },
		{"COMPLETE_ON_ASINSTANCE", "Deinstallation of the instances is complete" },
		{"REMOVE_OPMN_BOTH_INSTANCE", "Removing the shortcuts and the process manager service" },
		{"UNMANANAGED_INSTANCE_OPMN_PROCESS", "The process manager of the instance is running" },
		{"UNMANANAGED_INSTANCE_STOPPING_OPMN_PROCESS", "Stopping the process manager" },
		{"UNMANANAGED_INSTANCE_STOPPED_OPMN_PROCESS", "The process manager is stopped" },
		{"UNMANANAGED_INSTANCE_REMOVING_DIR", "Removing the instance directory" },
		{"UNMANANAGED_INSTANCE_REMOVE_DIR", "The instance directory is removed" },
		{"UNMANANAGED_INSTANCE_SUCCESS", "Successfully deinstalled the instance" } };
}
