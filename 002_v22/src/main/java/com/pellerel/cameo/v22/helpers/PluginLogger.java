/*
 * Sets up a rotating file log in the Java temp directory when the class loads. It formats each
 * record as one line and sends it to the file and, for info, warning and error, to an optional GUI
 * sink. Debug records go only to the file and only while verbose mode is on. beginRequest resets
 * the shared static counters, which record volume, suppression, failures and time until
 * loggingSummaryFields reports them. GUI output is throttled per event name and per request unless
 * the message has priority.
 */
package com.pellerel.cameo.v22.helpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Provides file and GUI logging for plugin requests.
 */
public final class PluginLogger {

    /**
     * A non-priority GUI message is suppressed once its event has seen more than 10 GUI attempts,
     * or the request more than 100. Priority messages still add to both counts.
     */
    private static final int MAX_GUI_MESSAGES_PER_REQUEST = 100;
    private static final int MAX_GUI_MESSAGES_PER_EVENT = 10;
    /**
     * Once a request has made 20000 debug attempts, each further call is counted as suppressed
     * instead of written.
     */
    private static final int MAX_DEBUG_MESSAGES_PER_REQUEST = 20000;
    /**
     * Text longer than 2000 chars keeps its first 2000 and gets "...[truncated]" appended, so the
     * result is at most 2014 chars.
     */
    private static final int MAX_VALUE_LENGTH = 2000;
    /**
     * Passed to FileHandler as a 10,485,760-byte limit per file with 5 generations, so about 50
     * MiB at most on disk.
     */
    private static final int FILE_SIZE_LIMIT_BYTES = 10 * 1024 * 1024;
    private static final int FILE_ROTATION_COUNT = 5;

    private static final Logger FILE_LOGGER =
            Logger.getLogger("PelleRelPluginFileLogger");
    /**
     * Keyed by normalized event name, holding GUI attempts per event for the current request.
     */
    private static final Map<String, AtomicInteger> GUI_EVENT_COUNTS =
            new ConcurrentHashMap<>();
    private static final AtomicInteger GUI_REQUEST_COUNT = new AtomicInteger();
    private static final AtomicLong FILE_MESSAGES = new AtomicLong();
    private static final AtomicLong GUI_MESSAGES = new AtomicLong();
    private static final AtomicLong DEBUG_ATTEMPTS = new AtomicLong();
    private static final AtomicLong DEBUG_MESSAGES = new AtomicLong();
    private static final AtomicLong SUPPRESSED_DEBUG_MESSAGES = new AtomicLong();
    private static final AtomicLong SUPPRESSED_GUI_MESSAGES = new AtomicLong();
    private static final AtomicLong LOGGING_FAILURES = new AtomicLong();
    private static final AtomicLong FILE_DURATION_NANOS = new AtomicLong();
    private static final AtomicLong GUI_DURATION_NANOS = new AtomicLong();
    /**
     * Lets a file-write failure reach the GUI at most once per request.
     */
    private static final AtomicBoolean FILE_FAILURE_REPORTED = new AtomicBoolean();

    /**
     * Volatile so values set on one thread are seen by logging threads without locking.
     */
    private static volatile boolean verboseEnabled;
    private static volatile GuiSink guiSink;
    /**
     * initializeFileLogger replaces this with the absolute pattern or with "<unavailable:reason>".
     */
    private static volatile String logFilePattern = "<unavailable>";

    static {
        // Runs once on first use of the class, so the handler is attached before any record is
        // written.
        initializeFileLogger();
    }

    private PluginLogger() {
    }

    /**
     * Installs the sink that receives GUI log messages.
     *
     * @param value the GUI sink to activate
     */
    public static void setGuiSink(GuiSink value) {
        // Passing null turns GUI output off; writeGui reads the field once per call.
        guiSink = value;
    }

