/*
 * Thread that keeps a reference to the deinstall action, for subclasses whose run reads its state.
 */
package oracle.as.install.deinstall.action;

class DeconfigThread extends Thread {
    
    protected DeinstallActionASIntance m_DeinstallActionASInstance;
    
    DeconfigThread(DeinstallActionASIntance actionASInstance) {
        m_DeinstallActionASInstance = actionASInstance;
    }
    
}
