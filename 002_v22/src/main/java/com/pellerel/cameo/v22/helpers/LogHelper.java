/*
 * Gives the plugin one static entry point for logging on top of PluginLogger, adding event names
 * and quoted, escaped message fields. Loading the class installs a sink that copies GUI-bound
 * output to the application's GUI log, so that sink exists before any logging method here runs.
 * beginRequest starts a request and records the logging settings, while setEnableVerboseMode
 * starts one without recording them.
 */
package com.pellerel.cameo.v22.helpers;

import com.nomagic.magicdraw.core.Application;

/**
 * Logging facade over PluginLogger that forwards GUI output to the application's GUI log.
 */
public final class LogHelper {

    static {
        PluginLogger.setGuiSink(new PluginLogger.GuiSink() {
            @Override
            public void log(String message) {
                // Output is dropped rather than failing when the application instance or its GUI
                // log is null.
                if (Application.getInstance() != null && Application.getInstance().getGUILog() != null) {
                    Application.getInstance().getGUILog().log(message);
                }
            }
        });
    }

    private LogHelper() {
    }

    public static boolean isEnableVerboseMode() {
        return PluginLogger.isVerboseEnabled();
    }

    /**
     * Starts a new logging request with the given verbosity, without logging the configuration.
     */
    public static void setEnableVerboseMode(boolean enableVerboseMode) {
        PluginLogger.beginRequest(enableVerboseMode);
    }

    public static void beginRequest(boolean enableVerboseMode) {
        PluginLogger.beginRequest(enableVerboseMode);
        PluginLogger.info("LoggingConfiguration", "verboseEnabled=" + enableVerboseMode +
                " detailedDestination=FILE guiDetailedLogging=false" +
                " logFilePattern=\"" + PluginLogger.escape(PluginLogger.getLogFilePattern()) + "\"");
    }

    public static void logError(String message, Exception exception) {
        PluginLogger.error("PluginError", "message=\"" + PluginLogger.escape(message) + "\"", exception);
    }

    /**
     * A message of the form "[Event] rest" is logged under that event with the rest as-is;
     * anything else goes under PluginInfo as an escaped message field.
     */
    public static void logInfo(String message) {
        EventMessage eventMessage = splitEvent(message, "PluginInfo");
        PluginLogger.info(eventMessage.event, eventMessage.message);
    }

    public static void logDebug(String event, String message) {
        PluginLogger.debug(event, "message=\"" + PluginLogger.escape(message) + "\"");
    }

    public static void logWarning(String event, String message) {
        PluginLogger.warning(event, "message=\"" + PluginLogger.escape(message) + "\"");
    }

    /**
     * Severe messages are logged at error level with no exception attached.
     */
    public static void logSevere(String event, String message) {
        PluginLogger.error(event, "message=\"" + PluginLogger.escape(message) + "\"", null);
    }

    public static String loggingSummaryFields() {
        return PluginLogger.loggingSummaryFields();
    }

    private static EventMessage splitEvent(String value, String fallbackEvent) {
        if (value != null && value.startsWith("[")) {
            int end = value.indexOf(']');
            // Requires a non-empty event name: "[Sync] n=2" gives event Sync and message "n=2",
            // while "[]x" or text without a closing bracket uses the fallback.
            if (end > 1) {
                return new EventMessage(value.substring(1, end), value.substring(end + 1).trim());
            }
        }
        return new EventMessage(fallbackEvent, "message=\"" + PluginLogger.escape(value) + "\"");
    }

    private static final class EventMessage {
        final String event;
        final String message;

        EventMessage(String event, String message) {
            this.event = event;
            this.message = message;
        }
    }
}
