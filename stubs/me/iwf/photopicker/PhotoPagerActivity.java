// Small replacement for the PhotoPicker library, with only what this app uses. Not the real library.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the "photos" extra from "current_item". With "show_delete" a "删除" button removes
 * the current photo; back or "完成" returns code 999 with the remaining list under SELECTED_PHOTOS.
 */
public class PhotoPagerActivity extends Activity {

    public static final int RESULT_PHOTOS = 999;

    private ArrayList<String> photos;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a copy: the caller's list may be the very object passed in the extra
        photos = new ArrayList<String>(getIntent().getStringArrayListExtra("photos"));
        pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoPagerActivity.this);
                Glide.with(PhotoPagerActivity.this).load(new File(photos.get(position))).fitCenter().into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // pages are rebuilt after a delete
                return POSITION_NONE;
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("current_item", 0));

        LinearLayout bar = new LinearLayout(this);
        if (getIntent().getBooleanExtra("show_delete", false)) {
            Button delete = new Button(this);
            delete.setText("删除");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photos.remove(pager.getCurrentItem());
                    if (photos.isEmpty()) {
                        onBackPressed();
                    } else {
                        pager.getAdapter().notifyDataSetChanged();
                    }
                }
            });
            bar.addView(delete);
        }
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bar.addView(done);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS, photos);
        setResult(RESULT_PHOTOS, data);
        finish();
    }
}
