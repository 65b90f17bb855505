/*
 * Holds an uploaded item's details as a mutable bean with the default constructor. Every field
 * starts empty (null strings, zero date, not committed) and is filled in through setters, with no
 * checks on the values.
 */
package com.esri.arcgis.discovery.admin.uploads;

/** An item uploaded to the server. */
public class Item {
    private String itemID;
    private String itemName;
    private String description;
    private long date;
    /**
     * False until setCommitted(true) is called.
     */
    private boolean committed;
    private String pathOnServer;

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isCommitted() {
        return committed;
    }

    public void setCommitted(boolean committed) {
        this.committed = committed;
    }

    public String getPathOnServer() {
        return pathOnServer;
    }

    public void setPathOnServer(String pathOnServer) {
        this.pathOnServer = pathOnServer;
    }
}
