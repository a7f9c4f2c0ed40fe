package com.hr.id.vo;

import com.hr.id.R;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "investVo1")
public class InvestHkxqVo implements Serializable,Cloneable{
	@Transient
	private static final long serialVersionUID = -5200743834463385215L;
	@Id
	private int id;
	private R.string allneedpay;
	private R.string pay_advance;
	private R.string pay_expired;
	private R.string pay_success;
	private R.string success;
	private R.string wait;
	
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public R.string getAllneedpay() {
		return allneedpay;
	}
	public void setAllneedpay(R.string allneedpay) {
		this.allneedpay = allneedpay;
	}
	public R.string getPay_advance() {
		return pay_advance;
	}
	public void setPay_advance(R.string pay_advance) {
		this.pay_advance = pay_advance;
	}
	public R.string getPay_expired() {
		return pay_expired;
	}
	public void setPay_expired(R.string pay_expired) {
		this.pay_expired = pay_expired;
	}
	public R.string getPay_success() {
		return pay_success;
	}
	public void setPay_success(R.string pay_success) {
		this.pay_success = pay_success;
	}
	public R.string getSuccess() {
		return success;
	}
	public void setSuccess(R.string success) {
		this.success = success;
	}
	public R.string getWait() {
		return wait;
	}
	public void setWait(R.string wait) {
		this.wait = wait;
	}
	/**
	 * Shallow copy made by Object.clone: the new instance shares every field reference with this
	 * one. The class implements Cloneable, so super.clone() does not throw here. The catch only
	 * prints and would return null.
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
