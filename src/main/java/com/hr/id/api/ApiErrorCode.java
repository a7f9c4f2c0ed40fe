/*
 * Unpacks JSON responses holding an integer "code", a "msg" and a "data" field, where code 0
 * counts as success. On any other code the helpers show msg as a toast through MyApplication and
 * return null or false; any parse failure is caught silently with the same result, so callers only
 * check for null or false.
 */
package com.hr.id.api;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hr.id.application.MyApplication;

/**
 * 错误码
 */
@SuppressLint("UseSparseArrays")
public final class ApiErrorCode {

	/**
	 * 获取信息
	 */
	public static String getData(String state) {
		String data = null;
		try {
			JSONObject jsonObject = JSON.parseObject(state);
			Integer Success = jsonObject.getInteger("code");
			// A missing "code" yields a null Integer; comparing it to 0 unboxes it and throws,
			// which lands in the empty catch and returns null.
			if(Success != 0) {
				MyApplication.getInstance().showToast(jsonObject.getString("msg"));
			} else {
				data = jsonObject.getString("data");
			}
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * 获取列表信息
	 */
	public static String getList(String state) {
		String list = null;
		try {
			JSONObject jsonObject = JSON.parseObject(state);
			Integer Success = jsonObject.getInteger("code");
			if(Success != 0) {
				MyApplication.getInstance().showToast(jsonObject.getString("msg"));
			} else {
				String data = jsonObject.getString("data");
				// data must be a JSON object holding a "list" array, e.g. {"list":[…]} gives back
				// the text "[…]"; any other shape returns null.
				list = JSON.parseObject(data).getJSONArray("list").toJSONString();
			}
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * 成功与否
	 */
	public static boolean isSuccess(String state) {
		boolean bSuccess = false;
		try {
			JSONObject jsonObject = JSON.parseObject(state);
			Integer Success = jsonObject.getInteger("code");
            if(Success==0)
                bSuccess = true;
            else
                MyApplication.getInstance().showToast(jsonObject.getString("msg"));
		} catch (Exception e) {
		}
		return bSuccess;
	}
	/**
	 * 获取消息
	 */
	public static String getMessage(String state) {
		String msg = null;
		try {
			JSONObject jsonObject = JSON.parseObject(state);
			msg = jsonObject.getString("msg");
		} catch (Exception e) {
		}
		return msg;
	}
}
