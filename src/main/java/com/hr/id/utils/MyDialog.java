/*
 * Builds and shows dialogs for one Activity: message dialogs, item lists (plain, single- or
 * multi-choice), dialogs around a custom layout, and progress dialogs. The AlertDialog forms start
 * from getDialog and add buttons in array order. The single- and multi-choice selections, the last
 * progress dialog and the last custom view are kept in fields, so an instance holds the state of
 * what it showed last. Each showDialog overload except the last swallows exceptions, so a failure
 * shows nothing and reports nothing.
 */
package com.hr.id.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.hr.id.R;

import java.util.ArrayList;

public class MyDialog {

	/**
	 * setMax uses this, so a horizontal progress bar runs on a 0 to 100 scale.
	 */
	private final static int MAX_PROGRESS = 100;

	private Activity activity;

	/**
	 * View inflated by the custom-layout dialog; each such call replaces it, and nothing else in
	 * this class reads it.
	 */
	private View tmpView;

	/**
	 * Most recent progress dialog; each progress overload replaces it with a new instance.
	 */
	private ProgressDialog mProgressDialog = null;

	/**
	 * Indices now ticked in the multi-choice dialog, in the order they were ticked; cleared each
	 * time such a dialog is built.
	 */
	ArrayList<Integer> MultiChoiceID = new ArrayList<Integer>();

	/**
	 * Last item clicked in the single-choice dialog, or -1 until a click, even though item 0 shows
	 * as checked.
	 */
	int mSingleChoiceID = -1;

	public MyDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A null or empty title or message is skipped, so passing "" leaves that part out.
	 */
	private AlertDialog.Builder getDialog(boolean Icon, String Title, String Message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (Icon)
			builder.setIcon(R.drawable.icon);
		if (!TextUtils.isEmpty(Title))
			builder.setTitle(Title);
		if (!TextUtils.isEmpty(Message))
			builder.setMessage(Message);
		return builder;
	}

