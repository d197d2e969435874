/*
 * SQLite helper for one history table in zhlt.db, with an auto id, a time string of up to 15
 * characters and a text payload. Rows are written by insertHistory and read back by exact time
 * string with queryHistory.
 */
package com.norvedor.g1app.basefunc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper
{
	public final String columnId = "id";
	public final String columnTime = "time";
	public final String columnData = "data";
	private final String tag = this.getClass().getSimpleName();
	private final String tableName = "history";
	public HistoryDbHelper(Context context)
	{
		// Schema version 1. Raising it triggers onUpgrade, which drops the table and erases all
		// stored history.
		super(context, "zhlt.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE "+tableName+" (" + columnId + " INTEGER primary key autoincrement, " + columnTime + " varchar(15), " + columnData + " text);");
		LogUtil.info2(tag, "数据库创建成功");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS "+tableName);
		onCreate(db);
	}
	private void closeCursor(Cursor cursor)
	{
		try
		{
			if (cursor != null)
			{
				cursor.close();
			}
		} catch (Exception e)
		{
			LogUtil.error2(tag,"关闭失败"+e.toString());
		}
	}
	
	public long insertHistory(String chatTime,String list)
	{
		LogUtil.info2(tag,"添加"+chatTime+" list:"+list);
		// Returns the new row id, -1 when SQLiteDatabase.insert reports failure, or 0 when an
		// exception was caught.
		long result = 0;
		SQLiteDatabase db = null;
		try
		{
			db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(columnTime, chatTime);
			contentValues.put(columnData, list);
			result =db.insert(tableName, null, contentValues);
			LogUtil.info2(tag,"添加成功");
		}
		catch (Exception e)
		{
			LogUtil.error2(tag,"添加失败"+e.toString());
		}
		return result;
	}
	
	public String queryHistory(String time)
	{
		String result = "";
		SQLiteDatabase db = this.getReadableDatabase();
		// Only the first row with an exactly matching time is read, and no match yields an empty
		// string. Unlike insertHistory, exceptions here reach the caller.
		Cursor cursor = db.query(tableName, null, columnTime+ "=?", new String[] { time }, null, null, null);
		if (cursor.moveToNext())
		{
			result = cursor.getString(cursor.getColumnIndex(columnData));
		}
		closeCursor(cursor);
		
		return result;
		
	}
}
