/*
 * Looks up an instance's OracleHome attribute over JMX from a domain's runtime MBean server.
 * getOracleHomeInfoOfInstanceFromDomain opens a connection with initConnection, which stores it in
 * the two protected fields, builds the instance MBean name with getEMInstanceMBeanName, reads the
 * attribute and closes the connector in a finally block. Any exception while connecting yields
 * null rather than an exception, while errors reading the attribute propagate to the caller.
 */
package oracle.as.install.deinstall.parser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

public class DomainUtilities {

    /**
     * Overwritten by each initConnection call and closed by closeConnection, so overlapping
     * lookups on one object would share this connector.
     */
    protected JMXConnector jmx_connector = null;

    /** The JMX connection to the MBean server */
    protected MBeanServerConnection mbeanserver_connection = null;

    /**
     * Pieces of the ObjectName built in getEMInstanceMBeanName, in the order they are appended.
     */
    private final String EM_MBEAN_NAME_PREFIX = "oracle.as.management.mbeans.register:type=SystemComponent,name=";
    private final String EM_MBEAN_NAME_INSTANCE = ",instance=";
    private final String EM_MBEAN_NAME_LOCATION = ",Location=AdminServer";
    private final String EM_MBEAN_NAME_TARGET_TYPE = ",EMTargetType=";

    public final String PROPERTY_EM_TARGET_TYPE = "EMTargetType";

    public DomainUtilities() {
    }

    public String getOracleHomeInfoOfInstanceFromDomain(String hostName,
            String portNo, String userName, String password,
            String instanceName) throws MalformedObjectNameException,
            MBeanException, AttributeNotFoundException,
            InstanceNotFoundException, ReflectionException, IOException {
        // Any exception from initConnection, including NumberFormatException for a non-numeric
        // port, counts as no connection and leads to a null result.
        boolean isValidConnection = false;
        try {
            isValidConnection = initConnection(hostName, portNo, userName,
                    password);
        } catch (Exception e) {
            isValidConnection = false;
        }
        if (isValidConnection) {
            ObjectName instancemBean = new ObjectName(
                    getEMInstanceMBeanName(instanceName));
            // Exceptions from getAttribute reach the caller after closeConnection.
            try {
                // The value is returned from inside the try, so the finally block still closes the
                // connector before the caller receives it.
                String oracleHomePath = (String) mbeanserver_connection
                        .getAttribute(instancemBean, "OracleHome");
                return oracleHomePath;
            } finally {
                closeConnection();
            }
        } else {
            return null;
        }
    }

    /**
     * Errors on close, including a connector that was never set, are swallowed and reported only
     * through the return value, which the caller here ignores.
     */
    private boolean closeConnection() {
        try {
            jmx_connector.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Appends a slash, then the instance name and a slash plus the component name when present;
     * (inst1, null) gives /inst1, and a null instance gives only /.
     */
    private void appendCanonicalPath(StringBuilder sb, String instanceName,
            String componentName) {
        sb.append('/');
        if (instanceName != null) {
            sb.append(instanceName);
            if (componentName != null) {
                sb.append('/');
                sb.append(componentName);
            }
        }

    }

    /**
     * For instance2 this yields
     * oracle.as.management.mbeans.register:type=SystemComponent,name=/instance2,instance=instance2,Location=AdminServer,EMTargetType=oracle_ias.
     */
    public String getEMInstanceMBeanName(String instanceName) {

        String emTargetType = "oracle_ias";
        StringBuilder sb = new StringBuilder();
        sb.append(EM_MBEAN_NAME_PREFIX);
        appendCanonicalPath(sb, instanceName, null);
        sb.append(EM_MBEAN_NAME_INSTANCE + instanceName);
        sb.append(EM_MBEAN_NAME_LOCATION);
        sb.append(EM_MBEAN_NAME_TARGET_TYPE + emTargetType);
        return sb.toString();
    }

    private boolean initConnection(String hostname, String portString,
            String username, String password) throws IOException,
            MalformedURLException {
        String protocol = "t3";
        // A non-numeric port makes parseInt throw NumberFormatException, which the caller catches.
        int port = Integer.parseInt(portString);
        String jndiroot = "/jndi/";
        String mserver = "weblogic.management.mbeanservers.runtime";
        JMXServiceURL serviceURL = new JMXServiceURL(protocol, hostname, port,
                jndiroot + mserver);
        Hashtable h = new Hashtable();
        h.put(Context.SECURITY_PRINCIPAL, username);
        h.put(Context.SECURITY_CREDENTIALS, password);
        h.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES,
                "weblogic.management.remote");
        jmx_connector = JMXConnectorFactory.connect(serviceURL, h);
        mbeanserver_connection = jmx_connector.getMBeanServerConnection();
        if (mbeanserver_connection != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Manual check that prints the Oracle home found for a sample instance, or null when no
     * connection can be made.
     */
    public static void main(String[] args) throws MalformedObjectNameException,
            MBeanException, AttributeNotFoundException,
            InstanceNotFoundException, ReflectionException, IOException {
        System.out.println(new DomainUtilities()
                .getOracleHomeInfoOfInstanceFromDomain(
                        "admin-host.example", "7001", "weblogic",
                        "<password>", "instance2"));
    }

}
