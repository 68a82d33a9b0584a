/*
 * A bold TextView. Both shorter constructors chain down, with the platform textViewStyle as the
 * default, to the three-argument one, which re-applies the current typeface in bold after the
 * superclass has applied any layout attributes.
 */
package com.dravivo.Custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextViewHeadingBold extends TextView {
    public CustomTextViewHeadingBold(Context context) {
        this(context, null);
    }

    public CustomTextViewHeadingBold(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomTextViewHeadingBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
