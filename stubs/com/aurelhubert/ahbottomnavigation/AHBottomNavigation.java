// Stand-in for the AHBottomNavigation library (not served by any registry): a row of tabs (icon
// over title); the current one is drawn in the accent colour and the listener hears each selection.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {
    /**
     * Only ALWAYS_SHOW exists in this stub, so titles always show; the library also has modes that
     * hide titles.
     */
    public enum TitleState { ALWAYS_SHOW }

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private int currentItem = 0;
    private int accentColor = Color.BLACK;
    /**
     * The inactive colour is fixed at gray in this stub and has no setter, while the library lets
     * it be set.
     */
    private int inactiveColor = Color.GRAY;
    private boolean forceTint;
    private TitleState titleState = TitleState.ALWAYS_SHOW;
    private OnTabSelectedListener listener;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        final int position = items.size() - 1;
        float density = getResources().getDisplayMetrics().density;
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setMinimumHeight((int) (56 * density));
        ImageView icon = new ImageView(getContext());
        // The item's colorRes is never read in this stub, while the library uses item colours when
        // coloured navigation is enabled.
        icon.setImageResource(item.drawableRes);
        tab.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
        TextView title = new TextView(getContext());
        title.setText(item.titleRes);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        tab.addView(title);
        tab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        refresh();
    }

    public void setDefaultBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setForceTint(boolean forceTint) {
        this.forceTint = forceTint;
        refresh();
    }

    /** The bar is a plain row that never hides on scroll, so there is no translation to enable. */
    public void setBehaviorTranslationEnabled(boolean enabled) {
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        boolean wasSelected = position == currentItem;
        currentItem = position;
        refresh();
        if (listener != null) {
            listener.onTabSelected(position, wasSelected);
        }
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            int color = i == currentItem ? accentColor : inactiveColor;
            ImageView icon = (ImageView) tab.getChildAt(0);
            if (forceTint) {
                icon.setColorFilter(color);
            } else {
                icon.clearColorFilter();
            }
            TextView title = (TextView) tab.getChildAt(1);
            title.setTextColor(color);
            title.setVisibility(titleState == TitleState.ALWAYS_SHOW ? VISIBLE : GONE);
            tab.setSelected(i == currentItem);
        }
    }
}
