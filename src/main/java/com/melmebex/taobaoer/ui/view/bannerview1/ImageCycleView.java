/*
 * Shows banners in a ViewPager with a row of dots laid over its bottom edge. setImageResources
 * builds one ImageView and one dot per banner, hands image loading and taps to the caller's
 * listener, and installs an adapter over the held page list. Swiped and timed page changes both
 * reach onPageSelected, which recolours the dots. startImageCycle posts a Runnable that reposts
 * itself on the view's Handler, and pushImageCycle or detaching from the window removes it.
 */
package com.melmebex.taobaoer.ui.view.bannerview1;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmebex.taobaoer.data.entity.BannerData;
import com.melmebex.taobaoer.utils.Common;

import java.util.ArrayList;

/**
 * Banner pager with a row of dots at the bottom. Once started it moves to the next page every 3
 * seconds, wrapping to the first, until paused or detached from the window.
 */
public class ImageCycleView extends FrameLayout {
    /**
     * Milliseconds between automatic page moves, and also the wait before the first move after
     * startImageCycle.
     */
    private static final int CYCLE_DELAY = 3000;
    private ViewPager mPager;
    private LinearLayout mDots;
    private ArrayList<ImageView> mPages = new ArrayList<ImageView>();
    private Handler mHandler = new Handler();
    /**
     * Each run moves one page on and then posts itself again, so the loop keeps going until its
     * callbacks are removed.
     */
    private Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            // The size check keeps the modulo from dividing by zero before any banners are set.
            // The modulo wraps past the last page: with 3 pages and current page 2, (2 + 1) % 3 =
            // 0.
            if (mPages.size() > 0) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size());
            }
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        mDots.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = Common.Dp2Px(getContext(), 6);
        addView(mDots, lp);
        // Swipes and timed moves both end up here, so the lit dot follows the selected page.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /**
     * Replaces all pages and dots together. The listener is called for every banner's image load
     * here and for taps later, so it must be non-null whenever banners is not empty.
     */
    public void setImageResources(ArrayList<BannerData> banners, final ImageCycleViewListener listener) {
        mPages.clear();
        mDots.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            final BannerData banner = banners.get(i);
            final int position = i;
            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(banner, position, v);
                }
            });
            listener.displayImage(banner.getImgUrl(), img);
            mPages.add(img);
            // Each dot is a 6dp square with 3dp on each side; showDot gives it an oval background,
            // so it draws round.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Common.Dp2Px(getContext(), 6), Common.Dp2Px(getContext(), 6));
            lp.leftMargin = lp.rightMargin = Common.Dp2Px(getContext(), 3);
            mDots.addView(new View(getContext()), lp);
        }
        // The adapter hands out the held ImageViews themselves, one per position, and adds them to
        // or removes them from the pager as pages come and go.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The first page starts out selected, so its dot is lit without waiting for a page change.
        showDot(0);
    }

    public void startImageCycle() {
        // Removing the callback first keeps repeated starts from queuing a second loop.
        mHandler.removeCallbacks(mCycle);
        mHandler.postDelayed(mCycle, CYCLE_DELAY);
    }

    public void pushImageCycle() {
        mHandler.removeCallbacks(mCycle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so the handler does not keep moving a pager that is off screen.
        pushImageCycle();
    }

    /**
     * Builds a new oval for every dot on each call: opaque white for the current page and white at
     * half alpha (0x80) for the rest.
     */
    private void showDot(int current) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            mDots.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(BannerData info, int position, View imageView);
    }
}
