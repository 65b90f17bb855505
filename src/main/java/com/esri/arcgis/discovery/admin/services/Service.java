/*
 * The full stored configuration of a service, extending ServiceCfg, which receives the type. It
 * adds access flags, a cluster name, instance limits, time and size limits, a recycle interval,
 * balancing and isolation choices, managed services, data sets, two ordered property maps and item
 * info. Numbers default to 0, booleans to false, and object fields to null, except the
 * collections, which start empty. No setter checks ranges, and the units of the times and sizes
 * are not fixed here.
 */
package com.esri.arcgis.discovery.admin.services;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The full configuration of a service as the config store keeps it. */
public class Service extends ServiceCfg {
    private boolean isPrivate;
    private boolean isDefault;
    private String clusterName;
    private int minInstancesPerNode;
    private int maxInstancesPerNode;
    private int maxInstancesPerCtxt;
    private long maxWaitTime;
    private long maxIdleTime;
    private long maxUsageTime;
    private long maxUploadFileSize;
    private int recycleInterval;
    /**
     * Null until set; nothing here chooses a default policy.
     */
    private LoadBalancingPolicy loadBalancingPolicy;
    private IsolationLevel isolationLevel;
    /**
     * Insertion order, duplicates allowed.
     */
    private final List<String> managedServices = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order; setting a name again replaces its value.
     */
    private final Map<String, String> serviceProperties = new LinkedHashMap<>();
    /**
     * Insertion order, duplicates allowed.
     */
    private final List<String> dataSets = new ArrayList<>();
    private final Map<String, String> frameworkProperties = new LinkedHashMap<>();
    private String itemInfoDescription;
    private String itemInfoSummary;
    private String itemInfoAccessInformation;
    private String itemInfoThumbnailFile;
    /**
     * Starts empty, but setItemInfoTags stores the caller's list itself, null included.
     */
    private List<String> itemInfoTags = new ArrayList<>();

    public Service(String type) {
        super(type);
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public int getMinInstancesPerNode() {
        return minInstancesPerNode;
    }

    public void setMinInstancesPerNode(int minInstancesPerNode) {
        this.minInstancesPerNode = minInstancesPerNode;
    }

    public int getMaxInstancesPerNode() {
        return maxInstancesPerNode;
    }

    public void setMaxInstancesPerNode(int maxInstancesPerNode) {
        this.maxInstancesPerNode = maxInstancesPerNode;
    }

    public int getMaxInstancesPerCtxt() {
        return maxInstancesPerCtxt;
    }

    public void setMaxInstancesPerCtxt(int maxInstancesPerCtxt) {
        this.maxInstancesPerCtxt = maxInstancesPerCtxt;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public void setMaxWaitTime(long maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
    }

    public long getMaxIdleTime() {
        return maxIdleTime;
    }

    public void setMaxIdleTime(long maxIdleTime) {
        this.maxIdleTime = maxIdleTime;
    }

    public long getMaxUsageTime() {
        return maxUsageTime;
    }

    public void setMaxUsageTime(long maxUsageTime) {
        this.maxUsageTime = maxUsageTime;
    }

    public long getMaxUploadFileSize() {
        return maxUploadFileSize;
    }

    public void setMaxUploadFileSize(long maxUploadFileSize) {
        this.maxUploadFileSize = maxUploadFileSize;
    }

    public int getRecycleInterval() {
        return recycleInterval;
    }

    public void setRecycleInterval(int recycleInterval) {
        this.recycleInterval = recycleInterval;
    }

    public LoadBalancingPolicy getLoadBalancingPolicy() {
        return loadBalancingPolicy;
    }

    public void setLoadBalancingPolicy(LoadBalancingPolicy loadBalancingPolicy) {
        this.loadBalancingPolicy = loadBalancingPolicy;
    }

    public IsolationLevel getIsolationLevel() {
        return isolationLevel;
    }

    public void setIsolationLevel(IsolationLevel isolationLevel) {
        this.isolationLevel = isolationLevel;
    }

    public void addManagedService(String serviceName) {
        managedServices.add(serviceName);
    }

    /**
     * Returns the live map, so callers' changes go into the service.
     */
    public Map<String, String> getServiceProperties() {
        return serviceProperties;
    }

    public void setServiceProperty(String name, String value) {
        serviceProperties.put(name, value);
    }

    /**
     * Returns the live list, so adding to it bypasses addDataSet with the same effect.
     */
    public List<String> getAllDataSets() {
        return dataSets;
    }

    public void addDataSet(String dataSet) {
        dataSets.add(dataSet);
    }

    public void setFrameworkProperty(String name, String value) {
        frameworkProperties.put(name, value);
    }

    public void setItemInfoDescription(String itemInfoDescription) {
        this.itemInfoDescription = itemInfoDescription;
    }

    public void setItemInfoSummary(String itemInfoSummary) {
        this.itemInfoSummary = itemInfoSummary;
    }

    public void setItemInfoAccessInformation(String itemInfoAccessInformation) {
        this.itemInfoAccessInformation = itemInfoAccessInformation;
    }

    public void setItemInfoThumbnailFile(String itemInfoThumbnailFile) {
        this.itemInfoThumbnailFile = itemInfoThumbnailFile;
    }

    public void setItemInfoTags(List<String> itemInfoTags) {
        this.itemInfoTags = itemInfoTags;
    }
}
