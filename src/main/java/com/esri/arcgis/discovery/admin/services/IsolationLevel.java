/*
 * Two isolation levels for a service's instances.
 */
package com.esri.arcgis.discovery.admin.services;

/** Whether the instances of a service share a process with other instances. */
public enum IsolationLevel {
    HIGH,
    LOW
}
