package com.hr.id.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.application.MyApplication;
import com.hr.id.preferences.ConfigPrefereces;
import com.hr.id.utils.InterfaceUtil;
import com.hr.id.vo.ScrollpicVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动图片数据: the cached list first, then a pull that refreshes the cache.
 */
public class ScrollPicManager {
	private Context context;
	private InterfaceUtil.ScrollPicCallBack callback;

	public ScrollPicManager(Context context, InterfaceUtil.ScrollPicCallBack callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * The cache holds the raw JSON of the last pulled list. With no cache, or one that does not
	 * parse, the list is empty.
	 */
	public List<ScrollpicVo> getData() {
		List<ScrollpicVo> list = new ArrayList<ScrollpicVo>();
		String _list = ConfigPrefereces.getScrollPic(context);
		if (!TextUtils.isEmpty(_list))
			try {
				list.addAll(JSON.parseArray(_list, ScrollpicVo.class));
			} catch (Exception e) {
			}
		return list;
	}

	public void pull() {
		MyApplication.getInstance().getApi().scrollpic(new PanLvApi.ClientAjaxCallback() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String _list = ApiErrorCode.getList(t);
				if (!TextUtils.isEmpty(_list))
					try {
						List<ScrollpicVo> list = JSON.parseArray(_list, ScrollpicVo.class);
						ConfigPrefereces.setScrollPic(context, _list);
						callback.pullCallback(list);
					} catch (Exception e) {
					}
			}
		});
	}
}
