/*
 * Supplies a list view with one styled TextView per search keyword and reuses recycled views.
 */
package com.melmebex.taobaoer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.utils.Common;

import java.util.ArrayList;

/**
 * Search keywords shown as chips (grey boxes with padding) for CustomListView.
 */
public class SearchAdpter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null, since getCount reads its size directly. The list is held by reference, so
     * later changes show after notifyDataSetChanged.
     */
    private ArrayList<String> datas;

    public SearchAdpter(Context context, ArrayList<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every view this adapter returns is a TextView it built. Styling
        // is applied only when a new one is created; reuse only replaces the text.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            // 12dp left and right and 6dp top and bottom, converted to pixels for this screen.
            int h = Common.Dp2Px(context, 12), v = Common.Dp2Px(context, 6);
            tv.setPadding(h, v, h, v);
            tv.setTextSize(14);
            tv.setTextColor(context.getResources().getColor(R.color.color_txt_3));
            tv.setBackgroundColor(0xFFE8E8E8);
        }
        tv.setText(datas.get(position));
        return tv;
    }
}
