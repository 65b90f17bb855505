/*
 * Serves site configuration from two sources. Machines, folders and services are parsed from XML
 * files under one root directory each time they are asked for. Metrics, per-metric locks and the
 * log config live only in memory for the life of the instance. All three file readers go through
 * one helper that lists, sorts and parses a directory, handing each root element to an
 * XMLSerializer conversion. Metrics and their locks sit in separate concurrent maps keyed by name,
 * so a lock can be taken for a name whether or not such a metric exists.
 */
package com.esri.arcgis.discovery.admin.store;

import com.esri.arcgis.discovery.admin.AdminException;
import com.esri.arcgis.discovery.admin.machine.ServerMachine;
import com.esri.arcgis.discovery.admin.metric.Metric;
import com.esri.arcgis.discovery.admin.services.Folder;
import com.esri.arcgis.discovery.admin.services.Service;
import com.esri.arcgis.discovery.logging.LogConfig;
import com.esri.arcgis.discovery.util.Args;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * The site's configuration: machines, folders and services read from XML files in one directory,
 * metrics and the log config kept in memory, and the site password.
 */
public class ConfigStore {
    private static final String MACHINES_DIR = "machines";
    private static final String FOLDERS_DIR = "folders";
    private static final String SERVICES_DIR = "services";
    private static final String XML_SUFFIX = ".xml";
    /**
     * 32 random bytes, which Base64 turns into a 44-character password: 11 four-character groups,
     * the last padded with one '='.
     */
    private static final int PASSWORD_BYTES = 32;

    private final File directory;
    private final String sitePassword;
    private final Map<String, Metric> metrics = new ConcurrentHashMap<>();
    /**
     * Locks are created on first use and never removed, even when their metric is removed, so a
     * later metric of the same name reuses its lock.
     */
    private final Map<String, ReentrantLock> metricLocks = new ConcurrentHashMap<>();
    /**
     * Volatile so a config put by one thread is seen by others without locking; null until
     * putLogConfig is first called.
     */
    private volatile LogConfig logConfig;

    public ConfigStore(File directory) {
        Args.checkForNull("directory", directory);
        this.directory = directory;
        byte[] secret = new byte[PASSWORD_BYTES];
        new SecureRandom().nextBytes(secret);
        // The password is not kept in the files, and every new store makes a new one, so anything
        // derived from it, such as admin tokens, matches only this instance.
        this.sitePassword = Base64.getEncoder().encodeToString(secret);
    }

    /** The random secret of the site, made with the store. */
    public String getSitePassword() {
        return sitePassword;
    }

    /** The machines of the site, one per file in machines/. */
    public ServerMachine[] getServerMachines() throws AdminException {
        return readAll(new File(directory, MACHINES_DIR), XMLSerializer::xmlToServerMachine)
                .toArray(new ServerMachine[0]);
    }

    /** The folders of the site, one per file in folders/. */
    public Folder[] getFolders() throws AdminException {
        return readAll(new File(directory, FOLDERS_DIR), XMLSerializer::xmlToFolder).toArray(new Folder[0]);
    }

    /** The services of the folder, one per file in services/folder/. */
    public Service[] getServices(String folderName) throws AdminException {
        Args.checkForNull("folderName", folderName);
        // The folder name becomes a child directory name under services/; a folder with no such
        // directory yields an empty array rather than an error.
        File folderDir = new File(new File(directory, SERVICES_DIR), folderName);
        return readAll(folderDir, XMLSerializer::xmlToService).toArray(new Service[0]);
    }

    public void putMetric(Metric metric) {
        Args.checkForNull("metric", metric);
        // Keyed by the metric's own name, so putting a metric with an existing name replaces the
        // earlier one.
        metrics.put(metric.getMetricName(), metric);
    }

    /** The metric of that name, or null when there is none. */
    public Metric getMetric(String name) throws AdminException {
        // ConcurrentHashMap rejects null keys, so a null name here, in existsMetric or in
        // removeMetric throws NullPointerException instead of answering null or false.
        return metrics.get(name);
    }

    public boolean existsMetric(String name) {
        return metrics.containsKey(name);
    }

    public void removeMetric(String name) {
        metrics.remove(name);
    }

    public Metric[] getAllMetrics() throws AdminException {
        // A snapshot array in hash-map order, not in insertion order.
        return metrics.values().toArray(new Metric[0]);
    }

    /** Takes the lock of the metric, waiting at most timeoutMillis for it. */
    public void acquireMetricLock(String name, long timeoutMillis) throws AdminException {
        // computeIfAbsent is atomic, so two threads asking for a new name get the same lock
        // object.
        ReentrantLock lock = metricLocks.computeIfAbsent(name, key -> new ReentrantLock());
        boolean acquired;
        try {
            // The lock is reentrant: a thread that already holds it gets it again at once and then
            // needs one release per acquire. A timeout of zero or less does not wait.
            acquired = lock.tryLock(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers further up can still see
            // that the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new AdminException("Interrupted while waiting for the lock of metric " + name, e);
        }
        if (!acquired) {
            throw new AdminException("Timed out after " + timeoutMillis + " ms waiting for the lock of metric " + name);
        }
    }

    /** Frees the lock of the metric if the current thread holds it; a lock it does not hold stays as it is. */
    public void releaseMetricLock(String name) {
        ReentrantLock lock = metricLocks.get(name);
        // Without the ownership check, unlock would throw IllegalMonitorStateException for a
        // thread that lacks the lock. A name whose lock was never created is ignored too.
        if (lock != null && lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public void putLogConfig(LogConfig logConfig) {
        Args.checkForNull("logConfig", logConfig);
        this.logConfig = logConfig;
    }

    private interface ElementReader<T> {
        T read(Element element) throws Exception;
    }

    private static <T> List<T> readAll(File dir, ElementReader<T> reader) throws AdminException {
        List<T> entities = new ArrayList<>();
        // listFiles returns null when the directory is missing, is not a directory or cannot be
        // read, and that is treated as no entities. The suffix match is case-sensitive.
        File[] files = dir.listFiles((parent, fileName) -> fileName.endsWith(XML_SUFFIX));
        if (files == null) {
            return entities;
        }
        // Sorting by path keeps the result order stable between calls, for example a.xml before
        // b.xml.
        Arrays.sort(files);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        for (File file : files) {
            try {
                // A new DocumentBuilder per file, from one shared factory. The first file that
                // fails to parse or convert aborts the whole read with an error naming that file,
                // and no partial list is returned.
                Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
                entities.add(reader.read(root));
            } catch (Exception e) {
                throw new AdminException("Could not read " + file, e);
            }
        }
        return entities;
    }
}
