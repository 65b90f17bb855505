// Stand-in for the native engine API: the exception an engine call throws, with the engine's error code.
package com.esri.arcgis.interop;

import java.io.IOException;

/** A failed engine call, with its error code. */
public class AutomationException extends IOException {

    private static final long serialVersionUID = 1L;

    private final int code;

    public AutomationException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AutomationException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
