/*
 * Abstract fragment base that wires a shared title bar found in the subclass layout. A subclass
 * calls baseInit with its inflated view, which injects annotated fields, stores the view, looks up
 * each title widget by id, lets the subclass set the initial title state through initTitle, and
 * then attaches a single click listener. That listener maps the clicked view's id to an
 * overridable hook that does nothing by default, so subclasses handle only the buttons they need.
 * Setters show a widget and set its text, and getters expose the widgets for further changes.
 */
package com.hr.id.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hr.id.R;

public abstract class MyTitleFragment extends MyBaseFragment{

	private View view;
	
	private Button btnTitleLeft,btnTitleRight,btnTitleSelect,btnTitleBack;
	//左右按钮也可以做为文字OK
	private TextView txtTitleLeft,txtTitleRight,txtTitle,txtTitleNum,txtTitleAdd;
	//图片
	private ImageView imgTitle;
	//标题栏按钮监听
	private View.OnClickListener titleOnClickListener;
	//加载进度圈
	private ProgressBar waitBar;
	//顶部布局
	private View viewTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	protected void baseInit(View view) {
		//给当前类实例化所有View
		setView(view);
		// The view must be stored before initTitleWidget, which searches it for the title widgets.
		this.view=view;
		//初使化标题按钮
		initTitleWidget();
		//设置标题状态的函数
		initTitle();
		//标题栏动作
		setOnClick();
		
	};
	
	private void setOnClick(){
		
		//标题栏动作
		if(txtTitle!=null){
			titleOnClickListener=new TitleOnClickLisener();
			btnTitleBack.setOnClickListener(titleOnClickListener);
			btnTitleRight.setOnClickListener(titleOnClickListener);
			btnTitleLeft.setOnClickListener(titleOnClickListener);
			txtTitleLeft.setOnClickListener(titleOnClickListener);
			txtTitleRight.setOnClickListener(titleOnClickListener);
			btnTitleSelect.setOnClickListener(titleOnClickListener);
			txtTitle.setOnClickListener(titleOnClickListener);
			txtTitleAdd.setOnClickListener(titleOnClickListener);
		}
	}
	
	
	protected void initTitleWidget(){
		//标题栏控件
		viewTitle=view.findViewById(R.id.nav_title);
		btnTitleLeft=(Button) view.findViewById(R.id.title_left);
		btnTitleRight=(Button) view.findViewById(R.id.title_right);
		txtTitleLeft=(TextView) view.findViewById(R.id.title_left_txt);
		txtTitleRight=(TextView) view.findViewById(R.id.title_right_txt);
		btnTitleSelect=(Button) view.findViewById(R.id.title_select);
		txtTitle=(TextView) view.findViewById(R.id.title);
		txtTitleNum=(TextView) view.findViewById(R.id.title_num);
		btnTitleBack = (Button)view.findViewById(R.id.title_back);
		imgTitle=(ImageView) view.findViewById(R.id.title_img);
		waitBar=(ProgressBar) view.findViewById(R.id.progressBar);
		txtTitleAdd=(TextView) view.findViewById(R.id.title_right_add);
	}
	
	
	//显示后退按钮
	public void setBtnBack(){
		btnTitleBack.setVisibility(View.VISIBLE);
	}
	//隐藏标题
	public void hideTitle(){
		txtTitle.setVisibility(View.GONE);
	}
	//显示标题
	public void showTitle(){
		txtTitle.setVisibility(View.VISIBLE);
	}
	
	//改变后退按钮的内容
	public void setTitleBack(String Content){
		setViewText(btnTitleBack, Content);
	}
	
	//设置标题栏左侧按钮
	public void setTitleLeft(int ResId){
		// Resolves the string resource and delegates to the String overload; the other int
		// overloads follow the same pattern.
		String Content=getResources().getString(ResId);
		setTitleLeft(Content);
	}
	
	public void setTitleLeft(String Content){
		setViewText(btnTitleLeft, Content);
	}
	
