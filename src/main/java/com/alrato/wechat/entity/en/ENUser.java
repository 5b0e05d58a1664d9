/*
 * A member record as a mutable bean of strings plus a list of integer department values, all
 * stored as given with no validation.
 */
package com.alrato.wechat.entity.en;

import java.util.List;

/**
 * 企业号成员
 */
public class ENUser {
	private String userid;
	private String name;
	/**
	 * Null until set, so readers of getDepartment must allow for it.
	 */
	private List<Integer> department;
	private String position;
	private String mobile;
	private String gender;
	private String email;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Integer> getDepartment() {
		return department;
	}

	/**
	 * The list is kept by reference, not copied, so the caller's later changes show through
	 * getDepartment.
	 */
	public void setDepartment(List<Integer> department) {
		this.department = department;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
