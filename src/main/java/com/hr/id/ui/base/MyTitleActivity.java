package com.hr.id.ui.base;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hr.id.R;

/**
 * Activity with the shared title bar, the twin of MyTitleFragment. Subclasses call baseInit after
 * setContentView, implement initTitle, and override only the title hooks they need.
 */
public abstract class MyTitleActivity extends MyBaseActivity {

	private Button btnTitleLeft,btnTitleRight,btnTitleSelect,btnTitleBack;
	private TextView txtTitleLeft,txtTitleRight,txtTitle,txtTitleAdd;

	/**
	 * Order matters: the widgets must be looked up before initTitle sets their text, and listeners
	 * are attached last.
	 */
	protected void baseInit() {
		//初使化标题按钮
		btnTitleLeft=(Button) findViewById(R.id.title_left);
		btnTitleRight=(Button) findViewById(R.id.title_right);
		txtTitleLeft=(TextView) findViewById(R.id.title_left_txt);
		txtTitleRight=(TextView) findViewById(R.id.title_right_txt);
		btnTitleSelect=(Button) findViewById(R.id.title_select);
		txtTitle=(TextView) findViewById(R.id.title);
		btnTitleBack=(Button) findViewById(R.id.title_back);
		txtTitleAdd=(TextView) findViewById(R.id.title_right_add);
		//设置标题状态的函数
		initTitle();
		//标题栏动作
		View.OnClickListener titleOnClickListener=new TitleOnClickLisener();
		btnTitleBack.setOnClickListener(titleOnClickListener);
		btnTitleRight.setOnClickListener(titleOnClickListener);
		btnTitleLeft.setOnClickListener(titleOnClickListener);
		txtTitleLeft.setOnClickListener(titleOnClickListener);
		txtTitleRight.setOnClickListener(titleOnClickListener);
		btnTitleSelect.setOnClickListener(titleOnClickListener);
		txtTitle.setOnClickListener(titleOnClickListener);
		txtTitleAdd.setOnClickListener(titleOnClickListener);
	}

	//显示后退按钮
	public void setBtnBack(){
		btnTitleBack.setVisibility(View.VISIBLE);
	}

	//设置标题栏右侧按钮
	public void setTitleRight(String Content){
		setViewText(btnTitleRight, Content);
	}

	//标题内容
	public void setTitleContent(String Content){
		setViewText(txtTitle, Content);
	}

	//统一设置标题栏控件
	private void setViewText(TextView view,String Content){
		view.setVisibility(View.VISIBLE);
		view.setText(Content+"");
	}

	//标题栏按钮监听
	class TitleOnClickLisener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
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

	//点击后退按钮，关闭当前页面
	protected void titleBtnBack(){
		finish();
	}
	//如果没有重写，点击不做任何事
	protected void titleBtnRight(){}
	protected void titleBtnLeft(){}
	protected void titleTxtRight(){}
	protected void titleTxtLeft(){}
	protected void titleOnClick(){}
	protected void titleAdd(){}
	protected void titleBtnSelect(){}
	//设置TitleBar显示状态
	protected abstract void initTitle();
}
