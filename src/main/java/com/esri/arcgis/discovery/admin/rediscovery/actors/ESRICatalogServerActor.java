/*
 * Akka actor that owns one catalog, named after the actor's path, for as long as it runs. It
 * answers only catalog-request messages. It releases the waiter's latch, passes the request data
 * to the catalog and replies to the sender with the response. If handling fails, the reply is an
 * EXCEPTION message carrying the error. The catalog is cleaned up when the actor stops.
 */
package com.esri.arcgis.discovery.admin.rediscovery.actors;

import akka.actor.UntypedActor;

import com.esri.arcgis.discovery.Request;
import com.esri.arcgis.discovery.Response;
import com.esri.arcgis.discovery.admin.rediscovery.util.Catalog;
import com.esri.arcgis.discovery.admin.rediscovery.util.Message;

/** Runs a catalog and answers catalog requests with its responses. */
public class ESRICatalogServerActor extends UntypedActor {
    private CatalogServer catalog;

    @Override
    public void preStart() throws Exception {
        catalog = new CatalogServer();
        // Runs once per actor start, so a restarted actor gets a fresh catalog.
        catalog.init(getSelf().path().name());
    }

    @Override
    public void onReceive(Object message) throws Exception {
        if (!(message instanceof Message) || ((Message) message).type != Message.MessageType.CATALOG_REQUEST) {
            unhandled(message);
            return;
        }
        ((Message) message).waitTimeoutLatch.countDown();
        Object reply;
        try {
            // A non-Request payload throws ClassCastException here. That lands in the catch below
            // and goes back as an EXCEPTION reply.
            reply = catalog.handle((Request) ((Message) message).messageData);
        } catch (Exception e) {
            Message failure = new Message();
            failure.type = Message.MessageType.EXCEPTION;
            failure.messageData = e;
            reply = failure;
        }
        getSender().tell(reply, getSelf());
    }

    @Override
    public void postStop() {
        // catalog is still null if preStart failed before assigning it.
        if (catalog != null) {
            catalog.cleanup();
        }
    }

    /** Opens the catalog's request handling to this actor. */
    private static class CatalogServer extends Catalog {

        Response handle(Request request) throws Exception {
            return handleRequest(request);
        }
    }
}
