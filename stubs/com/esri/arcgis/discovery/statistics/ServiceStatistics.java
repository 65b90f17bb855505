// Stand-in replacement for the server's statistics library: the usage figures of one resource over a time.
package com.esri.arcgis.discovery.statistics;

/** Request counts, response times and running instances of one resource over a time. */
public class ServiceStatistics {

    private long totalRequests;
    private long failedRequests;
    private long usageTimedoutRequests;
    private long waitTimedoutRequests;
    private final Statistic responseTimes;
    private final Statistic runningInstances;

    ServiceStatistics() {
        responseTimes = new Statistic();
        runningInstances = new Statistic();
    }

    public ServiceStatistics(ServiceStatistics other) {
        totalRequests = other.totalRequests;
        failedRequests = other.failedRequests;
        usageTimedoutRequests = other.usageTimedoutRequests;
        waitTimedoutRequests = other.waitTimedoutRequests;
        responseTimes = new Statistic(other.responseTimes);
        runningInstances = new Statistic(other.runningInstances);
    }

    /** Adds the counts of one sample and its response time and running instances, each null when the sample has none. */
    void include(long total, long failed, long usageTimedout, long waitTimedout, Double responseTime,
            Double instances) {
        totalRequests += total;
        failedRequests += failed;
        usageTimedoutRequests += usageTimedout;
        waitTimedoutRequests += waitTimedout;
        if (responseTime != null) {
            responseTimes.include(responseTime);
        }
        if (instances != null) {
            runningInstances.include(instances);
        }
    }

    /** Adds the figures of {@code other} to these. */
    public void include(ServiceStatistics other) {
        totalRequests += other.totalRequests;
        failedRequests += other.failedRequests;
        usageTimedoutRequests += other.usageTimedoutRequests;
        waitTimedoutRequests += other.waitTimedoutRequests;
        responseTimes.include(other.responseTimes);
        runningInstances.include(other.runningInstances);
    }

    public long getTotalRequests() {
        return totalRequests;
    }

    public long getFailedRequests() {
        return failedRequests;
    }

    public long getUsageTimedoutRequests() {
        return usageTimedoutRequests;
    }

    public long getWaitTimedoutRequests() {
        return waitTimedoutRequests;
    }

    public Statistic getResponseTimesStatistic() {
        return responseTimes;
    }

    public Statistic getRunningInstancesStatistic() {
        return runningInstances;
    }
}
