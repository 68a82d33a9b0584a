/*
 * Holds no data; receivers can tell it apart only by type.
 */
package com.dravivo.events;

public class RefreshNetworkModel {
    public RefreshNetworkModel() {
    }
}
