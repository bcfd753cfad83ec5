/*
 * Static SQLite access for hearted MVs in heart_table of kwmv_db. Each method builds its own
 * HeartDbHelper, opens the database, runs one statement and closes it, so no connection is kept
 * between calls. Rows carry rid, name, artist and mv_from; other MvInfo fields are not stored.
 */
package cn.garrevia.xiaoku.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.garrevia.xiaoku.bean.MvInfo;

import java.util.ArrayList;

public class HeartDao {

	/**
	 * No duplicate check: inserting the same rid twice leaves two rows.
	 */
	public static void insertMv(MvInfo heart,Context context){
		ContentValues values = new ContentValues();
		values.put("rid", heart.rid);
		values.put("name", heart.name);
		values.put("artist", heart.artist);
		values.put("mv_from", heart.mvFrom);
		HeartDbHelper dbHelper = new HeartDbHelper(context, "kwmv_db", 1);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.insert("heart_table", null, values);
		db.close();
	}
	
	public static void deleteMv(String rid,Context context){
		HeartDbHelper dbHelper = new HeartDbHelper(context, "kwmv_db", 1);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Removes every row with this rid, duplicates included.
		db.delete("heart_table", "rid=?", new String[]{rid});
		db.close();
	}
	
	public static boolean containsMv(String rid,Context context){
		HeartDbHelper dbHelper = new HeartDbHelper(context, "kwmv_db", 1);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("heart_table",null, "rid=?", new String[]{rid}, null, null, null);
		// moveToNext is true when at least one row matches.
		boolean isExist = cursor.moveToNext();
		cursor.close();
		db.close();
		return isExist;
	}
	
	/**
	 * Returns rows in table order; checked, album and url keep their defaults, and an empty table
	 * gives an empty list.
	 */
	public static ArrayList queryAllMv(Context context){
		HeartDbHelper dbHelper = new HeartDbHelper(context, "kwmv_db", 1);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("heart_table",null, null, null, null, null, null);
		ArrayList listData = new ArrayList();
		while(cursor.moveToNext()){
			MvInfo heart = new MvInfo();
			heart.rid = cursor.getString(cursor.getColumnIndex("rid"));
			heart.name = cursor.getString(cursor.getColumnIndex("name"));
			heart.artist =cursor.getString(cursor.getColumnIndex("artist"));
			heart.mvFrom =cursor.getInt(cursor.getColumnIndex("mv_from"));
			listData.add(heart);
		}
		cursor.close();
		db.close();
		return listData;
	}
}
