/*
 * Holds a serializable bundle of nineteen String fields for one loan project or investment record.
 * Each field has a plain getter and setter and no checks. Every value is kept as text, including
 * the ones that look numeric, so callers must parse and format it themselves. Any field that is
 * never set stays null.
 */
package com.hr.id.vo;

import java.io.Serializable;

//借款项目，也用于我的投资记录
public class InvestVo implements Serializable{

	/**
	 * Pinned at 1, so serialized instances still match this class after compatible field changes;
	 * changing it breaks reading older serialized forms.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String user_id;
	private String pro_type;
	private String name;
	/**
	 * apr, isday and the two time-limit fields are stored independently, and nothing here checks
	 * that they agree with each other.
	 */
	private String apr;
	private String isday;
	private String time_limit;
	private String time_limit_day;
	private String scale;
	private String status;
	private String is_circulation;
	/**
	 * The repayment and account amounts are kept as the strings they were set with, so sums or
	 * comparisons need parsing first, and a null check when unset.
	 */
	private String repayment_account;
	private String repayment_yesaccount;
	private String account;
	/**
	 * circulation_endtime and tender_time are plain strings, and this class fixes no time format
	 * for them.
	 */
	private String circulation_endtime;
	private String tender_time;
	private String account_yes;
	/**
	 * content is stored as given, with no length limit or trimming.
	 */
	private String content;
	private String lowest_account;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getPro_type() {
		return pro_type;
	}
	public void setPro_type(String pro_type) {
		this.pro_type = pro_type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getApr() {
		return apr;
	}
	public void setApr(String apr) {
		this.apr = apr;
	}
	public String getIsday() {
		return isday;
	}
	public void setIsday(String isday) {
		this.isday = isday;
	}
	public String getTime_limit() {
		return time_limit;
	}
	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}
	public String getTime_limit_day() {
		return time_limit_day;
	}
	public void setTime_limit_day(String time_limit_day) {
		this.time_limit_day = time_limit_day;
	}
	public String getScale() {
		return scale;
	}
	public void setScale(String scale) {
		this.scale = scale;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIs_circulation() {
		return is_circulation;
	}
	public void setIs_circulation(String is_circulation) {
		this.is_circulation = is_circulation;
	}
	public String getRepayment_account() {
		return repayment_account;
	}
	public void setRepayment_account(String repayment_account) {
		this.repayment_account = repayment_account;
	}
	public String getRepayment_yesaccount() {
		return repayment_yesaccount;
	}
	public void setRepayment_yesaccount(String repayment_yesaccount) {
		this.repayment_yesaccount = repayment_yesaccount;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getCirculation_endtime() {
		return circulation_endtime;
	}
	public void setCirculation_endtime(String circulation_endtime) {
		this.circulation_endtime = circulation_endtime;
	}
	public String getTender_time() {
		return tender_time;
	}
	public void setTender_time(String tender_time) {
		this.tender_time = tender_time;
	}
	public String getAccount_yes() {
		return account_yes;
	}
	public void setAccount_yes(String account_yes) {
		this.account_yes = account_yes;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLowest_account() {
		return lowest_account;
	}
	public void setLowest_account(String lowest_account) {
		this.lowest_account = lowest_account;
	}
}
