/*
 * Reads and writes the listProvince table. getContactList returns the stored provinces, skipping
 * any row with a zero id or a missing or empty name or code. saveContactList clears the table and
 * inserts the given list in one transaction on a background thread. Both are instance methods, yet
 * they still use the static dbHelper the constructor assigns.
 */
package com.caltevex.sysj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevex.sysj.entity.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDao {
    public static final String PRO_TABLE_NAME = "listProvince";

    public static final String PRO_COLUMN_NAME_ID = "id";
    public static final String PRO_COLUMN_NAME_NAME = "name";
    public static final String PRO_COLUMN_NAME_CODE = "code";

    /**
     * Replaced on each getContactList call and returned directly, so every caller shares the same
     * list object until the next call.
     */
    public static List<Province> list;
    public static AddressDbHelper dbHelper;

    public ProvinceDao(Context context) {
        dbHelper = AddressDbHelper.getInstance(context);
    }

    /**
     * 获取所有省份
     */
    public List<Province> getContactList() {
        list = new ArrayList<Province>();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + PRO_TABLE_NAME, null);

            while (cursor.moveToNext()) {
                Province province = new Province();
                // Columns are found by name here, so the result does not depend on the column
                // order of the create statement.
                int id = cursor.getInt(cursor.getColumnIndex
                        (PRO_COLUMN_NAME_ID));
                String name = cursor.getString(cursor.getColumnIndex
                        (PRO_COLUMN_NAME_NAME));
                String code = cursor.getString(cursor.getColumnIndex
                        (PRO_COLUMN_NAME_CODE));
                // A row is kept only if all checks pass; for example id 5 with an empty code, or
                // id 0 with a valid name and code, is skipped.
                if (id != 0 && code != null && name != null
                        && !code.equals("") && !name.equals("")) {
                    province.setCode(code);
                    province.setName(name);
                    province.setId(id);
                    list.add(province);
                }
            }
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * 保存所有省份
     */
    public void saveContactList(final List<Province> contactList) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Emptied on the calling thread before the worker inserts, so the table is empty when
            // this method returns, and the new rows appear once the transaction commits.
            db.delete(PRO_TABLE_NAME, null, null);

            new Thread() {
                public void run() {

                    db.beginTransaction(); // 手动设置开始事务
                    for (Province peo : contactList) {
                        ContentValues values = new ContentValues();

                        values.put(PRO_COLUMN_NAME_ID, peo.getId());
                        values.put(PRO_COLUMN_NAME_NAME, peo.getName());
                        values.put(PRO_COLUMN_NAME_CODE, peo.getCode());

                        db.insert(PRO_TABLE_NAME, null, values);
                    }

                    db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
                    db.endTransaction(); // 处理完成
                    // The worker thread closes the connection it captured, so db must not be used
                    // elsewhere after the thread starts.
                    db.close();

                }
            }.start();
        }
    }
}
