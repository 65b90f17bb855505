/*
 * Admin log codes, each holding a message template. Placeholders are indexed as {0}, {1} and so
 * on. The enum stores the templates unfilled, so the caller must supply arguments in index order.
 * AdminException(LogCode, Throwable) uses the raw template as its message.
 */
package com.esri.arcgis.discovery.admin;

import com.esri.arcgis.discovery.logging.LogCode;

/** Log codes of the admin side, each with its message template. */
public enum AgsadminLogCode implements LogCode {
    REMOTE_ADMIN_UNRESPONSIVE("The remote admin is unresponsive."),
    /**
     * {0} is the host that could not be reached.
     */
    AGS_CONNECTION_ERROR("Could not connect to the server on host {0}."),
    AGS_COMPONENT_CONNECTION_ERROR("Could not connect to the server component at {0}."),
    /**
     * Two arguments: {0} the host's location, {1} the error it returned.
     */
    AGS_HOST_RETURNED_ERROR("The host at {0} returned an error: {1}"),
    METRIC_DELETE_SUCCEEDED("Metric {0} was deleted."),
    METRIC_DELETE_FAILED("Failed to delete metric {0}."),
    FAILED_TO_RETURN_CLUSTER_CONFIGURATIONS("Failed to return the cluster configurations."),
    CREATING_METRIC("Creating metric {0}."),
    METRIC_CREATED("Metric {0} was created."),
    METRIC_CREATION_FAILED("Failed to create metric {0}."),
    METRIC_ALREADY_EXISTS("Metric {0} already exists."),
    FAILED_TO_RETURN_METRIC_CONFIGURATION("Failed to return the configuration of metric {0}."),
    METRIC_DOES_NOT_EXIST("Metric {0} does not exist."),
    METRIC_EDIT_SUCCEEDED("Metric {0} was edited."),
    METRIC_EDIT_FAILED("Failed to edit metric {0}."),
    LOGSETTING_SAVE_FAIL("Failed to save the log settings."),
    FAILED_TO_UPDATE_LOG_SETTINGS("Failed to update the log settings on machine {0}."),
    LOG_CONFIG_UDPATE_INTERRUPTED("The update of the log configuration was interrupted."),
    LOG_SERVICE_INACCESSIBLE("The log service is inaccessible."),
    METRIC_GATHERING_FAILED("Failed to gather the metric data: {0}"),
    NULL_ADMSVCURL_ERROR("The admin service URL is null."),
    /**
     * Two arguments, the two required element names, in order.
     */
    MISSING_XML_ELEMS("Missing XML elements: {0} and {1} are required."),
    ARCOBJECTS_EXTN_NOT_SUPPORTED("Extension {0} is not supported: it is built on the native engine objects."),
    /**
     * Three arguments in order: the extension, the version it targets, and the lowest version
     * accepted.
     */
    OLD_EXTN_VERSION_NOT_SUPPORTED("Extension {0} targets version {1}; versions older than {2} are not supported."),
    ERROR_FINDING_EXTENSION_INFORMATION("Error finding the extension information of service {0}."),
    SVC_START_FAILURE_UNSUPPORTED_EXTENSIONS("Service {0} was not started because it has unsupported extensions."),
    SERVICE_NOT_FOUND("The service was not found.");

    /**
     * Fixed per constant and returned as is by message().
     */
    private final String message;

    AgsadminLogCode(String message) {
        this.message = message;
    }

    @Override
    public String message() {
        return message;
    }
}