	//设置标题栏右侧按钮
	public void setTitleRight(int ResId){
		String Content=getResources().getString(ResId);
		setTitleRight(Content);
	}
	public void setTitleRight(String Content){
		setViewText(btnTitleRight, Content);
	}
	public void setTitleAdd(int visibility){
		// Takes a View visibility constant such as View.VISIBLE or View.GONE directly.
		txtTitleAdd.setVisibility(visibility);
	}
	
	//设置标题右侧文字
	public void setTitleTxtRight(int ResId){
		String Content=getResources().getString(ResId);
		setTitleTxtRight(Content);
	}
	public void setTitleTxtRight(String Content){
		setViewText(txtTitleRight, Content);
	}
	//左侧文字
	public void setTitleTxtLeft(int ResId){
		String Content=getResources().getString(ResId);
		setTitleTxtLeft(Content);
	}
	public void setTitleTxtLeft(String Content){
		setViewText(txtTitleLeft, Content);
	}
	
	
	//标题内容
	public void setTitleContent(int ResId){
		String Content=getResources().getString(ResId);
		setTitleContent(Content);
	}
	public void setTitleContent(String Content){
		setViewText(txtTitle, Content);
	}
	
	//标题右侧数据
	public void setTitleNum(String Content){
		setViewText(txtTitleNum, Content);
	}
	//设置图片
	public void setTitleImg(int ResId){
		imgTitle.setVisibility(View.VISIBLE);
		// Sets the image as the view background rather than its image content, after making it
		// visible.
		imgTitle.setBackgroundResource(ResId);
		
	}
	//统一设置标题栏控件
	private void setViewText(TextView view,String Content){
		// Every text setter passes through here, so setting text also makes the widget visible;
		// concatenating with an empty string turns a null argument into the text null.
		view.setVisibility(View.VISIBLE);
		view.setText(Content+"");
	}
	
	
	
	
	//获取当前左侧按钮
	public Button getBtnTitleLeft() {
		return btnTitleLeft;
	}
	//获取当前右侧按钮
	public Button getBtnTitleRight() {
		return btnTitleRight;
	}
	//获取右侧文本
	public TextView getTxtTitleRight() {
		return txtTitleRight;
	}
	//获取左侧文本
	public TextView getTxtTitleLeft() {
		return txtTitleLeft;
	}
	
	public TextView getTitleAdd(){
		return txtTitleAdd;
	}
	//取标题
	public TextView getTxtTitle(){
		return txtTitle;
	}
	public TextView getTxtTitleNum(){
		return txtTitleNum;
	}
	
	public Button getBtnTitleSelect(){
		return btnTitleSelect;
	}
	
	
	//如果没有重写相应的函数，将不提供相应的结果
	protected void titleBtnRight(){};
	/**
	 * Each of these hooks, like titleBtnRight above, stays empty unless a subclass overrides it.
	 */
	protected void titleBtnLeft(){};
	protected void titleTxtRight(){};
	protected void titleTxtLeft(){};
	protected void titleOnClick(){};
	protected void titleAdd(){};
	
	public View getViewTitle() {
		return viewTitle;
	}
	
	
	
	public ProgressBar getWaitBar(){
		return waitBar;
	}

	
	//标题栏按钮监听
	class TitleOnClickLisener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Dispatch is by view id, so any view carrying one of these ids triggers its hook, and
			// ids not listed fall through without effect.
			int tag=v.getId();
			switch (tag) {
			
			case R.id.title_select:
				titleBtnSelect();
				break;
			case R.id.title_left:
				titleBtnLeft();
				break;
			case R.id.title_back:
				titleBtnBack();
				break;
			case R.id.title_right:
				titleBtnRight();
				break;	
			case R.id.title_right_add:
				titleAdd();
				break;	
			case R.id.title:
				titleOnClick();
				break;	
			case R.id.title_left_txt:
				titleTxtLeft();
				break;	
			case R.id.title_right_txt:
				titleTxtRight();
				break;	
			default:

				break;
			}
			
		}
		
	}
	//点击选择按钮
	protected void titleBtnSelect(){}
	//点击后退按钮
	protected void titleBtnBack(){}
	//设置TitleBar显示状态
	protected abstract void initTitle();

}
