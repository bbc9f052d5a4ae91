/*
 * Holds one main-page banner, filled by JsonParse.parseMainData from the banner's img and id keys.
 */
package com.melmebex.taobaoer.data.entity;

public class BannerData {
	private String imgUrl;
	// 点击后打开的专题 id
	private long data_id;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public long getData_id() {
		return data_id;
	}

	public void setData_id(long data_id) {
		this.data_id = data_id;
	}
}
