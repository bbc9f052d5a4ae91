/*
 * Arranges one child view per adapter item in left-to-right rows that wrap at the available width.
 * setAdapter registers a DataSetObserver; setAdapter and every data change rebuild all children
 * through bindViews, and each child is wired to report taps to the OnItemClickListener. Measuring
 * and layout share flow: onMeasure runs it without placing anything to get the total height, and
 * onLayout runs it again to place each child, so both passes compute the same rows.
 */
package com.melmebex.taobaoer.ui.view.vglist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays one child per adapter item out in rows that wrap at the view's width, with the divider
 * sizes as gaps between items and between rows. The children are built again on a data change.
 */
public class CustomListView extends ViewGroup {
    private BaseAdapter mAdapter;
    private OnItemClickListener mListener;
    private int mDividerWidth;
    private int mDividerHeight;
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }
    };

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The old adapter is unregistered so its later changes no longer rebuild this view. The new
     * adapter must be non-null, because it is registered and read right away.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        bindViews();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    /**
     * Divider changes alter where rows break, so a new layout pass is requested.
     */
    public void setDividerWidth(int width) {
        mDividerWidth = width;
        requestLayout();
    }

    public void setDividerHeight(int height) {
        mDividerHeight = height;
        requestLayout();
    }

    /**
     * Passes null as convertView, so every item gets a fresh view on each rebuild. The click
     * listener set here replaces any listener the adapter put on that view.
     */
    private void bindViews() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View child = mAdapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // No AdapterView exists here, so the parent argument is null. The id comes
                        // from the adapter for the tapped position.
                        mListener.onItemClick(null, v, position, mAdapter.getItemId(position));
                    }
                }
            });
            addView(child);
        }
    }

    /**
     * Walks the children row by row, placing them when layout is true, and returns the height
     * used.
     */
    private int flow(int width, boolean layout) {
        // Example: width 300, no padding, dividerWidth 10 and children 100 wide. The first child
        // goes at x 0 and the second at 110. For the third, 220 + 100 = 320 > 300, so it starts a
        // new row at x 0, lower by the tallest child of the row plus dividerHeight.
        int left = getPaddingLeft(), right = width - getPaddingRight();
        int x = left, y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > left check puts a child wider than the whole row at the start of a row.
            // Without it, that child would wrap onto an empty row first.
            if (x > left && x + w > right) {
                x = left;
                y += rowHeight + mDividerHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            // A divider gap follows every child, and the wrap test above counts the gap before the
            // next child.
            x += w + mDividerWidth;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get the parent's width spec and an unspecified height, so each reports its
        // natural height for flow to stack.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize lets an exact or at-most height spec from the parent override the flowed
        // height.
        setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the width matters here. Positions come from the padding, not from l and t, because
        // child.layout takes coordinates relative to this view.
        flow(r - l, true);
    }
}
