/*
 * Holds the row id, app key and user name shared by stored entities; getRowId returns 0 rather
 * than null when no id has been set.
 */
package com.taldelor.qihoo.model;

public class BaseEntity {
	private Long rowId;
	private String appKey;
	private String username;
	public Long getRowId() {
		return rowId == null?0:rowId;
	}
	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public String getAppKey() {
		return appKey;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername() {
		return username;
	}
}
