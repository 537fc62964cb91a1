/*
 * Serves the names through SQLiteOpenHelper. Android runs onCreate only when country.db does not
 * exist yet, so the first read creates and fills the table. Both query methods close the helper
 * afterwards, so each call reopens the database.
 */
package com.system.edu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * China's 56 nations, kept in a table that is made and filled on first use.
 */
public class DBCountry extends SQLiteOpenHelper {

	private static final String[] NATIONS = { "汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族",
			"布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族", "佤族",
			"畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族",
			"布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族",
			"鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族",
			"基诺族" };

	public DBCountry(Context context) {
		super(context, "country.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id follows insert order, so _id 1 is the first name in NATIONS and ORDER BY _id returns
		// the array's order.
		db.execSQL("CREATE TABLE nation (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
		for (String name : NATIONS) {
			ContentValues values = new ContentValues();
			values.put("name", name);
			db.insert("nation", null, values);
		}
	}

	/**
	 * The version stays 1, so this never runs, and a change to NATIONS does not reach a database
	 * that already exists.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public long getNationCount() {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM nation", null);
		// COUNT(*) always yields one row, so moveToFirst succeeds; right after creation the count
		// is 56.
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		close();
		return count;
	}

	public List<String> getNation() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT name FROM nation ORDER BY _id", null);
		// moveToNext starts before the first row, so an empty table gives an empty list.
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		close();
		return list;
	}
}
