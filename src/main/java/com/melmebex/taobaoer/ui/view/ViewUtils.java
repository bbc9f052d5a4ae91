/*
 * Static view helpers. Toasts choose their duration from text length, and TextViews get compound
 * drawables with explicit bounds. A waiting dialog cannot be cancelled by the user, and a "no
 * data" TextView is tagged with `NODATA_TAG` so that `removeNoData` can later find and remove it.
 */
package com.melmebex.taobaoer.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.utils.Common;

public class ViewUtils {

    /**
     * Texts longer than 15 characters show long: a 16-character text gets `LENGTH_LONG`, a
     * 15-character one `LENGTH_SHORT`. A null `txt` throws on `length()`.
     */
    public static void showToast(Context context,String txt){
        Toast toast = Toast.makeText(context
                , txt, txt.length()>15?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * The string resource is resolved first, then the same 15-character duration rule is applied.
     */
    public static void showToast(Context context, int resId){
        String msg = context.getResources().getString(resId);
        Toast toast = Toast.makeText(context
                , msg, msg.length()>15?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Bounds come from the drawable's minimum size. Passing null for the other sides removes any
     * top, right or bottom drawable the view had.
     */
    public static void tvLeftImg(Context context, TextView v, int id) {
        Drawable mDrawabl = context.getResources().getDrawable(id);
        mDrawabl.setBounds(0, 0,mDrawabl.getMinimumWidth(),mDrawabl.getMinimumHeight());
        //这一步必须要做,否则不会显示.
        v.setCompoundDrawables(mDrawabl, null, null, null);
    }

    /**
     * The same drawable instance is used as both top and bottom line; `width` is used directly as
     * pixels and the height is the drawable's minimum.
     */
    public static void tvTopBomLine(Context context, TextView v, int id, int width) {
        Drawable mDrawabl = context.getResources().getDrawable(id);
        mDrawabl.setBounds(0, 0, width, mDrawabl.getMinimumHeight());
        v.setCompoundDrawables(null, mDrawabl, null, mDrawabl);
    }


    /**
     * An `id` of 0 leaves the drawable null, which clears the right drawable along with the other
     * three sides.
     */
    public static void tvRightImg(Context context, TextView v, int id) {
        Drawable mDrawabl = null;
        if (id != 0)
            mDrawabl = context.getResources().getDrawable(id);
        if (mDrawabl != null)
            mDrawabl.setBounds(0, 0, mDrawabl.getMinimumWidth(),
                    mDrawabl.getMinimumHeight());
        //这一步必须要做,否则不会显示.
        v.setCompoundDrawables(null, null, mDrawabl, null);
    }

    /**
     * `id` must name a real drawable here, since 0 is not special-cased. The `dwidth` gap is given
     * in dp and converted to pixels.
     */
    public static void tvRightImg(Context context, TextView v, int id,
                                  int dwidth) {
        Drawable mDrawabl = context.getResources().getDrawable(id);
        mDrawabl.setBounds(0, 0, mDrawabl.getMinimumWidth(),
                mDrawabl.getMinimumHeight());
        //这一步必须要做,否则不会显示.
        v.setCompoundDrawables(null, null, mDrawabl, null);
        v.setCompoundDrawablePadding(Common.Dp2Px(context, dwidth));
    }

    /**
     * The dialog ignores back presses and outside touches, so the caller must dismiss it. A null
     * `txt` keeps the layout's own text.
     */
    public static Dialog buildWating(Context context,String txt){
        Dialog dialog = new Dialog(context, R.style.transdialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View contentView = View.inflate(context,R.layout.dialog_wating,null);
        dialog.setContentView(contentView);
        if(txt!=null){
            TextView tv = (TextView)contentView.findViewById(R.id.txt);
            tv.setText(txt);
        }
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        return dialog;
    }
    /**
     * With a parent, the view is centred through RelativeLayout params, so centring relies on
     * `vParent` being a RelativeLayout. Without a parent, `context` must be an Activity whose
     * whole content view is replaced by a padded centring LinearLayout. Phone numbers in the text
     * become tappable.
     */
    public static TextView addNoDataAtCenter(Context context, ViewGroup vParent, String nodateS){
        TextView tv = new TextView(context);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv.setGravity(Gravity.CENTER);
        tv.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        tv.setLayoutParams(params1);
        tv.setText(nodateS);
        tv.setTextSize(18);
        tv.setTextColor(context.getResources().getColor(R.color.color_txt_6));
        tv.setTag(NODATA_TAG);
        if(vParent!=null){
            // The rule is added to the same params object already set on the view, so it still
            // takes effect.
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            vParent.addView(tv);
        }else{
            LinearLayout vs = new LinearLayout(context);
            vs.setPadding(15,15,15,15);
            vs.setBackgroundColor(context.getResources().getColor(R.color.color_bg));
            vs.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            vs.setGravity(Gravity.CENTER);
            Activity ac = (Activity) context;
            vs.addView(tv);
            ac.setContentView(vs);
        }
        return tv;
    }
    /**
     * One tag value is shared by `addNoDataAtCenter` and `removeNoData`.
     */
    public static final String NODATA_TAG = "98765";

    /**
     * A null group is ignored. Only the first view that `findViewWithTag` returns is removed.
     */
    public static void removeNoData(ViewGroup vh){
        if(vh!=null){
            View vtempNodata = vh.findViewWithTag(NODATA_TAG);
            if(vtempNodata!=null) vh.removeView(vtempNodata);
        }
    }

    public static void showAllreadyStudent(Context context) {
    }
}
