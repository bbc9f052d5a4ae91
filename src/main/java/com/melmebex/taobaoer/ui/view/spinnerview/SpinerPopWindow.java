/*
 * Wraps a ListView in a focusable PopupWindow used as a drop-down. The caller sets an
 * AbstractSpinerAdapter with setAdatper before calling refreshData, which forwards the list and
 * the selected index to that adapter. A row tap arrives here through the ListView's item listener;
 * the popup closes, and then the registered IOnItemSelectListener, if there is one, gets the
 * position.
 */
package com.melmebex.taobaoer.ui.view.spinnerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melmebex.taobaoer.utils.Common;

import java.util.List;

/**
 * Drop-down list popup of the given height in dp. Tapping a row dismisses it and reports the
 * row's position; a tap outside just dismisses it.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private AbstractSpinerAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemListener;

    public SpinerPopWindow(Context context, int heightDp) {
        super(context);
        mListView = new ListView(context);
        mListView.setOnItemClickListener(this);
        setContentView(mListView);
        setWidth(ListView.LayoutParams.WRAP_CONTENT);
        setHeight(Common.Dp2Px(context, heightDp));
        // Focus and outside touches are enabled so that the popup takes input and a tap outside it
        // closes it. The white drawable is its background.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Must run before refreshData, which otherwise calls through a null adapter.
     */
    public void setAdatper(AbstractSpinerAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    /**
     * The adapter is a raw type, so handing it a List<String> is unchecked. This only suits
     * adapters whose items are strings, such as NormalSpinerAdapter.
     */
    @SuppressWarnings("unchecked")
    public void refreshData(List<String> list, int selIndex) {
        mAdapter.refreshData(list, selIndex);
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The popup is dismissed before the listener runs, so the listener sees it already closed.
        dismiss();
        if (mItemListener != null) {
            mItemListener.onItemClick(pos);
        }
    }
}
