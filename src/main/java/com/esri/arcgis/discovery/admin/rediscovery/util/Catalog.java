package com.esri.arcgis.discovery.admin.rediscovery.util;

import com.esri.arcgis.discovery.BinaryRequest;
import com.esri.arcgis.discovery.BinaryResponse;
import com.esri.arcgis.discovery.Request;
import com.esri.arcgis.discovery.Response;
import com.esri.arcgis.discovery.SecurityCredential;
import com.esri.arcgis.discovery.SoapRequest;
import com.esri.arcgis.discovery.SoapResponse;
import com.esri.arcgis.discovery.admin.SiteManager;
import com.esri.arcgis.discovery.admin.State;
import com.esri.arcgis.discovery.admin.client.AdminClient;
import com.esri.arcgis.discovery.admin.security.Privilege;
import com.esri.arcgis.discovery.admin.services.Extension;
import com.esri.arcgis.discovery.admin.services.ServiceCfg;
import org.json.JSONObject;
import com.esri.arcgis.discovery.logging.Level;
import com.esri.arcgis.discovery.logging.Logger;
import com.esri.arcgis.discovery.logging.LoggerFactory;
import com.esri.arcgis.discovery.servicelib.EsriProductCode;
import com.esri.arcgis.discovery.servicelib.impl.EmptyResponse;
import com.esri.arcgis.discovery.servicelib.impl.SOThreadClassLoader;
import com.esri.arcgis.discovery.servicelib.impl.ShutdownRequest;
import com.esri.arcgis.discovery.util.Args;
import com.esri.arcgis.discovery.util.JSONUtil;
import com.esri.arcgis.discovery.util.PathFinder;
import com.esri.arcgis.discovery.util.TomcatUtil;
import com.esri.arcgis.interop.AutomationException;
import com.esri.arcgis.server.IServiceDescription3;
import com.esri.arcgis.server.IServiceDescription3Proxy;
import com.esri.arcgis.server.IServiceDescriptionArray;
import com.esri.arcgis.server.IServiceDescriptionArrayProxy;
import com.esri.arcgis.system.AoInitialize;
import com.esri.arcgis.system.EngineInitializer;
import com.esri.arcgis.system.IMessage;
import com.esri.arcgis.system.IPersistStream;
import com.esri.arcgis.system.IStream;
import com.esri.arcgis.system.IStringArray;
import com.esri.arcgis.system.IXMLSerializeData;
import com.esri.arcgis.system.IXMLStream;
import com.esri.arcgis.system.MemoryBlobStream;
import com.esri.arcgis.system.StrArray;
import com.esri.arcgis.system.XMLStream;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The Catalog class handles requests for ArcGIS Server information.  The ArcGIS Server engine
 * is used to gather the information which is returned by handleRequest().
 * The queue of requests is managed and processed by a CatalogWorker object.
 */
public class Catalog {

    protected String id = null;
    protected CatalogWorker catalogThread = null; // CatalogWorker object
    protected BlockingQueue<Request> inQueue = new LinkedBlockingQueue<Request>(); // make thread-safe
    protected BlockingQueue<Response> outQueue = new LinkedBlockingQueue<Response>(); // make thread-safe
    protected Logger logger = null;

    public Catalog() {
    }

    public void init(String catalogID) throws Exception {
        Args.checkForNull(catalogID);
        id = catalogID;

        //create the logger:
        logger = LoggerFactory.getServerLogger(PathFinder.getDefaultLogHomeDir(), PathFinder.getEtcDir(false), PathFinder.getDefaultStatsDir());
        //Start the CatalogWorker class
        CountDownLatch latch = new CountDownLatch(1);
        catalogThread = new CatalogWorker(inQueue, outQueue, latch);
        catalogThread.setLogger(logger);
        catalogThread.start();
        latch.await();
        synchronized(outQueue) {
            if (outQueue.peek() != null) {
                Response resp = outQueue.poll();
                if (resp != null && resp.getException() != null) {
                    Throwable ex = resp.getException();
                    logger.log(Level.SEVERE, CatalogLogCode.INTERNAL_SERVER_ERROR.params(ex.getLocalizedMessage()), ex);
                    throw new RuntimeException(ex);
                }
            }
        }
    }

    public String getCatalogID() {
        return id;
    }

    protected Response handleRequest(Request req) throws Exception {
        Response resp = null;
        logger.log(Level.FINE, CatalogLogCode.REQUEST_RECEIVED);
        if (req == null) {
            logger.log(Level.SEVERE, CatalogLogCode.REQUEST_CANNOT_BE_NULL);
            throw new Exception(CatalogLogCode.REQUEST_CANNOT_BE_NULL.message());
        }

        // Add request to queue and wait for response
        enqueueRequest(req);
        resp = dequeueResponse();

        if (resp == null) { // interrupted while waiting
            throw new Exception(CatalogLogCode.SHUTTING_DOWN.message());
        }
        if (resp.getException() != null) {
            throw new Exception(resp.getException());
        }
        logger.log(Level.FINE, CatalogLogCode.PROCESSED_REQUEST);
        return resp;
    }

    /**
     * Kill the catalog
     */
    public void cleanup() {
        if (catalogThread != null && catalogThread.isAlive()) {
            catalogThread.stopThread();
        }
    }

    protected void enqueueRequest(Request req) {
        try {
            inQueue.put(req);
        } catch (InterruptedException ex) {
            logger.log(Level.INFO, CatalogLogCode.SHUTTING_DOWN);
            Thread.currentThread().interrupt(); // so the caller does not wait for a response to a request never queued
        }
    }

