/*
 * Lets the user pick pictures from the device's external image store, or take a new photo, and
 * returns the picks to the caller. onCreate loads every image row into a ChoosePicAdapter grid and
 * re-checks the ids passed in as "imgids". Taps on ordinary cells toggle selection up to the
 * "maxsel" limit, while the cell whose id is -1 starts the camera. When the camera returns, the
 * photo is registered with the media store, the list is reloaded and the saved checked ids are
 * restored. The confirm button packs the selection into the "imgs" extra with result code 1; back
 * returns result code 0.
 */
package com.welvozo.shequ.activity.fanews;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.ChoosePicAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.util.BitmapUtils;
import com.welvozo.shequ.util.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ChoosePicActivity extends BaseActivity implements View.OnClickListener
{
	public static final int MAX_PICCHOOSE = 6;

	GridView mMainGridView;

	ChoosePicAdapter mAdapter;
	/**
	 * Defaults to 6 and is replaced by the "maxsel" extra when the caller sends one;
	 * FaXinWenActivity sends none, so it stays at 6.
	 */
	int miMaxSel = MAX_PICCHOOSE;
	String mstrIds;
	String mstrCaptureFile;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_choosepic, "添加图片",false,true);
		SetHeadRight(R.drawable.sure);
		
		mMainGridView = (GridView) findViewById(R.id.gv_main);
		mAdapter = new ChoosePicAdapter(this, GetAllPic());
		mMainGridView.setAdapter(mAdapter);
		mMainGridView.setOnItemClickListener(mItemListener);
		
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
		
		mstrIds = getIntent().getStringExtra("imgids");
		miMaxSel = getIntent().getIntExtra("maxsel", miMaxSel);
		// Preselection uses the same comma-free id string the caller built, so a return trip keeps
		// earlier picks checked.
		if (mstrIds.length() > 0)
		{
			mAdapter.SetCheckedIds(mstrIds);
		}
	}

	AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			if (-1 == mAdapter.getItem(position).iPicID)
			{
				// 拍照
				System.out.println("拍照");
				// The checked ids are saved before the camera starts, because onActivityResult
				// rebuilds the adapter and reapplies them from this field.
				mstrIds = mAdapter.GetCheckedIds();
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
				// A per-second timestamp names the file, such as temp_20240101120000.jpg under the
				// temp root, so repeated shots seldom collide.
				mstrCaptureFile = String.format("%s/temp_%s.jpg",
						Constants.SD_TEMPROOT, df.format(new Date()));
				// 创建一个文件夹
				new File(Constants.SD_TEMPROOT).mkdir();
				// 开始拍照
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri imageUri = Uri.fromFile(new File(mstrCaptureFile));
				// 指定照片保存路径
				it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(it, 11);
			}
			else
			{
				// Selection goes ahead only while the adapter's count for this position is below
				// miMaxSel; at the limit, taps do nothing but log.
				if (mAdapter.GetSelectedCount(position) < miMaxSel)
				{
					mAdapter.ItemClick(position);
				}
				else
				{
					System.out.println("达到上限");
				}
			}
		}
	};

	List<ChoosePicAdapter.PicInfo> GetAllPic()
	{
		String[] strFilter =
		{ MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		// Rows are sorted by _ID descending, so newer images come first; column 0 is the id and
		// column 1 the file path.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strFilter, null,
				null, MediaStore.Images.Media._ID + " DESC");


		// An empty cursor is closed and yields an empty list, which also keeps moveToFirst from
		// being called on no rows.
		if (cursor.getCount() == 0)
		{
			cursor.close();
			return new LinkedList<ChoosePicAdapter.PicInfo>();
		}

		cursor.moveToFirst();
		System.out.println(cursor.getCount());
		List<ChoosePicAdapter.PicInfo> allPicList = new LinkedList<ChoosePicAdapter.PicInfo>();
		do
		{
			ChoosePicAdapter.PicInfo pi = (new ChoosePicAdapter()).new PicInfo();
			
			pi.iPicID = cursor.getInt(0);
			pi.strPicSrc = cursor.getString(1);
			// Rows whose path BitmapUtils does not accept as a bitmap are dropped, so the grid
			// lists only decodable files.
			if(BitmapUtils.IsBitmap(pi.strPicSrc))
				allPicList.add(pi);
		} while (cursor.moveToNext());
		cursor.close();
		System.out.println(allPicList.size());

		return allPicList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("result");
		// A cancelled capture leaves the list and selection untouched.
		if (resultCode != RESULT_OK)
		{
			return;
		}
		ContentValues values = new ContentValues(11);

		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		values.put(MediaStore.Images.ImageColumns.DATA, mstrCaptureFile);

		ContentResolver resolver = getContentResolver();

		// Inserting the captured path makes the new photo appear in the next GetAllPic query.
		resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		getContentResolver().notifyChange(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
		
		mAdapter.SetItems(GetAllPic());
		mAdapter.SetCheckedIds(mstrIds);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.img_back:
			setResult(0,getIntent());
			finish();
			break;
		case R.id.tv_right:
			String stItems = "";
			List<ChoosePicAdapter.PicInfo> items = mAdapter.GetSelectItems();
			for (int i = 0; i < items.size(); i++)
			{
				// Each pick becomes "id,path" joined by '|', such as "12,/a.jpg|9,/b.jpg"; the
				// trailing '|' is trimmed below.
				String strItem = String.format("%d,%s|", items.get(i).iPicID,
						items.get(i).strPicSrc);
				stItems += strItem;
			}
			if (stItems.length() > 0)
			{
				stItems = stItems.substring(0, stItems.length() - 1);
			}
			getIntent().putExtra("imgs", stItems);
			setResult(1,getIntent());
			finish();
			break;

		default:
			break;
		}
	}

}
