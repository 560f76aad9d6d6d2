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
		{"INST-11501-ACTION", "Provide valid values" }	};
}
