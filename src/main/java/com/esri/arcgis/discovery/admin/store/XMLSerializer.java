/*
 * Converts cluster, cluster protocol, server machine, folder, service, extension, server directory
 * and uploaded item objects to and from DOM elements through XMLUtil helpers. Each reader pulls
 * child text by tag name and turns it into typed values with valueOf, parseInt, parseLong or
 * parseBoolean. Each writer builds an element on a caller-supplied Document and appends one child
 * per field. Readers and writers for nested objects call each other, as xmlToService does for
 * extensions and toXML(Cluster) does for the protocol. Every tag name the methods use comes from
 * decodeString, directly or through decoded fields, and decodeString reads a table the static
 * initializer below builds at class load.
 */
package com.esri.arcgis.discovery.admin.store;

import com.esri.arcgis.discovery.admin.AgsadminLogCode;
import com.esri.arcgis.discovery.admin.State;
import com.esri.arcgis.discovery.admin.cluster.Cluster;
import com.esri.arcgis.discovery.admin.cluster.ClusterInfo;
import com.esri.arcgis.discovery.admin.cluster.ClusterProtocol;
import com.esri.arcgis.discovery.admin.cluster.ClusterProtocolType;
import com.esri.arcgis.discovery.admin.machine.HardwareConfiguration;
import com.esri.arcgis.discovery.admin.machine.ServerMachine;
import com.esri.arcgis.discovery.admin.services.Extension;
import com.esri.arcgis.discovery.admin.services.Folder;
import com.esri.arcgis.discovery.admin.services.IsolationLevel;
import com.esri.arcgis.discovery.admin.services.LoadBalancingPolicy;
import com.esri.arcgis.discovery.admin.services.Service;
import com.esri.arcgis.discovery.admin.system.ServerDirectory;
import com.esri.arcgis.discovery.admin.system.ServerDirectoryCleanupMode;
import com.esri.arcgis.discovery.admin.system.ServerDirectoryType;
import com.esri.arcgis.discovery.admin.uploads.Item;
import com.esri.arcgis.discovery.util.Args;
import com.esri.arcgis.discovery.util.XMLUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Set;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class that provides methods to serialize {@link Cluster} instances to XML data and deserialize XML data
 * to {@link Cluster}, {@link ServerMachine}, {@link Service} instances.
 *
 */
public class XMLSerializer {

    /**
     * Table of 117 encoded entries, filled once by the static initializer below and only read
     * afterwards. decodeString indexes it by slot, so each slot number is the entry's position in
     * the packed text.
     */
    private static final String[] encodedStrings;

    /**
     * Per-slot cache for decodeString, sized to match encodedStrings. A slot stays null until the
     * first call that asks for it. It is initialized here, above the static block, so it exists
     * before any field initializer calls decodeString.
     */
    private static final String[] decodedStrings = new String[117];

    // Unpacks the two encoded tables; after the first entry of a table, each entry is
    // preceded by a char holding its length.
    static {
        // Collects entries from both packed tables in one array: the second table's entries carry
        // on from the count where the first table stopped, so their slots follow the first table's
        // slots.
        String[] entries = new String[117];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first entry of each table has a fixed length. After it, each entry's length is
        // read from the char stored just before that entry.
        int entryLength = 15;
        // Combined with the seven-step cycle key below to form the mask applied to each char of an
        // entry. The second table uses its own value.
        int xorKey = 111;
        boolean secondTable = false;
        // Starting at -1 makes the increment at the top of the loop land on 0 for the first entry.
        // For later entries the same increment steps over the length char that precedes the entry.
        int pos = -1;
        while (true) {
            pos++;
            // With the first length of 15, this takes chars 0 to 14. pos then becomes 15, the char
            // at 15 gives the next length, and the next entry starts at 16.
            char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
            int n = 0;
            do {
                int cycleKey;
                // Picks one of seven cycle keys from the char's position within the entry, so
                // positions 0, 7, 14 and so on share a key.
                switch (n % 7) {
                    case 0:
                        cycleKey = 78;
                        break;
                    case 1:
                        cycleKey = 38;
                        break;
                    case 2:
                        cycleKey = 113;
                        break;
                    case 3:
                        cycleKey = 45;
                        break;
                    case 4:
                        cycleKey = 41;
                        break;
                    case 5:
                        cycleKey = 121;
                        break;
                    default:
                        cycleKey = 67;
                        break;
                }
                // The mask is xorKey XOR cycleKey. At position 0 of a first-table entry that is
                // 111 ^ 78 = 33, and at position 0 of a second-table entry it is 97 ^ 78 = 47. XOR
                // is self-inverse, so this one step both applies and removes the mask.
                chars[n] = (char) (chars[n] ^ (xorKey ^ cycleKey));
                n++;
            } while (n < chars.length);
            // Stored in packing order, which is what makes the slot numbers in decodeString line
            // up with entries. Interning lets equal entries share one String instance.
            entries[count++] = new String(chars).intern();
            pos += entryLength;
            // pos now points at the length char of the next entry, if one is left. The continue
            // jumps back to the increment at the top, which steps past that char.
            if (pos < packedLength) {
                entryLength = packed.charAt(pos);
                continue;
            }
            // Reached when the current table has no more text. After the second table, the loop
            // ends. After the first table, the loop switches to the second.
            if (secondTable) {
                break;
            }
            // Resets the packed text, its length, the first entry length, the XOR key and the
            // position, so the second table is read with its own parameters from its start.
            secondTable = true;
            packed = "";
            packedLength = packed.length();
            entryLength = 9;
            xorKey = 97;
            pos = -1;
        }
        // Assigned only after both tables are unpacked. Static initializers run in textual order,
        // so the decodeString calls in the field initializers further down see a filled table.
        // Moving those fields above this block would leave encodedStrings null when they run.
        encodedStrings = entries;
    }

    /**
     * These literal static final Strings are compile-time constants, so Java inlines them into any
     * class that references them. Changing a value means recompiling those classes as well.
     */
    public static final String ELEM_MACHINES = "Machines";

    public static final String ELEM_MACHINE = "Machine";

    public static final String ELEM_MACHINE_NAME = "MachineName";

    public static final String ELEM_ADMIN_URL = "AdminURL";

    public static final String ELEM_CONFIGURED_STATE = "ConfiguredState";

    /* Cluster related element tag names */
    public static String ELEM_CLUSTERS = decodeString(4268, -30678);

    /**
     * Public and non-final, and set from decodeString during class initialization. toXML(Cluster)
     * reads this field, so assigning it later changes the tag that method writes.
     */
    public static String ELEM_CLUSTER = decodeString(4291, 22800);

    /**
     * Read by xmlToCluster, toXML(Cluster), xmlToService and toXML(Service). Reassigning it
     * changes the tag on both the read and the write side at once, which keeps the round trip
     * consistent.
     */
    public static String ELEM_CLUSTER_NAME = decodeString(4232, 18996);

    public static String ELEM_MACHINE_NAMES = decodeString(4334, -25893);

    /**
     * Used both as the element name written by toXML(ClusterProtocol) and as the tail of the XPath
     * expression in xmlToCluster. The reader and the writer therefore always agree on this tag.
     */
    public static String ELEM_CLUSTER_PROTOCOL = decodeString(4287, -12577);

    /**
     * Private and decoded at class initialization like the public cluster tags. Its text is fixed
     * once the class has loaded.
     */
    private static final String ELEM_CLUSTER_PROT_TYPE_TAG = decodeString(4279, -27356);

    /**
     * Has the same text as ELEM_SERVICE_TYPE. A reader tells the two apart only by the parent
     * element it searches under.
     */
    public static final String ELEM_CLUSTER_PROT_TYPE = "Type";

    public static final String ELEM_UDP_MCAST_PORT = "MulticastPort";

    public static final String ELEM_UDP_MCAST_ADDRESS = "MulticastAddress";

    public static final String ELEM_TCP_CLUSTER_PORT = "TCPClusterPort";

    /* Services related element tag names */
    public static final String ELEM_SERVICES = "Services";

    public static final String ELEM_SERVICE = "Service";

    public static final String ELEM_PROPERTIES = "Properties";

    public static final String ELEM_SERVICE_NAME = "ServiceName";

    public static final String ELEM_PRIVATE = "Private";

    public static final String ELEM_SERVICE_TYPE = "Type";

    public static final String ELEM_CAPABILITIES = "Capabilities";

    public static final String ELEM_LOAD_BALANCING = "LoadBalancing";

