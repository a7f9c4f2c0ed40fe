/*
 * Caches one user's fund account figures in the afinal SQLite table "MyAccountVo1", keyed by a
 * String id stored in column "_id". Amounts are kept as raw strings, and setters store exactly
 * what they are given. Every amount getter substitutes "0.00" when the stored value is null or
 * empty, so a record saved before its figures arrived still reads as zero.
 */
package com.hr.id.vo;

import android.text.TextUtils;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

//资金账户 数据缓存
@Table(name="MyAccountVo1")
public class MyAccountVo implements Serializable,Cloneable{
    
	@Transient
	private static final long serialVersionUID = -2581130159452925919L;
	@Id(column="_id")
    private String id;//用户名
    private String total;//资产总额
    private String ips_use;//可用余额
    private String ips_nouse;//冻结金额
    private String unmiaobiao_account;//待收总额
    private String collection_interest0;//待收本息
    
    

	public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getTotal() {
        // TextUtils.isEmpty is true for both null and "", so either gives "0.00"; a stored "0" or
        // " " is returned unchanged.
        return TextUtils.isEmpty(total) ? "0.00" : total;
    }
    public void setTotal(String total) {
        this.total = total;
    }
    public String getIps_use() {
        return TextUtils.isEmpty(ips_use) ? "0.00" : ips_use;
    }
    public void setIps_use(String ips_use) {
        this.ips_use = ips_use;
    }
    public String getIps_nouse() {
        return TextUtils.isEmpty(ips_nouse) ? "0.00" : ips_nouse;
    }
    public void setIps_nouse(String ips_nouse) {
        this.ips_nouse = ips_nouse;
    }
    public String getUnmiaobiao_account() {
        return TextUtils.isEmpty(unmiaobiao_account) ? "0.00" : unmiaobiao_account;
    }
    public void setUnmiaobiao_account(String unmiaobiao_account) {
        this.unmiaobiao_account = unmiaobiao_account;
    }
    public String getCollection_interest0() {
        return TextUtils.isEmpty(collection_interest0) ? "0.00" : collection_interest0;
    }
    public void setCollection_interest0(String collection_interest0) {
        this.collection_interest0 = collection_interest0;
    }
    
    /**
     * Shallow copy; all fields are immutable Strings, so the copy can be changed through setters
     * without touching the original.
     */
    @Override
    public MyAccountVo clone(){
    	MyAccountVo vo=null;
		try {
			vo = (MyAccountVo)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
    	return vo;
    }
    
}
