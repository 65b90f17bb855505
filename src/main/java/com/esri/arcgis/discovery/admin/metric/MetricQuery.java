/*
 * One metric query: resource and metric-type arrays, public and null until assigned.
 */
package com.esri.arcgis.discovery.admin.metric;

/** One query of a metric: the resources it covers and the metric types it asks for. */
public class MetricQuery {
    public String[] resources;
    public String[] metrictypes;
}
