/*
 * A TextView subclass that adds nothing. Each constructor hands its arguments unchanged to the
 * matching TextView constructor.
 */
package com.dravivo.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextViewHeading extends TextView {
    public CustomTextViewHeading(Context context) {
        super(context);
    }

    public CustomTextViewHeading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextViewHeading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
