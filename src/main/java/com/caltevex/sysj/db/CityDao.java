/*
 * Reads and writes the listCity table, which links each city to its province through provincecode.
 * getContactList groups cities under each code found in listProvince, getCityArray and getCode
 * read cities back by name, and saveContactList rewrites the table on a background thread unless
 * AddressDbHelper.isExistsData reports the expected row count. As in AreaDao, the static methods
 * use the static dbHelper that the constructor sets, so a CityDao must be constructed first.
 */
package com.caltevex.sysj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevex.sysj.entity.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityDao {
    public static final String CITY_TABLE_NAME = "listCity";

    public static final String CITY_COLUMN_NAME_ID = "id";
    public static final String CITY_COLUMN_NAME_NAME = "name";
    public static final String CITY_COLUMN_NAME_CODE = "code";
    public static final String CITY_COLUMN_NAME_PROVINCECODE = "provincecode";

    /**
     * Static results shared by every caller; list is replaced for each province code, and areaMap
     * is replaced on each getContactList call.
     */
    public static List<City> list;
    public static AddressDbHelper dbHelper;
    public static HashMap<String, List<City>> areaMap;
    /**
     * Province codes gathered by getContactList; it is appended to and never cleared, so it grows
     * with each call.
     */
    public static List<String> proList = new ArrayList<String>();


    public CityDao(Context context) {
        dbHelper = AddressDbHelper.getInstance(context);
    }

    /**
     * 获取所有城市列表
     */
    public static HashMap<String, List<City>> getContactList() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        areaMap = new HashMap<String, List<City>>();
        if (db.isOpen()) {
            // Distinct province codes become the keys, so a province with no cities maps to an
            // empty list.
            Cursor sCursor = db.rawQuery("select distinct " + CITY_COLUMN_NAME_CODE + " from "
                    + ProvinceDao.PRO_TABLE_NAME, null);

            while (sCursor.moveToNext()) {
                //这样就不会出现重复的list
                String rs = sCursor.getString(0);
                proList.add(rs);
            }
            sCursor.close();

            for (int i = 0; i < proList.size(); i++) {
                String sql = "select * from " + CITY_TABLE_NAME + " where " + CITY_COLUMN_NAME_PROVINCECODE + "=?";
                list = new ArrayList<City>();
                Cursor cityCursor = db.rawQuery(sql, new String[]{String.valueOf(proList.get(i))});
                while (cityCursor.moveToNext()) {

                    City city = new City();
                    // Indexes 0 to 3 match the column order id, name, code, provincecode of the
                    // listCity create statement.
                    int id = cityCursor.getInt(0);
                    String name = cityCursor.getString(1);
                    String code = cityCursor.getString(2);
                    String provincecode = cityCursor.getString(3);

                    city.setCode(code);
                    city.setName(name);
                    city.setId(id);
                    city.setProvincecode(provincecode);
                    list.add(city);

                }
                cityCursor.close();
                // A code already in the map from an earlier pass is overwritten with a freshly
                // read list.
                areaMap.put(proList.get(i), list);
            }
            db.close();
        }
        return areaMap;
    }

    /**
     * 获取城市列表
     */
    public static List<City> getCityArray() {
        List<City> list = new ArrayList<City>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from "+CITY_TABLE_NAME,null);
            while (cursor.moveToNext()){
                // Only the name is set on each City; id, code and provincecode stay at their
                // defaults.
                String name = cursor.getString(cursor.getColumnIndex(CITY_COLUMN_NAME_NAME));
                City city = new City();
                city.setName(name);
                list.add(city);
            }
            cursor.close();
        }
        // Reached even when isOpen was false, so the connection is always released here.
        db.close();
        return list;
    }

    /**
     * Looks the city up by exact name; if several rows share the name the last row read gives the
     * code, and null is returned when none match.
     */
    public static String getCode(String city){
        String code = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()){
            Cursor cursor = db.rawQuery("select * from "+CITY_TABLE_NAME+" where "+CITY_COLUMN_NAME_NAME+" =?",
                    new String[]{String.valueOf(city)});
            while (cursor.moveToNext()){
                code = cursor.getString(cursor.getColumnIndex(CITY_COLUMN_NAME_CODE));
            }
            cursor.close();
        }
        db.close();
        return code;
    }


    /**
     * 保存城市列表
     */
    public void saveContactList(final List<City> contactList) {
        // isExistsData is true only when listCity holds exactly 340 rows, and then nothing is
        // saved; otherwise the table is cleared and refilled. isExistsData closes its own
        // connection, so a new one is opened below.
        if (!dbHelper.isExistsData(CITY_TABLE_NAME)) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                // Cleared on the calling thread before the worker starts, so readers see an empty
                // table until the background transaction commits.
                db.delete(CITY_TABLE_NAME, null, null);

                new Thread() {
                    public void run() {
                        db.beginTransaction(); // 手动设置开始事务
                        for (City city : contactList) {
                            ContentValues values = new ContentValues();

                            values.put(CITY_COLUMN_NAME_ID, city.getId());
                            values.put(CITY_COLUMN_NAME_NAME, city.getName());
                            values.put(CITY_COLUMN_NAME_CODE, city.getCode());
                            values.put(CITY_COLUMN_NAME_PROVINCECODE, city.getProvincecode());

                            db.insert(CITY_TABLE_NAME, null, values);
                        }
                        db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
                        db.endTransaction(); // 处理完成
                        // The worker closes the connection it captured, so db must not be used
                        // elsewhere once the thread has started.
                        db.close();
                    }
                }.start();
            }
        }
    }

    /**
     * 表中城市是否有数据
     */
    public static boolean isEmpty(String provincecode) {
        boolean isEmpty = true;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from 'listCity' where provincecode=?", new String[]{String.valueOf(provincecode)});
        // One matching row is enough to make the result false.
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
