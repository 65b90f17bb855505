/*
 * Routes the messages of the service layer to child actors and manages the lifecycle of those
 * children. preStart creates a catalog child actor and an empty map from fully qualified service
 * names to per-service child actors; onReceive then forwards catalog and service requests to those
 * children. Management requests add, stop or query map entries. INITIALIZE scans the site's
 * configuration and STOP clears every entry. The provider names, service types and log texts it
 * compares against come from decrypt, which decodes a string table once per index and caches the
 * result.
 */
package com.esri.arcgis.discovery.admin.rediscovery.actors;

import akka.actor.ActorRef;
import akka.actor.Props;
import akka.actor.UntypedActor;

import com.esri.arcgis.discovery.admin.AgsadminLogCode;
import com.esri.arcgis.discovery.admin.SiteManager;
import com.esri.arcgis.discovery.admin.State;
import com.esri.arcgis.discovery.admin.rediscovery.util.ManagementRequest;
import com.esri.arcgis.discovery.admin.rediscovery.util.ManagementResponse;
import com.esri.arcgis.discovery.admin.rediscovery.util.Message;
import com.esri.arcgis.discovery.admin.rediscovery.util.ServiceRequest;
import com.esri.arcgis.discovery.admin.services.Extension;
import com.esri.arcgis.discovery.admin.services.Folder;
import com.esri.arcgis.discovery.admin.services.Service;
import com.esri.arcgis.discovery.admin.services.ServiceCfg;
import com.esri.arcgis.discovery.admin.services.ServiceManager;
import com.esri.arcgis.discovery.logging.Level;
import com.esri.arcgis.discovery.logging.Logger;
import com.esri.arcgis.discovery.logging.LoggerFactory;
import com.esri.arcgis.discovery.servicelib.type.ExtensionTypeInfo;
import com.esri.arcgis.discovery.servicelib.type.TypeManager;
import com.esri.arcgis.discovery.util.PathFinder;
import com.esri.arcgis.discovery.util.ServiceNameBuilder;
import com.esri.arcgis.discovery.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Accepts service-specific messages and forwards them to the appropriate Service Actors.
 */
public class ServicesManagerActor extends UntypedActor {
    /**
     * Static and assigned at the very end of the static initializer, so it is set before any
     * instance's preStart logs through it.
     */
    private static Logger logger;
    /**
     * Child of this actor, created in preStart; every CATALOG_REQUEST is forwarded to it
     * unchanged.
     */
    private ActorRef catalogActor;
    /**
     * Keys are built with ServiceNameBuilder.buildFQServiceName(folder, name, type), the same call
     * used for incoming requests, so lookups match exactly. The map is null until preStart runs
     * and is only touched from actor callbacks, which Akka runs one at a time.
     */
    private Map<String, ActorRef> actorsByName = null;

    /**
     * Runs once before the first message is handled, so the map and catalog child exist by the
     * time onReceive uses them; creating the catalog through getContext() makes it a child whose
     * lifecycle follows this actor.
     */
    @Override
    public void preStart() throws Exception {
	logger.debug(decrypt(-3352, -11934));
	
	//Create Catalog Actor
        catalogActor = getContext().actorOf(Props.create(ESRICatalogServerActor.class));
	
	//BuildMap 
	actorsByName = new HashMap<String, ActorRef>();
	
	
    }
    
    /**
     * Stops the catalog child and empties the name map when this actor stops; service actors in
     * the map were created through this actor's context, so Akka stops them as children of this
     * actor.
     */
    @Override
    public void aroundPostStop() {
	logger.debug(decrypt(-3350, 16715));  
	
	//stop Catalog Actor
	context().stop(catalogActor);
	
	//Clear Map
	actorsByName.clear();
    }

