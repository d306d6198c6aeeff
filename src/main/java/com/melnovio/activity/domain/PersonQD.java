/*
 * Holds one person's attendance totals. The id, name and student number are fixed at construction,
 * and both counters start at zero until they are set.
 */
package com.melnovio.activity.domain;

public class PersonQD {
	private int id;
	private String name;
	private String studentNum;// 学号
	private int ishere;// 出勤次数
	private int nohere;// 缺勤次数

	public PersonQD(int id, String name, String studentNum) {
		super();
		this.id = id;
		this.name = name;
		this.studentNum = studentNum;
	}

	/**
	 * Leaves studentNum null, so getStudentNum returns null for objects made with this
	 * constructor.
	 */
	public PersonQD(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStudentNum() {
		return studentNum;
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
