/*
 * Holds per-user state: whether a newer version exists and its message, a time id, and promotion
 * data. Defaults are no update, the up-to-date message, an id of -1, and an empty CuXiaoData, so
 * getCuXiaoData is non-null unless it is set to null.
 */
package com.melmebex.taobaoer.data.entity;

public class UserData {
	private boolean isVersionHasUpdate = false;
	private String updateStr = "(已是最新版本)";

	private long analysisTimeId = -1;
	
	private CuXiaoData cuXiaoData=new CuXiaoData();
	
	public CuXiaoData getCuXiaoData() {
		return cuXiaoData;
	}

	public void setCuXiaoData(CuXiaoData cuXiaoData) {
		this.cuXiaoData = cuXiaoData;
	}

	public boolean isVersionHasUpdate() {
		return isVersionHasUpdate;
	}

	public void setIsVersionHasUpdate(boolean isVersionHasUpdate) {
		this.isVersionHasUpdate = isVersionHasUpdate;
	}

	public String getUpdateStr() {
		return updateStr;
	}

	public void setUpdateStr(String updateStr) {
		this.updateStr = updateStr;
	}

	public long getAnalysisTimeId() {
		return analysisTimeId;
	}

	public void setAnalysisTimeId(long analysisTimeId) {
		this.analysisTimeId = analysisTimeId;
	}

}
