package com.hr.id.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow封装
 */
public class MyPopuWindow {
	
	/**
	 * Built lazily on the first show and reused afterwards, keeping the same PopuView and
	 * listener.
	 */
	private PopupWindow myPopuWindow;
	private int gravity;
	private int x;
	private int y;
	private View PopuView;
	private int width;
	private int height;
	private int animationStyle;
	private View RootView;
	private PopupWindow.OnDismissListener onDismissListener;
	
	
	/**
	 * 初始化PopupWindow
	 * @param mContext  上下文
	 * @param layoutResID  布局文件
	 * @param width        PopupWindow宽度
	 * @param height       PopupWindow高度
	 * @param animationStyle  动画
	 * @param RootView PopupWindow弹出时依附的布局
	 * @param gravity     PopupWindow在RootView位置
	 * @param x            PopupWindow弹出后相对于RootView的位置X
	 * @param y            PopupWindow弹出后相对于RootView的位置Y
	 */
	public MyPopuWindow(Context mContext,int layoutResID,int width,int height,
			int animationStyle,View RootView,int gravity,int x,int y) {
		LayoutInflater inflater = (LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the popup's size comes only from width and height, not the
		// layout root.
		PopuView = inflater.inflate(layoutResID, null);
		this.width = width;
		this.height = height;
		this.animationStyle = animationStyle;
		this.RootView = RootView;
		this.gravity = gravity;
		this.x = x;
		this.y = y;
	}
	

	/**
	 * 初始化PopupWindow(带关闭监听)
	 * @param mContext 上下文
	 * @param layoutResID 布局文件
	 * @param width PopupWindow宽度
	 * @param height  PopupWindow高度
	 * @param animationStyle 动画
	 * @param RootView PopupWindow弹出时依附的布局
	 * @param gravity PopupWindow在RootView位置
	 * @param x PopupWindow弹出后相对于RootView的位置X
	 * @param y PopupWindow弹出后相对于RootView的位置Y
	 * @param dismissListener  关闭监听
	 */
	public MyPopuWindow(Context mContext,int layoutResID,int width,int height,
			int animationStyle,View RootView,int gravity,int x,int y,PopupWindow.OnDismissListener dismissListener) {
		LayoutInflater inflater = (LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		PopuView = inflater.inflate(layoutResID, null);
		this.width = width;
		this.height = height;
		this.animationStyle = animationStyle;
		this.RootView = RootView;
		this.gravity = gravity;
		this.x = x;
		this.y = y;
		onDismissListener = dismissListener;
	}
	
	
	//初始化PopupWindow
	private void initPopu(){
		myPopuWindow = new PopupWindow(PopuView, width,height);
		// Focusable so the popup receives key events, including the back key.
		myPopuWindow.setFocusable(true);
		// A non-null background, here fully transparent, lets outside touches and the back key
		// dismiss the popup.
		myPopuWindow.setBackgroundDrawable(new ColorDrawable(0));
		myPopuWindow.setOutsideTouchable(true);
		myPopuWindow.setAnimationStyle(animationStyle);
		if (onDismissListener!=null) {
			myPopuWindow.setOnDismissListener(onDismissListener);
		}
	}
	
	
	/**
	 * PopupWindow 展示显示
	 */
	public void show(){
		if (myPopuWindow == null) {
			initPopu();
		}
		// x and y are offsets from the position given by gravity within RootView's window.
		// RootView supplies that window.
		myPopuWindow.showAtLocation(RootView, gravity, x, y);
	}
	
	/**
	 * PopupWindow 以下拉方式显示
	 */
	public void showDropDown(){
		if (myPopuWindow == null) {
			initPopu();
		}
		// x and y offset the popup from RootView's bottom-left corner. gravity is not used here.
		myPopuWindow.showAsDropDown(RootView, x, y);
	}
	
	/**
	 * 获取PopupWindow的RootView
	 * @return  PopuView
	 */
	public View getPopuRootView(){
		return PopuView;
	}
	
	/**
	 * 获取PopupWindow 实体
	 * @return myPopuWindow
	 */
	public PopupWindow getMyPopuwindow(){
		// Null until the first show, and again after setNull.
		return myPopuWindow;
	}
	
	
	/**
	 * 释放PopupWindow
	 */
	public void setNull(){
		// Drops the reference without dismissing. The next show builds a new PopupWindow around
		// the same PopuView.
		myPopuWindow = null;
	}
	
	/**
	 * 关闭PopupWindow
	 */
	public void dismiss(){
		// Does nothing before the first show or after setNull.
		if (myPopuWindow!=null) {
			myPopuWindow.dismiss();
		}
	}
}
