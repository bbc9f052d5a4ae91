/*
 * Title, link and text for sharing a page, read by ShareHelper, which joins the text and the link.
 * It is Serializable so WebActivity can receive it as its share extra.
 */
package com.melmebex.taobaoer.data.entity;

import java.io.Serializable;

public class ShareData implements Serializable {
	private String title;
	private String link;
	private String img_path;
	private String text;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
