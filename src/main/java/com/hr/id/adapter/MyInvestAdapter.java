/*
 * List adapter for the user's investments, one row per InvestVo with a type icon, name, tender
 * date, progress bar and coloured status label. Rows are recycled through a ViewHolder kept in the
 * view's tag. Each getView call works out the shown values from the item's string fields.
 */
package com.hr.id.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.utils.TextdescTool;
import com.hr.id.vo.InvestVo;

import java.util.List;

/**
 * 投资
 * 
 */
public class MyInvestAdapter extends BaseAdapter {

	private Context context;
	private List<InvestVo> list;
	private LayoutInflater mInflater;

	public MyInvestAdapter(Context context, List<InvestVo> list) {
		super();
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public InvestVo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.myinvest_item, null);
			// The arguments follow this ViewHolder's constructor order, in which the status
			// TextView comes before the progress bar.
			viewHolder = new ViewHolder(
					(ImageView) convertView.findViewById(R.id.myinvest_item_icom),
					(TextView) convertView.findViewById(R.id.myinvest_item_name),
					(TextView) convertView.findViewById(R.id.myinvest_item_time),
					(TextView) convertView.findViewById(R.id.myinvest_item_state),
					(ProgressBar) convertView.findViewById(R.id.myinvest_item_progress),
					(TextView) convertView.findViewById(R.id.myinvest_item_pross));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		InvestVo investVo = list.get(position);
		String type = investVo.getPro_type();
		// There is no empty-type case here: only "dai", "dia" and "rong" set an icon, and any
		// other value, null included, leaves the recycled ImageView unchanged.
		if ("dai".equals(type)) {
			viewHolder.ivIcon.setImageResource(R.drawable.dyd_icon);
		} else if ("dia".equals(type)) {
			viewHolder.ivIcon.setImageResource(R.drawable.dcd_icon);
		} else if ("rong".equals(type)) {
			viewHolder.ivIcon.setImageResource(R.drawable.rzd_icon);
		}
		viewHolder.tvName.setText(investVo.getName());
		// tender_time is passed to TextdescTool.getFormatTime with a date-only pattern, so the row
		// shows the day without a time.
		viewHolder.tvTime.setText(TextdescTool.getFormatTime(investVo.getTender_time(), "yyyy-MM-dd"));
		// A scale strictly between 0 and 1 shows as 1, other values are floored ("99.9" gives 99),
		// and an unparseable scale stays 0.
		int progress = 0;
		try {
			float f = Float.valueOf(investVo.getScale());
			if (f > 0 && f < 1)
				progress = 1;
			else
				progress = (int) Math.floor(f);
		} catch (Exception e) {
		}
		viewHolder.pbPross.setProgress(progress);
		viewHolder.tvPross.setText(investVo.getScale() + "%");

		// The first match wins: "1" and "8" get green labels. Status "3" gives "还款中" or "已完成",
		// depending on whether repayments or the circulating account are settled and, for
		// circulating items, whether circulation_endtime in milliseconds has passed. Everything
		// else is "已过期". All labels after the first two use myyellow, so every branch sets a
		// colour and a recycled row never keeps the previous row's colour.
		if (investVo.getStatus().equals("1")) {
			viewHolder.tvState.setText("投资中");
			viewHolder.tvState.setTextColor(context.getResources().getColor(
					R.color.mygreen));
		} else if (investVo.getStatus().equals("8")) {
			viewHolder.tvState.setText("已满标");
			viewHolder.tvState.setTextColor(context.getResources().getColor(
					R.color.mygreen));
		} else if ((investVo.getStatus().equals("3") && ((investVo.getIs_circulation().equals("0") && !investVo
				.getRepayment_account().equals(investVo.getRepayment_yesaccount())) || (investVo
				.getIs_circulation().equals("1") && !investVo.getAccount()
				.equals("0"))))) {
			viewHolder.tvState.setText("还款中");
			viewHolder.tvState.setTextColor(context.getResources().getColor(
					R.color.myyellow));
		} else if ((investVo.getIs_circulation().equals("0")
				&& investVo.getStatus().equals("3") && investVo
					.getRepayment_account().equals(
							investVo.getRepayment_yesaccount()))
				|| (investVo.getIs_circulation().equals("1")
						&& Long.valueOf(investVo.getCirculation_endtime()) < System
								.currentTimeMillis()
						&& investVo.getAccount().equals("0") && investVo
						.getStatus().equals("3"))) {
			viewHolder.tvState.setText("已完成");
			viewHolder.tvState.setTextColor(context.getResources().getColor(
					R.color.myyellow));
		} else {
			viewHolder.tvState.setText("已过期");
			viewHolder.tvState.setTextColor(context.getResources().getColor(
					R.color.myyellow));
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView ivIcon;
		private TextView tvName;
		private TextView tvTime;
		private ProgressBar pbPross;
		private TextView tvPross;
		private TextView tvState;

		public ViewHolder(ImageView ivIcon, TextView tvName, TextView tvTime,
				TextView tvState, ProgressBar pbPross, TextView tvPross) {
			this.ivIcon = ivIcon;
			this.tvName = tvName;
			this.tvTime = tvTime;
			this.tvState = tvState;
			this.pbPross = pbPross;
			this.tvPross = tvPross;
		}
	}
}
