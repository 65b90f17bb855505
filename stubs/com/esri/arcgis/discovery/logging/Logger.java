// Stand-in for the server's shared logging library: a logger over java.util.logging.
package com.esri.arcgis.discovery.logging;

/** Logs log codes through a java.util.logging logger, each message after the current thread's request id. */
public class Logger {

    private static final ThreadLocal<String> requestID = new ThreadLocal<>();

    private final java.util.logging.Logger delegate;
    private final LogConfig config;

    Logger(java.util.logging.Logger delegate, LogConfig config) {
        this.delegate = delegate;
        this.config = config;
    }

    /** Sets the id of the request the current thread handles; it is put before each message. */
    public static void setRequestID(String id) {
        requestID.set(id);
    }

    public void log(Level level, LogCode code, String... details) {
        String text = code.message();
        if (details != null && details.length > 0) {
            text = text + " " + String.join(" ", details);
        }
        delegate.log(level.toJulLevel(), withRequestID(text));
    }

    public void log(Level level, LogCode code, Throwable thrown) {
        delegate.log(level.toJulLevel(), withRequestID(code.message()), thrown);
    }

    public void debug(Object message) {
        if (message instanceof Throwable) {
            delegate.log(java.util.logging.Level.FINE, withRequestID(message.toString()), (Throwable) message);
        } else {
            delegate.log(java.util.logging.Level.FINE, withRequestID(String.valueOf(message)));
        }
    }

    public LogConfig getConfig() {
        return config;
    }

    private static String withRequestID(String text) {
        String id = requestID.get();
        return id == null ? text : "[" + id + "] " + text;
    }
}
