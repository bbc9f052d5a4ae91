/*
 * Carries one feedback submission to HttpHelper.commitFeedback. Every field is held as a string
 * and stays null until its setter is called.
 */
package com.melmebex.taobaoer.data.entity;

public class FeedbackData {
	private String mac;
	private String type;
	private String content;
	private String qq;
	private String phone;
	// 逗号分隔的 Base64 图片
	private String images;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}
}
