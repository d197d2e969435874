/*
 * SQLite helper for the database zhlt.db at version 1, holding one history table with an
 * autoincrement id, a time text of up to 15 characters and a data text. Each method opens the
 * database through the helper when it runs. query returns the data of the first row matching a
 * time, or "" if none matches, and the other methods list, add, change and remove rows.
 */
package com.norvedor.g1app.basefunc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.apache.log4j.Logger;

public class HistoryDB extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "zhlt.db";
    private Logger mLog4j = Log4jUtil.getLogger(getClass().getSimpleName());
    private final String TABLE_NAME = "history";
    public final String BOOK_ID = "id";
    public final String HISTORY_TIME = "time";
    public final String HISTORY_LIST = "data";

    public HistoryDB(Context context)
    {
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Builds "CREATE TABLE history (id INTEGER primary key autoincrement, time varchar(15), data
     * text);".
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        String sql = "CREATE TABLE " + TABLE_NAME + " (" + BOOK_ID + " INTEGER primary key autoincrement, " + HISTORY_TIME + " varchar(15), " + HISTORY_LIST + " text);";
        db.execSQL(sql);
        mLog4j.info("数据库创建成功");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Any version change drops the table and recreates it, so all stored history is lost.
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }

    /**
     * Returns a cursor over every row and column, and the caller is responsible for closing it.
     */
    public Cursor select()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query(TABLE_NAME, null, null, null, null, null, null);
    }

    public String query(String time)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, HISTORY_TIME + "=?", new String[]{time}, null, null, null);
        String list = "";
        // If several rows share the same time, only the first one returned is used.
        if (cursor.moveToNext())
        {
            list = cursor.getString(cursor.getColumnIndex(HISTORY_LIST));
        }
        close(cursor);
        return list;
    }

    private void close(Cursor cursor)
    {
        if (cursor != null)
        {
            try
            {
                cursor.close();
            }
            catch (Exception e)
            {
                mLog4j.error("关闭失败" + e.toString());
            }
        }
    }


    /**
     * Returns the new row id, the -1 that SQLiteDatabase.insert gives on failure, or 0 if an
     * exception is thrown before the insert finishes.
     */
    public long insert(String time, String list)
    {
        long row = 0;
        mLog4j.info("添加" + time + " list:" + list);
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(HISTORY_TIME, time);
            cv.put(HISTORY_LIST, list);
            row = db.insert(TABLE_NAME, null, cv);
            mLog4j.info("添加成功");
        }
        catch (Exception e)
        {
            mLog4j.error("添加失败" + e.toString());
        }
        return row;
    }


    /**
     * Deletes every row but keeps the table. With AUTOINCREMENT, SQLite keeps its id counter, so
     * new ids continue after the old ones.
     */
    public void dropTable()
    {

        try
        {
            String sql = "delete from " + TABLE_NAME;
            SQLiteDatabase database = this.getWritableDatabase();
            database.execSQL(sql);
            mLog4j.info("清空表数据成功");
        }
        catch (Exception e)
        {
            mLog4j.info("清空表数据失败" + e.toString());

        }

    }


    /**
     * Removes the row with this id; nothing changes if no such row exists.
     */
    public void delete(int id)
    {

        mLog4j.info("delete   :");
        SQLiteDatabase db = this.getWritableDatabase();
        String where = BOOK_ID + " = ?";
        String[] whereValue = {Integer.toString(id)};
        db.delete(TABLE_NAME, where, whereValue);
    }

    /**
     * Writes bookname into the time column and author into the data column of the row with this
     * id.
     */
    public void update(int id, String bookname, String author)
    {

        mLog4j.info("update   :");

        SQLiteDatabase db = this.getWritableDatabase();
        String where = BOOK_ID + " = ?";
        String[] whereValue = {Integer.toString(id)};
        ContentValues cv = new ContentValues();
        cv.put(HISTORY_TIME, bookname);
        cv.put(HISTORY_LIST, author);
        db.update(TABLE_NAME, cv, where, whereValue);
    }

}
