/*
 * Holds a serializable id-to-text pair that afinal stores in the LinkageVo table, keyed by id.
 */
package com.hr.id.vo;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

//联动数据，资料代码对应的文字
@Table(name="LinkageVo")
public class LinkageVo implements Serializable{

	/**
	 * Transient keeps this constant from becoming a column.
	 */
	@Transient
	private static final long serialVersionUID = 1L;
	/**
	 * id is the primary key column, so each id maps to one stored value.
	 */
	@Id
	private String id;
	private String value;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
