/*
 * Shows BondingVo items in a list view, one row per item, with the item's name. getView inflates
 * bonding_item only when no recycled row is passed in. It keeps the row's TextView in a ViewHolder
 * stored as the row's tag, so recycled rows skip the lookup. The adapter reads the caller's list
 * directly.
 */
package com.hr.id.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.vo.BondingVo;

import java.util.List;

/**
 * 担保机构
 */
public class BondingAdapter extends BaseAdapter {

	private List<BondingVo> list;
	private LayoutInflater mInflater;

	public BondingAdapter(Context context, List<BondingVo> list) {
		super();
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BondingVo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order rather than the item
		// itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with no parent, so the root layout_params of bonding_item are not applied.
			convertView = mInflater.inflate(R.layout.bonding_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.bonding_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvName.setText(list.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
	}
}
