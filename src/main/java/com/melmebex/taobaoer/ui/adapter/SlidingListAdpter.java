/*
 * Builds the rows of a side menu list from a list of LeftTypeData and reacts to taps on them.
 * updateDatas swaps in the whole list, and getView binds each row's name, text colour and icon. It
 * also stores the row's LeftTypeData as a tag on the row's clickable group, so onClick can read it
 * back. A tap on the entry matched by isMain asks the hosting MainActivity to close the menu. Any
 * other tap records an event and opens TypesActivity for that entry.
 */
package com.melmebex.taobaoer.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baicaibuy.baicaijieandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melmebex.taobaoer.data.entity.LeftTypeData;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.activity.TypesActivity;
import com.melmebex.taobaoer.utils.Common;

import java.util.ArrayList;

/**
 * The adapter itself is the click listener for every row, so each row's data has to travel with
 * its view as a tag.
 */
public class SlidingListAdpter extends BaseAdapter implements View.OnClickListener{
	private ArrayList<LeftTypeData> leftTypes;
	private LayoutInflater factory;
	private Context context;
	/**
	 * One set of image options, shared by all rows: a plain background-coloured drawable stands in
	 * while an icon loads, when its URI is empty and when loading fails, and results are cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions options;

	public SlidingListAdpter(Context context){
		factory = LayoutInflater.from(context);
		this.context = context;
		ColorDrawable cd = new ColorDrawable(context.getResources().getColor(R.color.color_bg));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(cd)
				.showImageForEmptyUri(cd)
				.showImageOnFail(cd)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
	}
	/**
	 * Keeps a reference to the given list rather than a copy, then redraws the list; passing null
	 * makes getCount return 0, so no rows are built.
	 */
	public void updateDatas(ArrayList<LeftTypeData> datas){
		leftTypes = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return leftTypes==null?0:leftTypes.size();
	}

	@Override
	public Object getItem(int position) {
		// Only reached for positions below getCount, so leftTypes is non-null whenever this runs.
		return leftTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A fresh row is inflated and wired once; a recycled row already carries its holder under
		// the same tag key.
		if(convertView==null) {
			convertView = factory.inflate(R.layout.view_item_sliding, null);
			vh = new ViewHolder();
			vh.group = (LinearLayout) convertView.findViewById(R.id.group);
			vh.group.setOnClickListener(this);
			vh.imageView = (ImageView) convertView.findViewById(R.id.icon);
			vh.textView = (TextView) convertView.findViewById(R.id.name);
			// The resource id serves only as a unique key for the keyed tag, which is why a
			// layout-unrelated id can be used.
			convertView.setTag(R.anim.abc_fade_in, vh);
		}

		LeftTypeData data = leftTypes.get(position);
		vh = (ViewHolder) convertView.getTag(R.anim.abc_fade_in);
		// Re-tagging on every bind matters because recycled rows must point at the item now shown,
		// not the one they were built for.
		vh.group.setTag(R.anim.abc_fade_out, data);
		vh.textView.setText(data.getName());

		// The menu's main entry is told apart from the others by its display name alone and is
		// drawn in a highlight colour.
		if(isMain(data.getName())){
			vh.textView.setTextColor(context.getResources().getColor(R.color.color_update_red));
		}else{
			vh.textView.setTextColor(context.getResources().getColor(R.color.color_txt_3));
		}

		ImageLoader.getInstance().displayImage(
				data.getIcon(),
				vh.imageView,
				options);
		return convertView;
	}
	/**
	 * Compares the name against a fixed literal; a null name throws, so every entry needs a name.
	 */
	public boolean isMain(String name){
		return name.equals("首页");
	}

	@Override
	public void onClick(View v) {
		// Reads back the item stored on the group view in getView.
		LeftTypeData data = (LeftTypeData) v.getTag(R.anim.abc_fade_out);
		if(isMain(data.getName())){
			((MainActivity)context).closeSilding(true);
		}else {
			Common.umEventSlidingId(context, data.getId());
			Intent intent = new Intent();
			intent.setClass(context, TypesActivity.class);
			// TypesActivity receives the entry's name and id as the "name" and "id" extras.
			intent.putExtra("name", data.getName());
			intent.putExtra("id", data.getId());
			context.startActivity(intent);
		}

	}

	private static class ViewHolder{
		LinearLayout group;
		ImageView imageView;
		TextView textView;
	}

}
