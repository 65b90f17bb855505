/*
 * Catalog log messages, each holding a template. Two templates take a single {0} argument that the
 * caller supplies; the others are fixed text.
 */
package com.esri.arcgis.discovery.admin.rediscovery.util;

import com.esri.arcgis.discovery.logging.LogCode;

/** Log messages of the catalog. */
public enum CatalogLogCode implements LogCode {
    INTERNAL_SERVER_ERROR("Internal server error: {0}"),
    REQUEST_RECEIVED("Catalog request received."),
    REQUEST_CANNOT_BE_NULL("The request cannot be null."),
    PROCESSED_REQUEST("Catalog request processed."),
    SHUTTING_DOWN("The catalog is shutting down."),
    INIT_ENGINE("Initializing the engine."),
    INIT_LICENSE("Initializing the license."),
    CATALOG_STARTUP_FAILED("The catalog failed to start."),
    ERROR_PROCESSING_CATALOG_REQUEST("Error processing a catalog request: {0}"),
    UNKNOWN_REQUEST_TYPE("Unknown request type."),
    INPUT_MESSAGE_MUST_NOT_BE_NULL("The input message must not be null.");

    private final String message;

    CatalogLogCode(String message) {
        this.message = message;
    }

    @Override
    public String message() {
        return message;
    }
}