    /**
     * Dispatches on Message.type. Objects that are not a Message, and message types without a
     * case, are dropped without a reply. Any exception, including a ClassCastException from a
     * messageData cast, is rethrown unchanged to Akka's supervision.
     */
    @Override
    @SuppressWarnings("UseSpecificCatch")
    public void onReceive(Object message) throws Exception {
	try {
	    if (message instanceof Message) {
		switch (((Message) message).type) {
		    case CATALOG_REQUEST:
			// Passing getSender() rather than getSelf() keeps the original requester as sender, so
			// the catalog actor replies to it directly.
			catalogActor.tell(message, getSender());

			return;
		    case SERVICE_REQUEST:

			ServiceRequest sRequest = (ServiceRequest) ((Message) message).messageData;
			
			String fqsn = sRequest.fqsn;
			
			// Only services started by an earlier INITIALIZE or START are in the map; a name that
			// was never added or was removed by STOP gets the not-found reply instead.
			if(actorsByName.containsKey(fqsn)) {
			    actorsByName.get(fqsn).tell(message, getSender());
			
				return;
			} 
			    
			replyServiceNotFound((Message) message);

			return;
		    case MANAGEMENT_REQUEST:
			ManagementRequest mRequest = (ManagementRequest) ((Message) message).messageData;
			
			String serviceAuthority = mRequest.folderName;
			String serviceName = mRequest.serviceName;
			String serviceType = mRequest.serviceType;
			
			// Built with the same helper as the map keys, so START, STOP and STATS address the
			// same entry that INITIALIZE would have created for this folder, name and type.
			String requestFQSN = ServiceNameBuilder.buildFQServiceName(serviceAuthority, serviceName, serviceType);
			
			ManagementRequest.Resource resource = mRequest.resource;
			ManagementRequest.Event event = mRequest.event;
			
			ActorRef sActor = null;

			// Sets the request id on the logger before this request's branches log anything.
			Logger.setRequestID(mRequest.requestID);

			if (resource == ManagementRequest.Resource.SERVICES_MANAGER) {
			    
			    
			    // GET ALL STARTED SERVICES FROM SITE AND START AN ACTOR FOR EACH
			    if (event == ManagementRequest.Event.INITIALIZE) {
				// When the site is not ready the scan is skipped entirely, but the sender still
				// receives SUCCEEDED below.
				SiteManager sm = SiteManager.getInstance();
				
				if(sm.isSiteReady()) {
				    ServiceManager svcManager = sm.getServiceManager();
				    Folder[] folders = svcManager.getAllFolders();

				    // Walks every folder and every service configuration in it; a service is
				    // skipped if it is not configured as STARTED, if its provider matches neither
				    // of two decoded names, or if an enabled extension is judged unsupported.
				    for(Folder folder : folders) {
				    ServiceCfg[] services = svcManager.getAllServiceCfgs(folder.getName());
				    for (ServiceCfg svcCfg : services) {
					if (svcCfg.getConfiguredState() != State.STARTED) {
					    continue;
					}

					// Reset for each service, so one service's unsupported extension never blocks
					// the next one.
					boolean containsNotSupportedExtensions = false;
					if(!svcCfg.getProvider().equalsIgnoreCase(decrypt(-3345, -24655)) && !svcCfg.getProvider().equalsIgnoreCase(decrypt(-3348, 31302))) {
					    continue;
					}
					try {
					    // The extension check sits inside this try. If it throws, for example on a
					    // target version whose leading part is not numeric, the warning is logged
					    // and the flag keeps whatever value it had, so the service may still get
					    // an actor.
					    if (svcCfg.getAllExtensions() != null) {
						for (Extension extCfg : svcCfg.getAllExtensions().values()) {
						    if (extCfg.isEnabled()) {
							// The type info is looked up first in the type manager for the
							// service's own provider; only enabled extensions are checked.
							ExtensionTypeInfo info = TypeManager.getTypeManager(svcCfg.getProvider()).getCustomExtensionTypeInfo(svcCfg.getType(), extCfg.getType());
							if (info == null && svcCfg.getProvider() != null & svcCfg.getProvider().equalsIgnoreCase(decrypt(-3346, -14676))) {
							    // No type info from the service's own provider, so try another type manager
							    info = TypeManager.getTypeManager(decrypt(-3354, 17226)).getCustomExtensionTypeInfo(svcCfg.getType(), extCfg.getType());
							}
							/**
							 * Using ExtensionTypeInfo object to find out whether extension is supported or not
							 */
							if (info != null) {                                                    
							    // An extension with no provider in its type info, or with the
							    // provider of the fallback type manager, is unsupported; break
							    // stops checking the remaining extensions of this service.
							    String provider = info.getProvider();
							    String targetVersion = info.getTargetVersion();
							    if ((provider == null) || (provider.equalsIgnoreCase(decrypt(-3354, 17226)))) {
								logger.log(Level.WARNING, AgsadminLogCode.ARCOBJECTS_EXTN_NOT_SUPPORTED.params(extCfg.getType()));
								containsNotSupportedExtensions = true;
								break;
							    } else if (provider.equalsIgnoreCase(decrypt(-3346, -14676)) && !StringUtil.isEmpty(targetVersion)) {
								// Only the leading component of the target version is parsed. A
								// leading 10 gives 10 < 11 and marks the extension unsupported; 11
								// or more lets the check continue. A target version that is empty
								// is not checked here.
								int majorVersion = Integer.parseInt(targetVersion.split(decrypt(-3353, 20786))[0]);
								if (majorVersion < 11) {
                                                                    // The minimum major version 11 is passed into the
                                                                    // log message together with the extension type and
                                                                    // its target version.
                                                                    logger.log(Level.WARNING, AgsadminLogCode.OLD_EXTN_VERSION_NOT_SUPPORTED.params(extCfg.getType(), targetVersion, 11));
                                                                    containsNotSupportedExtensions = true;
                                                                    break;
								}

							    }

							}

						    }

						}

					    }
					} catch (Exception ex) {
					    // Logs the fully qualified name of the service whose extensions could not
					    // be examined; scanning continues with the next service.
					    logger.log(Level.WARNING, AgsadminLogCode.ERROR_FINDING_EXTENSION_INFORMATION.params(ServiceNameBuilder.buildFQServiceName(folder.getName(), svcCfg.getName(),svcCfg.getType())));
					}
					// A service with an unsupported extension gets no actor, and the start failure
					// is logged under its fully qualified name.
					if (containsNotSupportedExtensions) {
					    logger.log(Level.WARNING, AgsadminLogCode.SVC_START_FAILURE_UNSUPPORTED_EXTENSIONS.params(svcCfg.toFQServiceName(folder.getName())));
					    continue;
					}
					
					
					// Reuses the fqsn local declared in the SERVICE_REQUEST case, which is in
					// scope for the whole switch block.
					fqsn = ServiceNameBuilder.buildFQServiceName(folder.getName(), svcCfg.getName(), svcCfg.getType());
					// Keeps an existing actor when INITIALIZE runs again for the same name,
					// instead of creating a second child and replacing the map entry.
					if (!actorsByName.containsKey(fqsn)) {
					    logger.debug(decrypt(-3347, 25029) + fqsn + "");

					    // Services of one decoded type get a GPServiceActor; every other type gets
					    // a GenericServiceActor. Both receive folder, name and type as constructor
					    // arguments.
					    if (svcCfg.getType().equalsIgnoreCase(decrypt(-3355, -12203))) {
						sActor = getContext().actorOf(Props.create(GPServiceActor.class, folder.getName(), svcCfg.getName(), svcCfg.getType()));
					    }
					    else{
						sActor = getContext().actorOf(Props.create(GenericServiceActor.class, folder.getName(), svcCfg.getName(), svcCfg.getType()));
					    }

					    if (sActor != null) {
						actorsByName.put(fqsn, sActor);
					    }
					}
				    }
				    } 
				}
				
				// SUCCEEDED is sent whatever the scan did, including when the site was not ready
				// or every service was skipped.
				Message managementResponse = Message.buildManagementResponse(ManagementResponse.ResponseStatus.SUCCEEDED, null);
				getSender().tell(managementResponse, getSelf());
				return;
			    }
			    
			    // Acknowledges without reading the site or changing the map.
			    if(event == ManagementRequest.Event.INITIALIZE_TEST) {
				//
				// Only acknowledge the request
				//
				Message managementResponse = Message.buildManagementResponse(ManagementResponse.ResponseStatus.SUCCEEDED, null);
				getSender().tell(managementResponse, getSelf());
				return;
			    }
			    
			    // Stops every service actor and clears the map. The catalog actor stays, so
			    // catalog requests keep working. Service requests get not-found until INITIALIZE
			    // or START adds entries again.
			    if (event == ManagementRequest.Event.STOP) {
				//send stop message to ALL service actors

				logger.debug(decrypt(-3356, -32115));
				// context().stop is asynchronous, so the reply below can reach the sender before
				// the service actors have fully terminated.
				for(ActorRef actor : actorsByName.values()) {
				    context().stop(actor);
				}
				
				actorsByName.clear();
				
				Message managementResponse = Message.buildManagementResponse(ManagementResponse.ResponseStatus.SUCCEEDED, null);
				getSender().tell(managementResponse, getSelf());
				return;
			    }
  
			} else if(resource == ManagementRequest.Resource.SERVICE) {
			    //Activate/Deactivate Service instance
			    if(event == ManagementRequest.Event.START) {
				// Unlike INITIALIZE, START checks neither the configured state nor the extensions;
				// it only needs the service to exist and its provider to match one of two decoded
				// names.
				ServiceManager svcManager = SiteManager.getInstance().getServiceManager();
				
				Service service = svcManager.getService(serviceAuthority, serviceName, serviceType);
				// Only services of the supported providers get an actor
				if (service != null && (service.getProvider().equalsIgnoreCase(decrypt(-3354, 17226)) || service.getProvider().equalsIgnoreCase(decrypt(-3346, -14676)))) {                                    
				    logger.debug(decrypt(-3351, 30287) + requestFQSN + "");
				    
				    if(!actorsByName.containsKey(requestFQSN)) {
					// The type decides between a GPServiceActor and a GenericServiceActor, in the
					// same way as during INITIALIZE.
					if (serviceType.equalsIgnoreCase(decrypt(-3349, -2337))) {
					    sActor = getContext().actorOf(Props.create(GPServiceActor.class, serviceAuthority, serviceName, serviceType));
					} else {
					    sActor = getContext().actorOf(Props.create(GenericServiceActor.class, serviceAuthority, serviceName, serviceType));
					}

					if (sActor != null) {
					    actorsByName.put(requestFQSN, sActor);
					}
				    }
				}

				// Replies SUCCEEDED even when the service was not found, its provider did not
				// match, or an actor already existed.
				Message managementResponse = Message.buildManagementResponse(ManagementResponse.ResponseStatus.SUCCEEDED, null);
				getSender().tell(managementResponse, getSelf());
				
				return;
			    } 
			    // Replies only when an entry existed; an unknown name falls through to the
			    // not-found reply after the resource checks.
			    if(event == ManagementRequest.Event.STOP) {
				if (actorsByName.containsKey(requestFQSN)) {
				    context().stop(actorsByName.get(requestFQSN));

				    actorsByName.remove(requestFQSN);
				    Message managementResponse = Message.buildManagementResponse(ManagementResponse.ResponseStatus.SUCCEEDED, null);
				    getSender().tell(managementResponse, getSelf());
				    
				    return;
				} 
				    
				
			    } 
			    // Forwarded with the original sender, so the service actor answers the requester
			    // directly; a name that is not in the map also ends at the not-found reply.
			    if(event == ManagementRequest.Event.STATS) {
				if (actorsByName.containsKey(requestFQSN)) {
				    actorsByName.get(requestFQSN).tell(message, getSender());
				    
				    return;
				}
			    }    
			}

			//
			// No running service instance took the request, so just delete the request
			//
			replyServiceNotFound((Message) message);
			return;
		    case EXCEPTION:
			// The payload is only logged at debug level; no reply is sent.
			Exception e = (Exception) ((Message) message).messageData;
			
			logger.debug(e);

			return;
		    // Any other message type is ignored without a reply.
		    default:
			return;
		}     
		    
	    }
	} catch (Exception ex) {
	    // Rethrows the exception unchanged, so Akka's supervision of this actor decides how a
	    // failure is handled.
	    throw ex;
	}
    }
    
