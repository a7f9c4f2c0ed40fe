/*
 * Holds one record of repayment figures as strings and maps it to the afinal SQLite table
 * "investVo1" with an int primary key; callers fill it through setters, read it through getters,
 * and can take a copy with clone.
 */
package com.hr.id.vo;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "investVo1")
public class InvestHkxqVo implements Serializable,Cloneable{
	/**
	 * Marked transient so the afinal table mapping does not treat the serialization id as a
	 * column.
	 */
	@Transient
	private static final long serialVersionUID = -5200743834463385215L;
	@Id
	private int id;
	private String allneedpay;
	private String pay_advance;
	private String pay_expired;
	private String pay_success;
	private String success;
	private String wait;
	
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAllneedpay() {
		return allneedpay;
	}
	public void setAllneedpay(String allneedpay) {
		this.allneedpay = allneedpay;
	}
	public String getPay_advance() {
		return pay_advance;
	}
	public void setPay_advance(String pay_advance) {
		this.pay_advance = pay_advance;
	}
	public String getPay_expired() {
		return pay_expired;
	}
	public void setPay_expired(String pay_expired) {
		this.pay_expired = pay_expired;
	}
	public String getPay_success() {
		return pay_success;
	}
	public void setPay_success(String pay_success) {
		this.pay_success = pay_success;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getWait() {
		return wait;
	}
	public void setWait(String wait) {
		this.wait = wait;
	}
	/**
	 * Shallow copy through Object.clone; every field is an int or an immutable String, so the copy
	 * shares nothing mutable. The class implements Cloneable, so the catch branch is not reached
	 * and null is not returned.
	 */
	@Override
	public InvestHkxqVo clone(){
		InvestHkxqVo o=null;
	    try{
	          o =( InvestHkxqVo )super.clone();
	      }catch( CloneNotSupportedException e ){
	          e.printStackTrace();
	      }
	      return o;
	}
}
