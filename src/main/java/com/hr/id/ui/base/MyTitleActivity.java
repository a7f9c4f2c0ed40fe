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

	private Button btnTitleRight,btnTitleBack;
	private TextView txtTitle;

	/**
	 * Order matters: the widgets must be looked up before initTitle sets their text, and listeners
	 * are attached last.
	 */
	protected void baseInit() {
		//初使化标题按钮
		btnTitleRight=(Button) findViewById(R.id.title_right);
		txtTitle=(TextView) findViewById(R.id.title);
		btnTitleBack=(Button) findViewById(R.id.title_back);
		//设置标题状态的函数
		initTitle();
		//标题栏动作
		View.OnClickListener titleOnClickListener=new TitleOnClickLisener();
		btnTitleBack.setOnClickListener(titleOnClickListener);
		btnTitleRight.setOnClickListener(titleOnClickListener);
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
			case R.id.title_back:
				titleBtnBack();
				break;
			case R.id.title_right:
				titleBtnRight();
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
	//设置TitleBar显示状态
	protected abstract void initTitle();
}
