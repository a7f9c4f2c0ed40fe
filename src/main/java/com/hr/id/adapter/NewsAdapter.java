/*
 * Lists NewsVo items with their name and add time. Recycled rows are reused through a ViewHolder
 * kept in the row's tag. The time is formatted by TextdescTool.getFormatTime. The adapter reads
 * the caller's list directly and uses the position as the item id.
 */
package com.hr.id.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.utils.TextdescTool;
import com.hr.id.vo.NewsVo;

import java.util.List;

/**
 * 资讯
 */
public class NewsAdapter extends BaseAdapter {

	private List<NewsVo> list;
	private LayoutInflater mInflater;

	public NewsAdapter(Context context, List<NewsVo> list) {
		super();
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NewsVo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is nothing to recycle. Both texts are set on every
		// call, so no value from an earlier row stays in a recycled one.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.news_name);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.news_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NewsVo newsVo = list.get(position);
		viewHolder.tvName.setText(newsVo.getName());
		// addtime is shown as a date only, e.g. 2015-03-08.
		viewHolder.tvTime.setText(TextdescTool.getFormatTime(newsVo.getAddtime(), "yyyy-MM-dd"));
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvTime;
	}
}
