/*
 * Plain holder for a banner topic page, filled by JsonParse.parseBannerGoodsData from the title,
 * pic, next, share and tabs keys.
 */
package com.melmebex.taobaoer.data.entity;

import java.util.ArrayList;

/**
 * 轮播图专题: title, top picture, next topic id and the goods grouped in type tabs.
 */
public class BannerGoodsData {
	private String title;
	private String pic_url;
	/**
	 * 0 when the JSON has no next key.
	 */
	private long next_topicId;
	/**
	 * Null when the JSON has no share object.
	 */
	private ShareData shareData;
	private ArrayList<BannerTypeData> bannerGoods;

	/**
	 * Public fields set directly by the parser. goods is an empty list, not null, when a tab has
	 * none.
	 */
	public static class BannerTypeData {
		public String name;
		public ArrayList<GoodInfoData> goods;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public long getNext_topicId() {
		return next_topicId;
	}

	public void setNext_topicId(long next_topicId) {
		this.next_topicId = next_topicId;
	}

	public ShareData getShareData() {
		return shareData;
	}

	public void setShareData(ShareData shareData) {
		this.shareData = shareData;
	}

	public ArrayList<BannerTypeData> getBannerGoods() {
		return bannerGoods;
	}

	public void setBannerGoods(ArrayList<BannerTypeData> bannerGoods) {
		this.bannerGoods = bannerGoods;
	}
}
