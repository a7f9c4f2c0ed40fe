/*
 * Checks the rows InvestAdapter builds from eight InvestVo parsed by fastjson. The tests read the
 * status text that each mix of status, circulation, account, end time and repayment yields, and
 * the icon, term and progress bar of the first three rows. Each row comes from a fresh getView
 * call, so no state carries from one row to the next.
 */
package com.hr.id.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hr.id.R;
import com.hr.id.vo.InvestVo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InvestAdapterTest {

	/**
	 * DONE has repaid all 5 owed; OWED has repaid 2 of 5.
	 */
	private static final String DONE = "'repayment_account':'5','repayment_yesaccount':'5'";
	private static final String OWED = "'repayment_account':'5','repayment_yesaccount':'2'";

	/**
	 * The tests pick rows by position, so the order of these eight objects matters.
	 */
	private final InvestAdapter adapter = new InvestAdapter(RuntimeEnvironment.getApplication(), JSON.parseArray("["
			// status order: 投资中, 已满标, 还款中 (owed, or circulating with money left), 已完成, 已过期
			+ "{'status':'1','pro_type':'dai','isday':'0','time_limit':'6','time_limit_day':'0','scale':'0.5'},"
			+ "{'status':'8','pro_type':'dia','isday':'1','time_limit':'0','time_limit_day':'30','scale':'45.8'},"
			+ "{'status':'3','pro_type':'rong','isday':'x','time_limit':'3','scale':'x','is_circulation':'0'," + OWED + "},"
			+ "{'status':'3','is_circulation':'1','account':'10'," + DONE + "},"
			+ "{'status':'3','is_circulation':'0','account':'10'," + DONE + "},"
			+ "{'status':'3','is_circulation':'1','account':'0','circulation_endtime':'0'," + DONE + "},"
			+ "{'status':'3','is_circulation':'1','account':'0','circulation_endtime':'9223372036854775807'," + DONE + "},"
			+ "{'status':'4','is_circulation':'0'," + OWED + "}]", InvestVo.class));

	/**
	 * A null convertView makes the adapter inflate a new row; the FrameLayout serves only as the
	 * parent.
	 */
	private View row(int i) {
		return adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
	}

	private String text(int i, int id) {
		return ((TextView) row(i).findViewById(id)).getText().toString();
	}

	@Test
	public void statusFollowsItsOrder() {
		// Traced from the data: status 1 and 8 give the first two texts. Status 3 with 2 of 5
		// repaid, or circulating with account 10 left, gives 还款中. Status 3 fully repaid, or
		// circulating with account 0 and end time 0, gives 已完成. Circulating with account 0 and end
		// time Long.MAX_VALUE gives 已过期, and status 4 gives 已过期 even with money owed.
		String[] states = { "投资中", "已满标", "还款中", "还款中", "已完成", "已完成", "已过期", "已过期" };
		for (int i = 0; i < states.length; i++)
			assertEquals("row " + i, states[i], text(i, R.id.invest_item_status));
	}

	@Test
	public void iconByTypeTermByIsdayProgressFromScale() {
		// pro_type dai, dia and rong map in that order to these three drawables.
		int[] icons = { R.drawable.dyd_icon, R.drawable.dcd_icon, R.drawable.rzd_icon };
		for (int i = 0; i < 3; i++)
			assertEquals(icons[i], shadowOf(((ImageView) row(i).findViewById(R.id.invest_item_icom)).getDrawable())
					.getCreatedFromResId());
		// isday 0 (or not a number) counts months from time_limit, any other number days from time_limit_day
		assertEquals("6月", text(0, R.id.invest_item_time) + text(0, R.id.invest_item_time_tag));
		// Row 1 has isday 1, so the term is days from time_limit_day: 30.
		assertEquals("30天", text(1, R.id.invest_item_time) + text(1, R.id.invest_item_time_tag));
		// Row 2 has isday 'x', which is not a number, so it counts as months from time_limit: 3.
		assertEquals("3月", text(2, R.id.invest_item_time) + text(2, R.id.invest_item_time_tag));
		// a scale in (0, 1) shows 1, others are floored, an unreadable one leaves 0; the text keeps the scale
		int[] progress = { 1, 45, 0 };
		for (int i = 0; i < 3; i++)
			assertEquals(progress[i], ((ProgressBar) row(i).findViewById(R.id.invest_item_progress)).getProgress());
		// The label uses the scale string as given, plus %.
		assertEquals("45.8%", text(1, R.id.invest_item_pross));
	}
}
