/*
 * Base adapter for drop-down lists. It serves count, item and id from mObjects, using the row
 * position as the id, and leaves row rendering to subclasses, which can highlight mSelectItem.
 */
package com.melmebex.taobaoer.ui.view.spinnerview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of the drop-down list: holds the items and the index of the selected one.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mObjects = new ArrayList<T>();
    protected int mSelectItem;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list by reference and does not check selIndex. notifyDataSetChanged
     * makes the attached list redraw its rows with the new selection.
     */
    public void refreshData(List<T> objects, int selIndex) {
        mObjects = objects;
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    public static interface IOnItemSelectListener {
        void onItemClick(int pos);
    }
}