    protected Response dequeueResponse() {
        try {
            return outQueue.take();
        } catch (InterruptedException ex) {
            logger.log(Level.INFO, CatalogLogCode.SHUTTING_DOWN);
        }
        return null;
    }

    private class CatalogWorker extends Thread {

        private static final String PRELOADED_TEXT_1;
        private static final String PRELOADED_TEXT_2;
        private static final String PRELOADED_TEXT_3;
        private static final String PRELOADED_TEXT_4;
        protected BlockingQueue<Request> inQueue = new LinkedBlockingQueue<Request>(); // make thread-safe
        protected BlockingQueue<Response> outQueue = new LinkedBlockingQueue<Response>(); // make thread-safe
        private volatile boolean stopRequested = false;
        private Logger logger = LoggerFactory.getServerLogger(PathFinder.getDefaultLogHomeDir(), PathFinder.getEtcDir(false), PathFinder.getDefaultStatsDir());
        private CountDownLatch startLatch = null;
        private AdminClient adminClient = null;
        private static final String[] ENCRYPTED_STRINGS;
        private static final String[] DECODED_STRINGS;

        // Builds the encoded string table
        static {
            String[] strings = new String[54];
            int count = 0;
            String data = "";
            int dataLength = data.length();
            char partLength = '\u0006';
            int pos = -1;
            outer:
            while (true) {
                int key = 91;
                pos++;
                String part = data.substring(pos, pos + partLength);
                int stage = -1;
                while (true) {
                    char[] chars = part.toCharArray();
                    int k = 0;
                    do {
                        int mask;
                        switch (k % 7) {
                            case 0:
                                mask = 47;
                                break;
                            case 1:
                                mask = 90;
                                break;
                            case 2:
                                mask = 53;
                                break;
                            case 3:
                                mask = 1;
                                break;
                            case 4:
                                mask = 100;
                                break;
                            case 5:
                                mask = 3;
                                break;
                            default:
                                mask = 19;
                                break;
                        }
                        chars[k] = (char) (chars[k] ^ (key ^ mask));
                        k++;
                    } while (k < chars.length);
                    String decoded = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            strings[count++] = decoded;
                            if ((pos += partLength) < dataLength) {
                                partLength = data.charAt(pos);
                                break;
                            }
                            break outer;
                        default:
                            strings[count++] = decoded;
                            if ((pos += partLength) < dataLength) {
                                partLength = data.charAt(pos);
                                continue outer;
                            }
                            data = "";
                            dataLength = data.length();
                            partLength = '!';
                            pos = -1;
                            break;
                    }
                    key = 83;
                    pos++;
                    part = data.substring(pos, pos + partLength);
                    stage = 0;
                }
            }
            ENCRYPTED_STRINGS = strings;
            DECODED_STRINGS = new String[54];
            PRELOADED_TEXT_4 = decode(11416, 749);
            PRELOADED_TEXT_2 = decode(11399, 30949);
            PRELOADED_TEXT_3 = decode(11425, 13515);
            PRELOADED_TEXT_1 = decode(11434, -8396);
        }

        public CatalogWorker(BlockingQueue<Request> inQueue, BlockingQueue<Response> outQueue, CountDownLatch latch) {
            this.inQueue = inQueue;
            this.outQueue = outQueue;
            startLatch = latch;
            setName(decode(11417, 15564));
            setDaemon(true);
        }

