/*
 * Privilege values; ACCESS is the only one.
 */
package com.esri.arcgis.discovery.admin.security;

/** A privilege a user may have on site resources. */
public enum Privilege {
    ACCESS
}
