package com.welvozo.shequ.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SqliteDriver {
	private static String mstrDatabaseName = "shequ.db";

	SQLiteDatabase mDb;
	Context mContext;

	public static void CopyDataBase(Context context,String strDest)
	{
		try
		{
			// Create the destination file and its parent directories
			File fileDest = new File(strDest);
			File fileParent = fileDest.getParentFile();
			if (fileParent != null)
			{
				if (fileParent.exists() == false)
				{
					fileParent.mkdirs();
				}
			}
			// A failure after this point removes the empty or partial file and is rethrown,
			// so a later constructor copies it again.
			fileDest.createNewFile();

			InputStream is = context.getAssets().open(mstrDatabaseName);
			OutputStream os = new FileOutputStream(strDest);

			byte[] buffer = new byte[1024];
			int iLen = -1;

			while (true)
			{
				iLen = is.read(buffer);
				// read returns -1 at end of stream; a zero count also ends the copy.
				if (iLen <= 0)
				{
					break;
				}
				os.write(buffer, 0, iLen);
			}

			os.flush();
			is.close();
			os.close();
		}catch(Exception e)
		{
			e.printStackTrace();
			new File(strDest).delete();
			throw new RuntimeException(e);
		}

	}

	public SqliteDriver(Context context)
	{
		//数据库文件不存在时从assets复制
		String strDatabaseFile = String.format("/%s/%s", Constants.SD_DBROOT, mstrDatabaseName);
		File file = new File(strDatabaseFile);
		if (file.exists() == false)
		 {
			CopyDataBase(context,strDatabaseFile);
		 }

		// Open an access to database, and create it if necessary
		mContext = context;
		// Opens the copied or already existing database file.
		mDb = mContext.openOrCreateDatabase(strDatabaseFile, 0, null);
	}
	public SqliteDriver(Context context, String strPathName)
	{
		// Open an access to database, and create it if necessary
		mContext = context;
		mDb = mContext.openOrCreateDatabase(strPathName, 0, null);
	}


	public boolean ExecuteSQL(String strSQL)
	{
		mDb.execSQL(strSQL);
		return true;
	}
  	public Cursor QuerySQL(String strSQL)
	{
  		Cursor cursor = mDb.rawQuery(strSQL, null);
  		return cursor;
	}
  	/** 
	 * Delete the database
	 * 
	 * @param strPathName The database name
	 */
	public void DropDatabase(String strPathName) {
		mContext.deleteDatabase(strPathName);
	}
	public void Close()
	{
		mDb.close();
	}
}
