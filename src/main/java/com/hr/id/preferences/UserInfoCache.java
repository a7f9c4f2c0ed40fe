package com.hr.id.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.hr.id.vo.CustomerVo;

/**
 * The logged-in customer (password included, for the automatic login at start) as JSON in
 * SharedPreferences.
 */
public class UserInfoCache {

	private final SharedPreferences preferences;

	public UserInfoCache(Context context) {
		preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	// null when nothing was cached
	public CustomerVo getCacheCustomerVo() {
		return JSON.parseObject(preferences.getString("customer", null), CustomerVo.class);
	}

	public void cacheCustomerVo(CustomerVo customerVo) {
		preferences.edit().putString("customer", JSON.toJSONString(customerVo)).commit();
	}
}
