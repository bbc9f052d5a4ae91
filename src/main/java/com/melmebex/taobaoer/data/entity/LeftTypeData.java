/*
 * One category from JsonParse.parseFenleis with its id, name and icon. Being Serializable, it can
 * be put into an Intent extra or a Bundle as is.
 */
package com.melmebex.taobaoer.data.entity;

import java.io.Serializable;

public class LeftTypeData implements Serializable {
	private long id;
	private String name;
	private String icon;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
