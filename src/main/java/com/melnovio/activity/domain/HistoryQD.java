/*
 * Holds one roll-call session for the history list: its timestamp string plus the counts of people
 * present and absent. HistoryActivity takes these rows from the dao, then sets ishere and nohere
 * from a second count query for each session.
 */
package com.melnovio.activity.domain;

public class HistoryQD {
	/**
	 * Fourteen digit timestamp in yyyyMMddHHmmss form, as produced by SignDateFormat.date.
	 */
	private String data;// yyyyMMddHHmmss
	private int ishere;// 签到人数
	private int nohere;// 缺勤人数

	public HistoryQD() {
		super();
	}

	public HistoryQD(String data) {
		super();
		this.data = data;
	}

	public HistoryQD(String data, int ishere, int nohere) {
		super();
		this.data = data;
		this.ishere = ishere;
		this.nohere = nohere;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getIshere() {
		return ishere;
	}

	public void setIshere(int ishere) {
		this.ishere = ishere;
	}

	public int getNohere() {
		return nohere;
	}

	public void setNohere(int nohere) {
		this.nohere = nohere;
	}

}
