/*
 * Draws the current section's header over the top of the list, using the SectionedBaseAdapter's
 * getSectionHeaderView. setAdapter keeps the adapter only if it is sectioned and watches it for
 * data changes, which drop the cached header view. On each dispatchDraw, after the rows are drawn,
 * the first visible adapter row decides the section. The header view is built once per section,
 * measured to the content width and drawn at the top padding.
 */
package com.melmebex.taobaoer.ui.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * XListView that keeps the header of the current section pinned at the top once that section's
 * own header row has scrolled off. The pinned view is built again after a data change.
 */
public class PinnedHeaderListView extends XListView {
    private SectionedBaseAdapter mAdapter;
    private View mPinned;
    private int mPinnedSection = -1;
    /**
     * Clearing the view makes the next draw build the header again from the changed data.
     */
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mPinned = null;
        }
    };

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        // Any other adapter type leaves mAdapter null, which turns pinning off while the list
        // still uses the adapter.
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mPinned = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdapter == null) {
            return;
        }
        // positions count the list's own header views (refresh header, top image)
        int pos = getFirstVisiblePosition() - getHeaderViewsCount();
        // Nothing is pinned while a list header is first visible, past the adapter's rows, or
        // while the section's own header row is on top and draws itself.
        if (pos < 0 || pos >= mAdapter.getCount() || mAdapter.isSectionHeader(pos)) {
            return;
        }
        int section = mAdapter.getSectionForPosition(pos);
        // The view is built with a null convertView and kept until the section changes or the data
        // changes.
        if (mPinned == null || section != mPinnedSection) {
            mPinned = mAdapter.getSectionHeaderView(section, null, this);
            mPinnedSection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The pinned view is never added to the list, so it is measured and laid out by hand on
        // every draw.
        mPinned.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinned.layout(0, 0, width, mPinned.getMeasuredHeight());
        canvas.save();
        // Drawing after super.dispatchDraw puts the header on top of the rows. The translate
        // places it inside the list's padding.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mPinned.draw(canvas);
        canvas.restore();
    }
}
