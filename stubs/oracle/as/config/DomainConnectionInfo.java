/* Stand-in for the instance-configuration library's domain connection data. */
package oracle.as.config;

public class DomainConnectionInfo {

	private String m_host;

	private int m_port;

	private String m_username;

	private String m_password;

	public DomainConnectionInfo(String host, int port, String username, String password) {
		m_host = host;
		m_port = port;
		m_username = username;
		m_password = password;
	}

	public String getHost() {
		return m_host;
	}

	public int getPort() {
		return m_port;
	}

	public String getUsername() {
		return m_username;
	}

	public String getPassword() {
		return m_password;
	}
}
