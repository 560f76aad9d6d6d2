/* Stand-in for the installer engine's install data model; only held in a list here. */
package oracle.as.install.engine.modules.install.content;

public class InstallDataModel {
}
