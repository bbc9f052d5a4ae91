/*
 * Renders each string of the drop-down as a padded TextView and reuses the recycled row when the
 * list offers one. The selected row is coloured red and the others dark grey.
 */
package com.melmebex.taobaoer.ui.view.spinnerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmebex.taobaoer.utils.Common;

/**
 * Text rows; the selected index is shown in red.
 */
public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        // Padding and text size are set only when a row is created, and a recycled row keeps them.
        if (tv == null) {
            tv = new TextView(mContext);
            int p = Common.Dp2Px(mContext, 10);
            tv.setPadding(p, p, p, p);
            tv.setTextSize(15);
        }
        tv.setText(mObjects.get(pos));
        // Colour is set on every call because a recycled view may still carry the red of a
        // previously selected row.
        tv.setTextColor(pos == mSelectItem ? 0xFFE53935 : 0xFF333333);
        return tv;
    }
}
