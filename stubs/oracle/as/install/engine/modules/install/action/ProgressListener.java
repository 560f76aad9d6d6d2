/* Stand-in for the installer engine's progress listener; the engine implements it, here the example does. */
package oracle.as.install.engine.modules.install.action;

public interface ProgressListener {

	void onProgress(int id, int percent);

	void onLog(int id, String text);

	void onSuccess(int id, String text);
}
