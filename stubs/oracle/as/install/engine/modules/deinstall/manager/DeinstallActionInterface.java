/* Stand-in for the installer engine's interface of a deinstall action, which the engine loads and calls. */
package oracle.as.install.engine.modules.deinstall.manager;

import oracle.as.install.engine.event.InstallEvent;

public interface DeinstallActionInterface {

	void executeEvent(InstallEvent e);

	void setManager(DeinstallManager deinstallManager);
}
