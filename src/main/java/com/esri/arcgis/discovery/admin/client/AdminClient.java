/*
 * Talks to a site's admin in two ways. updateStatsLocal posts form fields over HTTP to the
 * adminURL given at construction. The folder and service lookups instead go in-process to the
 * SiteManager singleton, ignoring adminURL and token. The token and message settings are read from
 * admin.properties; each key is named after its getter, and an absent key gives null.
 */
package com.esri.arcgis.discovery.admin.client;

import com.esri.arcgis.discovery.admin.AdminProperties;
import com.esri.arcgis.discovery.admin.SiteManager;
import com.esri.arcgis.discovery.admin.security.Privilege;
import com.esri.arcgis.discovery.admin.services.Folder;
import com.esri.arcgis.discovery.admin.services.ServiceCfg;
import com.esri.arcgis.discovery.admin.services.ServiceManager;
import com.esri.arcgis.discovery.admin.util.HttpUtil;
import com.esri.arcgis.discovery.statistics.StatConfig;
import com.esri.arcgis.discovery.util.Args;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** A client of a site's admin: another machine's admin over HTTP, or the local site in process. */
public class AdminClient {
    /**
     * Null for the local client, and then used as is in updateStatsLocal.
     */
    private final String adminURL;
    private final String token;

    /**
     * A client of the local site.
     */
    public AdminClient() {
        this(null, null);
    }

    /**
     * A client of the admin of another machine, reached at adminURL with the given token.
     */
    public AdminClient(String adminURL, String token) {
        this.adminURL = adminURL;
        this.token = token;
    }

    /**
     * Hands the statistics settings to the machine, which applies them locally.
     */
    public void updateStatsLocal(StatConfig statConfig) throws Exception {
        Args.checkForNull(statConfig);
        // The path is appended to adminURL by plain concatenation, so adminURL should carry no
        // trailing slash.
        String url = adminURL + "/system/statistics/updateLocal";
        Map<String, String> props = new HashMap<String, String>();
        props.put("statisticsDir", statConfig.getStatisticsDir());
        props.put("samplingInterval", String.valueOf(statConfig.getSamplingInterval()));
        // The token travels as a form field, not as a header.
        props.put("token", token);
        // f=json asks for a JSON response, which assertResponseSuccess then inspects.
        props.put("f", "json");
        JSONObject response = HttpUtil.postPropsToURL(url, props, null);
        // Throws when the response is not a success. On success the response is discarded.
        HttpUtil.assertResponseSuccess(response, url);
    }

    // The user, roles, privilege and environment properties below narrow nothing: the project holds no
    // permission store, so every caller sees every folder and service of the site.

    public String[] getFolderNames() throws Exception {
        // Names come back in the order the service manager gives the folders; no folders gives an
        // empty array.
        Folder[] folders = serviceManager().getAllFolders();
        String[] names = new String[folders.length];
        for (int i = 0; i < folders.length; i++) {
            names[i] = folders[i].getName();
        }
        return names;
    }

    public String[] getFolderNames(String user, List<String> roles) throws Exception {
        // user and roles are ignored, so every caller gets the same full list.
        return getFolderNames();
    }

    /**
     * user and roles are ignored; folder alone selects the configurations.
     */
    public ServiceCfg[] getServiceCfgs(String folder, String user, List<String> roles) throws Exception {
        return serviceManager().getAllServiceCfgs(folder);
    }

    public ServiceCfg[] getServiceCfgsInFederatedMode(String folder, Privilege privilege, Map<String, String> envProps)
            throws Exception {
        return serviceManager().getAllServiceCfgs(folder);
    }

    public boolean isTokenRequired() {
        // Boolean.parseBoolean gives true only for "true" in any case. An absent key gives null,
        // and so false.
        return Boolean.parseBoolean(AdminProperties.get("isTokenRequired"));
    }

    public String getTokenServiceURL() {
        return AdminProperties.get("getTokenServiceURL");
    }

    public String getMessageFormat() {
        return AdminProperties.get("getMessageFormat");
    }

    public String getMessageVersion() {
        return AdminProperties.get("getMessageVersion");
    }

    public String getProMessageVersion() {
        return AdminProperties.get("getProMessageVersion");
    }

    /**
     * Resolved on each call, so the first folder or service lookup builds the whole site.
     */
    private ServiceManager serviceManager() {
        return SiteManager.getInstance().getServiceManager();
    }
}
