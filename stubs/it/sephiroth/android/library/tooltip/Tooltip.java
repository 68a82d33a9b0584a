// Stand-in for the target-tooltip library (not served by any registry): a text bubble in a
// PopupWindow next to its anchor, closed by a touch (as the close policy says) or after its time.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {
    public enum Gravity { BOTTOM }

    public static final class ClosePolicy {
        boolean insideClose, insideConsume, outsideClose, outsideConsume;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            insideClose = close;
            insideConsume = consume;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outsideClose = close;
            outsideConsume = consume;
            return this;
        }
    }

    public static final class Builder {
        final int id;
        int styleId;
        View anchor;
        Gravity gravity;
        ClosePolicy closePolicy = new ClosePolicy();
        long showDuration;
        CharSequence text;
        boolean arrow, overlay;

        public Builder(int id) {
            this.id = id;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder anchor(View anchor, Gravity gravity) {
            this.anchor = anchor;
            this.gravity = gravity;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long showDuration) {
            this.closePolicy = policy;
            this.showDuration = showDuration;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private final PopupWindow popup;
    private final Builder builder;

    private Tooltip(Context context, final Builder builder) {
        this.builder = builder;
        TextView view = new TextView(context, null, 0, builder.styleId);
        // The arrow is only a triangle character on its own line above the text, not a drawn
        // arrow.
        view.setText(builder.arrow ? "\u25B2\n" + builder.text : builder.text);
        view.setGravity(android.view.Gravity.CENTER);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(builder.closePolicy.outsideClose);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE;
                ClosePolicy policy = builder.closePolicy;
                if (event.getAction() == MotionEvent.ACTION_DOWN && policy.insideClose
                        || outside && policy.outsideClose) {
                    popup.dismiss();
                    return outside ? policy.outsideConsume : policy.insideConsume;
                }
                return false;
            }
        });
    }

    public static Tooltip make(Context context, Builder builder) {
        return new Tooltip(context, builder);
    }

    /**
     * The gravity is ignored, unlike the library: the popup always drops below the anchor through
     * showAsDropDown, and the overlay flag and id are never read.
     */
    public void show() {
        popup.showAsDropDown(builder.anchor);
        if (builder.showDuration > 0) {
            builder.anchor.postDelayed(new Runnable() {
                public void run() {
                    popup.dismiss();
                }
            }, builder.showDuration);
        }
    }
}
