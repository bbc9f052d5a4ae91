/*
 * Holds a promotion image and its start and end times, and reports whether the promotion is active
 * now. isCuXiao is true only when an image URL is set and the current time falls inside the
 * window.
 */
package com.melmebex.taobaoer.data.entity;

public class CuXiaoData {
	private String cuxiao_img_url;
	private long cuxiao_start_time;
	private long cuxiao_end_time;

	public void setCuxiao_start_time(long cuxiao_start_time) {
		this.cuxiao_start_time = cuxiao_start_time;
	}

	public void setCuxiao_end_time(long cuxiao_end_time) {
		this.cuxiao_end_time = cuxiao_end_time;
	}

	public String getCuxiao_img_url() {
		return cuxiao_img_url;
	}

	public void setCuxiao_img_url(String cuxiao_img_url) {
		this.cuxiao_img_url = cuxiao_img_url;
	}

	public boolean isCuXiao() {
		return ((cuxiao_img_url != null) && isInCuXiaoTime());
	}

	// 判断当前的时间是否在促销时间范围内
	private boolean isInCuXiaoTime() {
		// A zero start or end time counts as unset, so the promotion is never active.
		if (cuxiao_start_time == 0 || cuxiao_end_time == 0) {
			return false;
		} else {
			// Converts milliseconds to seconds before comparing; with start 1000, end 2000 and now
			// 1500 the result is true, and both ends are inclusive.
			long currentTiem = System.currentTimeMillis() / 1000;

			if (currentTiem >= cuxiao_start_time && currentTiem <= cuxiao_end_time) {
				return true;
			} else {
				return false;
			}
		}
	}

}
