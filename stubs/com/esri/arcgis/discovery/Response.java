// Stand-in for the server's shared request library: the base of the responses a service returns.
package com.esri.arcgis.discovery;

/** A response to a request; it carries the exception when handling the request failed. */
public abstract class Response {

    private Throwable exception;

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}
