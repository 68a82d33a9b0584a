/*
 * Draws a copy of the header for the first visible child over the RecyclerView, after the items
 * are drawn. The adapter side, through StickyHeaderInterface, says which position heads each item,
 * which layout that header uses, how to bind it and which positions are headers. One inflated
 * header view is reused until the layout asked for changes. Each frame rebinds, measures and lays
 * out that view, then shifts it upward when the next real header row is about to reach it.
 */
package com.dravivo.Custom;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the topmost visible row pinned at the top of the list. The next header
 * pushes it up as it scrolls in.
 */
public class StickHeaderItemDecoration extends RecyclerView.ItemDecoration {

    public interface StickyHeaderInterface {
        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }

    private final StickyHeaderInterface mListener;
    /**
     * The cached header view, rebuilt only when mHeaderLayout differs from the layout asked for.
     */
    private View mHeader;
    private int mHeaderLayout;

    public StickHeaderItemDecoration(StickyHeaderInterface listener) {
        mListener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Child 0 is the topmost laid-out row; an empty list draws nothing.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = mListener.getHeaderPositionForItem(topChildPosition);
        int layout = mListener.getHeaderLayout(headerPosition);
        if (mHeader == null || mHeaderLayout != layout) {
            mHeader = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            mHeaderLayout = layout;
        }
        View header = mHeader;
        mListener.bindHeaderData(header, headerPosition);
        measureHeader(parent, header);

        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Looks for another header row whose top lies between the list top and the pinned
            // header's height. For example, a header 48 tall and a header row at top 30 give an
            // offset of 30 - 48 = -18, so the pinned header is drawn 18 pixels higher, as if
            // pushed.
            if (position != RecyclerView.NO_POSITION && position != headerPosition && mListener.isHeader(position)
                    && child.getTop() > 0 && child.getTop() <= header.getHeight()) {
                offset = child.getTop() - header.getHeight();
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
    }

    /**
     * The header is never attached to the RecyclerView, so it is measured and laid out by hand.
     * Its width is the parent width less horizontal padding, and its height comes from its layout
     * params with no limit.
     */
    private void measureHeader(ViewGroup parent, View header) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
        header.measure(childWidth, childHeight);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }
}
