/*
 * Holds a serializable record of a user's id, username, password, phone, real name and avatar
 * link. afinal maps it to the CustomerVo table, with user_id as the key column. Every field is a
 * plain String with no checks, and a field that is never set stays null.
 */
package com.hr.id.vo;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

//登录的用户
@Table(name="CustomerVo")
public class CustomerVo implements Serializable{

	/**
	 * Transient stops this constant from becoming a column.
	 */
	@Transient
	private static final long serialVersionUID = 1L;
	/**
	 * Id makes user_id the primary key column instead of a field named id.
	 */
	@Id
	private String user_id;
	private String username;
	/**
	 * The password is held exactly as it was set, as a plain String field.
	 */
	private String password;
	private String phone;
	private String realname;
	private String avatar_url;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}
}
