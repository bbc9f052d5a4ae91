package com.melmebex.taobaoer.ui.view.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Flattens sections into one list: each section is a header row followed by its item rows.
 * Headers and items are separate view types, so their views are never recycled into each other.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    /**
     * Values must stay within 0 to getViewTypeCount() - 1, as the ListView recycler requires.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Returns {section, position in section}, the position being -1 for the header row and the
     * section -1 past the end.
     */
    private int[] locate(int position) {
        // Each section takes one header row plus its items, checked linearly on every call. With
        // counts 2 and 3, position 0 is {0,-1}, 2 is {0,1}, 3 is {1,-1} and 7 is past the end.
        for (int s = 0, n = getSectionCount(); s < n; s++) {
            int rows = getCountForSection(s) + 1;
            if (position < rows) {
                return new int[]{s, position - 1};
            }
            position -= rows;
        }
        return new int[]{-1, -1};
    }

    public int getSectionForPosition(int position) {
        return locate(position)[0];
    }

    public boolean isSectionHeader(int position) {
        // Also true past the end, where both values are -1.
        return locate(position)[1] == -1;
    }

    @Override
    public int getCount() {
        // One extra row per section for its header. No sections gives 0.
        int count = 0;
        for (int s = 0, n = getSectionCount(); s < n; s++) {
            count += getCountForSection(s) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] p = locate(position);
        // Header rows have no item: null here and id -1 below.
        return p[1] == -1 ? null : getItem(p[0], p[1]);
    }

    @Override
    public long getItemId(int position) {
        int[] p = locate(position);
        return p[1] == -1 ? -1 : getItemId(p[0], p[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] p = locate(position);
        if (p[1] == -1) {
            return getSectionHeaderView(p[0], convertView, parent);
        }
        return getItemView(p[0], p[1], convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
