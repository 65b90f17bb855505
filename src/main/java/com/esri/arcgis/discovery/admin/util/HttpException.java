/*
 * Carries an error message plus whatever numeric code its creator passes; the serialVersionUID is
 * fixed so serialized forms stay compatible.
 */
package com.esri.arcgis.discovery.admin.util;

/** An error answer of an HTTP host, with its error code. */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public HttpException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
