package com.esri.arcgis.discovery.admin.util;

import com.esri.arcgis.discovery.admin.AgsadminLogCode;
import com.esri.arcgis.discovery.admin.system.AsyncJobsManager;
import org.json.JSONArray;
import org.json.JSONObject;
import com.esri.arcgis.discovery.util.Args;
import com.esri.arcgis.discovery.util.StreamUtil;
import com.esri.arcgis.discovery.util.URLUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;

/**
 * Provides connection utility related methods and common methods for HTTP
 * requests
 */
public class HttpUtil {

    public static final int CONNECTION_TIMEOUT = 5000;
    private static TrustManager[] trustManagers = null;
    private static final String[] ENCRYPTED_STRINGS;
    private static final String[] DECRYPTED_STRINGS;

    // Unpacks the masked string table used by decryptString
    static {
        String[] table = new String[41];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 5;
        int position = -1;
        int seed = 66;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 75;
                        break;
                    case 5:
                        mask = 103;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 19;
            position = -1;
            seed = 82;
        }
        ENCRYPTED_STRINGS = table;
        DECRYPTED_STRINGS = new String[41];
    }

    /**
     * Invokes a POST through the URL Util,
     * filesToPost value is the absolute path of the file
     *
     * @param url          The url to post to
     * @param filesToPost  files to post to url
     * @param props        properties of post
     * @param username     the username
     * @param password     the password
     * @return <JSONObject>
     * @throws Exception Any failure in HTTP request is handled through
     *                  the http error handler
     */
    public static JSONObject postFilesToURL(String url,
                                            Map<String, String> filesToPost,
                                            Map<String, String> props,
                                            String username,
                                            String password) throws Exception {


        DefaultHttpClient httpClient = null;
        try {
            if (props == null) {
                props = new HashMap<String, String>();
            }
            if (!props.containsKey("")) {
                props.put("", decryptString(11651, -15682));
            }

            httpClient = getNewHttpClient(url);

            if (username != null && password != null) {
                httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY,
                        new UsernamePasswordCredentials(username, password));
            }

            HttpPost regularPost = new HttpPost(url);
            regularPost.getParams().setParameter(decryptString(11708, -15285), new Integer(CONNECTION_TIMEOUT));

            MultipartEntity mpEntity = new MultipartEntity();

            if (filesToPost != null) {
                for (String key : filesToPost.keySet()) {
                    String filePath = filesToPost.get(key);
                    mpEntity.addPart(key, new FileBody(new File(filePath)));
                }
            }
            if (props != null) {
                for (String key : props.keySet()) {
                    mpEntity.addPart(key, new StringBody(props.get(key)));
                }
            }

            regularPost.setEntity(mpEntity);

            regularPost.setHeader(decryptString(11704, -10055), AdminTokenUtil.ADMIN_REFERER);
            regularPost.setHeader(decryptString(11656, 24471), AdminTokenUtil.ADMIN_REFERER);
            String output = httpClient.execute(regularPost, new BasicResponseHandler());

            if (output == null) {
                throw new Exception(AgsadminLogCode.REMOTE_ADMIN_UNRESPONSIVE.message());

            }

            return new JSONObject(output);

        } catch (IOException e) {
            // hand the IO error to the handler
            throw handleConnectionIOException(url, e);
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Invokes a POST with give fileName and input stream
     *
     * @param url                The url to post to
     * @param inputStreamToPost  input stream data as var-name/input be posted
     * @param props              properties of post
     * @param headers            Map of headers to add to HttpPost request
     * @param username           the username
     * @param password           the password
     * @return <JSONObject>
     * @throws Exception Any failure in HTTP request is handled through
     *                  the http error handler
     */
    public static JSONObject postInputStreamToURL(String url,
                                                  Map<String, InputStream> inputStreamToPost,
                                                  Map<String, String> props,
                                                  Map<String, String> headers,
                                                  String username,
                                                  String password) throws Exception {

        // Provide the user/password combination for invoking the URL as necessary.
        DefaultHttpClient httpClient = null;
        try {
            if (props == null) {
                props = new HashMap<String, String>();
            }
            if (!props.containsKey("")) {
                props.put("", decryptString(11651, -15682));
            }

            httpClient = getNewHttpClient(url);

            if (username != null && password != null) {
                httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY,
                        new UsernamePasswordCredentials(username, password));
            }

            HttpPost regularPost = new HttpPost(url);
            regularPost.getParams().setParameter(decryptString(11708, -15285), new Integer(CONNECTION_TIMEOUT));

            MultipartEntity mpEntity = new MultipartEntity();

            if (inputStreamToPost != null) {
                for (String key : inputStreamToPost.keySet()) {
                    InputStream is = inputStreamToPost.get(key);
                    mpEntity.addPart(key, new InputStreamBody(is, key));
                }
            }
            if (props != null) {
                for (String key : props.keySet()) {
                    mpEntity.addPart(key, new StringBody(props.get(key)));
                }
            }

            regularPost.setEntity(mpEntity);

            // add headers given to the request
            if (headers == null) {
                regularPost.setHeader(decryptString(11704, -10055), AdminTokenUtil.ADMIN_REFERER);
                regularPost.setHeader(decryptString(11656, 24471), AdminTokenUtil.ADMIN_REFERER);
            } else {
                for (String key : headers.keySet()) {
                    regularPost.setHeader(key, headers.get(key));
                }
            }
            String output = httpClient.execute(regularPost, new BasicResponseHandler());

            if (output == null) {
                throw new Exception(AgsadminLogCode.REMOTE_ADMIN_UNRESPONSIVE.message());
            }

            return new JSONObject(output);

        } catch (IOException e) {
            // hand the IO error to the handler
            throw handleConnectionIOException(url, e);
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Invokes a POST with give fileName and input stream
     *
     * @param url                The url to post to
     * @param inputStreamToPost  input stream data as var-name/input be posted
     * @param props              properties of post
     * @param username           the username
     * @param password           the password
     * @return <JSONObject>
     * @throws Exception Any failure in HTTP request is handled through
     *                  the http error handler
     */
    public static JSONObject postInputStreamToURL(String url,
                                                  Map<String, InputStream> inputStreamToPost,
                                                  Map<String, String> props,
                                                  String username,
                                                  String password) throws Exception {
        // calling with null headers
        return postInputStreamToURL(url, inputStreamToPost, props, null, username, password);
    }


    /**
     * Invokes a POST with give props
     *
     * @param url      The url to post to
     * @param props    properties to post
     * @param username the username
     * @param password the password
     * @return <JSONObject>
     * @throws Exception Any failure in HTTP request is handled through
     *                  the http error handler
     */
    public static JSONObject postPropsToURL(String url,
                                            Map<String, String> props, String username, String password) throws Exception {
        if (props == null) {
            props = new HashMap<String, String>();
        }
        if (!props.containsKey("")) {
            props.put("", decryptString(11651, -15682));
        }
        if (AsyncJobsManager.isJobAsync()) {
            props.put(decryptString(11694, -2512), AsyncJobsManager.getAsyncJobId());
        }

        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        if (props != null) {
            for (String key : props.keySet()) {
                nvPairs.add(new BasicNameValuePair(key, props.get(key)));
            }
        }
        return postToURL(url, nvPairs, null, username, password);
    }

    /**
     * Invokes a POST with give props
     *
     * @param url           The url to post to
     * @param props         properties to post
     * @param username      username
     * @param password      password
     * @return <JSONObject>
     * @throws Exception Any failure in HTTP request is handled through
     *                  the http error handler
     */
    public static JSONObject postMultValPropsToURL(String url,
                                                   Map<String, List<String>> props, String username, String password) throws Exception {

        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        if (props != null) {
            for (String key : props.keySet()) {
                List<String> values = props.get(key);
                if (values != null) {
                    for (String value : values) {
                        nvPairs.add(new BasicNameValuePair(key, value));
                    }
                }
            }
        }
        nvPairs.add(new BasicNameValuePair("", decryptString(11686, 28559)));
        return postToURL(url, nvPairs, null, username, password);
    }

    /**
     * Invokes a POST with the given name/value pairs
     *
     * @param url           URL to post to
     * @param nvPairs       NameValuePair parameters
     * @param headers       headers for post
     * @param username      the username
     * @param password      the password
     * @return JSON response
     * @throws Exception Any failure in HTTP request is handled through
     *                  the http error handler
     */
    public static JSONObject postToURL(String url,
                                       List<NameValuePair> nvPairs,
                                       Map<String, String> headers,
                                       String username,
                                       String password) throws Exception {

        DefaultHttpClient httpClient = null;
        try {
            httpClient = getNewHttpClient(url);

            if (username != null && password != null) {
                httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY,
                        new UsernamePasswordCredentials(username, password));
            }

            HttpPost regularPost = new HttpPost(url);
            regularPost.getParams().setParameter(decryptString(11706, 5665), new Integer(CONNECTION_TIMEOUT));

            regularPost.setEntity(new UrlEncodedFormEntity(nvPairs, decryptString(11692, -15766)));
            if (headers != null) {
                for (String key : headers.keySet()) {
                    regularPost.setHeader(key, headers.get(key));
                }
            }
            if (headers == null || (!headers.containsKey(decryptString(11683, 11974)) && !headers.containsKey(decryptString(11699, 14006)))) {
                regularPost.setHeader(decryptString(11704, -10055), AdminTokenUtil.ADMIN_REFERER);
                regularPost.setHeader(decryptString(11656, 24471), AdminTokenUtil.ADMIN_REFERER);
            }
            String output = httpClient.execute(regularPost, new BasicResponseHandler());

            if (output == null) {
                throw new Exception(AgsadminLogCode.REMOTE_ADMIN_UNRESPONSIVE.message());

            }

            return new JSONObject(output);

        } catch (IOException e) {
            // hand the IO error to the handler
            throw handleConnectionIOException(url, e);
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Invokes a POST with the given name/value pairs
     *
     * @param url           URL to post to
     * @param nvPairs       NameValuePair parameters
     * @param headers       headers for post
     * @param username      the username
     * @param password      the password
     * @return response string
     * @throws Exception Any failure in HTTP request is handled through
     *                  the http error handler
     */
    public static String post(String url,
                              List<NameValuePair> nvPairs,
                              Map<String, String> headers,
                              String username,
                              String password) throws Exception {

        DefaultHttpClient httpClient = null;
        try {
            httpClient = getNewHttpClient(url);

            if (username != null && password != null) {
                httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY,
                        new UsernamePasswordCredentials(username, password));
            }

            HttpPost regularPost = new HttpPost(url);
            regularPost.getParams().setParameter(decryptString(11708, -15285), new Integer(CONNECTION_TIMEOUT));

            regularPost.setEntity(new UrlEncodedFormEntity(nvPairs, decryptString(11691, 23399)));
            if (headers != null) {
                for (String key : headers.keySet()) {
                    regularPost.setHeader(key, headers.get(key));
                }
            }
            if (headers == null || (!headers.containsKey(decryptString(11704, -10055)) && !headers.containsKey(decryptString(11656, 24471)))) {
                regularPost.setHeader(decryptString(11704, -10055), AdminTokenUtil.ADMIN_REFERER);
                regularPost.setHeader(decryptString(11656, 24471), AdminTokenUtil.ADMIN_REFERER);
            }
            String output = httpClient.execute(regularPost, new BasicResponseHandler());

            if (output == null) {
                throw new Exception(AgsadminLogCode.REMOTE_ADMIN_UNRESPONSIVE.message());

            }
            return output;
        } catch (IOException e) {
            // hand the IO error to the handler
            throw handleConnectionIOException(url, e);
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Invokes a GET operation to the URL
     *
     * @param url     The 'get' url
     * @param nvPairs name/value pairs (not added to the request)
     * @param headers headers to add to the request
     * @return <JSONObject>
     * @throws Exception an IO failure is reported as a connection error to the host
     */
    public static JSONObject getFromURL(String url, List<NameValuePair> nvPairs,
                                        Map<String, String> headers) throws Exception {
        DefaultHttpClient httpClient = null;
        InputStream is = null;
        try {
            httpClient = getNewHttpClient(url);
            HttpGet getMethod = new HttpGet(url);
            getMethod.getParams().setParameter(decryptString(11708, -15285), new Integer(CONNECTION_TIMEOUT));
            // header
            if (headers != null) {
                for (String key : headers.keySet()) {
                    getMethod.setHeader(key, headers.get(key));
                }
            }
            HttpResponse response = httpClient.execute(getMethod);
            HttpEntity resEntity = response.getEntity();
            is = resEntity.getContent();
            byte[] bytes = StreamUtil.readBytesFromStream(is);

            return new JSONObject(new String(bytes));

        } catch (IOException e) {
            String host = getHost(url);
            throw new IOException(AgsadminLogCode.AGS_CONNECTION_ERROR.params(host).message());
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Invokes a GET operation against the URL; If username and password are not
     * 'null', then authentication is attempted. Returns InputStream which has
     * access to the read data. If nothing was returned,
     * empty InputStream is returned.
     *
     * @param requestURL The 'get' url
     * @param props      parameters to invoke on the url
     * @param username   the username
     * @param password   the password
     * @return <InputStream>
     */
    public static InputStream getFromURL(String requestURL, Map<String, String> props, String username, String password) throws Exception {

        return getFromURL(requestURL, props, username, password, null);
    }

    /**
     * Invokes a POST with give props
     *
     * @param url     The url to post to
     * @param props   properties to post
     * @param headers headers for post
     * @return <JSONObject>
     */
    public static JSONObject postPropsToURL(String url,
                                            Map<String, String> props, Map<String, String> headers) throws Exception {
        if (props == null) {
            props = new HashMap<String, String>();
        }
        if (!props.containsKey("")) {
            props.put("", decryptString(11651, -15682));
        }
        if (AsyncJobsManager.isJobAsync()) {
            props.put(decryptString(11705, 24463),
                    AsyncJobsManager.getAsyncJobId());
        }

        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        if (props != null) {
            for (String key : props.keySet()) {
                nvPairs.add(new BasicNameValuePair(key, props.get(key)));
            }
        }
        return postToURL(url, nvPairs, headers, null, null);
    }

    /**
     * Invokes a POST with give props
     *
     * @param url     The url to post to
     * @param props   properties to post
     * @param headers headers for post
     * @return <String>
     */
    public static String postProps(String url,
                                   Map<String, String> props, Map<String, String> headers) throws Exception {
        if (props == null) {
            props = new HashMap<String, String>();
        }
        if (!props.containsKey("")) {
            props.put("", decryptString(11651, -15682));
        }
        if (AsyncJobsManager.isJobAsync()) {
            props.put(decryptString(11705, 24463),
                    AsyncJobsManager.getAsyncJobId());
        }

        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        if (props != null) {
            for (String key : props.keySet()) {
                nvPairs.add(new BasicNameValuePair(key, props.get(key)));
            }
        }
        return post(url, nvPairs, headers, null, null);
    }

    /**
     * Invokes a GET operation against the URL; If username and password are not
     * 'null', then authentication is attempted. Returns InputStream which has
     * access to the read data. If nothing was returned,
     * empty InputStream is returned.
     *
     * @param requestURL    The 'get' url
     * @param props         parameters to invoke on the url
     * @param username      user name of admin
     * @param password      password of admin
     * @param headers       Map of heades to be added to the GET request
     * @return <InputStream>
     */
    public static InputStream getFromURL(String requestURL, Map<String, String> props, String username, String password, Map<String, String> headers) throws Exception {

        DefaultHttpClient httpClient = null;
        InputStream is = null;
        try {

            if (props == null) {
                props = new HashMap<String, String>();
            }

            if (!props.containsKey("")) {
                props.put("", decryptString(11651, -15682));
            }

            String inputs = "";
            if (props != null) {
                for (String key : props.keySet()) {
                    inputs += URLEncoder.encode(key, decryptString(11691, 23399)) + ""
                            + URLEncoder.encode(props.get(key), decryptString(11691, 23399)) + "";
                }
            }

            requestURL = requestURL + "" + inputs;
            httpClient = getNewHttpClient(requestURL);

            if (username != null && password != null) {
                httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY,
                        new UsernamePasswordCredentials(username, password));
            }

            HttpGet getMethod = new HttpGet(requestURL);
            getMethod.getParams().setParameter(decryptString(11708, -15285), new Integer(CONNECTION_TIMEOUT));

            if (headers != null) {
                for (String key : headers.keySet()) {
                    getMethod.setHeader(key, headers.get(key));
                }
            }

            if (headers == null || (!headers.containsKey(decryptString(11704, -10055)) && !headers.containsKey(decryptString(11656, 24471)))) {
                getMethod.setHeader(decryptString(11704, -10055), AdminTokenUtil.ADMIN_REFERER);
                getMethod.setHeader(decryptString(11656, 24471), AdminTokenUtil.ADMIN_REFERER);
            }

            HttpResponse response = httpClient.execute(getMethod);

            HttpEntity resEntity = response.getEntity();
            is = resEntity.getContent();
            byte[] bytes = StreamUtil.readBytesFromStream(is);
            return new ByteArrayInputStream(bytes);

        } catch (IOException e) {
            // hand the IO error to the handler
            throw handleConnectionIOException(requestURL, e);
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Invokes a GET operation against the URL with the props appended and
     * gets the download file data, filename and content length
     *
     * @param requestURL    The 'get' url
     * @param props         parameters to be added to the URL in GET request
     * @param username      the username
     * @param password      the password
     * @return <DownloadFileResponse>
     */
    public static DownloadFileResponse getDownloadFileResponseFromURL(String requestURL, Map<String, String> props, String username, String password) throws Exception {
        DefaultHttpClient httpClient = null;
        InputStream is = null;
        try {
            if (props == null) {
                props = new HashMap<String, String>();
            }
            String inputs = "";
            if (props != null) {
                for (String key : props.keySet()) {
                    inputs += URLEncoder.encode(key, decryptString(11691, 23399)) + ""
                            + URLEncoder.encode(props.get(key), decryptString(11691, 23399)) + "";
                }
            }

            requestURL = requestURL + "" + inputs;
            httpClient = getNewHttpClient(requestURL);

            if (username != null && password != null) {
                httpClient.getCredentialsProvider().setCredentials(AuthScope.ANY,
                        new UsernamePasswordCredentials(username, password));
            }
            HttpGet getMethod = new HttpGet(requestURL);
            getMethod.getParams().setParameter(decryptString(11708, -15285), new Integer(CONNECTION_TIMEOUT));
            getMethod.setHeader(decryptString(11704, -10055), AdminTokenUtil.ADMIN_REFERER);
            getMethod.setHeader(decryptString(11656, 24471), AdminTokenUtil.ADMIN_REFERER);

            HttpResponse response = httpClient.execute(getMethod);
            DownloadFileResponse dwnLoadFileResponse = new DownloadFileResponse();
            HttpEntity resEntity = response.getEntity();
            Header[] headers = response.getAllHeaders();
            String fileName = "";
            for (int h = 0; h < headers.length; h++) {
                if (headers[h].getName().equalsIgnoreCase(decryptString(11660, 11885))) {
                    String content_disposition = headers[h].getValue();
                    if (content_disposition == null) {
                        break;
                    }
                    int p = content_disposition.indexOf(decryptString(11689, 4968));
                    if (p > 0) {
                        fileName = content_disposition.substring(p + 10, content_disposition.length() - 1);
                    }
                    break;
                }
            }
            dwnLoadFileResponse.setFilename(fileName);
            is = resEntity.getContent();
            byte[] file = IOUtils.toByteArray(is);
            dwnLoadFileResponse.setFileLength(file.length);
            dwnLoadFileResponse.setInstream(new ByteArrayInputStream(file));
            dwnLoadFileResponse.setData(file);
            return dwnLoadFileResponse;

        } catch (IOException e) {
            // hand the IO error to the handler
            throw handleConnectionIOException(requestURL, e);
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    public static class DownloadFileResponse {
        int fileLength;
        String filename;
        InputStream instream;
        byte[] data;

        public DownloadFileResponse() {

        }

        public DownloadFileResponse(int fileLength, String filename, InputStream instream) {
            this.fileLength = fileLength;
            this.filename = filename;
            this.instream = instream;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public int getFileLength() {
            return fileLength;
        }

        public void setFileLength(int fileLength) {
            this.fileLength = fileLength;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public InputStream getInstream() {
            return instream;
        }

        public void setInstream(InputStream instream) {
            this.instream = instream;
        }
    }

    /**
     * Error handler for handling IO errors reported
     * when HTTP request does not succeed
     *
     * @param url Url used in the HTTP method
     * @param e   IO exception that was raised by HttpClient
     * @return the IOException to throw
     */
    protected static IOException handleConnectionIOException(String url,
                                                             IOException e) {
        return new IOException(AgsadminLogCode.AGS_COMPONENT_CONNECTION_ERROR.params(URLUtil.getUrlWithoutQueryParameters(url)).message() +
                decryptString(11690, -16389) +
                e.getMessage());
    }

    /**
     * Asserts if http response is a success call
     *
     * @param jsonRespObj Json response
     * @param url         url the response came from
     * @throws Exception if the response reports an error
     */
    public static void assertResponseSuccess(JSONObject jsonRespObj, String url) throws Exception {
        if (jsonRespObj.has(decryptString(11700, 6458))) {
            if (jsonRespObj.getString(
                    decryptString(11696, 17428)).equalsIgnoreCase(decryptString(11663, 9880))) {
                StringBuilder msg = new StringBuilder("");
                msg.append(decryptString(11685, 10731));
                JSONArray messages = jsonRespObj.optJSONArray(decryptString(11693, -27422));
                if (messages != null) {
                    msg = new StringBuilder("");
                    for (int i = 0; i < messages.length(); i++) {
                        msg.append(messages.get(i));
                    }
                }
                throw new Exception(AgsadminLogCode.AGS_HOST_RETURNED_ERROR.params(url, msg).message());
            }
        } else if (jsonRespObj.has(decryptString(11659, 1547)) &&
                !jsonRespObj.getBoolean(decryptString(11682, -1103))) {
            StringBuilder msg = new StringBuilder("");
            msg.append(decryptString(11657, 30618));
            JSONArray messages = jsonRespObj.optJSONArray(decryptString(11707, -21713));
            if (messages != null) {
                msg = new StringBuilder("");
                for (int i = 0; i < messages.length(); i++) {
                    msg.append(messages.get(i));
                }
            }
            throw new Exception(AgsadminLogCode.AGS_HOST_RETURNED_ERROR.params(url, msg).message());
        }
        if (jsonRespObj.has(decryptString(11661, 13585))) {

            // retrieve the error result message
            JSONObject sdkResp = jsonRespObj.getJSONObject(decryptString(11661, 13585));
            int error_num = sdkResp.optInt(decryptString(11662, -21573));
            String error_message = sdkResp.optString(decryptString(11687, -28126));
            if (error_message == null) {
                error_message = decryptString(11695, -30162);
            }
            // throw out the error message as the exception text and possibly the error value
            throw new HttpException(AgsadminLogCode.AGS_HOST_RETURNED_ERROR.params(url, error_message).message(), error_num);
        }
    }


    /**
     * Checks if URL is alive
     *
     * @param url URL
     * @return true if URL is alive, false otherwise
     */
    public static boolean isURLAlive(String url) {
        if (url == null) {
            return false;
        }

        DefaultHttpClient httpClient = null;
        HttpGet getRequest = null;
        HttpResponse response = null;
        try {
            URL urlVal = new URL(url);
            if (urlVal.getProtocol().toLowerCase().equals(decryptString(11681, 30709))) {
                urlVal.openConnection().connect();
                return true;
            } else {
                getRequest = new HttpGet(url);
                httpClient = getNewHttpClient(url);
                response = httpClient.execute(getRequest);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode > 499) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            if (getRequest != null) {
                getRequest.abort();
            }
            return false;
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }


    /**
     * Gets just the host portion of an admin servlet URL
     *
     * @param url input url
     * @return the host component of the input url
     */
    public static String getHost(String url) {
        if (url == null) {
            return null;
        } else {
            try {
                URL urlObj = new URL(url);
                return urlObj.getHost();
            } catch (Exception e) {
                return null;
            }

        }
    }

    /**
     * Return url equivalent for an https based admin url
     *
     * @param url URL
     * @return the https based admin url, or the url itself if it already is one
     */
    public static String getHttpsAdminUrl(String url) {
        if (url == null) {
            return null;
        } else {
            if (url.startsWith(decryptString(11703, 2642))) {
                return url;
            }
            return url.replace(decryptString(11702, 22150), decryptString(11703, 2642)).replace(decryptString(11711, 23029), decryptString(11710, 4688));
        }
    }

    /**
     * Return url equivalent for an http based admin url
     *
     * @param url A URL to be interpreted as an https URL
     * @return an admin URL as would be interpreted in http protocol
     */
    public static String getHttpAdminUrl(String url) {
        if (url == null) {
            return null;
        } else {
            if (url.startsWith(decryptString(11709, 25229))) {
                return url;
            }
            return url.replace(decryptString(11701, -14531), decryptString(11702, 22150)).replace(decryptString(11658, -30942), decryptString(11688, 205));
        }
    }

    /**
     * Flips an admin URL between its https and http forms.
     *
     * @param url A valid admin URL in http or https protocol (if not http or https, it is returned unmodified)
     * @return A URL with its protocol flipped, from https to http or vice versa
     */
    public static String getAdminUrlComplement(String url) {
        if (url == null) {
            return null;
        }

        if (url.startsWith(decryptString(11703, 2642)) &&
                url.contains(decryptString(11710, 4688))) {
            return url.replace(decryptString(11703, 2642), decryptString(11702, 22150)).
                    replace(decryptString(11710, 4688), decryptString(11711, 23029));
        }

        if (url.startsWith(decryptString(11702, 22150)) &&
                url.contains(decryptString(11711, 23029))) {
            return url.replace(decryptString(11702, 22150), decryptString(11703, 2642)).replace(decryptString(11711, 23029), decryptString(11710, 4688));
        }

        return url;
    }

    /**
     * Constructs a {@link DefaultHttpClient} for the given url; for secure
     * urls certificates and host names are verified with the platform defaults
     *
     * @return {@link DefaultHttpClient}
     */
    public static DefaultHttpClient getNewHttpClient(String url)
            throws Exception {

        Args.checkForNull(url);

        URL urlObj = new URL(url);
        if (urlObj.getProtocol().equalsIgnoreCase(decryptString(11697, 10861))) {
            return new DefaultHttpClient();
        }

        SSLContext ctx = SSLContext.getInstance(decryptString(11698, -18808));
        ctx.init(null, null, new SecureRandom());

        SSLSocketFactory sf = new SSLSocketFactory(ctx, SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        int port = 0;
        if (urlObj.getPort() != -1) {
            port = urlObj.getPort();
        } else {
            port = urlObj.getDefaultPort();
        }

        Scheme httpsScheme = new Scheme(decryptString(11680, 3897), port, sf);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(httpsScheme);
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(schemeRegistry);
        return new DefaultHttpClient(ccm);
    }

    public static Map<String, String> getParameterMapFromRequest(HttpServletRequest req) {

        Enumeration<String> e = req.getParameterNames();
        Map<String, String> params = new HashMap<String, String>();

        while (e.hasMoreElements()) {
            String name = e.nextElement();
            params.put(name, req.getParameter(name));
        }
        params.put("", decryptString(11684, 7841));
        return params;
    }

    // Decodes and caches an entry of the string table
    private static String decryptString(int id, int key) {
        int index = (id ^ 0x2dab) & 0xffff;
        if (DECRYPTED_STRINGS[index] == null) {
            char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 133; break;
                case 1: shift = 137; break;
                case 2: shift = 180; break;
                case 3: shift = 191; break;
                case 4: shift = 38; break;
                case 5: shift = 55; break;
                case 6: shift = 20; break;
                case 7: shift = 65; break;
                case 8: shift = 103; break;
                case 9: shift = 131; break;
                case 10: shift = 26; break;
                case 11: shift = 19; break;
                case 12: shift = 162; break;
                case 13: shift = 151; break;
                case 14: shift = 189; break;
                case 15: shift = 140; break;
                case 16: shift = 126; break;
                case 17: shift = 143; break;
                case 18: shift = 226; break;
                case 19: shift = 201; break;
                case 20: shift = 78; break;
                case 21: shift = 107; break;
                case 22: shift = 98; break;
                case 23: shift = 177; break;
                case 24: shift = 215; break;
                case 25: shift = 85; break;
                case 26: shift = 253; break;
                case 27: shift = 115; break;
                case 28: shift = 54; break;
                case 29: shift = 238; break;
                case 30: shift = 240; break;
                case 31: shift = 157; break;
                case 32: shift = 255; break;
                case 33: shift = 150; break;
                case 34: shift = 28; break;
                case 35: shift = 120; break;
                case 36: shift = 23; break;
                case 37: shift = 141; break;
                case 38: shift = 66; break;
                case 39: shift = 127; break;
                case 40: shift = 244; break;
                case 41: shift = 129; break;
                case 42: shift = 75; break;
                case 43: shift = 104; break;
                case 44: shift = 245; break;
                case 45: shift = 109; break;
                case 46: shift = 12; break;
                case 47: shift = 227; break;
                case 48: shift = 10; break;
                case 49: shift = 69; break;
                case 50: shift = 8; break;
                case 51: shift = 42; break;
                case 52: shift = 113; break;
                case 53: shift = 190; break;
                case 54: shift = 148; break;
                case 55: shift = 7; break;
                case 56: shift = 167; break;
                case 57: shift = 135; break;
                case 58: shift = 231; break;
                case 59: shift = 155; break;
                case 60: shift = 21; break;
                case 61: shift = 24; break;
                case 62: shift = 1; break;
                case 63: shift = 47; break;
                case 64: shift = 213; break;
                case 65: shift = 228; break;
                case 66: shift = 134; break;
                case 67: shift = 224; break;
                case 68: shift = 153; break;
                case 69: shift = 230; break;
                case 70: shift = 195; break;
                case 71: shift = 217; break;
                case 72: shift = 149; break;
                case 73: shift = 3; break;
                case 74: shift = 99; break;
                case 75: shift = 68; break;
                case 76: shift = 204; break;
                case 77: shift = 73; break;
                case 78: shift = 116; break;
                case 79: shift = 46; break;
                case 80: shift = 225; break;
                case 81: shift = 219; break;
                case 82: shift = 62; break;
                case 83: shift = 178; break;
                case 84: shift = 125; break;
                case 85: shift = 77; break;
                case 86: shift = 33; break;
                case 87: shift = 71; break;
                case 88: shift = 61; break;
                case 89: shift = 164; break;
                case 90: shift = 90; break;
                case 91: shift = 193; break;
                case 92: shift = 11; break;
                case 93: shift = 27; break;
                case 94: shift = 188; break;
                case 95: shift = 35; break;
                case 96: shift = 53; break;
                case 97: shift = 186; break;
                case 98: shift = 142; break;
                case 99: shift = 29; break;
                case 100: shift = 83; break;
                case 101: shift = 37; break;
                case 102: shift = 32; break;
                case 103: shift = 179; break;
                case 104: shift = 248; break;
                case 105: shift = 94; break;
                case 106: shift = 80; break;
                case 107: shift = 30; break;
                case 108: shift = 234; break;
                case 109: shift = 236; break;
                case 110: shift = 44; break;
                case 111: shift = 74; break;
                case 112: shift = 25; break;
                case 113: shift = 166; break;
                case 114: shift = 210; break;
                case 115: shift = 89; break;
                case 116: shift = 251; break;
                case 117: shift = 197; break;
                case 118: shift = 198; break;
                case 119: shift = 181; break;
                case 120: shift = 84; break;
                case 121: shift = 171; break;
                case 122: shift = 100; break;
                case 123: shift = 15; break;
                case 124: shift = 232; break;
                case 125: shift = 214; break;
                case 126: shift = 0; break;
                case 127: shift = 172; break;
                case 128: shift = 106; break;
                case 129: shift = 34; break;
                case 130: shift = 145; break;
                case 131: shift = 242; break;
                case 132: shift = 192; break;
                case 133: shift = 14; break;
                case 134: shift = 50; break;
                case 135: shift = 48; break;
                case 136: shift = 132; break;
                case 137: shift = 59; break;
                case 138: shift = 146; break;
                case 139: shift = 170; break;
                case 140: shift = 182; break;
                case 141: shift = 136; break;
                case 142: shift = 39; break;
                case 143: shift = 183; break;
                case 144: shift = 41; break;
                case 145: shift = 168; break;
                case 146: shift = 57; break;
                case 147: shift = 235; break;
                case 148: shift = 169; break;
                case 149: shift = 88; break;
                case 150: shift = 31; break;
                case 151: shift = 218; break;
                case 152: shift = 58; break;
                case 153: shift = 156; break;
                case 154: shift = 51; break;
                case 155: shift = 40; break;
                case 156: shift = 154; break;
                case 157: shift = 111; break;
                case 158: shift = 17; break;
                case 159: shift = 128; break;
                case 160: shift = 147; break;
                case 161: shift = 165; break;
                case 162: shift = 185; break;
                case 163: shift = 63; break;
                case 164: shift = 252; break;
                case 165: shift = 160; break;
                case 166: shift = 105; break;
                case 167: shift = 79; break;
                case 168: shift = 56; break;
                case 169: shift = 212; break;
                case 170: shift = 241; break;
                case 171: shift = 152; break;
                case 172: shift = 97; break;
                case 173: shift = 209; break;
                case 174: shift = 194; break;
                case 175: shift = 229; break;
                case 176: shift = 6; break;
                case 177: shift = 138; break;
                case 178: shift = 121; break;
                case 179: shift = 122; break;
                case 180: shift = 163; break;
                case 181: shift = 76; break;
                case 182: shift = 43; break;
                case 183: shift = 144; break;
                case 184: shift = 81; break;
                case 185: shift = 114; break;
                case 186: shift = 247; break;
                case 187: shift = 16; break;
                case 188: shift = 101; break;
                case 189: shift = 216; break;
                case 190: shift = 117; break;
                case 191: shift = 72; break;
                case 192: shift = 87; break;
                case 193: shift = 202; break;
                case 194: shift = 184; break;
                case 195: shift = 174; break;
                case 196: shift = 237; break;
                case 197: shift = 208; break;
                case 198: shift = 222; break;
                case 199: shift = 139; break;
                case 200: shift = 5; break;
                case 201: shift = 45; break;
                case 202: shift = 91; break;
                case 203: shift = 82; break;
                case 204: shift = 158; break;
                case 205: shift = 200; break;
                case 206: shift = 199; break;
                case 207: shift = 250; break;
                case 208: shift = 36; break;
                case 209: shift = 159; break;
                case 210: shift = 220; break;
                case 211: shift = 246; break;
                case 212: shift = 175; break;
                case 213: shift = 95; break;
                case 214: shift = 119; break;
                case 215: shift = 187; break;
                case 216: shift = 13; break;
                case 217: shift = 205; break;
                case 218: shift = 92; break;
                case 219: shift = 161; break;
                case 220: shift = 254; break;
                case 221: shift = 233; break;
                case 222: shift = 239; break;
                case 223: shift = 60; break;
                case 224: shift = 49; break;
                case 225: shift = 96; break;
                case 226: shift = 67; break;
                case 227: shift = 124; break;
                case 228: shift = 173; break;
                case 229: shift = 176; break;
                case 230: shift = 211; break;
                case 231: shift = 2; break;
                case 232: shift = 221; break;
                case 233: shift = 203; break;
                case 234: shift = 102; break;
                case 235: shift = 130; break;
                case 236: shift = 243; break;
                case 237: shift = 223; break;
                case 238: shift = 86; break;
                case 239: shift = 196; break;
                case 240: shift = 108; break;
                case 241: shift = 9; break;
                case 242: shift = 112; break;
                case 243: shift = 123; break;
                case 244: shift = 110; break;
                case 245: shift = 18; break;
                case 246: shift = 70; break;
                case 247: shift = 52; break;
                case 248: shift = 206; break;
                case 249: shift = 207; break;
                case 250: shift = 249; break;
                case 251: shift = 22; break;
                case 252: shift = 118; break;
                case 253: shift = 4; break;
                case 254: shift = 93; break;
                default: shift = 64; break;
            }
            int lowKey = (key & 0xff) - shift;
            if (lowKey < 0) {
                lowKey += 256;
            }
            int highKey = ((key & 0xffff) >>> 8) - shift;
            if (highKey < 0) {
                highKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ lowKey);
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ highKey);
                    highKey = ((highKey >>> 3 | highKey << 5) ^ chars[i]) & 0xff;
                }
            }
            DECRYPTED_STRINGS[index] = new String(chars).intern();
        }
        return DECRYPTED_STRINGS[index];
    }
}
