package com.beldelin.platform.android.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户年龄库(beldelin_user.db): 日本地区购买前的年龄确认结果
 */
public class BeldelinUserDBHelper extends SQLiteOpenHelper {

    public BeldelinUserDBHelper(Context context) {
        super(context, "beldelin_user.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_age (uid TEXT PRIMARY KEY, age INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return 记录的年龄, 没有记录时 -1
     */
    public int getUserAge(String uid) {
        int age = -1;
        Cursor cursor = getReadableDatabase().query("user_age", new String[] {"age"}, "uid=?", new String[] {uid}, null, null, null);
        if (cursor.moveToFirst()) {
            age = cursor.getInt(0);
        }
        cursor.close();
        return age;
    }

    public void setUserAge(String uid, int age) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("age", age);
        getWritableDatabase().replace("user_age", null, values);
    }
}
