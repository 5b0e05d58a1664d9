/*
 * A department record as a mutable bean. parentid and order are nullable Integers stored as given,
 * with no check that parentid matches any other record.
 */
package com.alrato.wechat.entity.en;

/**
 * 企业号部门
 */
public class Department {
	private Integer id;
	private String name;
	private Integer parentid;
	private Integer order;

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

	public Integer getParentid() {
		return parentid;
	}

	public void setParentid(Integer parentid) {
		this.parentid = parentid;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}
}