	/**
	 * Icon 图标
	 * 
	 * @param title_str
	 *            标题
	 * @param message_str
	 *            内容
	 * @param btn
	 *            安按钮个数传递进去,只包含2个元素
	 * @param callback
	 *            回调
	 * */
	// 只允许2 个按钮
	public void showDialog(boolean Icon, String title_str, String message_str,
			final String[] btn, final InterfaceUtil.DialogActionClink callback) {
		try {
			// Needs at least one button label; with a null or empty btn nothing is shown.
			if (activity != null && btn != null && btn.length != 0) {
				int len = btn.length;
				AlertDialog.Builder builder = getDialog(Icon, title_str, message_str);
				for (int i = 0; i < len; i++) {
					// Index 0 becomes the positive button and reports 0; every later index sets
					// the negative button, so with three labels the third replaces the second and
					// still reports 1.
					if (i == 0) {
						builder.setPositiveButton(btn[i],
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										if (callback != null)
											callback.onClink(0);
									}
								});
					} else {
						builder.setNegativeButton(btn[i],
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										if (callback != null)
											callback.onClink(1);
									}
								});
					}
				}
				builder.create().show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Icon 图标
	 * 
	 * @param title_str
	 *            标题
	 * @param btn
	 *            安按钮个数传递进去,只包含2个元素
	 * @param type
	 *            0 默认形式 1 单选，2 多选
	 * @param callback
	 *            按钮回调对象
	 * @param calllbackitem
	 *            按钮内容回调
	 * */
	public void showDialog(boolean Icon, String title_str, String[] btn,
			String[] items, int type, final InterfaceUtil.DialogActionClink callback,
			final InterfaceUtil.DialogActionItemClink calllbackitem) {
		try {
			if (activity != null) {
				AlertDialog.Builder builder = getDialog(Icon, title_str, "");

				// Type 1 is single-choice, type 2 multi-choice, and any other value a plain list
				// that closes when an item is tapped.
				if (type == 1) {
					mSingleChoiceID = -1;
					// The second argument makes item 0 show as checked, yet mSingleChoiceID stays
					// -1 until a click.
					builder.setSingleChoiceItems(items, 0,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									mSingleChoiceID = whichButton;
									if (calllbackitem != null)
										calllbackitem.onIntemClink(whichButton);
								}
							});
				} else if (type == 2) {
					MultiChoiceID.clear();
					// Every item starts unchecked; a null items array throws here, which the catch
					// swallows.
					builder.setMultiChoiceItems(items, new boolean[items.length],
							new DialogInterface.OnMultiChoiceClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton, boolean isChecked) {
									if (isChecked) {
										MultiChoiceID.add(whichButton);
									} else {
										// Boxing with Integer.valueOf makes remove drop the value
										// rather than the element at that index, e.g. unticking
										// item 2 removes the entry 2 wherever it sits.
										MultiChoiceID.remove(Integer.valueOf(whichButton));
									}

									if (calllbackitem != null)
										calllbackitem.onIntemClink(whichButton);
								}
							});
				} else
					builder.setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (calllbackitem != null)
								calllbackitem.onIntemClink(which);
						}
					});
				// Buttons are optional here, unlike the message form; the 0 and 1 mapping is the
				// same.
				if (btn != null) {
					int len = btn.length;
					for (int i = 0; i < len; i++) {
						if (i == 0) {
							builder.setPositiveButton(btn[i],
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											if (callback != null)
												callback.onClink(0);
										}
									});
						} else {
							builder.setNegativeButton(btn[i],
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											if (callback != null)
												callback.onClink(1);
										}
									});
						}
					}
				}
				builder.create().show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Icon 图标
	 * 
	 * @param title_str
	 *            标题
	 * @param LayoutId
	 *            自定义组件布局
	 * @param btn
	 *            安按钮个数传递进去,只包含2个元素
	 * @param callback
	 *            回调
	 * */
	public void showDialog(boolean Icon, String title_str, int LayoutId,
			final String[] btn, final InterfaceUtil.DialogActionClink callback) {
		try {
			if (activity != null) {
				int len;
				AlertDialog.Builder builder = getDialog(Icon, title_str, "");
				// Inflated with no parent, then kept in tmpView and set as the dialog body.
				tmpView = LayoutInflater.from(activity).inflate(LayoutId, null);
				builder.setView(tmpView);
				if (btn != null) {
					len = btn.length;
					for (int i = 0; i < len; i++) {
						if (i == 0) {
							builder.setPositiveButton(btn[i],
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											if (callback != null)
												callback.onClink(0);
										}
									});
						} else {
							builder.setNegativeButton(btn[i],
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											if (callback != null)
												callback.onClink(1);
										}
									});
						}
					}
				}
				builder.create().show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Icon 图标
	 * 
	 * @param title_str
	 *            标题
	 * @param style
	 *            {@link ProgressDialog#STYLE_HORIZONTAL STYLE_HORIZONTAL} or
	 *            {@link ProgressDialog#STYLE_SPINNER STYLE_SPINNER}
	 * @param runnable
	 *            线程对象
	 * @param btn
	 *            按钮
	 * @param callback
	 *            回调
	 * */
	public void showDialog(boolean Icon, String title_str, final int style,
			Runnable runnable, final String[] btn,
			final InterfaceUtil.DialogActionClink callback) {
		try {
			if (activity != null) {
				mProgressDialog = new ProgressDialog(activity);
				if (Icon)
					mProgressDialog.setIcon(R.drawable.icon);
				if (!TextUtils.isEmpty(title_str))
					mProgressDialog.setTitle(title_str);
				mProgressDialog.setProgressStyle(style);
				mProgressDialog.setMax(MAX_PROGRESS);

				if (btn != null) {
					int len = btn.length;
					for (int i = 0; i < len; i++) {
						// Each label goes through setButton, which sets the same positive slot, so
						// with several labels only the last shows; the callback gets the
						// DialogInterface button id, not 0 or 1.
						mProgressDialog.setButton(btn[i],
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										if (callback != null)
											callback.onClink(whichButton);
									}
								});
					}
				}

				mProgressDialog.show();
				// The runnable starts on a new thread only after the dialog is shown; it is not
				// tracked, and it runs off the UI thread.
				if (runnable != null)
					new Thread(runnable).start();
			}
		} catch (Exception e) {

		}
	}

	// 可按三次按钮
	/**
	 * Icon 图标
	 * 
	 * @param title_str
	 *            标题
	 * @param message_str
	 *            内容
	 * @param indeterminate
	 *            'true' if the dialog should be in indeterminate progress mode,
	 *            'false' otherwise
	 * @param btn
	 *            安按钮个数传递进去,只包含3个元素
	 * @param callback
	 *            回调
	 * */
	public void showDialog(boolean Icon, String title_str, String message_str,
			boolean indeterminate, final String[] btn,
			final InterfaceUtil.DialogActionClink callback) {
		try {
			if (activity != null) {
				mProgressDialog = new ProgressDialog(activity);
				if (Icon)
					mProgressDialog.setIcon(R.drawable.icon);
				if (!TextUtils.isEmpty(title_str))
					mProgressDialog.setTitle(title_str);
				if (!TextUtils.isEmpty(message_str))
					mProgressDialog.setMessage(message_str);

				mProgressDialog.setIndeterminate(indeterminate);
				// Cancelable, so the back key dismisses the dialog.
				mProgressDialog.setCancelable(true);

				if (btn != null) {
					int len = btn.length;
					for (int i = 0; i < len; i++) {
						// Labels fill setButton, setButton2 and setButton3 (positive, negative,
						// neutral) in order; labels past the third are ignored.
						if (i == 0)
							mProgressDialog.setButton(btn[i],
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											if (callback != null)
												callback.onClink(whichButton);
										}
									});
						else if (i == 1)
							mProgressDialog.setButton2(btn[i],
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											if (callback != null)
												callback.onClink(whichButton);
										}
									});
						else if (i == 2)
							mProgressDialog.setButton3(btn[i],
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											if (callback != null)
												callback.onClink(whichButton);
										}
									});
					}
				}

				mProgressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Built from the activity argument rather than the field, and unlike the other overloads it
	 * does not catch exceptions.
	 */
	public void showDialog(String message, Activity activity) {
		new AlertDialog.Builder(activity).setMessage(message).show();
	}
}
