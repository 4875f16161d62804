/*
 * Tests editing the profile. From the back yard, rl_personalnext opens the personal page, each row
 * opens PersonalMessageNextActivity for one field, and a successful save starts a fresh personal
 * page where the new value is read back. OpenRow, Submit, Pick, Crop and Type are shared helpers;
 * Submit waits for a toast newer than the one shown before the click, so an earlier identical
 * success toast is not taken for this answer. The avatar test writes real images for the album and
 * camera results and passes the crop result back by hand, since started activities only appear as
 * recorded intents. Changing the phone number uses an SMS code read from Backend and ends with a
 * new login.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.WoJiaActivity;
import com.welvozo.shequ.thirdpart.imgcrop.ImageCropActivity;
import com.welvozo.shequ.util.Constants;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 改资料：昵称（及其检查）、爱好和星座、头像（相册、拍照）、换登录手机号，改好后再显示出来。 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

	@Test
	public void ChangeNickname() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		houyuan.findViewById(R.id.rl_personalnext).performClick();
		Activity personal = Host.Next();
		personal.findViewById(R.id.rl_nich).performClick();
		Activity next = Host.Next();
		assertTrue(next instanceof PersonalMessageNextActivity);
		EditText nick = (EditText) next.findViewById(R.id.et_nich);
		// An empty nickname is refused locally, so the toast can be checked right after the click
		// with no wait.
		nick.setText("");
		next.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
		// A nickname another user already has is refused by Backend's answer, which arrives later,
		// so this check needs WaitFor.
		nick.setText("李四");
		next.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("被占用", () -> "用户名被占用！".equals(ShadowToast.getTextOfLatestToast()));
		nick.setText("小张");
		next.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("修改成功", () -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After the success toast a new personal page is started, and its text must contain the
		// new nickname.
		Activity again = Host.Next();
		assertTrue(again instanceof PersonalMessageActivity);
		assertTrue(Host.Texts(again.getWindow().getDecorView()).contains("小张"));
	}

	/**
	 * Clicks a row of the personal page, asserts the edit page opened and hands it to the caller.
	 */
	static Activity OpenRow(Activity personal, int iRow) {
		personal.findViewById(iRow).performClick();
		Activity next = Host.Next();
		assertTrue(next instanceof PersonalMessageNextActivity);
		return next;
	}

	/** 提交，等这次请求的回答出的提示 */
	static void Submit(Activity next, String strToast) {
		// Captured before the click; the wait needs both a different toast object and the expected
		// text.
		Toast before = ShadowToast.getLatestToast();
		next.findViewById(R.id.tv_right).performClick();
		Host.WaitFor(strToast, () -> ShadowToast.getLatestToast() != before && strToast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void HobbiesAndStarSign() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		houyuan.findViewById(R.id.rl_personalnext).performClick();
		Activity next = OpenRow(Host.Next(), R.id.rl_hobby);
		// Submitting with no hobby picked is refused at once.
		next.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择爱好！", ShadowToast.getTextOfLatestToast());
		AdapterView<?> hobbies = (AdapterView<?>) next.findViewById(R.id.gridview);
		// Grid positions 1 and 8 are picked, and the saved value is read back as their labels
		// joined by a comma.
		hobbies.performItemClick(null, 1, 1);
		hobbies.performItemClick(null, 8, 8);
		Submit(next, "修改成功！");
		Activity personal = Host.Next();
		assertEquals("阅读,电影", Host.Text(personal, R.id.tv_hobby));
		// 再打开：已选的爱好（HouYuanHobbyActivity）仍是选中的，不改就提交，保存的还是这两项
		next = OpenRow(personal, R.id.rl_hobby);
		Submit(next, "修改成功！");
		personal = Host.Next();
		assertEquals("阅读,电影", Host.Text(personal, R.id.tv_hobby));

		next = OpenRow(personal, R.id.rl_xingzuo);
		AdapterView<?> signs = (AdapterView<?>) next.findViewById(R.id.gridviewxz);
		// Position 4 of the sign grid is saved and shown back as its label.
		signs.performItemClick(null, 4, 4);
		Submit(next, "修改成功！");
		personal = Host.Next();
		assertEquals("双子座", Host.Text(personal, R.id.tv_xingzuo));
	}

	/** 选图菜单里的一项（拍照、相册、取消） */
	static void Pick(Activity personal, int iItem) {
		// The popup content is a LinearLayout whose children run camera, album, cancel, so iItem 0
		// is the camera and 1 the album.
		personal.findViewById(R.id.tv_changepic).performClick();
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((LinearLayout) menu.getContentView()).getChildAt(iItem).performClick();
	}

	/** 裁剪页点确定，把结果交回个人信息页 */
	static void Crop(Activity personal) {
		// The crop page is the activity started once the pick result has been delivered.
		Activity crop = Host.Next();
		assertTrue(crop instanceof ImageCropActivity);
		crop.findViewById(R.id.tv_imagecrop_ok).performClick();
		ShadowActivity shadow = Shadows.shadowOf(crop);
		// The crop page's result code and intent are delivered to the personal page as the answer
		// to the intent that started the crop.
		Shadows.shadowOf(personal).receiveResult(crop.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

	@Test
	public void AvatarFromAlbumThenCamera() throws IOException {
		Activity houyuan = HouYuanJobTest.OpenHouYuan("13800000004");
		houyuan.findViewById(R.id.rl_personalnext).performClick();
		Activity personal = Host.Next();
		assertTrue(personal instanceof PersonalMessageActivity);

		// 相册：选中 SD 卡上的一张图，裁剪后上传；第一次上传头像加积分
		Pick(personal, 1);
		Intent album = Shadows.shadowOf(personal).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// A real 64x48 PNG is written under Constants.SD_ROOT, so the album result points at a
		// file that can be read.
		File photo = new File(Constants.SD_ROOT + "/dcim/head.png");
		photo.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
		Shadows.shadowOf(personal).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Crop(personal);
		// The first avatar upload reports 10 bonus points in its toast.
		Host.WaitFor("首次上传", () -> "首次上传头像获得10个积分".equals(ShadowToast.getTextOfLatestToast()));

		// 拍照：相机把照片写到 EXTRA_OUTPUT 指的文件
		Pick(personal, 0);
		Intent camera = Shadows.shadowOf(personal).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file through EXTRA_OUTPUT; the image is written there
		// and RESULT_OK comes back with no data.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
		Shadows.shadowOf(personal).receiveResult(camera, Activity.RESULT_OK, null);
		Crop(personal);
		// The second upload reports only a plain success, with no points.
		Host.WaitFor("修改成功", () -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));

		// 存下替身回的新头像地址，回到后院首页，积分加了
		String strHead = ((GlobApplication) personal.getApplication()).GetLoginInfo().strHeadPic;
		assertTrue(strHead, strHead.matches("http://community\\.example/public/upload/head/4_\\d+_temp\\.jpg"));
		personal.findViewById(R.id.img_back).performClick();
		Activity again = Host.Next();
		assertTrue(again instanceof HouYuanActivity);
		// Back on the back yard the score must show 40 once it has reloaded.
		Host.WaitFor("积分", () -> "40".equals(Host.Text(again, R.id.tv_minescores)));
	}

	/**
	 * Replaces the whole text of the EditText with the given id.
	 */
	static void Type(Activity activity, int iId, String strText) {
		((EditText) activity.findViewById(iId)).setText(strText);
	}

	@Test
	public void ChangeLoginPhoneBySmsCode() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		houyuan.findViewById(R.id.rl_personalnext).performClick();
		Activity next = OpenRow(Host.Next(), R.id.rl_phonenumber);
		next.findViewById(R.id.tv_codetwo).performClick();
		// Asking for a code with no number is refused at once.
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		Type(next, R.id.et_phonenumbertwo, "13800000002");
		next.findViewById(R.id.tv_codetwo).performClick();
		// A number that already has an account is refused by Backend.
		Host.WaitFor("已注册", () -> "手机号已被注册！".equals(ShadowToast.getTextOfLatestToast()));
		Type(next, R.id.et_phonenumbertwo, "13900000009");
		next.findViewById(R.id.tv_codetwo).performClick();
		// Backend.Start gives access to the codes it has sent; the wait polls until one exists for
		// the new number.
		Backend backend = Backend.Start();
		Host.WaitFor("验证码", () -> backend.Code("13900000009") != null);
		String strCode = backend.Code("13900000009");

		Type(next, R.id.et_yanzhmatwo, "12345");
		next.findViewById(R.id.sure_changetwo).performClick();
		// A 5-digit code fails the length check before any request is sent.
		assertEquals("请输入6位有效验证码！", ShadowToast.getTextOfLatestToast());
		// Makes a wrong code of the same length by changing only the first digit: "123456" becomes
		// "223456", and a code starting with any other digit gets a leading "1".
		Type(next, R.id.et_yanzhmatwo, (strCode.charAt(0) == '1' ? "2" : "1") + strCode.substring(1));
		next.findViewById(R.id.sure_changetwo).performClick();
		Host.WaitFor("验证码不匹配", () -> "验证码不匹配！".equals(ShadowToast.getTextOfLatestToast()));
		Type(next, R.id.et_yanzhmatwo, strCode);
		next.findViewById(R.id.sure_changetwo).performClick();
		// The correct code signs the user out: the login page opens, and logging in with the new
		// number reaches the home screen.
		Activity login = Host.WaitNext("重新登录");
		assertTrue(login instanceof LoginActivity);
		assertEquals("修改成功，请使用新的手机号码重新登录！", ShadowToast.getTextOfLatestToast());
		Type(login, R.id.edit_phone, "13900000009");
		Type(login, R.id.edit_psw, "abc123");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(Host.WaitNext("我家") instanceof WoJiaActivity);
	}

	@Test
	public void EmailJobSexMarriageChildrenBirthday() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		houyuan.findViewById(R.id.rl_personalnext).performClick();
		Activity next = OpenRow(Host.Next(), R.id.rl_email);
		Type(next, R.id.et_email, "zhangsan@");
		next.findViewById(R.id.tv_right).performClick();
		// An address with nothing after "@" is refused at once.
		assertEquals("邮箱格式有误！", ShadowToast.getTextOfLatestToast());
		Type(next, R.id.et_email, "zhangsan@example.com");
		Submit(next, "修改成功！");
		Activity personal = Host.Next();
		assertEquals("zhangsan@example.com", Host.Text(personal, R.id.tv_emails));

		next = OpenRow(personal, R.id.rl_job);
		Type(next, R.id.et_job, "教师");
		Submit(next, "修改成功！");
		personal = Host.Next();
		assertEquals("教师", Host.Text(personal, R.id.tv_job));

		next = OpenRow(personal, R.id.rl_sex);
		// The choice rows are each picked and saved, then read back as text on the new personal
		// page.
		next.findViewById(R.id.rl_sexnextnv).performClick();
		Submit(next, "修改成功！");
		personal = Host.Next();
		assertEquals("女", Host.Text(personal, R.id.tv_sex));

		next = OpenRow(personal, R.id.rl_ismarry);
		next.findViewById(R.id.rl_marrynextnv).performClick();
		Submit(next, "修改成功！");
		personal = Host.Next();
		assertEquals("未婚", Host.Text(personal, R.id.tv_hunfou));

		next = OpenRow(personal, R.id.rl_chilren);
		next.findViewById(R.id.rl_zinvnextnv).performClick();
		Submit(next, "修改成功！");
		personal = Host.Next();
		assertEquals("无", Host.Text(personal, R.id.tv_chilren));

		// 生日：没选时出错，选了以后的日子要重选
		next = OpenRow(personal, R.id.rl_birthday);
		next.findViewById(R.id.tv_right).performClick();
		// Submitting the untouched date picker gives an error toast.
		assertEquals("生日选择出錯！", ShadowToast.getTextOfLatestToast());
		DatePicker picker = (DatePicker) next.findViewById(R.id.dp1);
		picker.updateDate(2099, 0, 1);
		next.findViewById(R.id.tv_right).performClick();
		// A date in the future is refused and must be picked again.
		assertEquals("请重新选择生日！", ShadowToast.getTextOfLatestToast());
		// Months are zero-based, so (1990, 4, 20) is shown as "1990-5-20" below.
		picker.updateDate(1990, 4, 20);
		Submit(next, "修改成功！");
		personal = Host.Next();
		assertEquals("1990-5-20", Host.Text(personal, R.id.tv_birthday));
	}
}
