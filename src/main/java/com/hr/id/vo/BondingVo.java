/*
 * Holds a serializable id and name pair that afinal maps to the BondingVo table, keyed by id.
 */
package com.hr.id.vo;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

//担保机构
@Table(name="BondingVo")
public class BondingVo implements Serializable{

	/**
	 * Transient keeps this constant out of the table's columns.
	 */
	@Transient
	private static final long serialVersionUID = 1L;
	@Id
	private String id;
	private String name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
