/*
 * Draws and toggles a two-state switch. Taps go through performClick, which flips the state,
 * redraws and calls the listener, while setOpened only redraws.
 */
package com.melmebex.taobaoer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melmebex.taobaoer.utils.Common;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap toggles it and tells the
 * listener; setOpened changes the state silently.
 */
public class SwitchView extends View {
    private boolean opened;
    private OnStateChangedListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the view would not treat taps as clicks, and performClick would not run on
        // a tap.
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50dp by 30dp. resolveSize keeps that within an AT_MOST limit and gives way to
        // an EXACTLY size.
        setMeasuredDimension(resolveSize(Common.Dp2Px(getContext(), 50), widthMeasureSpec),
                resolveSize(Common.Dp2Px(getContext(), 30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of h/2 makes the track ends half circles. The knob sits at x = r when off and
        // at x = w - r when on, with radius 0.85r. For a 150 by 90 pixel view, r is 45, the knob
        // centre is at 45 or 105 and its radius is 38.25.
        float w = getWidth(), h = getHeight(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(opened ? 0xFF4CD964 : 0xFFE5E5E5);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? w - r : r, r, r * 0.85f, paint);
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so isOpened() inside toggleToOn or toggleToOff
        // already returns the new value.
        opened = !opened;
        invalidate();
        if (listener != null) {
            if (opened) {
                listener.toggleToOn(this);
            } else {
                listener.toggleToOff(this);
            }
        }
        return super.performClick();
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        // Does not call the listener, so setting the switch from stored state triggers no toggle
        // callback.
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }
}
