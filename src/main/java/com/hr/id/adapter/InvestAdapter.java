/*
 * List adapter that shows each InvestVo as a row with a type icon, name, rate, term, progress bar
 * and status label. getView reuses inflated rows through a ViewHolder kept in the view's tag. It
 * then works out every shown value from the item's string fields, parsing numbers where needed and
 * using defaults when parsing fails.
 */
package com.hr.id.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hr.id.R;
import com.hr.id.vo.InvestVo;

import java.util.List;

/**
 * 投资
 * 
 */
public class InvestAdapter extends BaseAdapter {

	private Context context;
	private List<InvestVo> list;
	private LayoutInflater mInflater;

	public InvestAdapter(Context context, List<InvestVo> list) {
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
			convertView = mInflater.inflate(R.layout.invest_item, null);
			viewHolder = new ViewHolder(
					(ImageView) convertView.findViewById(R.id.invest_item_icom),
					(TextView) convertView.findViewById(R.id.invest_item_name),
					(TextView) convertView.findViewById(R.id.invest_item_rate),
					(TextView) convertView.findViewById(R.id.invest_item_time),
					(TextView) convertView.findViewById(R.id.invest_item_time_tag),
					(ProgressBar) convertView.findViewById(R.id.invest_item_progress),
					(TextView) convertView.findViewById(R.id.invest_item_pross),
					(TextView) convertView.findViewById(R.id.invest_item_status));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		InvestVo investVo = list.get(position);
		// An empty type and "dai" both map to dyd_icon, "dia" maps to dcd_icon and "rong" maps to
		// rzd_icon; any other value leaves the ImageView's current image as it is.
		String type = investVo.getPro_type();
		if (TextUtils.isEmpty(type)) {
			viewHolder.ivIcon.setImageResource(R.drawable.dyd_icon);
		} else if ("dai".equals(type)) {
			viewHolder.ivIcon.setImageResource(R.drawable.dyd_icon);
		} else if ("dia".equals(type)) {
			viewHolder.ivIcon.setImageResource(R.drawable.dcd_icon);
		} else if ("rong".equals(type)) {
			viewHolder.ivIcon.setImageResource(R.drawable.rzd_icon);
		}
		viewHolder.tvName.setText(investVo.getName());
		viewHolder.tvRate.setText(investVo.getApr());
		// isday picks the term unit: a null or unparseable value stays 0, which gives "月" with
		// time_limit, while a value such as "1" gives "天" with time_limit_day.
		int isday = 0;
		try {
			isday = Integer.valueOf(investVo.getIsday());
		} catch (Exception e) {
		}
		viewHolder.tvTimeTag.setText(isday == 0 ? "月" : "天");
		viewHolder.tvTime.setText(isday == 0 ? investVo.getTime_limit() : investVo.getTime_limit_day());
		// scale is a percentage string. A value strictly between 0 and 1, such as "0.4", is shown
		// as 1 so a started item never looks empty; other values are floored ("45.7" gives 45),
		// and an unparseable one stays 0. The text beside the bar shows the raw string.
		int progress = 0;
		try {
			float f = Float.valueOf(investVo.getScale());
			if (f > 0 && f < 1) {
				progress = 1;
			} else
				progress = (int) Math.floor(f);
		} catch (Exception e) {
		}
		viewHolder.pbPross.setProgress(progress);
		viewHolder.tvPross.setText(investVo.getScale() + "%");

		// The checks run in order and the first match wins: "1" gives "投资中" and "8" gives "已满标".
		// Status "3" gives "还款中" when a non-circulating item's repayment_account differs from
		// repayment_yesaccount, or when a circulating item's account is not "0". It gives "已完成"
		// when the non-circulating amounts match, or when the circulating account is "0" and
		// circulation_endtime, read as epoch milliseconds, has already passed. Anything else, such
		// as status "2", gives "已过期".
		if (investVo.getStatus().equals("1"))
			viewHolder.tvState.setText("投资中");
		else if (investVo.getStatus().equals("8"))
			viewHolder.tvState.setText("已满标");
		else if ((investVo.getStatus().equals("3") && ((investVo.getIs_circulation().equals("0") && !investVo
				.getRepayment_account().equals(investVo.getRepayment_yesaccount())) || (investVo
				.getIs_circulation().equals("1") && !investVo.getAccount()
				.equals("0")))))
			viewHolder.tvState.setText("还款中");
		else if ((investVo.getIs_circulation().equals("0")
				&& investVo.getStatus().equals("3") && investVo
					.getRepayment_account().equals(
							investVo.getRepayment_yesaccount()))
				|| (investVo.getIs_circulation().equals("1")
						&& Long.valueOf(investVo.getCirculation_endtime()) < System
								.currentTimeMillis()
						&& investVo.getAccount().equals("0") && investVo
						.getStatus().equals("3")))
			viewHolder.tvState.setText("已完成");
		else
			viewHolder.tvState.setText("已过期");

		return convertView;
	}

	private class ViewHolder {
		private ImageView ivIcon;
		private TextView tvName;
		private TextView tvRate;
		private TextView tvTime;
		private TextView tvTimeTag;
		private ProgressBar pbPross;
		private TextView tvPross;
		private TextView tvState;

		public ViewHolder(ImageView ivIcon, TextView tvName, TextView tvRate,
				TextView tvTime, TextView tvTimeTag, ProgressBar pbPross,
				TextView tvPross, TextView tvState) {
			this.ivIcon = ivIcon;
			this.tvName = tvName;
			this.tvRate = tvRate;
			this.tvTime = tvTime;
			this.tvTimeTag = tvTimeTag;
			this.pbPross = pbPross;
			this.tvPross = tvPross;
			this.tvState = tvState;
		}

	}
}