    /**
     * Resets request counters and selects the configured verbosity.
     *
     * @param verbose whether debug records should be emitted
     */
    public static void beginRequest(boolean verbose) {
        // The resets below are separate steps, so call this before the request starts logging.
        verboseEnabled = verbose;
        GUI_REQUEST_COUNT.set(0);
        GUI_EVENT_COUNTS.clear();
        FILE_MESSAGES.set(0);
        GUI_MESSAGES.set(0);
        DEBUG_ATTEMPTS.set(0);
        DEBUG_MESSAGES.set(0);
        SUPPRESSED_DEBUG_MESSAGES.set(0);
        SUPPRESSED_GUI_MESSAGES.set(0);
        LOGGING_FAILURES.set(0);
        FILE_DURATION_NANOS.set(0);
        GUI_DURATION_NANOS.set(0);
        // Re-arms the one-time GUI notice of a file failure for the new request.
        FILE_FAILURE_REPORTED.set(false);
    }

    /**
     * Reports whether debug records are included in the log file.
     *
     * @return {@code true} when verbose logging is active
     */
    public static boolean isVerboseEnabled() {
        return verboseEnabled;
    }

    /**
     * Returns the absolute wildcard pattern used by the rotating file log.
     *
     * @return the FileHandler pattern or an unavailable-state message
     */
    public static String getLogFilePattern() {
        return logFilePattern;
    }

    /**
     * Writes a debug record to the file log only.
     *
     * @param event the stable event name
     * @param message the key-value payload
     */
    public static void debug(String event, String message) {
        // With verbose off, calls are not counted as attempts or as suppressed.
        if (!verboseEnabled) {
            return;
        }
        // The attempt counter keeps rising past the cap. For example, call 20001 only increments
        // the suppressed count.
        if (DEBUG_ATTEMPTS.incrementAndGet() > MAX_DEBUG_MESSAGES_PER_REQUEST) {
            SUPPRESSED_DEBUG_MESSAGES.incrementAndGet();
            return;
        }
        DEBUG_MESSAGES.incrementAndGet();
        writeFile(Level.FINE, format(event, "DEBUG", message));
    }

    /**
     * Writes an informational lifecycle record.
     *
     * @param event the stable event name
     * @param message the key-value payload
     */
    public static void info(String event, String message) {
        String formatted = format(event, "INFO", message);
        writeFile(Level.INFO, formatted);
        // Info reaches the GUI under throttling unless isPriorityEvent matches.
        writeGui(event, formatted, isPriorityEvent(event));
    }

    /**
     * Writes a warning that should be visible in the panel.
     *
     * @param event the stable event name
     * @param message the key-value payload
     */
    public static void warning(String event, String message) {
        String formatted = format(event, "WARN", message);
        writeFile(Level.WARNING, formatted);
        // Warnings always pass GUI throttling.
        writeGui(event, formatted, true);
    }

    /**
     * Writes an error with a stack trace in the file log.
     *
     * @param event the stable event name
     * @param message the key-value payload
     * @param error the optional throwable
     */
    public static void error(String event, String message, Throwable error) {
        String details = message;
        if (error != null) {
            // Adds the exception type and escaped message to the payload; the stack trace goes
            // only to the file.
            details += " exceptionType="
                    + error.getClass().getName()
                    + " exceptionMessage=\""
                    + escape(error.getMessage())
                    + "\"";
        }
        String formatted = format(event, "ERROR", details);
        writeFile(Level.SEVERE, formatted, error);
        writeGui(event, formatted, true);
    }

    /**
     * Returns the completed request logging counters and timings.
     *
     * @return the structured logging summary
     */
    public static String loggingSummaryFields() {
        // Counts cover the time since the last beginRequest. Durations are truncated to whole
        // milliseconds.
        return "fileMessages="
                + FILE_MESSAGES.get()
                + " guiMessages="
                + GUI_MESSAGES.get()
                + " debugMessages="
                + DEBUG_MESSAGES.get()
                + " suppressedDebugMessages="
                + SUPPRESSED_DEBUG_MESSAGES.get()
                + " suppressedGuiMessages="
                + SUPPRESSED_GUI_MESSAGES.get()
                + " loggingFailures="
                + LOGGING_FAILURES.get()
                + " fileDurationMs="
                + nanosToMillis(FILE_DURATION_NANOS.get())
                + " guiDurationMs="
                + nanosToMillis(GUI_DURATION_NANOS.get())
                + " logFilePattern=\""
                + escape(logFilePattern)
                + "\"";
    }

