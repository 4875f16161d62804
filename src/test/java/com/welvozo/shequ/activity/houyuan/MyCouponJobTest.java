/*
 * Checks the coupon screen through MycouponAdapter's static mMyCouponsNode list, which each tab
 * reloads; Names flattens it so a whole tab can be compared as one string. The second test clears
 * Backend's users after the back yard is open, so the coupon request is answered as not logged in,
 * a login popup opens and no coupon is listed.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;

import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.MycouponAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.Backend;
import standin.Host;

/** 我的优惠券：未使用、已使用、已过期各自的列表；服务器说未登录时弹登录框。 */
@RunWith(RobolectricTestRunner.class)
public class MyCouponJobTest {

	/**
	 * Joins every coupon name with a trailing ";", so two coupons A and B give "A;B;" and an empty
	 * list gives "", which the second test asserts.
	 */
	static String Names() {
		StringBuilder names = new StringBuilder();
		// The list is static, so the result reflects whichever tab loaded last.
		for (int i = 0; i < MycouponAdapter.mMyCouponsNode.size(); i++) {
			names.append(MycouponAdapter.mMyCouponsNode.get(i).strName).append(";");
		}
		return names.toString();
	}

	@Test
	public void EachTabListsItsCoupons() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		houyuan.findViewById(R.id.ll_houyuan_mycoupons).performClick();
		Activity coupons = Host.Next();
		assertTrue(coupons instanceof MycouponActivity);
		// 送的券，和在领取优惠券里领到的券
		Host.WaitFor("未使用", () -> "洗衣满50减10;洗车立减5元;便利店满30减5;便利店满200减50;家政立减10元;家政满200减40;".equals(Names()));
		assertTrue(Host.Rows(coupons.getWindow().getDecorView()).get(0).contains("洗衣满50减10"));
		RadioGroup tabs = (RadioGroup) coupons.findViewById(R.id.rg_mycoupon_content);
		// Children 1 and 2 of the radio group are the used and expired tabs, and each click
		// replaces the whole list.
		tabs.getChildAt(1).performClick();
		Host.WaitFor("已使用", () -> "家政满100减20;维修立减8元;".equals(Names()));
		tabs.getChildAt(2).performClick();
		Host.WaitFor("已过期", () -> "生活家满30减3;精选服务立减15;".equals(Names()));
	}

	@Test
	public void NotLoggedInAnswerOpensLoginPopup() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		// Host.Prepare runs after login here, so the app keeps its session while Backend's user
		// list is emptied below.
		Backend backend = Host.Prepare();
		backend.Set("users", "[]");
		houyuan.findViewById(R.id.ll_houyuan_mycoupons).performClick();
		Activity coupons = Host.Next();
		Host.WaitFor("登录框", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertEquals("", Names());
	}
}
