/*
 * Single-method callback contract used to ask a view to show its cart strip.
 */
package com.dravivo.search.views;

public interface ShowCartStripInterface {
    void onShowStrip();
}