    /**
     * Builds "[Event] level=L threadName="n" threadId=i payload". For example, event " [Export
     * Start] " with level INFO and payload "a=1" on thread "main" with id 1 gives "[ExportStart]
     * level=INFO threadName="main" threadId=1 a=1".
     */
    static String format(String event, String level, String message) {
        String normalizedEvent = normalizeEvent(event);
        StringBuilder result = new StringBuilder()
                .append("[")
                .append(normalizedEvent)
                .append("] level=")
                .append(level)
                .append(" threadName=\"")
                .append(escape(Thread.currentThread().getName()))
                .append("\"")
                .append(" threadId=")
                .append(Thread.currentThread().getId());
        // A null or blank payload is omitted along with its leading space.
        if (message != null && !message.trim().isEmpty()) {
            // The payload only has its line breaks escaped, so callers' key="value" quoting stays
            // intact. Callers escape the values themselves.
            result.append(" ").append(sanitizeMessage(message));
        }
        return result.toString();
    }

    /**
     * Escapes and bounds an arbitrary value for one log line.
     *
     * @param value the observed value
     * @return a sanitized scalar representation
     */
    public static String escape(String value) {
        if (value == null) {
            return "";
        }
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again. For example, say "hi" becomes say \"hi\".
        String result = value
                .replace("\\", "\\\\")
                .replace("\r", "\\r")
                .replace("\n", "\\n")
                .replace("\"", "\\\"");
        if (result.length() <= MAX_VALUE_LENGTH) {
            return result;
        }
        // The limit applies to the escaped length.
        return result.substring(0, MAX_VALUE_LENGTH) + "...[truncated]";
    }

    private static String sanitizeMessage(String message) {
        // Escaping CR and LF keeps each record on one file line.
        String result = message.replace("\r", "\\r").replace("\n", "\\n");
        if (result.length() <= MAX_VALUE_LENGTH) {
            return result;
        }
        return result.substring(0, MAX_VALUE_LENGTH) + "...[truncated]";
    }

    private static String normalizeEvent(String event) {
        if (event == null || event.trim().isEmpty()) {
            return "PluginEvent";
        }
        String result = event.trim();
        // Strips one pair of surrounding brackets so "[Name]" and "Name" normalize alike.
        if (result.startsWith("[") && result.endsWith("]")) {
            result = result.substring(1, result.length() - 1);
        }
        // Drops every char other than letters, digits, '_', '.' and '-'. If nothing is left, the
        // name falls back to "PluginEvent".
        result = result.replaceAll("[^A-Za-z0-9_.-]", "");
        return result.isEmpty() ? "PluginEvent" : result;
    }

    private static boolean isPriorityEvent(String event) {
        String normalized = normalizeEvent(event);
        // Any name ending in "Summary", or one of the four listed names, bypasses GUI throttling
        // in info.
        return normalized.endsWith("Summary")
                || "ExportStart".equals(normalized)
                || "ExportEnd".equals(normalized)
                || "ModelRequestPerformance".equals(normalized)
                || "SemanticOnlyConfiguration".equals(normalized);
    }

    private static void writeGui(String event, String message, boolean priority) {
        // A local copy keeps the sink from changing between the null check and the call.
        GuiSink sink = guiSink;
        if (sink == null) {
            return;
        }
        String normalizedEvent = normalizeEvent(event);
        // get followed by putIfAbsent means concurrent first uses of one event share whichever
        // counter was stored first.
        AtomicInteger eventCount = GUI_EVENT_COUNTS.get(normalizedEvent);
        if (eventCount == null) {
            AtomicInteger candidate = new AtomicInteger();
            AtomicInteger existing = GUI_EVENT_COUNTS.putIfAbsent(normalizedEvent, candidate);
            eventCount = existing == null ? candidate : existing;
        }
        // Both counters rise before the check, for priority and suppressed messages too. For
        // example, the 11th non-priority info for one event is suppressed even if the request
        // total is only 11.
        int currentEventCount = eventCount.incrementAndGet();
        int currentRequestCount = GUI_REQUEST_COUNT.incrementAndGet();
        if (!priority && (currentEventCount > MAX_GUI_MESSAGES_PER_EVENT
                || currentRequestCount > MAX_GUI_MESSAGES_PER_REQUEST)) {
            SUPPRESSED_GUI_MESSAGES.incrementAndGet();
            return;
        }
        long start = System.nanoTime();
        try {
            sink.log(message);
            GUI_MESSAGES.incrementAndGet();
        } catch (RuntimeException failure) {
            LOGGING_FAILURES.incrementAndGet();
        } finally {
            // Time spent on failed sink calls counts too.
            GUI_DURATION_NANOS.addAndGet(System.nanoTime() - start);
        }
    }

