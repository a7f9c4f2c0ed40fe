/*
 * Abstract base class that keeps the Android Context passed to its constructor for subclasses to
 * use.
 */
package com.hr.id.action;

import android.content.Context;

/**
 * 抽象的执行类,自执行类继承该类.
 */
public abstract class BaseAction {
	
	protected Context context;
	
	
	/**
	 * 初始构造函数,具体执行参数
	 * 
	 * @param context
	 */
	public BaseAction(Context context) {
		super();
		this.context = context;
	}
	
}
