/*
 * Drives the home screen: a picture banner, a circular menu and a news ticker. onCreateView fills
 * the banner from pictures ScrollPicManager already holds, asks it to pull fresh ones, and
 * requests news. The news reply fills list_news and starts a Timer. Each tick is handed through
 * mHandler, so the TextSwitcher changes its text on the handler's thread. index is shared by the
 * tick, the text update and the tap on the ticker, so a tap opens the item currently shown. Hiding
 * the fragment hides the banner and the root layout.
 */
package com.hr.id.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.hr.id.R;
import com.hr.id.api.ApiErrorCode;
import com.hr.id.api.PanLvApi;
import com.hr.id.async.HR_ImageLoader;
import com.hr.id.manager.ScrollPicManager;
import com.hr.id.ui.ActionWebActivity;
import com.hr.id.ui.NewsInfoActivity;
import com.hr.id.ui.base.MyTitleFragment;
import com.hr.id.utils.InterfaceUtil;
import com.hr.id.utils.LogUtil;
import com.hr.id.vo.NewsVo;
import com.hr.id.vo.ScrollpicVo;
import com.hr.id.widget.BGABanner;
import com.hr.id.widget.CircleMenuLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

public class HomeFragment extends MyTitleFragment {

	private View view;

	@ViewInject(id = R.id.id_menulayout)
	private CircleMenuLayout mCircleMenuLayout;

	@ViewInject(id = R.id.home_banner_layout)
	private RelativeLayout rlBanner;

	@ViewInject(id = R.id.textSwitcher1)
	private TextSwitcher switcher;
	@ViewInject(id = R.id.home_lb)
	private TextView tvLB;

	@ViewInject(id = R.id.home_dff_layout, click = "myclink")
	private LinearLayout llDFF;

	@ViewInject(id = R.id.home_fragment_layout)
	private LinearLayout llRoot;

	private BGABanner mPagerBanner;

	private List<ScrollpicVo> list = new ArrayList<ScrollpicVo>();
	private List<View> list_view = new ArrayList<View>();
	private ScrollPicManager scrollPicManager;

	private HR_ImageLoader hr_ImageLoader;

	private LayoutInflater inflater;