    private static void writeFile(Level level, String message) {
        writeFile(level, message, null);
    }

    private static void writeFile(Level level, String message, Throwable error) {
        long start = System.nanoTime();
        try {
            if (error == null) {
                FILE_LOGGER.log(level, message);
            } else {
                FILE_LOGGER.log(level, message, error);
            }
            FILE_MESSAGES.incrementAndGet();
        } catch (RuntimeException failure) {
            LOGGING_FAILURES.incrementAndGet();
            // Besides counting, the first failure in a request is sent to the GUI as a priority
            // warning.
            reportFileFailureOnce(failure);
        } finally {
            FILE_DURATION_NANOS.addAndGet(System.nanoTime() - start);
        }
    }

    private static void reportFileFailureOnce(RuntimeException failure) {
        // compareAndSet lets only one thread send the notice until beginRequest clears the flag.
        if (FILE_FAILURE_REPORTED.compareAndSet(false, true)) {
            writeGui(
                    "PluginLogFileUnavailable",
                    format(
                            "PluginLogFileUnavailable",
                            "WARN",
                            "message=\"" + escape(failure.getMessage()) + "\""),
                    true);
        }
    }

    private static void initializeFileLogger() {
        // Records reach only the handler added below. Level ALL keeps FINE debug records from
        // being dropped by the logger.
        FILE_LOGGER.setUseParentHandlers(false);
        FILE_LOGGER.setLevel(Level.ALL);
        try {
            Path directory = Paths.get(
                    System.getProperty("java.io.tmpdir"),
                    "pellerel-cameo-plugin");
            Files.createDirectories(directory);
            // %g is FileHandler's generation number, so files run from plugin-0.log to
            // plugin-4.log.
            logFilePattern = directory.resolve("plugin-%g.log")
                    .toAbsolutePath()
                    .toString();
            // Append mode keeps earlier content when the handler opens an existing file.
            FileHandler handler = new FileHandler(
                    logFilePattern,
                    FILE_SIZE_LIMIT_BYTES,
                    FILE_ROTATION_COUNT,
                    true);
            // An unsupported encoding throws UnsupportedEncodingException, an IOException caught
            // below.
            handler.setEncoding("UTF-8");
            handler.setLevel(Level.ALL);
            handler.setFormatter(new Formatter() {
                @Override
                public String format(LogRecord record) {
                    StringBuilder result = new StringBuilder();
                    // Each line holds the epoch millis, a space and the preformatted message,
                    // which already carries the level.
                    result.append(record.getMillis()).append(' ')
                            .append(record.getMessage())
                            .append(System.lineSeparator());
                    if (record.getThrown() != null) {
                        result.append(stackTrace(record.getThrown()));
                    }
                    return result.toString();
                }
            });
            FILE_LOGGER.addHandler(handler);
        } catch (IOException | SecurityException failure) {
            LOGGING_FAILURES.incrementAndGet();
            // The failure reason is carried in the pattern, which loggingSummaryFields reports.
            logFilePattern = "<unavailable:" + escape(failure.getMessage()) + ">";
        }
    }

    private static String stackTrace(Throwable error) {
        StringBuilder result = new StringBuilder();
        // Throwable.toString gives the class name and message; causes are not walked.
        result.append(error).append(System.lineSeparator());
        for (StackTraceElement element : error.getStackTrace()) {
            result.append("    at ").append(element).append(System.lineSeparator());
        }
        return result.toString();
    }

    private static long nanosToMillis(long nanos) {
        // Integer division truncates, so 1,999,999 ns gives 1 ms.
        return nanos / 1_000_000L;
    }

    /**
     * Receives each fully formatted line that passes GUI throttling.
     */
    public interface GuiSink {
        void log(String message);
    }
}
