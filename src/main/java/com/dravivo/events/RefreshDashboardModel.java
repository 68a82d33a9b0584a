/*
 * Field-free marker type whose instances carry meaning only by their class.
 */
package com.dravivo.events;

public class RefreshDashboardModel {
    public RefreshDashboardModel() {
    }
}
