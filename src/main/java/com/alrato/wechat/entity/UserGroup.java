/*
 * A group record as a mutable bean: id, name and count, each nullable and stored without checks.
 */
package com.alrato.wechat.entity;

/**
 * 用户分组
 */
public class UserGroup {
	private Integer id;
	private String name;
	private Integer count;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
