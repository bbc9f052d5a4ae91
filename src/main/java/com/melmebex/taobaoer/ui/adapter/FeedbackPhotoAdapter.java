/*
 * Shows the photos picked for feedback in a RecyclerView, capped at MAX_COUNT, as a derived state
 * chosen from the list size. With no photos there is a single picker tile; with fewer than the
 * cap, the photos plus a trailing add tile; at the cap, just the photos. Tapping the picker or add
 * tile opens the photo picker, and tapping a photo opens a pager with delete enabled. Each intent
 * goes through FeedbackActivity.previewPhoto, which hands the new list back through updateDatas so
 * the state and tile count are recomputed.
 */
package com.melmebex.taobaoer.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baicaibuy.baicaijieandroid.R;
import com.bumptech.glide.Glide;
import com.melmebex.taobaoer.ui.activity.FeedbackActivity;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.utils.PhotoPickerIntent;

public class FeedbackPhotoAdapter extends RecyclerView.Adapter<FeedbackPhotoAdapter.PhotoViewHolder> {
    private ArrayList<String> photoPaths;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The three states decide both getItemCount and which tile onBindViewHolder draws at each
     * position.
     */
    private final int STATE_NONE = 1;
    private final int STATE_ADD = 2;
    private final int STATE_FULL = 3;
    private int state;
    public static final int MAX_COUNT = 3;

    public FeedbackPhotoAdapter(Context mContext, ArrayList<String> photoPaths) {
        this.photoPaths = photoPaths;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        // The state must be set before the first getItemCount call, which depends on it.
        updateState();
    }

    /**
     * A list longer than MAX_COUNT falls into STATE_ADD and gets n + 1 tiles.
     */
    private void updateState() {
        if (photoPaths.size() == 0) {
            state = STATE_NONE;
        } else if (photoPaths.size() == MAX_COUNT) {
            state = STATE_FULL;
        } else {
            state = STATE_ADD;
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.view_img, parent, false);
        return new PhotoViewHolder(itemView);
    }

    /**
     * Recomputes the state before notifying, because getItemCount and binding both read it.
     */
    public void updateDatas(ArrayList<String> photoPaths) {
        this.photoPaths = photoPaths;
        updateState();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        // With no photos, the only tile is the picker, allowing up to MAX_COUNT photos.
        if (state == STATE_NONE) {//添加默认
            holder.ivPhoto.setImageResource(R.drawable.select_img);
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PhotoPickerActivity.class);
                    PhotoPickerIntent.setPhotoCount(intent, MAX_COUNT);
                    PhotoPickerIntent.setColumn(intent, 4);
                    if (mContext instanceof FeedbackActivity) {
                        ((FeedbackActivity) mContext).previewPhoto(intent);
                    }
                }
            });
        } else {
            if (state == STATE_ADD) {
                final int cnt = getItemCount();
                if (position == cnt - 1) {//可以添加
                    holder.ivPhoto.setImageResource(R.drawable.select_addimg);

                    holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PhotoPickerActivity.class);
                            // cnt is photos + 1, so the picker is limited to the remaining slots:
                            // with 2 photos, cnt = 3 and the limit is 3 - 3 + 1 = 1.
                            PhotoPickerIntent.setPhotoCount(intent, MAX_COUNT - cnt + 1);
                            PhotoPickerIntent.setColumn(intent, 4);
                            if (mContext instanceof FeedbackActivity) {
                                ((FeedbackActivity) mContext).previewPhoto(intent);
                            }
                        }
                    });
                    // Returns so the add tile never reaches photoPaths.get, which has no entry at
                    // that position.
                    return;
                }
            }
            Uri uri = Uri.fromFile(new File(photoPaths.get(position)));
            Glide.with(mContext)
                    .load(uri)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.mipmap.default_loading)
                    .error(R.mipmap.default_loading)
                    .into(holder.ivPhoto);

            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PhotoPagerActivity.class);
                    // The pager receives the tapped index and the whole path list so it can page
                    // through all photos and offer deletion.
                    intent.putExtra("current_item", position);
                    intent.putExtra("photos", photoPaths);
                    intent.putExtra("show_delete", true);
                    if (mContext instanceof FeedbackActivity) {
                        ((FeedbackActivity) mContext).previewPhoto(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Tile count: 1 for no photos, MAX_COUNT when full, otherwise photos + 1 for the add tile;
        // for example, 1 photo gives 2 tiles.
        return state == STATE_NONE ? 1 : state == STATE_FULL ? MAX_COUNT : photoPaths.size() + 1;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
