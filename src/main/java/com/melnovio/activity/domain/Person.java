/*
 * Carries one person's details and g_id, the id of the group the person belongs to. AppTest builds
 * one with setters, hands it to the DAO, then reads it back with its id filled. Because it is
 * Serializable, it can be put whole into an Intent or a Bundle.
 */
package com.melnovio.activity.domain;

import java.io.Serializable;

public class Person implements Serializable {
	/**
	 * Given by the database: AppTest.person never sets it and returns the saved copy from
	 * getPersonList instead.
	 */
	private int id;
	private int g_id;// 所在实列id
	private String name;// 姓名
	private String studentNum;// 学号
	private String sex;// 性别
	private String telephonNum;// 号码
	private String email;// 邮箱
	private String address;// 地址
	private String note;// 备注

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getG_id() {
		return g_id;
	}

	public void setG_id(int g_id) {
		this.g_id = g_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(String studentNum) {
		this.studentNum = studentNum;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTelephonNum() {
		return telephonNum;
	}

	public void setTelephonNum(String telephonNum) {
		this.telephonNum = telephonNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
