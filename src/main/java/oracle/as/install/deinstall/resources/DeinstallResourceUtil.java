package oracle.as.install.deinstall.resources;

import oracle.as.installutils.messages.Message;
import oracle.as.installutils.messages.MessageUtil;

/**
 * Utility Class to load a resource bundle and provide methods to extract the
 * resources for given key and arguments.
 * 
 */
public class DeinstallResourceUtil {
    private static String strCauseFixedString = "Cause: ";
    private static String strActionFixedString = "Action: ";
    static {
        // The bundle is registered once, when the class is initialized, before any message is
        // formatted.
        MessageUtil.loadResource(DeinstallResourceBundle.class.getName(),
                new DeinstallResourceUtil().getClass().getClassLoader());
    }

    private static String getFormatedResource(String msgKey, String[] msgArgs,
            String[] causeArgs, String[] actionArgs, String delimeter) {

        StringBuilder sBuilder = new StringBuilder(msgKey);
        // Each args array becomes a single row that MessageUtil.getMessage receives.
        String[][] causeArguments = { causeArgs };
        String[][] actionArguments = { actionArgs };
        Message message = null;
        try {
            message = MessageUtil.getMessage(msgKey, msgArgs,
                    causeArguments, actionArguments);
        } catch (Exception e) {
            e.printStackTrace();
            // If the lookup fails, the caller gets only the bare key.
            return msgKey;
        }
        // The result has the shape "KEY: text", then delimiter + "Cause: " + cause for each cause,
        // then the same for actions. For example: "K: t, Cause: c, Action: a".
        sBuilder.append(": ");
        sBuilder.append(message.getMesgText());
        if (message.getMesgCause() != null) {
            for (String cause : message.getMesgCause()) {
                // Blank causes are skipped and add no delimiter.
                if (!cause.trim().equals("")) {
                    sBuilder.append(delimeter);
                    sBuilder.append(strCauseFixedString);
                    sBuilder.append(cause);
                }
            }
        }
        if (message.getMesgAction() != null) {
            for (String action : message.getMesgAction()) {
                if (!action.trim().equals("")) {
                    sBuilder.append(delimeter);
                    sBuilder.append(strActionFixedString);
                    sBuilder.append(action);
                }
            }
        }
        return sBuilder.toString();
    }

    /**
     * This method returns the value associated with the given key.
     * 
     * @param msgKey
     * @return
     */
    public static String getFormattedMessage(String msgKey, String[] msgArgs,
            String[] causeArgs, String[] actionArgs) {

        return (getFormatedResource(msgKey, msgArgs, causeArgs, actionArgs,
                ", "));
    }

    /**
     * This method returns the value associated with the given key in a new
     * Lines.
     * 
     * @param msgKey
     * @return
     */
    public static String getFormattedMessageInNewLines(String msgKey,
            String[] msgArgs, String[] causeArgs, String[] actionArgs) {

        return (getFormatedResource(msgKey, msgArgs, causeArgs, actionArgs,
                "\n"));
    }

    

}
