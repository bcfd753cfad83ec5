/*
 * Opens the heart database and creates heart_table on first open. onUpgrade only prints, so
 * raising the version keeps the existing table unchanged.
 */
package cn.garrevia.xiaoku.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HeartDbHelper extends SQLiteOpenHelper
{

	public HeartDbHelper(Context context, String name, int version)
	{
		// A null cursor factory means the default cursor is used.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		System.out.println("create a Database");
		db.execSQL("CREATE TABLE heart_table(rid verchar(10),name varchar(100),artist varchar(100),mv_from integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int old, int newVersion)
	{
		System.out.println("update a Database");
	}
}
