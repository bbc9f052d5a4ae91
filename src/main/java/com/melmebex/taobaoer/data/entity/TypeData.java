/*
 * Plain holder for one special, filled by JsonParse.parseTypeData.
 */
package com.melmebex.taobaoer.data.entity;

import java.util.ArrayList;

/**
 * 专场: title, end time in seconds, the next special's id and its goods.
 */
public class TypeData {
	private String title;
	private long endTime;
	/**
	 * 0 when the JSON has no next key.
	 */
	private long nextType;
	/**
	 * Null when the JSON has no share object.
	 */
	private ShareData share_data;
	/**
	 * An empty list rather than null when built by the parser.
	 */
	private ArrayList<GoodInfoData> goods;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getNextType() {
		return nextType;
	}

	public void setNextType(long nextType) {
		this.nextType = nextType;
	}

	public ShareData getShare_data() {
		return share_data;
	}

	public void setShare_data(ShareData share_data) {
		this.share_data = share_data;
	}

	public ArrayList<GoodInfoData> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<GoodInfoData> goods) {
		this.goods = goods;
	}
}