	private String[] mItemTexts = { " ", "", "", "", "",
			"" };
	private int[] mItemImgs = { R.drawable.licaibao, R.drawable.tianshihui,
			R.drawable.bangniying, R.drawable.daidaifa,
			R.drawable.chanrongyun,  R.drawable.wuzhou };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_fragment, null);
		baseInit(view);
		this.inflater = inflater;
		hr_ImageLoader = new HR_ImageLoader();
		scrollPicManager = new ScrollPicManager(getMainActivity(),
				new scrollCallBack());

		// Pictures the manager already holds are shown at once. The pull below replaces them only
		// if this list is still empty when it returns.
		list.addAll(scrollPicManager.getData());

		initBanner();

		// Results arrive in scrollCallBack.pullCallback.
		scrollPicManager.pull();
		mCircleMenuLayout = (CircleMenuLayout) view
				.findViewById(R.id.id_menulayout);
		mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);

		// The reply goes to callback, which fills list_news and starts the ticker. A failed or
		// empty reply leaves the ticker unstarted.
		getApi().news("1", "5", new callback());

		mCircleMenuLayout
				.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
					public void itemClick(View view, int pos) {
						// Only positions 5 and 3 lead anywhere. Both switch to the invest tab
						// after choosing a different invest page first. Every other position shows
						// a notice.
						switch (pos) {
						case 5:// 理财
							getMainActivity().changeInvest(2);
							getMainActivity().changeTab("invest_f");
							break;
						case 3:// 投标
							getMainActivity().changeInvest(0);
							getMainActivity().changeTab("invest_f");
							break;
						default:
							showToast("暂未开放！");
							break;
						}
					}

					@Override
					public void itemCenterClick(View view) {
					}
				});

		return view;
	}

	protected void initTitle() {
		setTitleContent("ID金融");
	}

	/**
	 * Banner and root visibility follow the fragment's hidden state. mPagerBanner stays null until
	 * initBanner has had a non-empty list, hence the null checks.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			if (mPagerBanner != null)
				mPagerBanner.setVisibility(View.INVISIBLE);
			llRoot.setVisibility(View.INVISIBLE);
		} else {
			if (mPagerBanner != null)
				mPagerBanner.setVisibility(View.VISIBLE);
			llRoot.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStop() {
		LogUtil.e("onStop()");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// The ticker ends with its view; a new view's news reply starts it again.
		if (timer != null)
			timer.cancel();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void myResume() {
		super.myResume();
	}

	/**
	 * Rebuilds the banner from list with one ImageView per entry, each tagged with its index so
	 * BannerClink can map a tap back to the entry. With an empty list it returns before touching
	 * rlBanner, which leaves any earlier banner in place.
	 */
	private void initBanner() {
		if (list.size() == 0)
			return;
		list_view.clear();
		BannerClink bannerClink = new BannerClink();
		View view = inflater.inflate(R.layout.banner_view, null);
		// Clearing rlBanner first keeps a second call from stacking a new banner on top of the old
		// one.
		rlBanner.removeAllViews();
		rlBanner.addView(view);

		mPagerBanner = (BGABanner) view.findViewById(R.id.banner);

		for (int i = 0; i < list.size(); i++) {
			ImageView ivImage = new ImageView(getMainActivity());
			ivImage.setTag(i);
			ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
			ivImage.setOnClickListener(bannerClink);
			hr_ImageLoader.loadImage(list.get(i).getPic(), ivImage);
			list_view.add(ivImage);
		}
		mPagerBanner.setViewPagerViews(list_view);
		mPagerBanner.invalidate();
	}

	private void initMenu() {
	}

	private List<NewsVo> list_news = new ArrayList<NewsVo>();

	/**
	 * 初始化新闻轮播
	 */
	private void initLb() {
		// The switcher asks its factory for each child it swaps between. Every child opens the
		// news at index when tapped, so the tap follows the text on screen. A bad index is
		// swallowed by the catch.
		switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView tv = new TextView(getActivity());
				tv.setTextSize(16);
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tv.setMarqueeRepeatLimit(6);
				tv.setFocusableInTouchMode(true);
				tv.setTextColor(getResources().getColor(R.color.myblack));
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							NewsVo vo = list_news.get(index);
							if (vo != null) {
								Intent intent = new Intent(getMainActivity(),
										NewsInfoActivity.class);
								intent.putExtra("data", vo);
								startActivity(intent);
							}
						} catch (Exception e) {
						}
					}
				});
				return tv;
			}
		});

		switcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.lb_animation_in));

		// The ticker starts over on the list just loaded.
		index = 0;
		timer = new Timer();
		// The first tick comes after 1 ms, then one every 5000 ms, all on the timer's own thread.
		timer.scheduleAtFixedRate(new MyTask(), 1, 5 * 1000);
	}

	private int index = 0;
	private Timer timer;

	/**
	 * Steps index by one and wraps to the start. With five items, index 4 gives 5, which is past
	 * the last slot 4, so 5 - 5 = 0. Because the first tick runs next() before any text is set,
	 * the first text shown is item 1, then 2, 3, 4, 0.
	 */
	private int next() {
		int flag = index + 1;
		if (flag > list_news.size() - 1) {
			flag = flag - list_news.size();
		}
		return flag;
	}

	private void updateText() {
		switcher.setText(list_news.get(index).getName());
	}

	/**
	 * Runs on the Timer thread, so it only posts message 1 and leaves the views to the handler.
	 */
	private class MyTask extends TimerTask {
		@Override
		public void run() {

			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * A Handler built with no Looper argument binds to the thread that creates the fragment. That
	 * is where each tick's index change and text update run.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				index = next();
				updateText();
				break;

			}
		}
	};

	private class scrollCallBack implements
			InterfaceUtil.ScrollPicCallBack {

		@Override
		public void pullCallback(List<ScrollpicVo> list) {
			try {
				// Fresh pictures are used only when no stored ones were shown. If getData()
				// already returned entries, the pulled list is dropped.
				if (HomeFragment.this.list.size() == 0) {
					HomeFragment.this.list.clear();
					HomeFragment.this.list.addAll(list);
					initBanner();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Named in llDFF's click attribute, so the view injector routes that layout's taps here.
	 */
	public void myclink(View v) {
		if (llDFF == v) {
			getMainActivity().changeTab("invest_f");
		}
	}

	private class BannerClink implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// The tag is the index set in initBanner, so it points into the same list the
				// images were built from. A blank URL opens nothing.
				int position = Integer.valueOf(v.getTag().toString());

				String url = list.get(position).getUrl();

				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(getMainActivity(),
							ActionWebActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			} catch (Exception e) {
			}
		}
	}

	private class callback extends PanLvApi.ClientAjaxCallback {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			// Only a non-empty parsed list starts the ticker. A reply with an empty array still
			// clears list_news but starts nothing.
			String _list = ApiErrorCode.getList(t);
			try {
				if (!TextUtils.isEmpty(_list)) {
					list_news.clear();
					List<NewsVo> newsVos = JSON.parseArray(_list, NewsVo.class);
					if (newsVos.size() > 0) {
						list_news.addAll(newsVos);
						initLb();
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		}
	}
}
