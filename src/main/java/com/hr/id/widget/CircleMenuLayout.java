/*
 * Places menu items, each an inflated icon-and-text view, evenly around a circle.
 * setMenuItemIconsAndTexts builds and adds the items and wires each click to the listener with its
 * index. onMeasure sizes each item to a quarter of the height. onLayout puts the item centres on a
 * circle inset by half an item.
 */
package com.hr.id.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hr.id.R;

/**
 * 圆形菜单: the items stand on a circle, clockwise from the top, in the order they were given.
 */
public class CircleMenuLayout extends ViewGroup {

	private OnMenuItemClickListener mOnMenuItemClickListener;

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds one item per icon, showing the text at the same index.
	 */
	public void setMenuItemIconsAndTexts(int[] resIds, String[] texts) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < resIds.length; i++) {
			// Inflated against this layout but not attached, so it gets this ViewGroup's layout
			// params; addView attaches it below.
			View item = inflater.inflate(R.layout.circle_menu_item, this, false);
			((ImageView) item.findViewById(R.id.id_circle_menu_item_image)).setImageResource(resIds[i]);
			((TextView) item.findViewById(R.id.id_circle_menu_item_text)).setText(texts[i]);
			// Copied into a final local so each click listener keeps its own index.
			final int pos = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks before a listener is set are dropped; the listener is read at click
					// time, so it may be set after the items are added.
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.itemClick(v, pos);
					}
				}
			});
			addView(item);
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
		mOnMenuItemClickListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The circle is as wide as the view, unless a given height is smaller.
		int height = Math.min(width, resolveSize(width, heightMeasureSpec));
		// Each item is measured as an exact square a quarter of the height, which matches itemSize
		// in onLayout.
		int itemSpec = MeasureSpec.makeMeasureSpec(height / 4, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(itemSpec, itemSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int diameter = Math.min(getWidth(), getHeight());
		int itemSize = diameter / 4;
		// Example: diameter 400 gives an item size of 100 and a radius of 150, so items touch the
		// edge without crossing it.
		float radius = (diameter - itemSize) / 2f;
		for (int i = 0; i < getChildCount(); i++) {
			// The first item sits at -90 degrees, the top; with 4 items the angles are -90, 0, 90
			// and 180, going clockwise on screen.
			double angle = Math.toRadians(-90 + 360.0 * i / getChildCount());
			int left = (int) (getWidth() / 2 + radius * Math.cos(angle)) - itemSize / 2;
			int top = (int) (getHeight() / 2 + radius * Math.sin(angle)) - itemSize / 2;
			getChildAt(i).layout(left, top, left + itemSize, top + itemSize);
		}
	}

	public interface OnMenuItemClickListener {
		void itemClick(View view, int pos);

		void itemCenterClick(View view);
	}
}
