/*
 * Checked exception for admin failures. A log code supplies the message, or the caller passes a
 * message, a cause or both.
 */
package com.esri.arcgis.discovery.admin;

import com.esri.arcgis.discovery.logging.LogCode;

/** Checked exception raised by the admin side of the server. */
public class AdminException extends Exception {
    private static final long serialVersionUID = 1L;

    public AdminException(Throwable cause) {
        super(cause);
    }

    /**
     * The message is the code's raw template, so placeholders such as {0} stay unfilled.
     */
    public AdminException(LogCode code, Throwable cause) {
        super(code.message(), cause);
    }

    public AdminException(String message) {
        super(message);
    }

    public AdminException(String message, Throwable cause) {
        super(message, cause);
    }
}
