/*
 * Robolectric tests for posting a news item. Gallery is a MediaStore provider backed by two real
 * PNG files, which the picture chooser reads; the picked pictures come back to the post screen as
 * an activity result. The test checks that a missing title or content is refused, then posts with
 * both pictures. It then checks that the item tops My News and that its page shows the title, text
 * and the two uploaded image tags.
 */
package com.welvozo.shequ.activity.fanews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.mynews.MyNewsActivity;
import com.welvozo.shequ.activity.webview.WebPageJobTest;
import com.welvozo.shequ.util.Constants;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 发新闻：标题和内容的检查、从相册选两张图、上传、提交后出现在我的新闻里。 */
@RunWith(RobolectricTestRunner.class)
public class PostNewsJobTest {

	/** 宿主一侧：手机相册（MediaStore）里的两张图 */
	public static class Gallery extends ContentProvider {
		/**
		 * Absolute paths under Constants.SD_ROOT; Install writes real files there so the pictures
		 * can be decoded.
		 */
		public static String[] PICS = { Constants.SD_ROOT + "/dcim/1.png", Constants.SD_ROOT + "/dcim/2.png" };

		public boolean onCreate() {
			return true;
		}

		/**
		 * Ignores the uri, selection and sort and returns every picture, last first: 2.png with id
		 * 2, then 1.png with id 1. The projection must have exactly two columns, id then path,
		 * because MatrixCursor rejects rows of another length.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = PICS.length - 1; i >= 0; i--) {
				cursor.addRow(new Object[] { i + 1, PICS[i] });
			}
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		/**
		 * Must run in every test that needs the gallery: it writes 64×48 PNG files, registers the
		 * provider under the "media" authority and sets the thumbnail stub again.
		 */
		public static void Install() throws IOException {
			new File(Constants.SD_ROOT + "/dcim").mkdirs();
			for (String strPic : PICS) {
				ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(strPic));
			}
			Robolectric.buildContentProvider(Gallery.class).create("media");
			// 相册的缩略图（Robolectric 每个测试后把它清空）
			ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		}
	}

	static void Submit(Activity post, String strTitle, String strContent) {
		((EditText) post.findViewById(R.id.edt_title)).setText(strTitle);
		((EditText) post.findViewById(R.id.edt_content)).setText(strContent);
		post.findViewById(R.id.tv_right).performClick();
		// Advancing the clock one second lets the checks, or the upload and submit, run before the
		// caller reads the toast.
		Host.Advance(1000);
	}

	@Test
	public void PostWithPhotosShowsInMyNews() throws IOException {
		Host.Prepare();
		Gallery.Install();
		DiscoverJobTest.LoginZhangSan();
		Activity news = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
		news.findViewById(R.id.tv_right).performClick();
		Activity post = Host.Next();
		assertTrue(post instanceof FaXinWenActivity);
		// An empty title and a content of spaces only give the same refusal.
		Submit(post, "", "内容");
		assertEquals("标题或内容为空,请填写完整!", ShadowToast.getTextOfLatestToast());
		Submit(post, "标题", "  ");
		assertEquals("标题或内容为空,请填写完整!", ShadowToast.getTextOfLatestToast());

		// 加图：相册两张都选上
		AdapterView<?> grid = (AdapterView<?>) post.findViewById(R.id.gv_main);
		// Position 0 of the post's picture grid opens the chooser. The chooser shows three cells
		// for the two pictures, and positions 1 and 2 pick both of them.
		grid.performItemClick(null, 0, 0);
		Activity choose = Host.Next();
		AdapterView<?> pics = (AdapterView<?>) choose.findViewById(R.id.gv_main);
		Host.WaitFor("相册", () -> pics.getAdapter() != null && pics.getAdapter().getCount() == 3);
		pics.performItemClick(null, 1, 1);
		pics.performItemClick(null, 2, 2);
		choose.findViewById(R.id.tv_right).performClick();
		ShadowActivity shadow = Shadows.shadowOf(choose);
		// The chooser's result is handed to the post screen by hand; afterwards the post's grid
		// holds three cells.
		Shadows.shadowOf(post).receiveResult(choose.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		assertEquals(3, grid.getAdapter().getCount());

		Submit(post, "电梯维修完成", "2幢电梯今天修好了");
		// A successful post finishes the post screen and opens My News, whose list grows to three
		// rows with the new item first.
		Activity next = Host.WaitNext("我的新闻");
		assertTrue(next instanceof MyNewsActivity);
		assertTrue(post.isFinishing());
		ListView list = (ListView) next.findViewById(R.id.listView_sheqvxinwen);
		Host.WaitFor("新的一条", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertTrue(DiscoverJobTest.Items(list).get(0).startsWith("电梯维修完成"));
		// 正文的网页有发的两张图
		DiscoverJobTest.ClickRow(list, "电梯维修完成");
		// The item's page must hold the title as h1, the text, and one img tag for each uploaded
		// picture, in the order they were picked.
		WebPageJobTest.Shows(Host.Next(), R.id.wv_nj, "<h1>电梯维修完成</h1>", "2幢电梯今天修好了",
				"<img src=\"http://api.example/public/upload/newsmy/101.jpg\">\n<img src=\"http://api.example/public/upload/newsmy/102.jpg\">");
	}
}
