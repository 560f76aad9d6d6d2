/* Stand-in for the installer engine's deinstall manager: the data model and the progress listener, set by whoever creates it. */
package oracle.as.install.engine.modules.deinstall.manager;

import java.util.List;

import oracle.as.install.engine.modules.install.action.ProgressListener;
import oracle.as.install.engine.modules.install.content.InstallDataModel;

public class DeinstallManager {

	public List<InstallDataModel> m_installDataModel;

	public ProgressListener m_progListner;
}
