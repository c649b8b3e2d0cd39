/*
 * Reads and writes the listArea table of the address database through the shared AddressDbHelper.
 * getContactList groups areas under each city code found in listCity, saveContactList replaces the
 * whole table on a background thread, and isEmpty checks whether any area belongs to a given city
 * code. The static methods use the static dbHelper, which only the constructor assigns, so an
 * AreaDao must be constructed before they are called.
 */
package com.caltevex.sysj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevex.sysj.entity.Area;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaDao {
    public static final String AREA_TABLE_NAME = "listArea";

    public static final String AREA_COLUMN_NAME_ID = "id";
    public static final String AREA_COLUMN_NAME_NAME = "name";
    public static final String AREA_COLUMN_NAME_CODE = "code";
    public static final String AREA_COLUMN_NAME_CITYCODE = "citycode";

    /**
     * Static results shared by every caller: list is replaced for each city code during
     * getContactList, and areaMap is replaced on each call.
     */
    public static List<Area> list;
    public static AddressDbHelper dbHelper;
    public static HashMap<String, List<Area>> areaMap;
    /**
     * City codes gathered by getContactList; it is only appended to and never cleared, so it grows
     * with each call.
     */
    public static List<String> proList = new ArrayList<String>();


    public AreaDao(Context context) {
        dbHelper = AddressDbHelper.getInstance(context);
    }

    /**
     * 获取所有区/县列表
     */
    public static HashMap<String, List<Area>> getContactList() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        areaMap = new HashMap<String, List<Area>>();
        if (db.isOpen()) {
            // Distinct codes from listCity become the map keys, so a city with no areas still gets
            // an entry holding an empty list.
            Cursor sCursor = db.rawQuery("select distinct " + AREA_COLUMN_NAME_CODE + " from "
                    + CityDao.CITY_TABLE_NAME, null);

            while (sCursor.moveToNext()) {
                //这样就不会出现重复的list
                String rs = sCursor.getString(0);
                proList.add(rs);
            }
            sCursor.close();

            for (int i = 0; i < proList.size(); i++) {
                String sql = "select * from " + AREA_TABLE_NAME + " where " + AREA_COLUMN_NAME_CITYCODE + "=?";
                list = new ArrayList<Area>();
                Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(proList.get(i))});
                while (cursor.moveToNext()) {

                    Area area = new Area();
                    // Indexes 0 to 3 follow the column order id, name, code, citycode of the
                    // listArea create statement; reordering that table breaks this mapping.
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    String code = cursor.getString(2);
                    String citycode = cursor.getString(3);

                    area.setCode(code);
                    area.setName(name);
                    area.setId(id);
                    area.setCitycode(citycode);
                    list.add(area);

                }
                if (cursor != null) {
                    cursor.close();
                }
                // A code added on an earlier call is queried again and overwrites its entry with
                // the same rows.
                areaMap.put(proList.get(i), list);
            }
            db.close();
        }
        return areaMap;
    }

    /**
     * 保存区/县列表
     */
    public void saveContactList(final List<Area> contactList) {

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // The delete runs on the calling thread before the worker starts, so the table is
            // empty when this method returns, and the new rows appear only once the background
            // transaction commits.
            db.delete(AREA_TABLE_NAME, null, null);

            new Thread() {
                public void run() {
                    db.beginTransaction(); // 手动设置开始事务
                    for (Area area : contactList) {
                        ContentValues values = new ContentValues();

                        values.put(AREA_COLUMN_NAME_ID, area.getId());
                        values.put(AREA_COLUMN_NAME_NAME, area.getName());
                        values.put(AREA_COLUMN_NAME_CODE, area.getCode());
                        values.put(AREA_COLUMN_NAME_CITYCODE, area.getCitycode());

                        db.insert(AREA_TABLE_NAME, null, values);
                    }
                    db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
                    db.endTransaction(); // 处理完成
                    // The worker thread closes the connection it captured, so db must not be used
                    // elsewhere once the thread has started.
                    db.close();
                }
            }.start();
        }
    }

    /**
     * 表中区/县是否有数据
     */
    public static boolean isEmpty(String citycode) {
        boolean isEmpty = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + AREA_TABLE_NAME + " where " + AREA_COLUMN_NAME_CITYCODE + "=?",
                new String[]{String.valueOf(citycode)});
        // Any single matching row is enough to make the result false; with no rows for that
        // citycode it stays true.
        while (cursor.moveToNext()) {
            isEmpty = false;
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return isEmpty;
    }

}
