/*
 * A mutable envelope for actor messages: a type, untyped data, and a one-shot latch. A receiving
 * actor counts the latch down so a waiting sender knows the message arrived. Each Message has its
 * own latch, so a reused Message stays released after the first receipt.
 */
package com.esri.arcgis.discovery.admin.rediscovery.util;

import java.util.concurrent.CountDownLatch;

/** A message passed to and between the rediscovery actors. */
public class Message {

    /** The kinds of message the actors exchange. */
    public enum MessageType {
        CATALOG_REQUEST,
        SERVICE_REQUEST,
        MANAGEMENT_REQUEST,
        EXCEPTION,
        MANAGEMENT_RESPONSE
    }

    public MessageType type;
    public Object messageData;
    public final CountDownLatch waitTimeoutLatch = new CountDownLatch(1);

    /**
     * Builds the answer to a management request.
     */
    public static Message buildManagementResponse(ManagementResponse.ResponseStatus status, Object data) {
        // The data is wrapped in a ManagementResponse together with the status.
        Message message = new Message();
        message.type = MessageType.MANAGEMENT_RESPONSE;
        message.messageData = new ManagementResponse(status, data);
        return message;
    }
}
