/* Stand-in for the installer engine's silent-mode logger: one line on standard output for each text. */
package oracle.as.install.engine.modules.silent.log;

public class SilentInstallTextLogger {

	private static final SilentInstallTextLogger m_instance = new SilentInstallTextLogger();

	public static SilentInstallTextLogger getInstance() {
		return m_instance;
	}

	public void print(String text) {
		System.out.println(text);
	}
}