    public static final String ELEM_MIN_INSTANCES_PER_NODE = "MinInstancesPerNode";

    public static final String ELEM_MAX_INSTANCES_PER_NODE = "MaxInstancesPerNode";

    /**
     * Unlike the surrounding tag constants, this one starts with a lower-case letter. XML element
     * names are case sensitive, so the exact spelling matters to any caller that uses it.
     */
    public static final String ELEM_MAX_INSTANCES_PER_CTXT = "instancesPerContainer";

    public static final String ELEM_MAX_WAIT_TIME = "MaxWaitTime";

    public static final String ELEM_MAX_IDLE_TIME = "MaxIdleTime";

    public static final String ELEM_MAX_USAGE_TIME = "MaxUsageTime";

    public static final String ELEM_MAX_UPLOAD_FILE_SIZE = "MaxUploadFileSize";

    public static final String ELEM_RECYCLE_INTERVAL = "RecycleInterval";

    public static final String ELEM_DESCRIPTION = "Description";

    public static final String ELEM_EXTENSIONS = "Extensions";

/* Folders related element tag names */

    public static final String ELEM_FOLDERS = "Folders";

    public static final String ELEM_FOLDER = "Folder";

    public static final String ELEM_FOLDER_NAME = "FolderName";

    /**
     * "Description" is shared by folders, services, item info, extensions and uploaded items. Each
     * reader looks it up only under its own parent element.
     */
    public static final String ELEM_FOLDER_DESCRIPTION = "Description";

    public static final String ELEM_FOLDER_WEB_ENCRYPTED = "WebEncrypted";

    public static final String ELEM_FOLDER_ISDEFAULT = "IsDefault";

    /**
     * Same text as ELEM_FOLDER_ISDEFAULT. Folder and service elements are told apart by their
     * parent, not by this tag.
     */
    public static final String ELEM_SERVICE_ISDEFAULT = "IsDefault";

    /**
     * Private and decoded during class initialization, after the static block has filled
     * encodedStrings.
     */
    private static final String ELEM_MANAGED_SERVICES = decodeString(4306, -20083);

    /**
     * Decoded at class initialization like the field above. Its value depends on the slot and key
     * passed to decodeString.
     */
    private static final String ELEM_CLUSTER_ID_TAG = decodeString(4285, 16230);

    public static final String ELEM_ISOLATION_LEVEL = "IsolationLevel";

    public static final String ELEM_MANAGES = "Manages";

    public static final String ELEM_START_AUTO = "StartAutomatically";

    public static final String ELEM_DATASETS = "DataSets";

    public static final String ELEM_FRAMEWORK_PROPS = "FrameworkProperties";

    public static final String ELEM_DATASET = "DataSet";

    public static final String ELEM_DATASET_NAME = "DataSetName";

    public static final String ELEM_THUMBNAIL = "Thumbnail";

    public static final String ELEM_PROVIDER = "Provider";

    public static final String ELEM_ITEMINFO = "ItemInfo";

    public static final String ELEM_ITEMINFO_DESCRIPTION = "Description";

    public static final String ELEM_ITEMINFO_SUMMARY = "Summary";

    public static final String ELEM_ITEMINFO_TAGS = "Tags";

    public static final String ELEM_ITEMINFO_TAG = "Tag";

    public static final String ELEM_ITEMINFO_ACCESS = "AccessInformation";

/* Extensions related element tag names */

    public static final String ELEM_EXTENSION = "Extension";

    public static final String ELEM_TYPE_NAME = "TypeName";

    public static final String ELEM_ENABLED = "Enabled";

/* Server directories (ServerDirectory object) related element tag names */

    public static final String ELEM_SERVER_DIRS = "Directories";

    public static final String ELEM_SERVER_DIR = "Directory";

    /**
     * The same "Name" text could appear inside other elements. Directory readers look it up only
     * as a child of a directory element.
     */
    public static final String ELEM_SERVER_DIR_NAME = "Name";

    public static final String ELEM_PHYSICAL_PATH = "PhysicalPath";

    public static final String ELEM_VIRTUAL_PATH = "VirtualPath";

    public static final String ELEM_DIR_TYPE = "DirectoryType";

    public static final String ELEM_CLEANUP_MODE = "CleanupMode";

    public static final String ELEM_MAX_FILE_AGE = "MaxFileAge";

/* Package content  related element tag names */

    public static final String ELEM_ITEMS = "Items";

    public static final String ELEM_ITEM = "Item";

    public static final String ELEM_ITEM_ID = "ItemID";

    public static final String ELEM_PATH_ON_SERVER = "PathOnServer";

    public static final String ELEM_ITEM_DATE = "Date";

    public static final String ELEM_ITEM_NAME = "ItemName";

    public static final String ELEM_ITEM_DESC = "Description";

    public static final String ELEM_COMMITTED = "Committed";

/* Events related element tag names */

    public static final String ELEM_EVENTS = "Events";

    public static final String ELEM_EVENT = "Event";

    public static final String ELEM_PUBLISHED_DATE = "PublishedDate";

    public static final String ELEM_TITLE = "Title";

    public static final String ELEM_AUTHOR = "Author";

    public static final String ELEM_LINK = "Link";

    // General purpose utility functions

    /**
     * Computes the number of instances specified as a string. The string is either a numeric value
     * or a placeholder that expresses the number of instances relative to the processors of the machine.
     * @param instances a <code>String</code> specifying the number of instances.
     * @return computed instances value.
     */
    public static int computeInstancesBasedOnString(String instances) {
        // Stays 0 when the input is null, so a missing element read by xmlToService sets the
        // instance count to 0.
        int instanceCount = 0;
        // Logical processor count reported by the JVM. Only the first placeholder branch uses it.
        int numOfProcessors = Runtime.getRuntime().availableProcessors();
        if (instances != null) {
            // The input is upper-cased before each contains check, so the text in the element can
            // be written in any letter case as long as its upper-case form contains the decoded
            // marker.
            if (instances.toUpperCase().contains(decodeString(4259, 21599))) {
                // Default multiplier used when no multiplier text is extracted from the input.
                String multiplier = "1";
                if (instances.toUpperCase().contains("")) {
                    // Cuts out the text after a prefix whose length is the two decoded strings
                    // plus one underscore, and stops before the trailing characters that end with
                    // the closing brace. The remaining text is parsed as the multiplier.
                    multiplier = instances.substring(decodeString(4235, -32411).length()
                            + decodeString(4326, 29620).length()
                            + UNDERSCORE.length(), instances.length() - ("".length()
                            + "}".length()));
                }
                // With 8 available processors and a multiplier of "2" this yields 16. A
                // non-numeric multiplier makes parseInt throw NumberFormatException to the caller.
                instanceCount = numOfProcessors * Integer.parseInt(multiplier);
                return instanceCount;
            }
            // Either of two further markers selects the physical processor count reported by
            // HardwareConfiguration instead of the JVM count.
            if (instances.toUpperCase().contains(decodeString(4275, 14032))
                    || instances.toUpperCase().contains(decodeString(4244,
                            -17764))) {
                instanceCount = HardwareConfiguration.getInstance()
                        .getPhysicalProcessorCount();
                // Clamps to the range MIN_PROCESSOR_INSTANCES to MAX_PROCESSOR_INSTANCES: 2
                // physical processors give 4, 48 give 32, and 12 stay 12.
                if (instanceCount < MIN_PROCESSOR_INSTANCES) {
                    instanceCount = MIN_PROCESSOR_INSTANCES;
                }
                if (instanceCount > MAX_PROCESSOR_INSTANCES) {
                    instanceCount = MAX_PROCESSOR_INSTANCES;
                }
            } else {
                // Any input without a recognized marker must be a plain integer. Text such as
                // "abc" throws NumberFormatException, which xmlToService passes on to its caller.
                instanceCount = Integer.parseInt(instances); // if a simple numeric string, return it back
            }
        }
        return instanceCount;
    }

    private static final String EMPTY_PREFIX = "";

    /**
     * Its length, which is 1, is counted into the start index when the multiplier is cut out of a
     * placeholder.
     */
    private static final String UNDERSCORE = "_";

    /**
     * Lower bound for the physical-processor branch of computeInstancesBasedOnString.
     */
    private static final int MIN_PROCESSOR_INSTANCES = 4;

    /**
     * Upper bound for the physical-processor branch of computeInstancesBasedOnString.
     */
    private static final int MAX_PROCESSOR_INSTANCES = 32;

