/*
 * Callback for a tap on a list row, giving the tapped view and its adapter position.
 */
package com.dravivo.Custom;

import android.view.View;

public interface CustomItemClickListner {
    void onItemClick(View v, int position);
}
