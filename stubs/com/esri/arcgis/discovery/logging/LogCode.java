// Stand-in for the server's shared logging library: a log message code.
package com.esri.arcgis.discovery.logging;

import java.text.MessageFormat;

/** A log message; {@link #params} fills the message template in with MessageFormat. */
public interface LogCode {

    String message();

    default LogCode params(Object... args) {
        String text = MessageFormat.format(message(), args);
        return () -> text;
    }
}
