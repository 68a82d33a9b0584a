package com.dravivo.Custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout whose tabs can be given a minimum width of a share of the screen width.
 */
public class CustomTabLayout extends TabLayout {
    private int tabMinWidth;

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tabs made after this call are at least screen width / divisor wide, e.g. 2.7 fits about
     * two and a half tabs on the screen.
     */
    public void initTabMinWidth(double divisor) {
        tabMinWidth = (int) (getResources().getDisplayMetrics().widthPixels / divisor);
    }

    @NonNull
    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        if (tabMinWidth > 0) {
            tab.view.setMinimumWidth(tabMinWidth);
        }
        return tab;
    }
}
