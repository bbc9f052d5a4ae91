// Small replacement for the SlidingMenu library, with only the members this app calls: a menu behind
// the activity content, shown by moving the content aside. Not the real library.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout behind;
    private final ArrayList<View> ignoredViews = new ArrayList<View>();
    private View content;
    private View menu;
    private boolean menuShowing;
    private boolean slidingEnabled = true;
    // drag state
    private float downX, downY;
    private boolean tracking;

    public SlidingMenu(Activity activity) {
        super(activity);
        behind = new FrameLayout(activity);
        addView(behind, new LayoutParams(getResources().getDisplayMetrics().widthPixels, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    /**
     * No shadow is drawn here, unlike the real SlidingMenu, which draws this drawable beside the
     * content.
     */
    public void setShadowDrawable(int resId) {
    }

    /** The menu is as wide as the screen minus this offset. */
    public void setBehindOffsetRes(int resId) {
        behind.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelSize(resId);
        behind.requestLayout();
    }

    /**
     * The degree is ignored here, while the real SlidingMenu fades the menu by it as it slides.
     */
    public void setFadeDegree(float degree) {
    }

    /**
     * Moves the activity's content view into this view, above the menu, and puts this view in its place.
     * Under a translucent status bar, content and menu are kept below it.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            setPadding(0, id > 0 ? getResources().getDimensionPixelSize(id) : 0, 0, 0);
        }
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        content = root.getChildAt(0);
        root.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, behind, false);
        menu.setVisibility(menuShowing ? VISIBLE : GONE);
        behind.addView(menu);
    }

    public View getMenu() {
        return menu;
    }

    public void showMenu() {
        showMenu(true);
    }

    /**
     * animate is ignored in this stub, so the content jumps at once; the real library slides it.
     */
    public void showMenu(boolean animate) {
        menuShowing = true;
        menu.setVisibility(VISIBLE);
        content.setTranslationX(behind.getLayoutParams().width);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        menuShowing = false;
        menu.setVisibility(GONE);
        content.setTranslationX(0);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** Drags that start on this view do not move the menu. */
    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    /** A horizontal drag that starts on the content opens the menu (rightwards) or closes it (leftwards). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            tracking = slidingEnabled && downX >= content.getTranslationX() && !onIgnoredView(ev);
            // claims the gesture so the moves come here even when no child takes the touch
            return super.dispatchTouchEvent(ev) || tracking;
        }
        float dx = ev.getX() - downX;
        if (tracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            tracking = false;
            if (dx > 0) {
                showMenu();
            } else {
                showContent();
            }
            // the children stop following this gesture
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean onIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }
}