    private static final String EMPTY_SUFFIX = "";

    /**
     * Converts XML data to {@link Cluster} object and returns it.
     * 
     * @param clusterElem {@link Element} representing an XML data of which {@link Cluster} object is created
     * @return the {@link Cluster} instance created.
     * @throws Exception
     */
    public static Cluster xmlToCluster(Element clusterElem) throws Exception {
        Args.checkForNull(clusterElem);

        // Cluster name
        String clusterName = XMLUtil.getTextContentOfChildElement(clusterElem,
                ELEM_CLUSTER_NAME, false);

        // The cluster starts from its name alone. Machine names and the protocol are added to it
        // afterwards.
        Cluster cluster = new Cluster(new ClusterInfo(clusterName));

        // Machines
        NodeList machines = clusterElem
                .getElementsByTagName(decodeString(4272, 7320));
        // getElementsByTagName searches every descendant in document order, so only the first
        // matching container is used. The machine names are then collected from any depth beneath
        // that container.
        if (machines != null && machines.getLength() > 0) {
            Element machinesElem = (Element) machines.item(0);
            NodeList machineNames = machinesElem
                    .getElementsByTagName(decodeString(4295, -10577));
            for (int i = 0; i < machineNames.getLength(); i++) {
                Node machNameElem = machineNames.item(i);
                String machineName = machNameElem.getTextContent();
                // Adds one machine per matching element, in document order, using the element's
                // whole text content.
                cluster.addMachine(machineName);
            }
        }

        // Protocol info

        String xPath = decodeString(4265, 26634)
                + ELEM_CLUSTER_PROTOCOL;
        // Appends the protocol tag to a decoded path prefix. A NODE query yields the first
        // matching node, or null when nothing matches.
        Object clusterProtElem = XMLUtil.runXPathQuery(xPath, clusterElem,
                XPathConstants.NODE);
        if (clusterProtElem != null && clusterProtElem instanceof Node) {
            // When no protocol node is found, the ClusterInfo keeps whatever protocol it was
            // created with. xmlToClusterProtocol can itself return null, and that null is stored
            // as the protocol.
            ClusterProtocol protocol = xmlToClusterProtocol((Element) clusterProtElem);
            cluster.getClusterInfo().setProtocol(protocol);
        }

        // Callers receive a fully populated Cluster: its name, its machines in document order, and
        // its protocol when one was present in the XML.
        return cluster;
    }

    /**
     * Has no null checks: a null protocol fails with NullPointerException at getType. The type
     * child is written with toString, and xmlToClusterProtocol reads it back from the same slot
     * with valueOf, so the round trip relies on toString returning the constant's name.
     */
    public static Element toXML(ClusterProtocol protocol, Document entityDoc) throws Exception {
        Element elem = XMLUtil.createElement(entityDoc, ELEM_CLUSTER_PROTOCOL, null);
        // type
        elem.appendChild(XMLUtil.createElement(entityDoc, decodeString(4318, 26398),
                protocol.getType().toString()));
        // mcast address
        if (protocol.getType() == ClusterProtocolType.UDP_MULTICAST) {
            // A multicast protocol gets an address child and a port child, with the port written
            // as decimal text through String.valueOf.
            elem.appendChild(XMLUtil.createElement(entityDoc, decodeString(4247,
                    -32643), protocol.getUDPMcastAddress()));
            // mcast port
            elem.appendChild(XMLUtil.createElement(entityDoc, decodeString(4303,
                    -1673), String.valueOf(protocol.getUDPMcastPort())));
        } else if (protocol.getType() == ClusterProtocolType.TCP) {
            // A TCP protocol gets only a cluster port child, also as decimal text.
            elem.appendChild(XMLUtil.createElement(entityDoc, decodeString(4253,
                    -119), String.valueOf(protocol.getTCPClusterPort())));
        } else {
            // For any other protocol type no element is produced and the caller receives null.
            return null;
        }
        return elem;
    }

    public static Element toXML(Cluster cluster, Document entityDoc) throws Exception {
        Args.checkForNull(cluster);
        Args.checkForNull(entityDoc);

        // Children are written in this order: the cluster name, the machines container, then the
        // protocol element.
        Element elem = XMLUtil.createElement(entityDoc, ELEM_CLUSTER, null);
        // name
        elem.appendChild(XMLUtil.createElement(entityDoc, ELEM_CLUSTER_NAME,
                cluster.getClusterInfo().getClusterName()));
        // machines
        Element machinesElem = XMLUtil.createElement(entityDoc,
                decodeString(4245, -8596), null);
        // Writes one child per machine name inside a single container element. An empty array
        // still produces the container, with no children.
        String[] machines = cluster.getMachines();
        for (String machineName : machines) {
            machinesElem.appendChild(XMLUtil.createElement(entityDoc,
                    decodeString(4229, -6958), machineName));
        }
        // The container is attached after it is filled. The order does not matter to the DOM, but
        // the container has to be attached at some point or it is lost.
        elem.appendChild(machinesElem);
        // protocol
        elem.appendChild(toXML(cluster.getClusterInfo().getProtocol(),
                entityDoc));
        // Returned unattached. The caller decides where to insert it in entityDoc.
        return elem;
    }

    /**
     * Reads the protocol back in the layout toXML(ClusterProtocol) writes. Enum.valueOf throws
     * IllegalArgumentException for an unknown type name and NullPointerException when the type
     * text is null.
     */
    public static ClusterProtocol xmlToClusterProtocol(Element protocolElem) throws Exception {
        String type = XMLUtil.getTextContentOfChildElement(protocolElem,
                decodeString(4318, 26398), false);
        // Protocol type
        ClusterProtocolType protocolType = ClusterProtocolType.valueOf(type);
        // The type is fixed at construction. Only the fields that belong to that type are filled
        // in below.
        ClusterProtocol protocol = new ClusterProtocol(protocolType);

        // If the protocol type is UDP
        if (protocolType == ClusterProtocolType.UDP_MULTICAST) {
            // Mcast address
            String mcastAddress = XMLUtil.getTextContentOfChildElement(
                    protocolElem, decodeString(4320, -7973), false);
            // The address text is stored as read, with no parsing or checks.
            protocol.setUDPMcastAddress(mcastAddress);
            // Mcast port
            String mcastPort = XMLUtil.getTextContentOfChildElement(
                    protocolElem, decodeString(4225, 4121), false);
            // parseInt throws NumberFormatException when the port text is missing or not a decimal
            // number, for example "5000x".
            protocol.setUDPMcastPort(Integer.parseInt(mcastPort));
        } else if (protocolType == ClusterProtocolType.TCP) {
            String clusterPort = XMLUtil.getTextContentOfChildElement(
                    protocolElem, decodeString(4316, 22013), false);
            // A TCP protocol reads only the cluster port, parsed the same way as the multicast
            // port.
            protocol.setTCPClusterPort(Integer.parseInt(clusterPort));
        } else {
            // Returned for any other constant of ClusterProtocolType, so callers such as
            // xmlToCluster have to cope with a null protocol.
            return null;
        }
        return protocol;
    }

    /**
     * Private and decoded during class initialization, like the other decoded tag fields.
     */
    private static final String ELEM_CLUSTER_MACHINES_TAG = decodeString(4330,
            -31436);

    public static ServerMachine xmlToServerMachine(Element machineElem) throws Exception {
        Args.checkForNull(machineElem);

        String machineName = XMLUtil.getTextContentOfChildElement(machineElem,
                decodeString(4229, -6958), false);
        // The machine name is the only constructor argument. The admin URL and the configured
        // state are set afterwards.
        ServerMachine machine = new ServerMachine(machineName);
        String adminURL = XMLUtil.getTextContentOfChildElement(machineElem,
                decodeString(4329, -23864), false);
        // Stored even when it is missing from the XML. Only the writer below refuses a null admin
        // URL.
        machine.setAdminURL(adminURL);
        String state = XMLUtil.getTextContentOfChildElement(machineElem,
                decodeString(4224, 870), false);
        // State.valueOf makes the configured state mandatory: missing text throws
        // NullPointerException and an unknown name throws IllegalArgumentException.
        machine.setConfiguredState(State.valueOf(state));
        return machine;
    }

