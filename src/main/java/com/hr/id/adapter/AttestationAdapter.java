/*
 * List adapter that shows one image per AttestationVo, loading each item's litpic address into a
 * recycled row through a single HR_ImageLoader. It works on the caller's list directly, so
 * removeObject and addObject change that list and then refresh the view.
 */
package com.hr.id.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hr.id.R;
import com.hr.id.async.HR_ImageLoader;
import com.hr.id.vo.AttestationVo;

import java.util.List;

public class AttestationAdapter extends BaseAdapter {
	private List<AttestationVo> list;
	private Context context;
	private HR_ImageLoader hr_ImageLoader;

	public AttestationAdapter(List<AttestationVo> list, Context context) {
		this.list = list;
		this.context = context;
		hr_ImageLoader = new HR_ImageLoader();
	}
	public void removeObject(AttestationVo attestationVo){
		list.remove(attestationVo);
		notifyDataSetChanged();
	}
	/**
	 * The item is inserted at index 0, so the newest item appears first.
	 */
	public void addObject(AttestationVo attestationVo){
		list.add(0, attestationVo);
	    notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AttestationVo getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AttestationVo attestationVo = list.get(position);
		ViewHodler viewHodler;
		// Each row is inflated once and its ImageView is kept in the tag; recycled rows reuse that
		// view and only reload the image.
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myphoto_item, null);
			viewHodler.ivPhoto = (ImageView) convertView
					.findViewById(R.id.myphoto_photo);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		hr_ImageLoader.loadImage(attestationVo.getLitpic(), viewHodler.ivPhoto);

		return convertView;
	}

	class ViewHodler {
		ImageView ivPhoto;
	}
}
