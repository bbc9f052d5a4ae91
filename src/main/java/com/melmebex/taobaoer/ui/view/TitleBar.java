/*
 * Builds a title bar from three child views added in the constructor: a full-height left TextView,
 * a title centred in the bar and a full-height LinearLayout of actions at the right edge. Callers
 * set text, images and listeners through the setters, and addAction appends one view per Action.
 * onMeasure sets the bar's height to its content height plus the top padding that setImmersive
 * adds. So turning immersive on makes the bar taller rather than squeezing its children.
 */
package com.melmebex.taobaoer.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmebex.taobaoer.utils.Common;

/**
 * Title bar with a left button (image and/or text), a centred title and a row of actions at the
 * right. When immersive, the status bar height is added on top as padding.
 */
public class TitleBar extends RelativeLayout {
    private TextView mLeft;
    private TextView mTitle;
    private LinearLayout mActions;
    private int mActionTextColor;
    private int mPadding;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10dp, used as the side padding of the left button and of every action view.
        mPadding = Common.Dp2Px(context, 10);
        mLeft = new TextView(context);
        mLeft.setGravity(Gravity.CENTER_VERTICAL);
        mLeft.setPadding(mPadding, 0, mPadding, 0);
        // MATCH_PARENT height makes the full height of the bar tappable for the left button.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(mLeft, lp);

        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, not between the left button and the actions, so it stays
        // centred whatever their widths.
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitle, lp);

        mActions = new LinearLayout(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(mActions, lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar keeps its own height (48dp when not fixed) below the status bar padding.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : Common.Dp2Px(getContext(), 48);
        // Example: with an unfixed height at density 3, 48dp is 144px, and with a 72px status bar
        // padding the bar is measured at exactly 216px.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height + getPaddingTop(), MeasureSpec.EXACTLY));
    }

    public void setImmersive(boolean immersive) {
        int top = 0;
        if (immersive) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // An id of 0 means the platform has no such dimension, and then no padding is added.
            top = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        }
        // Also sets the left, right and bottom padding to 0, replacing any padding from the
        // layout. The next measure adds top to the height.
        setPadding(0, top, 0, 0);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setActionTextColor(int color) {
        // Read only when addAction builds a text action, so it must be set before those actions
        // are added. Its starting value, 0, is a fully transparent colour.
        mActionTextColor = color;
    }

    public void setLeftImageResource(int resId) {
        // A resId of 0 clears the image. The drawable appears to the left of any left text.
        mLeft.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftText(CharSequence text) {
        mLeft.setText(text);
    }

    public void setLeftClickListener(OnClickListener l) {
        mLeft.setOnClickListener(l);
    }

    public void removeAllActions() {
        mActions.removeAllViews();
    }

    /**
     * An action with a drawable is shown as an ImageView, otherwise as a TextView.
     */
    public void addAction(final Action action) {
        View view;
        // A drawable id of 0 selects the text branch, which is how a TextAction ends up shown as
        // text.
        if (action.getDrawable() != 0) {
            ImageView img = new ImageView(getContext());
            img.setImageResource(action.getDrawable());
            img.setScaleType(ImageView.ScaleType.CENTER);
            view = img;
        } else {
            TextView text = new TextView(getContext());
            text.setText(action.getText());
            text.setTextColor(mActionTextColor);
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        view.setPadding(mPadding, 0, mPadding, 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view itself is passed on to the action.
                action.performAction(v);
            }
        });
        // Actions are appended, so they appear left to right in the order they were added;
        // removeAllActions clears them.
        mActions.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * When getDrawable returns a non-zero id, it wins over getText.
     */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * Image-only action: getText is null, and only performAction is left to implement.
     */
    public static abstract class ImageAction implements Action {
        private int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    /**
     * Text-only action: getDrawable is 0, so addAction always builds a TextView for it.
     */
    public static abstract class TextAction implements Action {
        private String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return mText;
        }
    }
}
