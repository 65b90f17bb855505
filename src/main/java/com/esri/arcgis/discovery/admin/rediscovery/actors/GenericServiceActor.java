// The service instances this actor would hand requests to are engine processes (service hosts running the
// native engine) that this project does not have. So it answers every service request with an exception
// that says so, and keeps only the count of the requests it answered.
package com.esri.arcgis.discovery.admin.rediscovery.actors;

import akka.actor.UntypedActor;

import com.esri.arcgis.discovery.admin.rediscovery.util.ManagementRequest;
import com.esri.arcgis.discovery.admin.rediscovery.util.ManagementResponse;
import com.esri.arcgis.discovery.admin.rediscovery.util.Message;
import com.esri.arcgis.discovery.util.ServiceNameBuilder;

/** The actor of one started service. */
public class GenericServiceActor extends UntypedActor {
    /**
     * Built once from folder, name and type, and used only in the exception text.
     */
    private final String fqsn;
    /**
     * Counts only answered service requests, and is reported as the data of a STATS reply. Akka
     * gives an actor one message at a time, so the plain long needs no locking.
     */
    private long answeredRequests = 0;

    public GenericServiceActor(String folderName, String serviceName, String serviceType) {
        fqsn = ServiceNameBuilder.buildFQServiceName(folderName, serviceName, serviceType);
    }

    @Override
    public void onReceive(Object message) throws Exception {
        if (!(message instanceof Message)) {
            unhandled(message);
            return;
        }
        Message request = (Message) message;
        // Counted down for every Message, including ones later left unhandled.
        request.waitTimeoutLatch.countDown();
        if (request.type == Message.MessageType.SERVICE_REQUEST) {
            Message reply = new Message();
            reply.type = Message.MessageType.EXCEPTION;
            reply.messageData = new Exception("No instance of service " + fqsn
                    + " can take the request: this project has no engine processes to run service instances.");
            answeredRequests++;
            getSender().tell(reply, getSelf());
        } else if (request.type == Message.MessageType.MANAGEMENT_REQUEST
                && ((ManagementRequest) request.messageData).event == ManagementRequest.Event.STATS) {
            // The long count is boxed to a Long as the response data.
            getSender().tell(Message.buildManagementResponse(ManagementResponse.ResponseStatus.SUCCEEDED, answeredRequests), getSelf());
        } else {
            unhandled(message);
        }
    }
}
