/*
 * Keeps search history in a local SQLite table. Each insert appends a row with an autoincrement
 * id, reads come back newest first by ordering on that id, and the delete removes every row. A
 * schema version change drops and recreates the table, so stored history is lost on upgrade.
 */
package com.tellebex.aishoujiapp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史（本地 SQLite）。表 search_history 的列：_id、text；查询按最近一次在前。
 */
public class SQLUtils extends SQLiteOpenHelper {

    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "search_history";

    public SQLUtils(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids increasing and never reuses them, which the "_id DESC"
        // newest-first order depends on.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * 插入一条搜索记录，返回新行的 rowId（失败为 -1）。
     */
    public long insertNewSearchHistory(String text) {
        ContentValues values = new ContentValues();
        // No duplicate check is made, so searching the same text twice stores two rows.
        values.put("text", text);
        return getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    /**
     * 全部搜索记录，含 "text" 列，最近的在前。
     */
    public Cursor selectAllData() {
        // The caller receives an open Cursor and is responsible for closing it.
        return getReadableDatabase().query(TABLE_NAME, new String[]{"_id", "text"},
                null, null, null, null, "_id DESC");
    }

    public void deleteAllData() {
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }
}
