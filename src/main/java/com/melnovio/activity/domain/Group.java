/*
 * Holds a group's id and name, filled either by the two-argument constructor or by the setters.
 */
package com.melnovio.activity.domain;

public class Group {
	private int id;
	private String name;// 实列名

	public Group() {
		super();
	}

	public Group(int id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