    /**
     * Counts down the incoming message's waitTimeoutLatch first, releasing whatever waits on it,
     * then sends the sender a new EXCEPTION message that carries the service-not-found text. It
     * expects the latch on the message to be set.
     */
    private void replyServiceNotFound(Message message) {
	//Service does not exist anymore
	message.waitTimeoutLatch.countDown();
					    
	Message reply = new Message();
	reply.type = Message.MessageType.EXCEPTION;
	reply.messageData = new Exception(AgsadminLogCode.SERVICE_NOT_FOUND.message());
	
	getSender().tell(reply, getSelf());
    }
    
	/**
	 * Twelve first-stage strings from the static initializer, one per index that decrypt computes.
	 */
	private static final String [] encryptedStrings;
	/**
	 * Lazily filled cache of decrypt results; an entry stays null until its index is first
	 * requested.
	 */
	private static final String [] decryptedStrings;
	static {
		String[] decoded = new String[12];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first segment has a fixed length of 12. After that, each segment's length is read
		// from the character just before it.
		int segmentLength = 12;
		int pos = -1;
		boolean secondBlock = false;
		// Each block holds length-prefixed segments that are XOR-decoded one by one
		while (true) {
			// Each block uses its own seed, which is combined with the position mask below.
			int seed = secondBlock ? 49 : 77;
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every 7 characters. Each character is XORed with seed^mask; for
				// example, index 8 gives 8 % 7 = 1, mask 66, and with seed 77 the XOR value is 77
				// ^ 66 = 15.
				switch (index % 7) {
					case 0:
						mask = 45;
						break;
					case 1:
						mask = 66;
						break;
					case 2:
						mask = 41;
						break;
					case 3:
						mask = 94;
						break;
					case 4:
						mask = 90;
						break;
					case 5:
						mask = 89;
						break;
					default:
						mask = 119;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			// When more data follows, the character at pos holds the next segment's length; the
			// pos++ at the top of the loop then steps past that prefix character.
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			// Ends the loop after the second block; after the first block, the variables are reset
			// for the second one.
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			// The first segment of the second block has a fixed length given by the char ')',
			// which is 41.
			segmentLength = ')';
			pos = -1;
			secondBlock = true;
		}
		encryptedStrings = decoded;
		decryptedStrings = new String[12];
		// The logger is created only after both string tables are in place.
		logger = LoggerFactory.getServerLogger(PathFinder.getDefaultLogHomeDir(), PathFinder.getEtcDir(false), PathFinder.getDefaultStatsDir());
	}
		/**
		 * Maps id to a slot, decodes that slot's stored string the first time it is requested, and
		 * then serves the cached result. Index example: -3352 is 0xFFFFF2E8, and XOR with
		 * 0xFFFFF2EE gives 6 after masking. The ids used in this class map to slots 0 to 11.
		 */
		private static String decrypt(final int id, final int key) {

			final int i = (id ^ 0xfffff2ee) & 0xffff;
			if (decryptedStrings[i] == null) {
				final char [] chars = encryptedStrings[i].toCharArray();
				int totalKey;
				// The low byte of the first encoded character selects the starting subtrahend for
				// both key bytes. Cases cover 0 to 254, so default is taken only for 255.
				switch (chars[0] & 0xff) {
					case 0: {
						totalKey = 76;
						break;
					}
					case 1: {
						totalKey = 213;
						break;
					}
					case 2: {
						totalKey = 125;
						break;
					}
					case 3: {
						totalKey = 41;
						break;
					}
					case 4: {
						totalKey = 30;
						break;
					}
					case 5: {
						totalKey = 229;
						break;
					}
					case 6: {
						totalKey = 228;
						break;
					}
					case 7: {
						totalKey = 56;
						break;
					}
					case 8: {
						totalKey = 144;
						break;
					}
					case 9: {
						totalKey = 197;
						break;
					}
					case 10: {
						totalKey = 67;
						break;
					}
					case 11: {
						totalKey = 48;
						break;
					}
					case 12: {
						totalKey = 90;
						break;
					}
					case 13: {
						totalKey = 235;
						break;
					}
					case 14: {
						totalKey = 60;
						break;
					}
					case 15: {
						totalKey = 27;
						break;
					}
					case 16: {
						totalKey = 239;
						break;
					}
					case 17: {
						totalKey = 22;
						break;
					}
					case 18: {
						totalKey = 81;
						break;
					}
					case 19: {
						totalKey = 238;
						break;
					}
					case 20: {
						totalKey = 160;
						break;
					}
					case 21: {
						totalKey = 87;
						break;
					}
					case 22: {
						totalKey = 111;
						break;
					}
					case 23: {
						totalKey = 61;
						break;
					}
					case 24: {
						totalKey = 155;
						break;
					}
					case 25: {
						totalKey = 108;
						break;
					}
					case 26: {
						totalKey = 198;
						break;
					}
					case 27: {
						totalKey = 175;
						break;
					}
					case 28: {
						totalKey = 242;
						break;
					}
					case 29: {
						totalKey = 80;
						break;
					}
					case 30: {
						totalKey = 25;
						break;
					}
					case 31: {
						totalKey = 255;
						break;
					}
					case 32: {
						totalKey = 220;
						break;
					}
					case 33: {
						totalKey = 88;
						break;
					}
					case 34: {
						totalKey = 116;
						break;
					}
					case 35: {
						totalKey = 156;
						break;
					}
					case 36: {
						totalKey = 19;
						break;
					}
					case 37: {
						totalKey = 192;
						break;
					}
					case 38: {
						totalKey = 171;
						break;
					}
					case 39: {
						totalKey = 194;
						break;
					}
					case 40: {
						totalKey = 131;
						break;
					}
					case 41: {
						totalKey = 177;
						break;
					}
					case 42: {
						totalKey = 64;
						break;
					}
					case 43: {
						totalKey = 98;
						break;
					}
					case 44: {
						totalKey = 139;
						break;
					}
					case 45: {
						totalKey = 142;
						break;
					}
					case 46: {
						totalKey = 126;
						break;
					}
					case 47: {
						totalKey = 199;
						break;
					}
					case 48: {
						totalKey = 143;
						break;
					}
					case 49: {
						totalKey = 138;
						break;
					}
					case 50: {
						totalKey = 54;
						break;
					}
					case 51: {
						totalKey = 32;
						break;
					}
					case 52: {
						totalKey = 195;
						break;
					}
					case 53: {
						totalKey = 119;
						break;
					}
					case 54: {
						totalKey = 189;
						break;
					}
					case 55: {
						totalKey = 176;
						break;
					}
					case 56: {
						totalKey = 110;
						break;
					}
					case 57: {
						totalKey = 248;
						break;
					}
					case 58: {
						totalKey = 234;
						break;
					}
					case 59: {
						totalKey = 29;
						break;
					}
					case 60: {
						totalKey = 35;
						break;
					}
					case 61: {
						totalKey = 102;
						break;
					}
					case 62: {
						totalKey = 106;
						break;
					}
					case 63: {
						totalKey = 136;
						break;
					}
					case 64: {
						totalKey = 150;
						break;
					}
					case 65: {
						totalKey = 215;
						break;
					}
					case 66: {
						totalKey = 161;
						break;
					}
					case 67: {
						totalKey = 202;
						break;
					}
					case 68: {
						totalKey = 16;
						break;
					}
					case 69: {
						totalKey = 224;
						break;
					}
					case 70: {
						totalKey = 93;
						break;
					}
					case 71: {
						totalKey = 207;
						break;
					}
					case 72: {
						totalKey = 173;
						break;
					}
					case 73: {
						totalKey = 130;
						break;
					}
					case 74: {
						totalKey = 163;
						break;
					}
					case 75: {
						totalKey = 107;
						break;
					}
					case 76: {
						totalKey = 191;
						break;
					}
					case 77: {
						totalKey = 230;
						break;
					}
					case 78: {
						totalKey = 152;
						break;
					}
					case 79: {
						totalKey = 182;
						break;
					}
					case 80: {
						totalKey = 9;
						break;
					}
					case 81: {
						totalKey = 223;
						break;
					}
					case 82: {
						totalKey = 26;
						break;
					}
					case 83: {
						totalKey = 240;
						break;
					}
					case 84: {
						totalKey = 236;
						break;
					}
					case 85: {
						totalKey = 74;
						break;
					}
					case 86: {
						totalKey = 23;
						break;
					}
					case 87: {
						totalKey = 6;
						break;
					}
					case 88: {
						totalKey = 66;
						break;
					}
					case 89: {
						totalKey = 204;
						break;
					}
					case 90: {
						totalKey = 193;
						break;
					}
					case 91: {
						totalKey = 59;
						break;
					}
					case 92: {
						totalKey = 103;
						break;
					}
					case 93: {
						totalKey = 11;
						break;
					}
					case 94: {
						totalKey = 2;
						break;
					}
					case 95: {
						totalKey = 206;
						break;
					}
					case 96: {
						totalKey = 210;
						break;
					}
					case 97: {
						totalKey = 38;
						break;
					}
					case 98: {
						totalKey = 72;
						break;
					}
					case 99: {
						totalKey = 196;
						break;
					}
					case 100: {
						totalKey = 250;
						break;
					}
					case 101: {
						totalKey = 52;
						break;
					}
					case 102: {
						totalKey = 221;
						break;
					}
					case 103: {
						totalKey = 211;
						break;
					}
					case 104: {
						totalKey = 129;
						break;
					}
					case 105: {
						totalKey = 75;
						break;
					}
					case 106: {
						totalKey = 31;
						break;
					}
					case 107: {
						totalKey = 70;
						break;
					}
					case 108: {
						totalKey = 184;
						break;
					}
					case 109: {
						totalKey = 216;
						break;
					}
					case 110: {
						totalKey = 49;
						break;
					}
					case 111: {
						totalKey = 34;
						break;
					}
					case 112: {
						totalKey = 205;
						break;
					}
					case 113: {
						totalKey = 43;
						break;
					}
					case 114: {
						totalKey = 157;
						break;
					}
					case 115: {
						totalKey = 24;
						break;
					}
					case 116: {
						totalKey = 40;
						break;
					}
					case 117: {
						totalKey = 94;
						break;
					}
					case 118: {
						totalKey = 179;
						break;
					}
					case 119: {
						totalKey = 178;
						break;
					}
					case 120: {
						totalKey = 244;
						break;
					}
					case 121: {
						totalKey = 124;
						break;
					}
					case 122: {
						totalKey = 77;
						break;
					}
					case 123: {
						totalKey = 92;
						break;
					}
					case 124: {
						totalKey = 12;
						break;
					}
					case 125: {
						totalKey = 212;
						break;
					}
					case 126: {
						totalKey = 231;
						break;
					}
					case 127: {
						totalKey = 37;
						break;
					}
					case 128: {
						totalKey = 225;
						break;
					}
					case 129: {
						totalKey = 164;
						break;
					}
					case 130: {
						totalKey = 159;
						break;
					}
					case 131: {
						totalKey = 226;
						break;
					}
					case 132: {
						totalKey = 97;
						break;
					}
					case 133: {
						totalKey = 165;
						break;
					}
					case 134: {
						totalKey = 253;
						break;
					}
					case 135: {
						totalKey = 154;
						break;
					}
					case 136: {
						totalKey = 18;
						break;
					}
					case 137: {
						totalKey = 42;
						break;
					}
					case 138: {
						totalKey = 15;
						break;
					}
					case 139: {
						totalKey = 112;
						break;
					}
					case 140: {
						totalKey = 89;
						break;
					}
					case 141: {
						totalKey = 53;
						break;
					}
					case 142: {
						totalKey = 187;
						break;
					}
					case 143: {
						totalKey = 10;
						break;
					}
					case 144: {
						totalKey = 82;
						break;
					}
					case 145: {
						totalKey = 247;
						break;
					}
					case 146: {
						totalKey = 158;
						break;
					}
					case 147: {
						totalKey = 217;
						break;
					}
					case 148: {
						totalKey = 83;
						break;
					}
					case 149: {
						totalKey = 141;
						break;
					}
					case 150: {
						totalKey = 13;
						break;
					}
					case 151: {
						totalKey = 167;
						break;
					}
					case 152: {
						totalKey = 232;
						break;
					}
					case 153: {
						totalKey = 121;
						break;
					}
					case 154: {
						totalKey = 79;
						break;
					}
					case 155: {
						totalKey = 73;
						break;
					}
					case 156: {
						totalKey = 71;
						break;
					}
					case 157: {
						totalKey = 33;
						break;
					}
					case 158: {
						totalKey = 252;
						break;
					}
					case 159: {
						totalKey = 21;
						break;
					}
					case 160: {
						totalKey = 46;
						break;
					}
					case 161: {
						totalKey = 254;
						break;
					}
					case 162: {
						totalKey = 123;
						break;
					}
					case 163: {
						totalKey = 203;
						break;
					}
					case 164: {
						totalKey = 233;
						break;
					}
					case 165: {
						totalKey = 140;
						break;
					}
					case 166: {
						totalKey = 50;
						break;
					}
					case 167: {
						totalKey = 36;
						break;
					}
					case 168: {
						totalKey = 181;
						break;
					}
					case 169: {
						totalKey = 78;
						break;
					}
					case 170: {
						totalKey = 214;
						break;
					}
					case 171: {
						totalKey = 146;
						break;
					}
					case 172: {
						totalKey = 68;
						break;
					}
					case 173: {
						totalKey = 137;
						break;
					}
					case 174: {
						totalKey = 5;
						break;
					}
					case 175: {
						totalKey = 86;
						break;
					}
					case 176: {
						totalKey = 115;
						break;
					}
					case 177: {
						totalKey = 133;
						break;
					}
					case 178: {
						totalKey = 84;
						break;
					}
					case 179: {
						totalKey = 201;
						break;
					}
					case 180: {
						totalKey = 3;
						break;
					}
					case 181: {
						totalKey = 251;
						break;
					}
					case 182: {
						totalKey = 100;
						break;
					}
					case 183: {
						totalKey = 162;
						break;
					}
					case 184: {
						totalKey = 95;
						break;
					}
					case 185: {
						totalKey = 69;
						break;
					}
					case 186: {
						totalKey = 96;
						break;
					}
					case 187: {
						totalKey = 4;
						break;
					}
					case 188: {
						totalKey = 168;
						break;
					}
					case 189: {
						totalKey = 114;
						break;
					}
					case 190: {
						totalKey = 135;
						break;
					}
					case 191: {
						totalKey = 51;
						break;
					}
					case 192: {
						totalKey = 122;
						break;
					}
					case 193: {
						totalKey = 99;
						break;
					}
					case 194: {
						totalKey = 47;
						break;
					}
					case 195: {
						totalKey = 149;
						break;
					}
					case 196: {
						totalKey = 166;
						break;
					}
					case 197: {
						totalKey = 45;
						break;
					}
					case 198: {
						totalKey = 147;
						break;
					}
					case 199: {
						totalKey = 118;
						break;
					}
					case 200: {
						totalKey = 39;
						break;
					}
					case 201: {
						totalKey = 219;
						break;
					}
					case 202: {
						totalKey = 105;
						break;
					}
					case 203: {
						totalKey = 132;
						break;
					}
					case 204: {
						totalKey = 104;
						break;
					}
					case 205: {
						totalKey = 20;
						break;
					}
					case 206: {
						totalKey = 57;
						break;
					}
					case 207: {
						totalKey = 14;
						break;
					}
					case 208: {
						totalKey = 169;
						break;
					}
					case 209: {
						totalKey = 128;
						break;
					}
					case 210: {
						totalKey = 183;
						break;
					}
					case 211: {
						totalKey = 222;
						break;
					}
					case 212: {
						totalKey = 243;
						break;
					}
					case 213: {
						totalKey = 120;
						break;
					}
					case 214: {
						totalKey = 245;
						break;
					}
					case 215: {
						totalKey = 113;
						break;
					}
					case 216: {
						totalKey = 153;
						break;
					}
					case 217: {
						totalKey = 170;
						break;
					}
					case 218: {
						totalKey = 172;
						break;
					}
					case 219: {
						totalKey = 188;
						break;
					}
					case 220: {
						totalKey = 44;
						break;
					}
					case 221: {
						totalKey = 7;
						break;
					}
					case 222: {
						totalKey = 151;
						break;
					}
					case 223: {
						totalKey = 85;
						break;
					}
					case 224: {
						totalKey = 174;
						break;
					}
					case 225: {
						totalKey = 117;
						break;
					}
					case 226: {
						totalKey = 218;
						break;
					}
					case 227: {
						totalKey = 249;
						break;
					}
					case 228: {
						totalKey = 148;
						break;
					}
					case 229: {
						totalKey = 237;
						break;
					}
					case 230: {
						totalKey = 127;
						break;
					}
					case 231: {
						totalKey = 180;
						break;
					}
					case 232: {
						totalKey = 109;
						break;
					}
					case 233: {
						totalKey = 28;
						break;
					}
					case 234: {
						totalKey = 8;
						break;
					}
					case 235: {
						totalKey = 241;
						break;
					}
					case 236: {
						totalKey = 186;
						break;
					}
					case 237: {
						totalKey = 190;
						break;
					}
					case 238: {
						totalKey = 185;
						break;
					}
					case 239: {
						totalKey = 62;
						break;
					}
					case 240: {
						totalKey = 0;
						break;
					}
					case 241: {
						totalKey = 145;
						break;
					}
					case 242: {
						totalKey = 55;
						break;
					}
					case 243: {
						totalKey = 227;
						break;
					}
					case 244: {
						totalKey = 246;
						break;
					}
					case 245: {
						totalKey = 65;
						break;
					}
					case 246: {
						totalKey = 1;
						break;
					}
					case 247: {
						totalKey = 17;
						break;
					}
					case 248: {
						totalKey = 134;
						break;
					}
					case 249: {
						totalKey = 208;
						break;
					}
					case 250: {
						totalKey = 200;
						break;
					}
					case 251: {
						totalKey = 91;
						break;
					}
					case 252: {
						totalKey = 209;
						break;
					}
					case 253: {
						totalKey = 58;
						break;
					}
					case 254: {
						totalKey = 101;
						break;
					}
					default: {
						totalKey = 63;
						break;
					}
				}
				// Subtracts the table value from the key's low byte and wraps the result into 0 to
				// 255. For example, key -11934 has low byte 98; with a table value of 125 this
				// gives -27, which wraps to 229.
				int keyA = (key & 0xff) - totalKey;
				if (keyA < 0) {
					keyA += 256;
				}
				// Does the same for the key's second byte. For key -11934, (key & 0xffff) is
				// 0xD162, so the byte is 0xD1 = 209 before subtraction.
				int keyB = ((key & 0xffff) >>> 8) - totalKey;
				if (keyB < 0) {
					keyB += 256;
				}

				// Even positions use keyA and odd positions use keyB. After each character, its
				// key is rotated right by 3 bits within 8 bits and XORed with the decoded
				// character, so every output depends on all earlier characters of the same parity.
				// For example, keyA 1 rotates to 32.
				for (int z = 0; z < chars.length; ++z)
					if (z % 2 == 0) {
						chars[z] = (char) (keyA ^ chars[z]);
						keyA = ((keyA >>> 3 | keyA << 5) ^ chars[z]) & 0xff;
					} else {
						chars[z] = (char) (keyB ^ chars[z]);
						keyB = ((keyB >>> 3 | keyB << 5) ^ chars[z]) & 0xff;
					}

				// The result is cached and interned, so later calls for this index return the same
				// instance without using their key argument.
				decryptedStrings[i] = new String(chars).intern();
			}
			return decryptedStrings[i];
		}
}