        @Override
        public void run() {
            //init engine and licence
            try {
                adminClient = new AdminClient();
                // Use a class loader that also sees a jar from the ArcGIS lib directory.
                File libJar = new File(PathFinder.getArcGISLibDir(false) + File.separator + decode(11433, 21754));
                ClassLoader dcl = new SOThreadClassLoader(new URL[]{libJar.toURI().toURL()}, Thread.currentThread().getContextClassLoader());
                Thread.currentThread().setContextClassLoader(dcl);

                logger.log(Level.FINE, CatalogLogCode.INIT_ENGINE);
                EngineInitializer.initializeServer(EsriProductCode.SERVER.toInt());
                logger.log(Level.FINE, CatalogLogCode.INIT_LICENSE);
                AoInitialize aoLic = new AoInitialize();
                aoLic.initialize(30);
            } catch (Throwable t) {
                logger.log(Level.SEVERE, CatalogLogCode.CATALOG_STARTUP_FAILED, t);
                Response r = new EmptyResponse();
                r.setException(t);
                enqueueResponse(r);
                return;
            } finally {
                startLatch.countDown();
            }

            while (!stopRequested) {
                try {
                    Request request = dequeueRequest();
                    if (request == null || request instanceof ShutdownRequest) { // shutdown
                        logger.log(Level.FINE, CatalogLogCode.SHUTTING_DOWN);
                        return;
                    }
                    Response r = dispatch(request);
                    enqueueResponse(r);
                } catch (AutomationException ex) {
                    String msg = ex.getMessage().replaceAll(decode(11393, -4665), decode(11428, -21366) + Long.toHexString(ex.getCode()) + "");
                    logger.log(Level.SEVERE, CatalogLogCode.ERROR_PROCESSING_CATALOG_REQUEST.params(msg));
                    Response r = new EmptyResponse();
                    r.setException(ex);
                    enqueueResponse(r);
                } catch (IOException ex) {
                    logger.log(Level.SEVERE, CatalogLogCode.ERROR_PROCESSING_CATALOG_REQUEST.params(ex.getLocalizedMessage()), ex);
                    Response r = new EmptyResponse();
                    r.setException(ex);
                    enqueueResponse(r);
                } catch (UnsupportedOperationException ex) {
                    logger.log(Level.SEVERE, CatalogLogCode.ERROR_PROCESSING_CATALOG_REQUEST.params(ex.getLocalizedMessage()), ex);
                    Response r = new EmptyResponse();
                    r.setException(ex);
                    enqueueResponse(r);
                } catch (RuntimeException ex) {
                    logger.log(Level.SEVERE, CatalogLogCode.ERROR_PROCESSING_CATALOG_REQUEST.params(ex.getLocalizedMessage()), ex);
                    Response r = new EmptyResponse();
                    r.setException(ex);
                    enqueueResponse(r);
                    throw ex;
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, CatalogLogCode.ERROR_PROCESSING_CATALOG_REQUEST.params(ex.getLocalizedMessage()), ex);
                    Response r = new EmptyResponse();
                    r.setException(ex);
                    enqueueResponse(r);
                }
            }
        }

        private Response dispatch(Request request) throws AutomationException, IOException, Exception {
            // Binary request:
            if (request instanceof BinaryRequest) {
                BinaryRequest req = (BinaryRequest) request;
                return handleBinaryRequest(req);
            }

            // SOAP request:
            if (request instanceof SoapRequest) {
                SoapRequest req = (SoapRequest) request;
                return handleSoapRequest(req);
            }

            // Request type not recognized:
            throw new IOException(CatalogLogCode.UNKNOWN_REQUEST_TYPE.message());
        }

        private Response handleSoapRequest(SoapRequest req) throws AutomationException, IOException, Exception {
            String inputReq = req.getSoapRequest();
            logger.debug(decode(11398, 13630));
            IXMLStream reqStream = new XMLStream();
            reqStream.loadFromString(inputReq);
            IMessage reqMsg = new com.esri.arcgis.system.Message();
            reqMsg.readXML((IStream) reqStream);

            Map<String, String> envProps = new HashMap<String, String>();
            String envPropsJSONString = req.getAllEnvProperties().get(decode(11395, 17364));
            if (envPropsJSONString != null) {
                JSONObject envPropsJSONObj = new JSONObject(envPropsJSONString);
                envProps = JSONUtil.toMap(envPropsJSONObj);
            }

            IMessage rspMsg = routeMessage(reqMsg, req.getRequestURL(), req.getFolderName(), req.getSecurityCredential(), envProps);
            logger.debug(decode(11394, 2461));
            IXMLStream outputRespStream = new XMLStream();
            rspMsg.writeXML((IStream) outputRespStream);
            String outputResp = outputRespStream.saveToString();
            return new SoapResponse(outputResp);
        }

        private Response handleBinaryRequest(BinaryRequest req) throws AutomationException, IOException, Exception {
            logger.debug(decode(11421, -31267));
            MemoryBlobStream memStream = new MemoryBlobStream();
            int numBytes = req.getBinaryRequest().length;
            memStream.importFromMemory(req.getBinaryRequest(), numBytes);
            IPersistStream pstream = new com.esri.arcgis.system.Message();
            pstream.load(memStream);
            IMessage rspMsg = null;

            com.esri.arcgis.system.Message reqMsg = (com.esri.arcgis.system.Message) pstream;
            Map<String, String> envProps = new HashMap<String, String>();
            String envPropsJSONString = req.getAllEnvProperties().get(decode(11403, -4401));
            if (envPropsJSONString != null) {
                JSONObject envPropsJSONObj = new JSONObject(envPropsJSONString);
                envProps = JSONUtil.toMap(envPropsJSONObj);
            }

            rspMsg = routeMessage(reqMsg, req.getRequestURL(), req.getFolderName(), req.getSecurityCredential(), envProps);

            memStream = new MemoryBlobStream();
            logger.debug(decode(11446, -14315));
            //Force serialization to a fixed document version.
            memStream.setDocumentVersion(209);
            int[] outSize = new int[1];
            Object[] outMemory = new Object[1]; //Byte[]
            pstream = (IPersistStream) rspMsg;
            pstream.save(memStream, -1);
            memStream.getMemory(outMemory, outSize);
            return new BinaryResponse((byte[]) outMemory[0]);
        }

        private IMessage routeMessage(IMessage inMsg, String requestUrl, String folder, SecurityCredential securityCredentialObj, Map<String, String> envProps) throws AutomationException, IOException, Exception {
            if (inMsg == null) {
                throw new NullPointerException(CatalogLogCode.INPUT_MESSAGE_MUST_NOT_BE_NULL.message());
            }

            String msgName = inMsg.getName();
            if (msgName.equalsIgnoreCase(decode(11406, -27644))) {
                return buildFolderServicesMessage(inMsg, requestUrl, folder, securityCredentialObj, envProps);
            } else if (msgName.equalsIgnoreCase(decode(11439, -56))) {
                return buildServiceDescriptionsMessage(inMsg, requestUrl, folder, securityCredentialObj, envProps);
            } else if (msgName.equalsIgnoreCase(decode(11443, -22322))) {
                return buildFolderNamesMessage(inMsg, folder, securityCredentialObj);
            } else if (msgName.equalsIgnoreCase(decode(11449, 22591))) {
                return buildMessageVersionMessage(inMsg);
            } else if (msgName.equalsIgnoreCase(decode(11453, 30620))) {
                return buildMessageFormatMessage(inMsg);
            } else if (msgName.equalsIgnoreCase(decode(11392, -32524))) {
                return buildTokenUrlMessage(inMsg, requestUrl);
            } else if (msgName.equalsIgnoreCase(decode(11405, 15643))) {
                return buildTokenRequiredMessage(inMsg);
            }

            // Message type not recognized:
            throw new IOException(CatalogLogCode.UNKNOWN_REQUEST_TYPE.message());
        }

        private IMessage buildTokenRequiredMessage(IMessage reqMsg) throws Exception {
            logger.debug(decode(11397, 27708));
            // Build response message:
            IMessage rspMsg = new com.esri.arcgis.system.Message();
            if (reqMsg.getNamespaceURI() != null) {
                rspMsg.setNamespaceURI(reqMsg.getNamespaceURI());
            }
            boolean responseTokenRequired = adminClient.isTokenRequired();
            String msgName = decode(11452, -16817);
            rspMsg.setName(msgName);
            rspMsg.getParameters().addBoolean(decode(11424, -7989), responseTokenRequired);
            return rspMsg;
        }

        private IMessage buildTokenUrlMessage(IMessage reqMsg, String requestUrl) throws Exception {
            logger.debug(decode(11427, -16217));
            IMessage rspMsg = new com.esri.arcgis.system.Message();
            if (reqMsg.getNamespaceURI() != null) {
                rspMsg.setNamespaceURI(reqMsg.getNamespaceURI());
            }
            String baseUrl = requestUrl.replace(decode(11407, -13779), "");

            String tokenURL = adminClient.getTokenServiceURL();
            // Validate URL:
            if (tokenURL == null || tokenURL.equals("")) {
                tokenURL = "";
            } else {
                tokenURL = baseUrl + tokenURL;
                if (TomcatUtil.isSSLEnabled(PathFinder.getWebServerHomeDir(false)) > 0) {
                    tokenURL = TomcatUtil.convertToHttpsURL(tokenURL);
                }
            }
            // Build response message:
            String msgName = decode(11396, -13743);
            rspMsg.setName(msgName);
            rspMsg.getParameters().addString(decode(11440, -31706), tokenURL);
            return rspMsg;
        }

        private IMessage buildMessageFormatMessage(IMessage reqMsg) throws Exception {
            logger.debug(decode(11441, 26095));
            IMessage rspMsg = new com.esri.arcgis.system.Message();
            if (reqMsg.getNamespaceURI() != null) {
                rspMsg.setNamespaceURI(reqMsg.getNamespaceURI());
            }
            String messageFormat = adminClient.getMessageFormat();
            // Validate message format:
            if (messageFormat == null) {
                return rspMsg;
            }
            // Build response message:
            String msgName = decode(11451, 19413);
            rspMsg.setName(msgName);
            rspMsg.getParameters().addString(decode(11447, -2752), messageFormat);
            return rspMsg;
        }

        private IMessage buildMessageVersionMessage(IMessage reqMsg) throws Exception {
            logger.debug(decode(11450, 17037));

            IMessage rspMsg = new com.esri.arcgis.system.Message();
            if (reqMsg.getNamespaceURI() != null) {
                rspMsg.setNamespaceURI(reqMsg.getNamespaceURI());
            }

            // Build original message version:
            String messageVersion = adminClient.getMessageVersion();
            // Validate message version:
            if (messageVersion == null) {
                return rspMsg;
            }

            String msgName = decode(11401, 14294);
            rspMsg.setName(msgName);
            IXMLSerializeData parameters = rspMsg.getParameters();
            parameters.addString(decode(11402, 30745), messageVersion);
            // Build Pro message version:
            String proMessageVersion = adminClient.getProMessageVersion();

            // Validate message version:
            if (proMessageVersion == null) {
                return rspMsg;
            }

            parameters.addString(decode(11437, 5365), proMessageVersion);
            return rspMsg;
        }

        private IMessage buildFolderNamesMessage(IMessage reqMsg, String folder, SecurityCredential securityCredentialObj) throws Exception {
            logger.debug(decode(11400, -28446));

            // Build response message:
            IMessage rspMsg = new com.esri.arcgis.system.Message();
            if (reqMsg.getNamespaceURI() != null) {
                rspMsg.setNamespaceURI(reqMsg.getNamespaceURI());
            }

            String[] folderNames = new String[]{};
            if (isBlank(folder)) {
                if (securityCredentialObj != null) {
                    if (SiteManager.getInstance().getSecurityManager().isFederatedServer()) {
                        folderNames = adminClient.getFolderNames();
                    } else {
                        folderNames = adminClient.getFolderNames(securityCredentialObj.getUsername(), parseList(securityCredentialObj.getRoles()));
                    }
                } else {
                    folderNames = adminClient.getFolderNames(null, null);
                }
            }

            // Process and filter results into Message:
            IStringArray folders = new StrArray();
            if (folderNames != null) {
                for (String aFolderName : folderNames) {
                    //add the folderName if it is not null and not empty
                    if (!isBlank(aFolderName)) {
                        folders.add(aFolderName);
                    }
                }
            }

            String msgName = decode(11418, -3205);
            rspMsg.setName(msgName);
            rspMsg.getParameters().addObject(decode(11445, -9358), folders);
            return rspMsg;
        }

        private IMessage buildServiceDescriptionsMessage(IMessage reqMsg, String requestUrl, String folder, SecurityCredential securityCredentialObj, Map<String, String> envProps) throws Exception {
            logger.debug(decode(11436, 2720));
            // Build ServiceDescriptionArray:
            IServiceDescriptionArray serviceDescArray = new IServiceDescriptionArrayProxy(decode(11435, 2144), decode(11442, 7680), null);

            IXMLSerializeData reqData = reqMsg.getParameters();
            // Check if a specific folder is requested:
            String reqFolder = null;
            int ndx = reqData.find(decode(11431, 1785));
            if (ndx >= 0) {
                reqFolder = reqData.getString(ndx);
            }

            ServiceCfg[] serviceCfgs = null;
            // If folder is specified:
            if (!isBlank(folder)) {
                if (reqFolder == null || folder.equalsIgnoreCase(reqFolder)) {
                    // If logged in user:
                    if (securityCredentialObj != null) {
                        if (SiteManager.getInstance().getSecurityManager().isFederatedServer()) {
                            serviceCfgs = adminClient.getServiceCfgsInFederatedMode(folder, Privilege.ACCESS, envProps);
                        } else {
                            serviceCfgs = adminClient.getServiceCfgs(folder, securityCredentialObj.getUsername(), parseList(securityCredentialObj.getRoles()));
                        }
                        serviceDescArray = addServiceDescriptions(null, serviceCfgs, requestUrl, serviceDescArray);
                    } else {
                        // If anonymous user:
                        serviceCfgs = adminClient.getServiceCfgs(folder, null, null);
                        serviceDescArray = addServiceDescriptions(null, serviceCfgs, requestUrl, serviceDescArray);
                    }
                }
                // No folder specified:
            } else if (reqFolder == null) {
                // If logged in user:
                if (securityCredentialObj != null) {
                    if (SiteManager.getInstance().getSecurityManager().isFederatedServer()) {
                        serviceCfgs = adminClient.getServiceCfgsInFederatedMode("", Privilege.ACCESS, envProps);
                    } else {
                        serviceCfgs = adminClient.getServiceCfgs("", securityCredentialObj.getUsername(), parseList(securityCredentialObj.getRoles()));
                    }
                    serviceDescArray = addServiceDescriptions(null, serviceCfgs, requestUrl, serviceDescArray);
                } else {
                    // If anonymous user:
                    serviceCfgs = adminClient.getServiceCfgs("", null, null);
                    serviceDescArray = addServiceDescriptions(null, serviceCfgs, requestUrl, serviceDescArray);
                }
                // Process each input folder:
                if (securityCredentialObj != null) {
                    List<String> userRoles = parseList(securityCredentialObj.getRoles());
                    String[] folders = adminClient.getFolderNames(securityCredentialObj.getUsername(), userRoles);
                    for (String aFolder : folders) {
                        if (SiteManager.getInstance().getSecurityManager().isFederatedServer()) {
                            serviceCfgs = adminClient.getServiceCfgsInFederatedMode(aFolder, Privilege.ACCESS, envProps);
                        } else {
                            serviceCfgs = adminClient.getServiceCfgs(aFolder, securityCredentialObj.getUsername(), userRoles);
                        }
                        serviceDescArray = addServiceDescriptions(aFolder, serviceCfgs, requestUrl, serviceDescArray);
                    }
                } else {
                    String[] folders = adminClient.getFolderNames(null, null);
                    for (String aFolder : folders) {
                        serviceCfgs = adminClient.getServiceCfgs(aFolder, null, null);
                        serviceDescArray = addServiceDescriptions(aFolder, serviceCfgs, requestUrl, serviceDescArray);
                    }
                }
            } else {
                // Specific folder requested:
                if (securityCredentialObj != null) {
                    if (SiteManager.getInstance().getSecurityManager().isFederatedServer()) {
                        serviceCfgs = adminClient.getServiceCfgsInFederatedMode(reqFolder, Privilege.ACCESS, envProps);
                    } else {
                        serviceCfgs = adminClient.getServiceCfgs(reqFolder, securityCredentialObj.getUsername(), parseList(securityCredentialObj.getRoles()));
                    }
                    serviceDescArray = addServiceDescriptions(reqFolder, serviceCfgs, requestUrl, null);
                } else {
                    // If anonymous user:
                    serviceCfgs = adminClient.getServiceCfgs(reqFolder, null, null);
                    serviceDescArray = addServiceDescriptions(reqFolder, serviceCfgs, requestUrl, null);
                }

            }

            // Build response message:
            IMessage rspMsg = new com.esri.arcgis.system.Message();
            if (reqMsg.getNamespaceURI() != null) {
                rspMsg.setNamespaceURI(reqMsg.getNamespaceURI());
            }

            String msgName = decode(11454, 22607);
            rspMsg.setName(msgName);
            rspMsg.getParameters().addObject(decode(11404, 24243), serviceDescArray);
            return rspMsg;
        }

        private IMessage buildFolderServicesMessage(IMessage reqMsg, String requestUrl, String folder, SecurityCredential securityCredentialObj, Map<String, String> envProps) throws Exception {
            logger.debug(decode(11438, 6075));
            IServiceDescriptionArray serviceDescArray = new IServiceDescriptionArrayProxy(decode(11435, 2144), decode(11442, 7680), null);
            // Build response message:
            IMessage rspMsg = new com.esri.arcgis.system.Message();
            if (reqMsg.getNamespaceURI() != null) {
                rspMsg.setNamespaceURI(reqMsg.getNamespaceURI());
            }
            if (isBlank(folder)) {
                // If logged in user:
                if (securityCredentialObj != null) {
                    if (SiteManager.getInstance().getSecurityManager().isFederatedServer()) {
                        serviceDescArray = addServiceDescriptions(null, adminClient.getServiceCfgsInFederatedMode("", Privilege.ACCESS, envProps), requestUrl, serviceDescArray);
                    } else {
                        serviceDescArray = addServiceDescriptions(null, adminClient.getServiceCfgs("", securityCredentialObj.getUsername(), parseList(securityCredentialObj.getRoles())), requestUrl, serviceDescArray);
                    }
                } else {
                    serviceDescArray = addServiceDescriptions(null, adminClient.getServiceCfgs("", null, null), requestUrl, serviceDescArray);
                }
                // Process each input folder:
                if (securityCredentialObj != null) {
                    List<String> userRoles = parseList(securityCredentialObj.getRoles());
                    String[] folders = adminClient.getFolderNames(securityCredentialObj.getUsername(), userRoles);
                    for (String aFolder : folders) {
                        if (SiteManager.getInstance().getSecurityManager().isFederatedServer()) {
                            addServiceDescriptions(aFolder, adminClient.getServiceCfgsInFederatedMode(aFolder, Privilege.ACCESS, envProps), requestUrl, serviceDescArray);
                        } else {
                            addServiceDescriptions(aFolder, adminClient.getServiceCfgs(aFolder, securityCredentialObj.getUsername(), userRoles), requestUrl, serviceDescArray);
                        }
                    }
                } else {
                    String[] folders = adminClient.getFolderNames(null, null);
                    for (String aFolder : folders) {
                        addServiceDescriptions(aFolder, adminClient.getServiceCfgs(aFolder, null, null), requestUrl, serviceDescArray);
                    }
                }
            } else {
                // If logged in user:
                if (securityCredentialObj != null) {
                    if (SiteManager.getInstance().getSecurityManager().isFederatedServer()) {
                        serviceDescArray = addServiceDescriptions(null, adminClient.getServiceCfgsInFederatedMode(folder, Privilege.ACCESS, envProps), requestUrl, null);
                    } else {
                        serviceDescArray = addServiceDescriptions(null, adminClient.getServiceCfgs(folder, securityCredentialObj.getUsername(), parseList(securityCredentialObj.getRoles())), requestUrl, null);
                    }
                    // If anonymous user:
                } else {
                    serviceDescArray = addServiceDescriptions(null, adminClient.getServiceCfgs(folder, null, null), requestUrl, null);
                }
            }

            String msgName = decode(11420, -21106);
            rspMsg.setName(msgName);
            rspMsg.getParameters().addObject(decode(11430, 14879), serviceDescArray);
            return rspMsg;
        }

        private IServiceDescriptionArray addServiceDescriptions(String folderName, ServiceCfg[] serviceCfgs, String requestUrl, IServiceDescriptionArray serviceDescArray) throws Exception {
            // Build ServiceDescriptionArray:
            if (serviceDescArray == null) {
                serviceDescArray = new IServiceDescriptionArrayProxy(decode(11455, 20506), decode(11432, 212), null);
            }

            if (serviceCfgs != null) {
                for (ServiceCfg serviceCfg : serviceCfgs) {
                    // if the service is not STARTED or is deprecated, then we should ignore it and not add it to the list:
                    if (serviceCfg.getConfiguredState() != com.esri.arcgis.discovery.admin.State.STARTED || serviceCfg.isDeprecated()) {
                        continue;
                    }
                    IServiceDescription3 serviceDescription = new IServiceDescription3Proxy(decode(11419, 31793), decode(11429, -23814), null);

                    if (serviceCfg.getName() != null) {
                        String serviceName = serviceCfg.getName();
                        if (!isBlank(folderName)) {
                            serviceName = folderName + "" + serviceName;
                        }
                        serviceDescription.setName(serviceName);
                    }
                    if (serviceCfg.getType() != null) {
                        serviceDescription.setType(serviceCfg.getType().toString());
                    }

                    if (serviceCfg.getDescription() != null) {
                        serviceDescription.setDescription(serviceCfg.getDescription());
                    }
                    if (serviceCfg.getCapabilities() != null) {
                        serviceDescription.setCapabilities(serviceCfg.getCapabilities());
                    }
                    String serviceUrl = requestUrl + "";
                    if (!isBlank(folderName)) {
                        serviceUrl += folderName + "";
                    }
                    serviceUrl += serviceCfg.getName() + "" + serviceCfg.getType();
                    serviceDescription.setURL(serviceUrl);
                    serviceDescArray.add(serviceDescription);

                    // Process extensions:
                    Map<String, Extension> extensions = serviceCfg.getAllExtensions();
                    Extension ext = null;
                    Set<String> extNames = extensions.keySet();
                    for (String extName : extNames) {
                        ext = extensions.get(extName);
                        if (ext.isEnabled()) {
                            serviceDescription = new IServiceDescription3Proxy(decode(11426, 29314), decode(11444, -8395), null);
                            if (serviceCfg.getName() != null) {
                                String serviceName = serviceCfg.getName();
                                if (!isBlank(folderName)) {
                                    serviceName = folderName + "" + serviceName;
                                }
                                serviceDescription.setName(serviceName);
                            }
                            serviceDescription.setType(extName);
                            serviceDescription.setParentType(serviceCfg.getType());
                            if (serviceCfg.getDescription() != null) {
                                serviceDescription.setDescription(serviceCfg.getDescription());
                            }
                            if (ext.getCapabilities() != null) {
                                serviceDescription.setCapabilities(ext.getCapabilities());
                            }
                            serviceDescription.setURL(serviceUrl + "" + extName);
                            serviceDescArray.add(serviceDescription);
                        }
                    }
                }
            }
            return serviceDescArray;
        }

        public void stopThread() {
            stopRequested = true;
            synchronized (inQueue) {
                inQueue.notifyAll();
            }
            inQueue.offer(new ShutdownRequest()); // wakes a worker waiting on an empty queue
            logger.debug(decode(11448, -21547));
        }

        public void setLogger(Logger logger) {
            this.logger = logger;
        }

        private boolean isBlank(String str) {
            return (str == null || str.equals(""));
        }

        private void enqueueResponse(Response resp) {
            try {
                outQueue.put(resp);
            } catch (InterruptedException ex) {
                logger.log(Level.INFO, CatalogLogCode.SHUTTING_DOWN);
            }
        }

        private Request dequeueRequest() {
            try {
                return inQueue.take();
            } catch (InterruptedException ex) {
                logger.log(Level.INFO, CatalogLogCode.SHUTTING_DOWN);
            }
            return null;
        }

        /**
         * parses the incoming user roles string and returns a list of roles
         */
        private List<String> parseList(String rolesStr) {
            List<String> rolesList = new ArrayList<String>();
            if (rolesStr == null) {
                return rolesList;
            }
            String roleTokens[] = rolesStr.split("");
            for (String token:roleTokens) {
                if (!token.equals("")) {
                    rolesList.add(token.trim());
                }
            }


            return rolesList;

        }

        // Looks up and decodes an entry of the encoded string table, caching the result
        private static String decode(int id, int salt) {
            int index = (id ^ 0x2ca9) & 0xffff;
            if (DECODED_STRINGS[index] == null) {
                char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
                int seed;
                switch (chars[0] & 0xff) {
                    case 0: seed = 143; break;
                    case 1: seed = 37; break;
                    case 2: seed = 157; break;
                    case 3: seed = 95; break;
                    case 4: seed = 252; break;
                    case 5: seed = 92; break;
                    case 6: seed = 111; break;
                    case 7: seed = 61; break;
                    case 8: seed = 128; break;
                    case 9: seed = 168; break;
                    case 10: seed = 230; break;
                    case 11: seed = 90; break;
                    case 12: seed = 54; break;
                    case 13: seed = 147; break;
                    case 14: seed = 10; break;
                    case 15: seed = 172; break;
                    case 16: seed = 247; break;
                    case 17: seed = 198; break;
                    case 18: seed = 125; break;
                    case 19: seed = 249; break;
                    case 20: seed = 146; break;
                    case 21: seed = 153; break;
                    case 22: seed = 51; break;
                    case 23: seed = 144; break;
                    case 24: seed = 50; break;
                    case 25: seed = 97; break;
                    case 26: seed = 62; break;
                    case 27: seed = 87; break;
                    case 28: seed = 20; break;
                    case 29: seed = 121; break;
                    case 30: seed = 3; break;
                    case 31: seed = 239; break;
                    case 32: seed = 6; break;
                    case 33: seed = 105; break;
                    case 34: seed = 39; break;
                    case 35: seed = 86; break;
                    case 36: seed = 208; break;
                    case 37: seed = 101; break;
                    case 38: seed = 188; break;
                    case 39: seed = 183; break;
                    case 40: seed = 155; break;
                    case 41: seed = 179; break;
                    case 42: seed = 126; break;
                    case 43: seed = 15; break;
                    case 44: seed = 163; break;
                    case 45: seed = 38; break;
                    case 46: seed = 42; break;
                    case 47: seed = 145; break;
                    case 48: seed = 204; break;
                    case 49: seed = 35; break;
                    case 50: seed = 238; break;
                    case 51: seed = 70; break;
                    case 52: seed = 235; break;
                    case 53: seed = 11; break;
                    case 54: seed = 66; break;
                    case 55: seed = 91; break;
                    case 56: seed = 180; break;
                    case 57: seed = 107; break;
                    case 58: seed = 94; break;
                    case 59: seed = 194; break;
                    case 60: seed = 175; break;
                    case 61: seed = 124; break;
                    case 62: seed = 197; break;
                    case 63: seed = 53; break;
                    case 64: seed = 251; break;
                    case 65: seed = 176; break;
                    case 66: seed = 16; break;
                    case 67: seed = 139; break;
                    case 68: seed = 173; break;
                    case 69: seed = 166; break;
                    case 70: seed = 156; break;
                    case 71: seed = 14; break;
                    case 72: seed = 68; break;
                    case 73: seed = 32; break;
                    case 74: seed = 129; break;
                    case 75: seed = 169; break;
                    case 76: seed = 18; break;
                    case 77: seed = 190; break;
                    case 78: seed = 151; break;
                    case 79: seed = 102; break;
                    case 80: seed = 165; break;
                    case 81: seed = 171; break;
                    case 82: seed = 226; break;
                    case 83: seed = 63; break;
                    case 84: seed = 203; break;
                    case 85: seed = 148; break;
                    case 86: seed = 5; break;
                    case 87: seed = 100; break;
                    case 88: seed = 13; break;
                    case 89: seed = 227; break;
                    case 90: seed = 72; break;
                    case 91: seed = 178; break;
                    case 92: seed = 47; break;
                    case 93: seed = 131; break;
                    case 94: seed = 253; break;
                    case 95: seed = 200; break;
                    case 96: seed = 202; break;
                    case 97: seed = 248; break;
                    case 98: seed = 195; break;
                    case 99: seed = 221; break;
                    case 100: seed = 229; break;
                    case 101: seed = 174; break;
                    case 102: seed = 216; break;
                    case 103: seed = 185; break;
                    case 104: seed = 130; break;
                    case 105: seed = 162; break;
                    case 106: seed = 98; break;
                    case 107: seed = 27; break;
                    case 108: seed = 242; break;
                    case 109: seed = 137; break;
                    case 110: seed = 211; break;
                    case 111: seed = 120; break;
                    case 112: seed = 55; break;
                    case 113: seed = 140; break;
                    case 114: seed = 119; break;
                    case 115: seed = 8; break;
                    case 116: seed = 40; break;
                    case 117: seed = 73; break;
                    case 118: seed = 114; break;
                    case 119: seed = 12; break;
                    case 120: seed = 104; break;
                    case 121: seed = 29; break;
                    case 122: seed = 134; break;
                    case 123: seed = 115; break;
                    case 124: seed = 246; break;
                    case 125: seed = 193; break;
                    case 126: seed = 93; break;
                    case 127: seed = 135; break;
                    case 128: seed = 136; break;
                    case 129: seed = 207; break;
                    case 130: seed = 24; break;
                    case 131: seed = 210; break;
                    case 132: seed = 0; break;
                    case 133: seed = 243; break;
                    case 134: seed = 219; break;
                    case 135: seed = 220; break;
                    case 136: seed = 58; break;
                    case 137: seed = 36; break;
                    case 138: seed = 109; break;
                    case 139: seed = 233; break;
                    case 140: seed = 46; break;
                    case 141: seed = 231; break;
                    case 142: seed = 161; break;
                    case 143: seed = 48; break;
                    case 144: seed = 57; break;
                    case 145: seed = 123; break;
                    case 146: seed = 76; break;
                    case 147: seed = 74; break;
                    case 148: seed = 225; break;
                    case 149: seed = 71; break;
                    case 150: seed = 186; break;
                    case 151: seed = 212; break;
                    case 152: seed = 164; break;
                    case 153: seed = 228; break;
                    case 154: seed = 158; break;
                    case 155: seed = 181; break;
                    case 156: seed = 255; break;
                    case 157: seed = 192; break;
                    case 158: seed = 222; break;
                    case 159: seed = 254; break;
                    case 160: seed = 1; break;
                    case 161: seed = 7; break;
                    case 162: seed = 205; break;
                    case 163: seed = 77; break;
                    case 164: seed = 81; break;
                    case 165: seed = 177; break;
                    case 166: seed = 44; break;
                    case 167: seed = 88; break;
                    case 168: seed = 64; break;
                    case 169: seed = 23; break;
                    case 170: seed = 224; break;
                    case 171: seed = 22; break;
                    case 172: seed = 170; break;
                    case 173: seed = 122; break;
                    case 174: seed = 217; break;
                    case 175: seed = 236; break;
                    case 176: seed = 141; break;
                    case 177: seed = 9; break;
                    case 178: seed = 117; break;
                    case 179: seed = 154; break;
                    case 180: seed = 84; break;
                    case 181: seed = 187; break;
                    case 182: seed = 149; break;
                    case 183: seed = 234; break;
                    case 184: seed = 110; break;
                    case 185: seed = 83; break;
                    case 186: seed = 4; break;
                    case 187: seed = 89; break;
                    case 188: seed = 241; break;
                    case 189: seed = 113; break;
                    case 190: seed = 167; break;
                    case 191: seed = 214; break;
                    case 192: seed = 78; break;
                    case 193: seed = 133; break;
                    case 194: seed = 159; break;
                    case 195: seed = 69; break;
                    case 196: seed = 240; break;
                    case 197: seed = 116; break;
                    case 198: seed = 75; break;
                    case 199: seed = 30; break;
                    case 200: seed = 132; break;
                    case 201: seed = 142; break;
                    case 202: seed = 49; break;
                    case 203: seed = 209; break;
                    case 204: seed = 45; break;
                    case 205: seed = 79; break;
                    case 206: seed = 17; break;
                    case 207: seed = 223; break;
                    case 208: seed = 232; break;
                    case 209: seed = 250; break;
                    case 210: seed = 80; break;
                    case 211: seed = 118; break;
                    case 212: seed = 96; break;
                    case 213: seed = 31; break;
                    case 214: seed = 206; break;
                    case 215: seed = 65; break;
                    case 216: seed = 33; break;
                    case 217: seed = 196; break;
                    case 218: seed = 56; break;
                    case 219: seed = 199; break;
                    case 220: seed = 2; break;
                    case 221: seed = 127; break;
                    case 222: seed = 191; break;
                    case 223: seed = 160; break;
                    case 224: seed = 108; break;
                    case 225: seed = 182; break;
                    case 226: seed = 52; break;
                    case 227: seed = 106; break;
                    case 228: seed = 21; break;
                    case 229: seed = 237; break;
                    case 230: seed = 99; break;
                    case 231: seed = 213; break;
                    case 232: seed = 201; break;
                    case 233: seed = 215; break;
                    case 234: seed = 60; break;
                    case 235: seed = 138; break;
                    case 236: seed = 244; break;
                    case 237: seed = 25; break;
                    case 238: seed = 19; break;
                    case 239: seed = 85; break;
                    case 240: seed = 28; break;
                    case 241: seed = 112; break;
                    case 242: seed = 26; break;
                    case 243: seed = 152; break;
                    case 244: seed = 43; break;
                    case 245: seed = 245; break;
                    case 246: seed = 82; break;
                    case 247: seed = 59; break;
                    case 248: seed = 184; break;
                    case 249: seed = 218; break;
                    case 250: seed = 103; break;
                    case 251: seed = 34; break;
                    case 252: seed = 67; break;
                    case 253: seed = 41; break;
                    case 254: seed = 150; break;
                    default: seed = 189; break;
                }
                int low = (salt & 0xff) - seed;
                if (low < 0) {
                    low += 256;
                }
                int high = ((salt & 0xffff) >>> 8) - seed;
                if (high < 0) {
                    high += 256;
                }
                for (int k = 0; k < chars.length; k++) {
                    char c = chars[k];
                    if (k % 2 == 0) {
                        chars[k] = (char) (c ^ low);
                        low = ((low >>> 3 | low << 5) ^ chars[k]) & 0xff;
                    } else {
                        chars[k] = (char) (c ^ high);
                        high = ((high >>> 3 | high << 5) ^ chars[k]) & 0xff;
                    }
                }
                DECODED_STRINGS[index] = new String(chars).intern();
            }
            return DECODED_STRINGS[index];
        }

    }
}