    public static Element toXML(ServerMachine serverMachine, Document entityDoc) throws Exception {
        // Only the machine is checked. entityDoc is used without a check.
        Args.checkForNull(serverMachine);

        Element elem = XMLUtil.createElement(entityDoc,
                decodeString(4281, 11289), null);
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4229, -6958), serverMachine.getMachineName()));
        // The admin URL is required on write. A null value throws an Exception carrying the
        // NULL_ADMSVCURL_ERROR message, and the partly built element is dropped.
        if (serverMachine.getAdminURL() != null) {
            elem.appendChild(XMLUtil.createElement(entityDoc,
                    decodeString(4267, 9672), serverMachine.getAdminURL()));
        } else {
            throw new Exception(AgsadminLogCode.NULL_ADMSVCURL_ERROR.message());
        }
        // The state is written with toString and read back with State.valueOf, so the two must
        // agree on the constant's name.
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4261, 13162), serverMachine
                .getConfiguredState().toString()));
        return elem;
    }

    /**
     * No null checks. Children are written as name, description, web-encrypted flag and default
     * flag, with both booleans written as "true" or "false".
     */
    public static Element toXML(Folder serverFolder, Document entityDoc) throws Exception {
        Element elem = XMLUtil.createElement(entityDoc,
                decodeString(4258, 5963), null);
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4298, 27176), serverFolder.getName()));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4248, -27227), serverFolder.getDescription()));
        // String.valueOf produces "true" or "false", which is exactly what Boolean.parseBoolean in
        // xmlToFolder accepts.
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4294, 7985), String.valueOf(serverFolder.isWebEncrypted())));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4300, 10944), String.valueOf(serverFolder.isDefault())));
        return elem;
    }

    public static Folder xmlToFolder(Element folderElem) throws Exception {
        String folderName = XMLUtil.getTextContentOfChildElement(folderElem,
                decodeString(4315, -7745), false);
        // The folder name is the constructor argument. The other fields are applied afterwards.
        Folder serverFolder = new Folder(folderName);
        String description = XMLUtil.getTextContentOfChildElement(folderElem,
                decodeString(4292, -26527), false);
        serverFolder.setDescription(description);
        String webEncrypted = XMLUtil.getTextContentOfChildElement(folderElem,
                decodeString(4284, -862), false);
        // parseBoolean returns true only for "true" in any letter case. Missing text or any other
        // text gives false.
        serverFolder.setWebEncrypted(Boolean.parseBoolean(webEncrypted));
        String isDefault = XMLUtil.getTextContentOfChildElement(folderElem,
                decodeString(4237, 29951), false);
        // The default flag is applied only when the element is present, so an absent element
        // leaves whatever value the Folder constructor set.
        if (isDefault != null) {
            serverFolder.setIsDefault(Boolean.parseBoolean(isDefault));
        }
        return serverFolder;
    }

    // Service

    /**
     * Converts a service XML element to {@link Service} object and returns it.
     * @param serviceElem <code>Element</code> representing XML entity of a service.
     * @return instance of type <code>Service</code>.
     * @throws Exception
     */
    public static Service xmlToService(Element serviceElem) throws Exception {
        Args.checkForNull(serviceElem);
        // The type is read first because both the Service constructor and every extension parsed
        // below need it.
        String serviceType = XMLUtil.getTextContentOfChildElement(serviceElem,
                decodeString(4318, 26398), false);
        Service serviceObj = new Service(serviceType);
        serviceObj.setName(XMLUtil.getTextContentOfChildElement(serviceElem,
                decodeString(4250, -7191), false));
        serviceObj.setDescription(XMLUtil.getTextContentOfChildElement(
                serviceElem, decodeString(4248, -27227), false));
        String provider = XMLUtil.getTextContentOfChildElement(serviceElem,
                decodeString(4236, 2049), false);
        // The provider is applied only when present, so an absent element keeps the Service
        // default.
        if (provider != null) {
            serviceObj.setProvider(provider);
        }
        String privateElem = XMLUtil.getTextContentOfChildElement(serviceElem,
                decodeString(4273, 11717), false);
        if (privateElem != null) {
            // The private flag becomes true only when the text equals the decoded constant,
            // ignoring case. Any other text sets false, and an absent element leaves the default
            // untouched.
            serviceObj.setPrivate(privateElem
                    .equalsIgnoreCase(decodeString(4317, 14789)));
        }
        // The configured state is mandatory. Missing text throws NullPointerException from
        // State.valueOf, and an unknown name throws IllegalArgumentException.
        serviceObj.setConfiguredState(State.valueOf(XMLUtil
                .getTextContentOfChildElement(serviceElem,
                        decodeString(4261, 13162), false)));
        String isServiceDefault = XMLUtil.getTextContentOfChildElement(serviceElem,
                decodeString(4300, 10944), false);
        // The default flag is applied only when present, using the same parseBoolean rule as
        // folders.
        if (isServiceDefault != null) {
            serviceObj.setIsDefault(Boolean.parseBoolean(isServiceDefault));
        }
        serviceObj.setCapabilities(XMLUtil.getTextContentOfChildElement(
                serviceElem, decodeString(4246, 9877), false));
        String clusterName = XMLUtil.getTextContentOfChildElement(
                serviceElem, ELEM_CLUSTER_NAME, false);
        // The cluster name is applied only when present, so the Service keeps its own value
        // otherwise.
        if (clusterName != null) {
            serviceObj.setClusterName(clusterName);
        }

        String tmp = XMLUtil.getTextContentOfChildElement(serviceElem,
                decodeString(4314, -21286), false);
        // Minimum and maximum instances go through computeInstancesBasedOnString. A missing
        // element gives 0, and placeholders are resolved against the processors of the machine
        // doing the reading.
        serviceObj.setMinInstancesPerNode(computeInstancesBasedOnString(tmp));

        tmp = XMLUtil.getTextContentOfChildElement(serviceElem, decodeString(4324, 6842),
                false);
        serviceObj.setMaxInstancesPerNode(computeInstancesBasedOnString(tmp));
        tmp = XMLUtil.getTextContentOfChildElement(serviceElem, decodeString(4238, -10028),
                false);
        // This field and the numeric ones below are optional and are parsed only when present.
        // Absent values keep the Service defaults, and non-numeric text throws
        // NumberFormatException.
        if (tmp != null) {
            serviceObj.setMaxInstancesPerCtxt(Integer.parseInt(tmp));
        }
        tmp = XMLUtil.getTextContentOfChildElement(serviceElem, decodeString(4332, -1723),
                false);
        if (tmp != null) {
            serviceObj.setMaxWaitTime(Long.parseLong(tmp));
        }
        tmp = XMLUtil.getTextContentOfChildElement(serviceElem, decodeString(4278, -956),
                false);
        if (tmp != null) {
            serviceObj.setMaxIdleTime(Long.parseLong(tmp));
        }
        tmp = XMLUtil.getTextContentOfChildElement(serviceElem, decodeString(4309, 1419),
                false);
        if (tmp != null) {
            serviceObj.setMaxUsageTime(Long.parseLong(tmp));
        }
        tmp = XMLUtil.getTextContentOfChildElement(serviceElem, decodeString(4256, 20162),
                false);
        if (tmp != null) {
            serviceObj.setMaxUploadFileSize(Long.parseLong(tmp));
        }
        tmp = XMLUtil.getTextContentOfChildElement(serviceElem, decodeString(4327, 5477),
                false);
        if (tmp != null) {
            serviceObj.setRecycleInterval(Integer.parseInt(tmp));
        }
        tmp = XMLUtil.getTextContentOfChildElement(serviceElem, decodeString(4331, -17999),
                false);
        // Enum text must match a LoadBalancingPolicy constant name exactly, or valueOf throws
        // IllegalArgumentException.
        if (tmp != null) {
            serviceObj.setLoadBalancingPolicy(LoadBalancingPolicy
                    .valueOf(tmp));
        }
        tmp = XMLUtil.getTextContentOfChildElement(serviceElem, decodeString(4280, -23162),
                false);
        if (tmp != null) {
            // Same rule as the policy above: the text has to be an exact IsolationLevel constant
            // name.
            serviceObj.setIsolationLevel(IsolationLevel.valueOf(tmp));
        }
        tmp = XMLUtil.getTextContentOfChildElement(serviceElem, decodeString(4325, 27862),
                false);
        if (tmp != null) {
            // Splits on commas without trimming, so "a, b" yields "a" and " b". "a,,b" yields an
            // empty middle entry, and trailing empty pieces are dropped by split.
            String[] svcs = tmp.split(",");
            for (String svc : svcs) {
                serviceObj.addManagedService(svc);
            }
        }
        //Service properties
        Object propertiesObj = XMLUtil.runXPathQuery(decodeString(4274, -8526),
                serviceElem, XPathConstants.NODESET);
        // Each node the query returns is turned into one service property. The property name comes
        // from the node name and the value from the node's text.
        if (propertiesObj instanceof NodeList) {
            NodeList children = (NodeList) propertiesObj;
            for (int i = 0; i < children.getLength(); i++) {
                // The property name is the child's node name with a lower-case first letter
                String serviceProperty = children.item(i).getNodeName();
                StringBuilder sb = new StringBuilder(serviceProperty);
                // This is the reverse of toXML(Service): "MaxRecords" is read back as
                // "maxRecords". A property written as "URL" comes back as "uRL", so names starting
                // with a lower-case letter are the ones that survive a round trip.
                sb.setCharAt(0, Character.toLowerCase(serviceProperty.charAt(0)));
                String value = children.item(i).getTextContent();
                serviceObj.setServiceProperty(sb.toString(), value);
            }
        }

        //Extensions
        Object extensionsObj = XMLUtil.runXPathQuery(decodeString(4290, 7353),
                serviceElem, XPathConstants.NODESET);
        // Only element children become extensions, so whitespace text nodes are skipped. Each
        // extension is parsed with this service's type and stored under its own type.
        if (extensionsObj instanceof NodeList) {
            NodeList children = (NodeList) extensionsObj;
            for (int i = 0; i < children.getLength(); i++) {
                Node childNode = children.item(i);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    Extension extension = xmlToServiceExtension((Element) childNode, serviceType);
                    serviceObj.addExtension(extension.getType(), extension);
                }
            }
        }
        // datasets
        Object datasets = XMLUtil.runXPathQuery(decodeString(4241, -14003),
                serviceElem, XPathConstants.NODESET);
        // Each element child contributes its whole text content as one data set name.
        if (datasets instanceof NodeList) {
            NodeList children = (NodeList) datasets;
            for (int i = 0; i < children.getLength(); i++) {
                Node childNode = children.item(i);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    serviceObj.addDataSet(childNode.getTextContent());
                }
            }
        }
        // framework properties
        Object frameworkPropsEntries = XMLUtil.runXPathQuery(decodeString(4288,
                8346), serviceElem, XPathConstants.NODESET);
        // Framework properties keep the node name exactly as written, with no change of letter
        // case, unlike service and extension properties.
        if (frameworkPropsEntries instanceof NodeList) {
            NodeList children = (NodeList) frameworkPropsEntries;
            for (int i = 0; i < children.getLength(); i++) {
                Node childNode = children.item(i);
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    serviceObj.setFrameworkProperty(childNode.getNodeName(),
                            childNode.getTextContent());
                }
            }
        }
        // item info
        Object itemInfoElem = XMLUtil.runXPathQuery(decodeString(4308, -10740), serviceElem,
                XPathConstants.NODE);
        // All four item-info fields are read from the single node returned by the NODE query
        // above.
        tmp = XMLUtil.getTextContentOfChildElement((Node) itemInfoElem,
                decodeString(4248, -27227), false);
        serviceObj.setItemInfoDescription(tmp);
        tmp = XMLUtil.getTextContentOfChildElement((Node) itemInfoElem,
                decodeString(4337, 7536), false);
        serviceObj.setItemInfoSummary(tmp);
        tmp = XMLUtil.getTextContentOfChildElement((Node) itemInfoElem,
                decodeString(4301, -30510), false);
        serviceObj.setItemInfoAccessInformation(tmp);
        tmp = XMLUtil.getTextContentOfChildElement((Node) itemInfoElem,
                decodeString(4340, -13842), false);
        serviceObj.setItemInfoThumbnailFile(tmp);
        // item info tags
        Object itemInfoTagsElem = XMLUtil.runXPathQuery(decodeString(4338,
                -12525), serviceElem, XPathConstants.NODE);
        // Collects the text of every matching tag child under the tags element into the item-info
        // tags.
        serviceObj.setItemInfoTags(XMLUtil.getTextContentOfChildElements(
                (Element) itemInfoTagsElem, decodeString(4228, 1374)));
        // The fully populated service is returned. Fields whose elements were absent keep the
        // defaults the Service constructor gave them.
        return serviceObj;
    }

    public static Element toXML(Service serviceObj, Document entityDoc) throws Exception {
        Args.checkForNull(serviceObj);
        Args.checkForNull(entityDoc);
        // Children are written as name, description, type, optional provider, state, capabilities,
        // cluster name, the numeric limits, the two enums, then the properties, extensions and
        // data sets containers.
        Element elem = XMLUtil.createElement(entityDoc,
                decodeString(4307, -3521), null);
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4260, 17057), serviceObj.getName()));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4248, -27227), serviceObj.getDescription()));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4282, -16409), serviceObj.getType()));
        if (serviceObj.getProvider() != null) {
            elem.appendChild(XMLUtil.createElement(entityDoc,
                    decodeString(4254, -13431), serviceObj.getProvider()));
        }
        // A missing state is passed on as null text instead of calling toString on null.
        State configuredState = serviceObj.getConfiguredState();
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4261, 13162), configuredState == null ? null
                        : configuredState.toString()));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4239, -26340), serviceObj.getCapabilities()));
        elem.appendChild(XMLUtil.createElement(entityDoc, ELEM_CLUSTER_NAME,
                serviceObj.getClusterName()));
        // The instance counts are written as resolved numbers. A placeholder that gave 16 on an
        // 8-processor machine is stored as "16", and that number is what xmlToService reads back
        // later.
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4262, -18222), String.valueOf(serviceObj.getMinInstancesPerNode())));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4251, -15955), String.valueOf(serviceObj.getMaxInstancesPerNode())));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4311, -9762), String.valueOf(serviceObj.getMaxInstancesPerCtxt())));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4333, 19155), String.valueOf(serviceObj.getMaxWaitTime())));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4299, 571), String.valueOf(serviceObj.getMaxIdleTime())));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4322, -16515), String.valueOf(serviceObj.getMaxUsageTime())));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4227, 20218), String.valueOf(serviceObj.getMaxUploadFileSize())));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4252, 31219), String.valueOf(serviceObj.getRecycleInterval())));
        // Both enums are written with toString and read back with valueOf, so the round trip
        // relies on toString returning the constant names.
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4323, -5761), serviceObj.getLoadBalancingPolicy()
                        .toString()));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4242, 19414), serviceObj.getIsolationLevel()
                .toString()));
        // Service properties
        Element properties = XMLUtil.createElement(entityDoc,
                decodeString(4313, 6746), null);
        // The container is attached first and filled afterwards. Its children are added in the
        // map's own iteration order.
        elem.appendChild(properties);
        Map<String, String> propertiesMap = serviceObj.getServiceProperties();
        for (String prop : propertiesMap.keySet()) {
            // the element name is the property name with an upper-case first letter
            StringBuilder sb = new StringBuilder(prop);
            // Upper-cases the first letter: "maxRecords" becomes "MaxRecords". An empty property
            // name throws StringIndexOutOfBoundsException at charAt(0).
            sb.setCharAt(0, Character.toUpperCase(prop.charAt(0)));
            String value = propertiesMap.get(prop);
            properties.appendChild(XMLUtil.createElement(entityDoc,
                    sb.toString(), value));
        }
        // Extensions
        Element extensions = XMLUtil.createElement(entityDoc,
                decodeString(4249, 3243), null);
        elem.appendChild(extensions);
        Map<String, Extension> extMap = serviceObj.getAllExtensions();
        Set<String> extTypes = extMap.keySet();
        // Each extension is written by toXML(Extension), in the iteration order of the extension
        // map's key set.
        for (String extType : extTypes) {
            extensions.appendChild(toXML(extMap.get(extType), entityDoc));
        }
        // Data sets
        Element dataSetsElem = XMLUtil.createElement(entityDoc,
                decodeString(4271, -2473), null);
        elem.appendChild(dataSetsElem);
        // Writes one child per data set name, matching the element children xmlToService collects.
        for (String ds : serviceObj.getAllDataSets()) {
            dataSetsElem.appendChild(XMLUtil.createElement(entityDoc,
                    decodeString(4335, -24782), ds));
        }
        return elem;
    }

    /**
     * Converts XML data of a service extension to a {@link Extension} object and returns it.
     * @param extensionElem instance of <code>Element</code> representing XML entity of a service extension.
     * @param serviceType <code>String</code> specifying the type of the service with which the extension is registered.
     * @return an instance of type <code>Extension</code>.
     * @throws Exception
     */
    public static Extension xmlToServiceExtension(Element extensionElem, String serviceType) throws Exception {
        Args.checkForNull(extensionElem);
        String typeVal = XMLUtil.getTextContentOfChildElement(extensionElem,
                decodeString(4319, 8305), false);
        // The extension is tied to the owning service's type and to its own type text read from
        // the element.
        Extension extObj = new Extension(serviceType, typeVal);
        extObj.setCapabilities(XMLUtil.getTextContentOfChildElement(
                extensionElem, decodeString(4246, 9877), false));
        String enabledVal = XMLUtil.getTextContentOfChildElement(extensionElem,
                decodeString(4304, 7615), false);
        // Boolean.valueOf gives true only for "true" in any letter case. A missing element gives
        // false.
        extObj.setEnabled(Boolean.valueOf(enabledVal));
        Object extPropsEntries = XMLUtil.runXPathQuery(decodeString(4297, 27512),
                extensionElem, XPathConstants.NODESET);
        if (extPropsEntries instanceof NodeList) {
            NodeList children = (NodeList) extPropsEntries;
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                // Only element children become properties, so interleaved whitespace text nodes
                // are ignored.
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    // The property name is the child's node name with a lower-case first letter
                    StringBuilder sb = new StringBuilder(child.getNodeName());
                    // Lower-cases the first letter of the node name, the reverse of the
                    // upper-casing in toXML(Extension).
                    sb.setCharAt(0, Character.toLowerCase(child.getNodeName()
                            .charAt(0)));
                    extObj.setExtensionProperty(sb.toString(),
                            child.getTextContent());
                }
            }
        }
        return extObj;
    }

    public static Element toXML(Extension extension, Document entityDoc) throws Exception {
        Args.checkForNull(extension);
        Args.checkForNull(entityDoc);
        // Children are written as type, enabled flag, capabilities and the properties container,
        // in that order.
        Element elem = XMLUtil.createElement(entityDoc,
                decodeString(4243, -1692), null);
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4233, 21625), extension.getType()));
        // Written as "true" or "false", the values Boolean.valueOf reads back as intended.
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4310, -28879), String.valueOf(extension.isEnabled())));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4246, 9877), extension.getCapabilities()));
        Element extensionProps = XMLUtil.createElement(entityDoc,
                decodeString(4286, 2276), null);
        elem.appendChild(extensionProps);
        Map<String, String> extMap = extension.getExtensionProperties();
        for (String extTypeName : extMap.keySet()) {
            // the element name is the property name with an upper-case first letter
            StringBuilder sb = new StringBuilder(extTypeName);
            // Same naming rule as service properties: "timeout" becomes "Timeout", and an empty
            // name throws StringIndexOutOfBoundsException.
            sb.setCharAt(0, Character.toUpperCase(extTypeName.charAt(0)));
            String value = extMap.get(extTypeName);
            extensionProps.appendChild(XMLUtil.createElement(entityDoc,
                    sb.toString(), value));
        }
        return elem;
    }

    /**
     * Converts XML data of server directory to {@link ServerDirectory} object and returns it.
     * @param dirElem XML data representing a server directory.
     * @return ServerDirectory object representing the server directory specified by the <code>dirElem</code>.
     * @throws Exception 
     */
    public static ServerDirectory xmlToServerDirectory(Element dirElem) throws Exception {
        Args.checkForNull(dirElem);

        // All seven fields are read before any validation, and each stays null when its element is
        // absent.
        String name = XMLUtil.getTextContentOfChildElement(dirElem,
                decodeString(4270, -10131), false);
        String dirPath = XMLUtil.getTextContentOfChildElement(dirElem,
                decodeString(4234, 21769), false);
        String dirType = XMLUtil.getTextContentOfChildElement(dirElem,
                decodeString(4302, -1083), false);
        String virtualPath = XMLUtil.getTextContentOfChildElement(dirElem,
                decodeString(4263, -19456), false);
        String description = XMLUtil.getTextContentOfChildElement(dirElem,
                decodeString(4248, -27227), false);
        String cleanupMode = XMLUtil.getTextContentOfChildElement(dirElem,
                decodeString(4283, 16523), false);
        String maxFileAge = XMLUtil.getTextContentOfChildElement(dirElem,
                decodeString(4230, -4642), false);

        // Path and type are mandatory parameters
        if (dirPath == null || dirType == null) {
            // The message names both mandatory tags whichever one is missing, so the caller cannot
            // tell from it which element was absent.
            throw new Exception(AgsadminLogCode.MISSING_XML_ELEMS.params(
                    decodeString(4234, 21769), decodeString(4302, -1083)).message());
        }

        // The name may be null at this point. The directory type text must exactly match a
        // ServerDirectoryType constant, or valueOf throws.
        ServerDirectory dirObj = new ServerDirectory(name, dirPath,
                ServerDirectoryType.valueOf(dirType));
        // The description, virtual path, cleanup mode and maximum file age below are applied only
        // when their elements are present.
        if (description != null) {
            dirObj.setDescription(description);
        }
        if (virtualPath != null) {
            dirObj.setVirtualPath(virtualPath);
        }
        if (cleanupMode != null) {
            dirObj.setCleanupMode(ServerDirectoryCleanupMode
                    .valueOf(cleanupMode));
        }
        if (maxFileAge != null) {
            // parseLong throws NumberFormatException for non-numeric text, such as "7d".
            dirObj.setMaxFileAge(Long.parseLong(maxFileAge));
        }
        return dirObj;
    }

    public static Element toXML(ServerDirectory dir, Document entityDoc) throws Exception {
        Args.checkForNull(dir);
        Args.checkForNull(entityDoc);
        Element elem = XMLUtil.createElement(entityDoc,
                decodeString(4269, 19960), null);
        // The name and the path are both trimmed, so neither may be null; "  data " is written as
        // "data".
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4289, -602), dir.getName().trim()));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4257, 4114), dir.getDirectoryPath().trim()));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4226, -5648), dir.getDirectoryType().toString()));
        // The cleanup mode and the maximum file age are always written, unlike the two optional
        // fields below.
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4312, 18470), dir.getCleanupMode().toString()));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4321, 14363), String.valueOf(dir.getMaxFileAge())));
        if (dir.getVirtualPath() != null) {
            // The virtual path is trimmed like the name and path. The description further down is
            // written untrimmed.
            elem.appendChild(XMLUtil.createElement(entityDoc,
                    decodeString(4296, 21795), dir.getVirtualPath().trim()));
        }
        if (dir.getDescription() != null) {
            elem.appendChild(XMLUtil.createElement(entityDoc,
                    decodeString(4248, -27227), dir.getDescription()));
        }
        return elem;
    }

    /**
     * Converts XML data related to {@link Item} to Item object and returns it.
     * @param pkgItemElem <code>Element</code> representing an XML data specifying information an item being uploaded to server.
     * @return an instance of {@link Item} representing the XML object specified by <code>pkgItemElem</code>.
     * @throws Exception 
     */
    public static Item xmlToPackageItem(Element pkgItemElem) throws Exception {
        Args.checkForNull(pkgItemElem);

        // All six fields are read first. Only the date needs any conversion beyond a boolean
        // parse.
        String id = XMLUtil.getTextContentOfChildElement(pkgItemElem,
                decodeString(4328, 32339), false);
        String packageName = XMLUtil.getTextContentOfChildElement(pkgItemElem,
                decodeString(4276, 25959), false);
        String description = XMLUtil.getTextContentOfChildElement(pkgItemElem,
                decodeString(4248, -27227), false);
        String date = XMLUtil.getTextContentOfChildElement(pkgItemElem,
                decodeString(4293, 18848), false);
        String committed = XMLUtil.getTextContentOfChildElement(pkgItemElem,
                decodeString(4266, 17467), false);
        String pathOnServer = XMLUtil.getTextContentOfChildElement(pkgItemElem,
                decodeString(4255, 29520), false);

        Item item = new Item();
        item.setItemID(id);
        // The date stays 0 when neither parse succeeds.
        long packageDate = 0;
        try {
            // The date is first taken as a plain number of milliseconds, for example "120000",
            // which is the form toXML(Item) writes.
            packageDate = Long.parseLong(date);
        } catch (Exception ex) {
            try {
                // Otherwise the text is parsed with a decoded pattern. SimpleDateFormat created
                // this way uses the JVM default locale and time zone, so the same text can give
                // different values on differently configured hosts.
                SimpleDateFormat sdf = new SimpleDateFormat(decodeString(4336, 13240));
                packageDate = sdf.parse(date).getTime();
            } catch (ParseException e) {
                // do nothing
            }
        }
        item.setDate(packageDate);
        item.setItemName(packageName);
        item.setDescription(description);
        // The committed flag is true only for "true" in any letter case. A missing element gives
        // false.
        item.setCommitted(Boolean.parseBoolean(committed));
        item.setPathOnServer(pathOnServer);
        return item;
    }

    public static Element toXML(Item pkgItem, Document entityDoc) throws Exception {
        Args.checkForNull(pkgItem);
        Args.checkForNull(entityDoc);
        Element elem = XMLUtil.createElement(entityDoc,
                decodeString(4305, -19087), null);
        // Children are written as name, ID, date, description, path on server and committed flag,
        // in that order.
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4240, 17976), pkgItem.getItemName()));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4231, 6707), pkgItem.getItemID()));
        // The date is written as a millisecond number, so reading it back always succeeds on the
        // first parse in xmlToPackageItem.
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4264, -26590), String.valueOf(pkgItem.getDate())));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4248, -27227), pkgItem.getDescription()));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4277, 31809), pkgItem.getPathOnServer()));
        elem.appendChild(XMLUtil.createElement(entityDoc,
                decodeString(4339, 4141), String.valueOf(pkgItem.isCommitted())));
        return elem;
    }

    /**
     * Returns the text for a slot. The first call for a slot decodes the entry and caches the
     * result, and the cache is keyed by slot only, so the key matters only on that first call.
     * Each time a slot repeats in this class it is passed the same key, for example 4248 always
     * with -27227.
     */
    private static String decodeString(int id, int key) {
        // Maps the argument to a slot. 4268 ^ 4224 = 44, and the arguments used here, 4224 to
        // 4340, map to slots 0 to 116, which matches the 117 table entries.
        id = (id ^ 4224) & 65535;
        if (decodedStrings[id] == null) {
            // Works on a copy of the entry's chars, so the entry in encodedStrings itself is never
            // changed.
            char[] chars = encodedStrings[id].toCharArray();
            int offset = 0;
            // The low byte of the entry's first char selects a base value from this 256-way
            // switch. The default branch is reached only for 255, because the byte is masked to
            // the range 0 to 255.
            switch (chars[0] & 255) {
                case 0:
                    offset = 231;
                    break;
                case 1:
                    offset = 88;
                    break;
                case 2:
                    offset = 96;
                    break;
                case 3:
                    offset = 85;
                    break;
                case 4:
                    offset = 35;
                    break;
                case 5:
                    offset = 203;
                    break;
                case 6:
                    offset = 136;
                    break;
                case 7:
                    offset = 228;
                    break;
                case 8:
                    offset = 224;
                    break;
                case 9:
                    offset = 61;
                    break;
                case 10:
                    offset = 150;
                    break;
                case 11:
                    offset = 241;
                    break;
                case 12:
                    offset = 139;
                    break;
                case 13:
                    offset = 111;
                    break;
                case 14:
                    offset = 91;
                    break;
                case 15:
                    offset = 118;
                    break;
                case 16:
                    offset = 147;
                    break;
                case 17:
                    offset = 47;
                    break;
                case 18:
                    offset = 218;
                    break;
                case 19:
                    offset = 187;
                    break;
                case 20:
                    offset = 174;
                    break;
                case 21:
                    offset = 248;
                    break;
                case 22:
                    offset = 233;
                    break;
                case 23:
                    offset = 67;
                    break;
                case 24:
                    offset = 48;
                    break;
                case 25:
                    offset = 162;
                    break;
                case 26:
                    offset = 205;
                    break;
                case 27:
                    offset = 247;
                    break;
                case 28:
                    offset = 177;
                    break;
                case 29:
                    offset = 164;
                    break;
                case 30:
                    offset = 124;
                    break;
                case 31:
                    offset = 211;
                    break;
                case 32:
                    offset = 26;
                    break;
                case 33:
                    offset = 104;
                    break;
                case 34:
                    offset = 138;
                    break;
                case 35:
                    offset = 94;
                    break;
                case 36:
                    offset = 81;
                    break;
                case 37:
                    offset = 123;
                    break;
                case 38:
                    offset = 197;
                    break;
                case 39:
                    offset = 189;
                    break;
                case 40:
                    offset = 95;
                    break;
                case 41:
                    offset = 39;
                    break;
                case 42:
                    offset = 117;
                    break;
                case 43:
                    offset = 126;
                    break;
                case 44:
                    offset = 140;
                    break;
                case 45:
                    offset = 154;
                    break;
                case 46:
                    offset = 148;
                    break;
                case 47:
                    offset = 226;
                    break;
                case 48:
                    offset = 37;
                    break;
                case 49:
                    offset = 184;
                    break;
                case 50:
                    offset = 28;
                    break;
                case 51:
                    offset = 149;
                    break;
                case 52:
                    offset = 58;
                    break;
                case 53:
                    offset = 56;
                    break;
                case 54:
                    offset = 70;
                    break;
                case 55:
                    offset = 44;
                    break;
                case 56:
                    offset = 21;
                    break;
                case 57:
                    offset = 246;
                    break;
                case 58:
                    offset = 159;
                    break;
                case 59:
                    offset = 206;
                    break;
                case 60:
                    offset = 193;
                    break;
                case 61:
                    offset = 169;
                    break;
                case 62:
                    offset = 87;
                    break;
                case 63:
                    offset = 25;
                    break;
                case 64:
                    offset = 144;
                    break;
                case 65:
                    offset = 243;
                    break;
                case 66:
                    offset = 53;
                    break;
                case 67:
                    offset = 185;
                    break;
                case 68:
                    offset = 41;
                    break;
                case 69:
                    offset = 38;
                    break;
                case 70:
                    offset = 68;
                    break;
                case 71:
                    offset = 166;
                    break;
                case 72:
                    offset = 137;
                    break;
                case 73:
                    offset = 135;
                    break;
                case 74:
                    offset = 208;
                    break;
                case 75:
                    offset = 86;
                    break;
                case 76:
                    offset = 190;
                    break;
                case 77:
                    offset = 84;
                    break;
                case 78:
                    offset = 122;
                    break;
                case 79:
                    offset = 194;
                    break;
                case 80:
                    offset = 109;
                    break;
                case 81:
                    offset = 252;
                    break;
                case 82:
                    offset = 216;
                    break;
                case 83:
                    offset = 55;
                    break;
                case 84:
                    offset = 235;
                    break;
                case 85:
                    offset = 62;
                    break;
                case 86:
                    offset = 133;
                    break;
                case 87:
                    offset = 12;
                    break;
                case 88:
                    offset = 19;
                    break;
                case 89:
                    offset = 83;
                    break;
                case 90:
                    offset = 16;
                    break;
                case 91:
                    offset = 186;
                    break;
                case 92:
                    offset = 3;
                    break;
                case 93:
                    offset = 202;
                    break;
                case 94:
                    offset = 127;
                    break;
                case 95:
                    offset = 242;
                    break;
                case 96:
                    offset = 103;
                    break;
                case 97:
                    offset = 172;
                    break;
                case 98:
                    offset = 115;
                    break;
                case 99:
                    offset = 209;
                    break;
                case 100:
                    offset = 192;
                    break;
                case 101:
                    offset = 212;
                    break;
                case 102:
                    offset = 253;
                    break;
                case 103:
                    offset = 1;
                    break;
                case 104:
                    offset = 106;
                    break;
                case 105:
                    offset = 98;
                    break;
                case 106:
                    offset = 191;
                    break;
                case 107:
                    offset = 176;
                    break;
                case 108:
                    offset = 59;
                    break;
                case 109:
                    offset = 232;
                    break;
                case 110:
                    offset = 196;
                    break;
                case 111:
                    offset = 244;
                    break;
                case 112:
                    offset = 49;
                    break;
                case 113:
                    offset = 42;
                    break;
                case 114:
                    offset = 22;
                    break;
                case 115:
                    offset = 110;
                    break;
                case 116:
                    offset = 71;
                    break;
                case 117:
                    offset = 158;
                    break;
                case 118:
                    offset = 65;
                    break;
                case 119:
                    offset = 173;
                    break;
                case 120:
                    offset = 143;
                    break;
                case 121:
                    offset = 8;
                    break;
                case 122:
                    offset = 213;
                    break;
                case 123:
                    offset = 101;
                    break;
                case 124:
                    offset = 107;
                    break;
                case 125:
                    offset = 153;
                    break;
                case 126:
                    offset = 108;
                    break;
                case 127:
                    offset = 163;
                    break;
                case 128:
                    offset = 168;
                    break;
                case 129:
                    offset = 255;
                    break;
                case 130:
                    offset = 100;
                    break;
                case 131:
                    offset = 129;
                    break;
                case 132:
                    offset = 119;
                    break;
                case 133:
                    offset = 14;
                    break;
                case 134:
                    offset = 179;
                    break;
                case 135:
                    offset = 113;
                    break;
                case 136:
                    offset = 75;
                    break;
                case 137:
                    offset = 183;
                    break;
                case 138:
                    offset = 63;
                    break;
                case 139:
                    offset = 195;
                    break;
                case 140:
                    offset = 15;
                    break;
                case 141:
                    offset = 157;
                    break;
                case 142:
                    offset = 219;
                    break;
                case 143:
                    offset = 10;
                    break;
                case 144:
                    offset = 18;
                    break;
                case 145:
                    offset = 34;
                    break;
                case 146:
                    offset = 92;
                    break;
                case 147:
                    offset = 128;
                    break;
                case 148:
                    offset = 2;
                    break;
                case 149:
                    offset = 230;
                    break;
                case 150:
                    offset = 156;
                    break;
                case 151:
                    offset = 155;
                    break;
                case 152:
                    offset = 181;
                    break;
                case 153:
                    offset = 116;
                    break;
                case 154:
                    offset = 51;
                    break;
                case 155:
                    offset = 130;
                    break;
                case 156:
                    offset = 90;
                    break;
                case 157:
                    offset = 210;
                    break;
                case 158:
                    offset = 4;
                    break;
                case 159:
                    offset = 0;
                    break;
                case 160:
                    offset = 180;
                    break;
                case 161:
                    offset = 152;
                    break;
                case 162:
                    offset = 20;
                    break;
                case 163:
                    offset = 134;
                    break;
                case 164:
                    offset = 33;
                    break;
                case 165:
                    offset = 17;
                    break;
                case 166:
                    offset = 215;
                    break;
                case 167:
                    offset = 24;
                    break;
                case 168:
                    offset = 214;
                    break;
                case 169:
                    offset = 161;
                    break;
                case 170:
                    offset = 66;
                    break;
                case 171:
                    offset = 60;
                    break;
                case 172:
                    offset = 69;
                    break;
                case 173:
                    offset = 223;
                    break;
                case 174:
                    offset = 78;
                    break;
                case 175:
                    offset = 222;
                    break;
                case 176:
                    offset = 229;
                    break;
                case 177:
                    offset = 200;
                    break;
                case 178:
                    offset = 43;
                    break;
                case 179:
                    offset = 145;
                    break;
                case 180:
                    offset = 46;
                    break;
                case 181:
                    offset = 125;
                    break;
                case 182:
                    offset = 171;
                    break;
                case 183:
                    offset = 32;
                    break;
                case 184:
                    offset = 221;
                    break;
                case 185:
                    offset = 249;
                    break;
                case 186:
                    offset = 77;
                    break;
                case 187:
                    offset = 220;
                    break;
                case 188:
                    offset = 54;
                    break;
                case 189:
                    offset = 114;
                    break;
                case 190:
                    offset = 23;
                    break;
                case 191:
                    offset = 254;
                    break;
                case 192:
                    offset = 76;
                    break;
                case 193:
                    offset = 52;
                    break;
                case 194:
                    offset = 79;
                    break;
                case 195:
                    offset = 207;
                    break;
                case 196:
                    offset = 73;
                    break;
                case 197:
                    offset = 97;
                    break;
                case 198:
                    offset = 30;
                    break;
                case 199:
                    offset = 142;
                    break;
                case 200:
                    offset = 204;
                    break;
                case 201:
                    offset = 11;
                    break;
                case 202:
                    offset = 160;
                    break;
                case 203:
                    offset = 165;
                    break;
                case 204:
                    offset = 89;
                    break;
                case 205:
                    offset = 198;
                    break;
                case 206:
                    offset = 50;
                    break;
                case 207:
                    offset = 151;
                    break;
                case 208:
                    offset = 93;
                    break;
                case 209:
                    offset = 99;
                    break;
                case 210:
                    offset = 112;
                    break;
                case 211:
                    offset = 146;
                    break;
                case 212:
                    offset = 141;
                    break;
                case 213:
                    offset = 64;
                    break;
                case 214:
                    offset = 225;
                    break;
                case 215:
                    offset = 201;
                    break;
                case 216:
                    offset = 27;
                    break;
                case 217:
                    offset = 80;
                    break;
                case 218:
                    offset = 45;
                    break;
                case 219:
                    offset = 175;
                    break;
                case 220:
                    offset = 121;
                    break;
                case 221:
                    offset = 240;
                    break;
                case 222:
                    offset = 199;
                    break;
                case 223:
                    offset = 167;
                    break;
                case 224:
                    offset = 170;
                    break;
                case 225:
                    offset = 236;
                    break;
                case 226:
                    offset = 40;
                    break;
                case 227:
                    offset = 36;
                    break;
                case 228:
                    offset = 72;
                    break;
                case 229:
                    offset = 131;
                    break;
                case 230:
                    offset = 182;
                    break;
                case 231:
                    offset = 74;
                    break;
                case 232:
                    offset = 238;
                    break;
                case 233:
                    offset = 239;
                    break;
                case 234:
                    offset = 234;
                    break;
                case 235:
                    offset = 13;
                    break;
                case 236:
                    offset = 82;
                    break;
                case 237:
                    offset = 237;
                    break;
                case 238:
                    offset = 120;
                    break;
                case 239:
                    offset = 217;
                    break;
                case 240:
                    offset = 178;
                    break;
                case 241:
                    offset = 5;
                    break;
                case 242:
                    offset = 132;
                    break;
                case 243:
                    offset = 9;
                    break;
                case 244:
                    offset = 105;
                    break;
                case 245:
                    offset = 245;
                    break;
                case 246:
                    offset = 31;
                    break;
                case 247:
                    offset = 250;
                    break;
                case 248:
                    offset = 251;
                    break;
                case 249:
                    offset = 188;
                    break;
                case 250:
                    offset = 7;
                    break;
                case 251:
                    offset = 6;
                    break;
                case 252:
                    offset = 29;
                    break;
                case 253:
                    offset = 57;
                    break;
                case 254:
                    offset = 227;
                    break;
                default:
                    offset = 102;
                    break;
            }
            int cryptKey0 = offset;
            // Java's % keeps the sign of the left operand, hence the +256 below. For key -30678
            // the low byte is 42, and with a base of 231 the result is -189, corrected to 67.
            offset = ((key & 0xFF) - cryptKey0) % 256;
            if (offset < 0) {
                offset = offset + 256;
            }
            // Uses the high byte of the key's lower 16 bits. For -30678 that is 136, and 136 - 231
            // = -95, corrected to 161. Both operands lie in 0 to 255, so one +256 is always
            // enough.
            int cryptKey1 = ((key & '\uffff') >>> 8) - cryptKey0;
            if (cryptKey1 < 0) {
                cryptKey1 = cryptKey1 + 256;
            }
            // Even positions are decoded with one running key and odd positions with the other.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ offset);
                    // Rotates the 8-bit key right by three places. A key of 1 becomes 32, and the
                    // bits shifted above bit 7 are removed by the mask two lines below.
                    offset = offset >>> 3 | offset << 5;
                    // Feeds the just-decoded char back into the key, so each char depends on the
                    // earlier chars of the same parity and the entry must be decoded left to
                    // right.
                    offset = offset ^ chars[i];
                    offset = offset & 255;
                } else {
                    chars[i] = (char) (chars[i] ^ cryptKey1);
                    cryptKey1 = cryptKey1 >>> 3 | cryptKey1 << 5;
                    cryptKey1 = cryptKey1 ^ chars[i];
                    cryptKey1 = cryptKey1 & 255;
                }
            }
            // Interned and cached, so later calls for the same slot return this same instance
            // without decoding again.
            decodedStrings[id] = new String(chars).intern();
        }
        return decodedStrings[id];
    }
}
