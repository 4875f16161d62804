/*
 * Drives the coupon flow end to end under Robolectric. It opens the list of claimable coupons,
 * claims one coupon twice and tries one that has run out, checking the result popup each time. It
 * then finds the claimed coupon in the back-yard coupon list, checks the usage rules screen, and
 * opens checkout with intent extras to confirm that the coupon lowers the total. Later steps
 * depend on the state left by the earlier claims, so the steps must run in this order.
 */
package com.welvozo.shequ.activity.siguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.HouYuanJobTest;
import com.welvozo.shequ.activity.houyuan.MycouponActivity;
import com.welvozo.shequ.activity.youhuiquan.YouHuiQuanShuoMingActivity;
import com.welvozo.shequ.adapter.MycouponAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

/** 优惠券：领取（成功、已领过、已抢光），使用说明，领到的券在后院的我的优惠券里，结算时减价。 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCouponJobTest {

	/** 点第 i 张券的“领取”，等弹窗里那一块显示出来 */
	static void Claim(ListView list, int i, int iShownId) throws InterruptedException {
		// 同一秒里的第二次点击不算（防连点），等它过去
		Thread.sleep(1100);
		// The row is built fresh, with no recycled view, so the click goes to the listener the
		// adapter binds for row i even if that row is off screen.
		list.getAdapter().getView(i, null, list).findViewById(R.id.ll_getcoupon_get).performClick();
		// Each outcome shows a different section inside the same popup, so iShownId picks which
		// outcome the caller expects. The wait ends only when that section is visible.
		Host.WaitFor("领取结果", () -> ShopJobTest.Popup() != null && ShopJobTest.Popup().isShowing()
				&& ShopJobTest.Popup().getContentView().findViewById(iShownId).getVisibility() == View.VISIBLE);
		// Dismissing the popup keeps a showing popup from an earlier claim from satisfying the
		// next Claim's wait at once.
		ShopJobTest.Popup().dismiss();
	}

	@Test
	public void ClaimCouponThenUseItAtCheckout() throws InterruptedException {
		// Opened first so that its coupon entry can be clicked once the claims are done.
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		// 我家的优惠券入口（类型 20）不带参数打开
		Activity coupons = Robolectric.buildActivity(GetCouponsActivity.class).setup().get();
		ListView list = (ListView) coupons.findViewById(R.id.lv_getcoupons);
		// The wait ends only at exactly six rows, the count the test data gives.
		Host.WaitFor("券列表", () -> list.getAdapter().getCount() == 6);
		List<String> items = ShopJobTest.Items(list);
		// 领到后 30 天内可用
		assertTrue(items.get(1), items.get(1).contains("特色服务立减10元") && items.get(1).contains("30天"));

		// Row 1 succeeds the first time and shows the already-claimed section the second time; row
		// 2 shows the sold-out section.
		Claim(list, 1, R.id.ll_getcoupon_chenggongwu);
		Claim(list, 1, R.id.ll_getcoupon_yilingquwu);
		Claim(list, 2, R.id.ll_getcoupon_qiangguangwu);

		// 后院 → 优惠券：领到的券在未使用里
		houyuan.findViewById(R.id.ll_houyuan_mycoupons).performClick();
		assertTrue(Host.Next() instanceof MycouponActivity);
		// mMyCouponsNode is read as a static field of the adapter. The newly claimed coupon is
		// expected last, at index 6 of seven.
		Host.WaitFor("我的优惠券", () -> MycouponAdapter.mMyCouponsNode.size() == 7);
		assertEquals("特色服务立减10元", MycouponAdapter.mMyCouponsNode.get(6).strName);

		// 使用说明
		Activity rules = Robolectric.buildActivity(YouHuiQuanShuoMingActivity.class).setup().get();
		assertTrue(Host.Texts(rules.getWindow().getDecorView()).toString().contains("每笔订单限用一张优惠券"));

		// 精选服务结算（像 TeSeServiceDingDanActivity 那样带参数打开）：领到的券减 10 元
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayTeSeServiceActivity.class);
		intent.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_ID, "1").putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_SNAME, "空调清洗")
				.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_THUMB, "").putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_PRICEE, "80.00")
				.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_HOTLINE, "13800000001").putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_UNAME, "张三")
				.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_ADDRESSID, "1").putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_ADDRESS, "阳光花园3幢201")
				.putExtra(PayTeSeServiceActivity.MORESHOPSDETAILS_TOTALNUM, "2");
		// The price extra is 80.00 and the count extra is 2, so the total is 2 × 80.00 = 160.00
		// before any coupon.
		Activity pay = Robolectric.buildActivity(PayTeSeServiceActivity.class, intent).setup().get();
		assertEquals("160.00", Host.Text(pay, R.id.ttotalpricecount));
		ListView mine = (ListView) pay.findViewById(R.id.listyouhuiquan);
		// getChildCount counts rows that have been laid out, so this waits until the single owned
		// coupon is actually shown.
		Host.WaitFor("我的券", () -> mine.getChildCount() == 1);
		assertTrue(ShopJobTest.Items(mine).get(0).contains("特色服务立减10元(全场通用)"));
		mine.performItemClick(mine.getChildAt(0), 0, 0);
		// Choosing the coupon takes 10 off: 160.00 − 10 = 150.00.
		assertEquals("150.00", Host.Text(pay, R.id.ttotalpricecount));
	}
}
