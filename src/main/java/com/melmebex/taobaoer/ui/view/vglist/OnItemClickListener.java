package com.melmebex.taobaoer.ui.view.vglist;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item tap callback of CustomListView; the parent argument is always null there.
 */
public interface OnItemClickListener {
    /**
     * Same signature as AdapterView's listener. id comes from the adapter's getItemId.
     */
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
