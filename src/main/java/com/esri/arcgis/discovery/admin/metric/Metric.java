/*
 * A mutable metric definition: a name, a time window given either as a since value or as a date
 * range, an aggregation interval, metadata, raw JSON and a list of queries. Unset fields keep
 * defaults: null for objects, 0 for the dates, -1 for the interval and an empty query array.
 * Nothing here checks the window or the queries.
 */
package com.esri.arcgis.discovery.admin.metric;

import org.json.JSONObject;

/** A metric: what to report (its queries) over which time (since, or a date range) and how finely. */
public class Metric {
    private String name;
    private String since;
    private long dateFrom;
    private long dateTo;
    /**
     * -1 marks the interval as unset, since 0 could be a value someone sets.
     */
    private int aggregationInterval = -1;
    private JSONObject metadata;
    private JSONObject json;
    /**
     * Starts empty, so getMetricQueries never returns null unless null is set explicitly.
     */
    private MetricQuery[] metricQueries = new MetricQuery[0];

    public Metric(String name) {
        this.name = name;
    }

    public String getMetricName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSince() {
        return since;
    }

    public void setSince(String since) {
        this.since = since;
    }

    public long getDateFrom() {
        return dateFrom;
    }

    public long getDateTo() {
        return dateTo;
    }

    /**
     * Both bounds are stored as given, with no check that from is at most to.
     */
    public void setDateRange(long dateFrom, long dateTo) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }

    /** The aggregation interval in minutes, or -1 when unset. */
    public int getAggregationInterval() {
        return aggregationInterval;
    }

    public void setAggregationInterval(int aggregationInterval) {
        this.aggregationInterval = aggregationInterval;
    }

    public JSONObject getMetadata() {
        return metadata;
    }

    public void setMetadata(JSONObject metadata) {
        this.metadata = metadata;
    }

    /**
     * Returns the stored array itself, so changes to it change the metric.
     */
    public MetricQuery[] getMetricQueries() {
        return metricQueries;
    }

    public void setMetricQueries(MetricQuery[] metricQueries) {
        this.metricQueries = metricQueries;
    }

    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }
}
