/*
 * Manages a SQLite file of provinces, cities and areas kept at a fixed path under Config.PATHS
 * instead of the app's default database folder. getWritableDatabase creates the file and its three
 * tables on first use, then opens a new connection on every call and records it in openedDbs so
 * close() can shut any that are still open. The DAOs get this helper through getInstance, and
 * CityDao calls isExistsData to see whether a table already holds its expected row count.
 */
package com.caltevex.sysj.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltevex.sysj.app.Config;
import com.caltevex.sysj.utils.LogTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddressDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;   //增减表或增减字段时，数据库版本号+1 即可。

    public static final String DROPAREA = "DROP TABLE IF  EXISTS 'listArea' ";
    public static final String DROPCITY = "DROP TABLE IF  EXISTS 'listCity' ";
    public static final String DROPPROVINCE = "DROP TABLE IF  EXISTS 'listProvince' ";

    /**
     * Created lazily by getInstance and shared by the DAOs through their static dbHelper fields.
     */
    private static AddressDbHelper instance;
    public static final String DB_NAME = Config.PATHS + "address.db";

    private static final String CREATE_PROVINCE_TABLE = "CREATE TABLE listProvince(id INTEGER,name TEXT,code TEXT);";
    private static final String CREATE_CITY_TABLE = "CREATE TABLE listCity(id INTEGER,name TEXT,code TEXT,provincecode TEXT);";
    private static final String CREATE_AREA_TABLE = "CREATE TABLE listArea(id INTEGER,name TEXT,code TEXT,citycode TEXT);";

    /**
     * Rebuilt from DB_NAME on each getWritableDatabase call; it is the file every connection is
     * opened on.
     */
    private File dbf = null;

    /**
     * Connections handed out by getWritableDatabase; closed entries are pruned before each new one
     * is added, so the list holds only connections that may still be open.
     */
    private final List<SQLiteDatabase> openedDbs = new ArrayList<SQLiteDatabase>();

    public AddressDbHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    /**
     * 单例方法
     */
    public static AddressDbHelper getInstance(Context context) {
        // The application context is stored, so the singleton holds no Activity, and the first
        // caller fixes the instance for the rest of the process.
        if (instance == null) {
            instance = new AddressDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PROVINCE_TABLE);
        db.execSQL(CREATE_CITY_TABLE);
        db.execSQL(CREATE_AREA_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all three tables and rebuilds them empty, so raising DATABASE_VERSION discards the
        // stored addresses until they are saved again.
        db.execSQL(DROPPROVINCE);
        db.execSQL(DROPCITY);
        db.execSQL(DROPAREA);
        onCreate(db);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // The super implementation is not called: the file at DB_NAME is opened directly, so each
        // call returns a new connection, and the DAO methods close it themselves.
        dbf = new File(DB_NAME);
        boolean dbFileExists = false;
        if (!dbf.exists()) {
            try {
                // Parent folders must exist before createNewFile; if createNewFile returns false,
                // no tables are created and the method returns null.
                dbf.getParentFile().mkdirs();
                dbFileExists = dbf.createNewFile();
                if (dbFileExists) {
                    // One connection is used for all three. The tables are created in the order
                    // province, city, area.
                    SQLiteDatabase created = SQLiteDatabase.openOrCreateDatabase(dbf, null);
                    try {
                        created.execSQL(CREATE_PROVINCE_TABLE);
                        created.execSQL(CREATE_CITY_TABLE);
                        created.execSQL(CREATE_AREA_TABLE);
                    } finally {
                        created.close();
                    }
                }
            } catch (IOException e) {
                // On an IOException the flag stays false, so the method returns null.
                e.printStackTrace();
            }
        } else {
            dbFileExists = true;
        }

        // Closed connections are removed first, so this list does not keep every connection ever
        // opened.
        if (dbFileExists) {
            for (Iterator<SQLiteDatabase> it = openedDbs.iterator(); it.hasNext(); ) {
                if (!it.next().isOpen()) {
                    it.remove();
                }
            }
            // A separate connection for each call; it is tracked so close() can reach it even if
            // the caller never closes it.
            SQLiteDatabase opened = SQLiteDatabase.openOrCreateDatabase(dbf, null);
            openedDbs.add(opened);
            return opened;
        }
        return null;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // Locks the same monitor as getWritableDatabase, so the list cannot change while it is
        // walked; afterwards it is empty.
        synchronized (this) {
            for (SQLiteDatabase opened : openedDbs) {
                if (opened.isOpen()) {
                    opened.close();
                }
            }
            openedDbs.clear();
        }
    }

    /**
     * 判断表中是否有数据
     *
     * @param tableName table name
     */
    public boolean isExistsData(String tableName) {
        boolean isExist = false;
        String sql = null;
        int result = 0;
        // count(*) always returns one row, aliased as code, so the loop below runs once and
        // getCount() is 1.
        sql = "select count(*) as code from " + tableName;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    if (cursor.getCount() > 0) {
                        // Each known table is compared with a fixed expected row count, and any
                        // other table name leaves isExist false; for example 340 rows in listCity
                        // give true, while 339 or 341 give false.
                        if (tableName.equals("listProvince")) {
                            result = cursor.getInt(cursor.getColumnIndex("code"));
                            if (result == 34) {
                                LogTool.i("true" + tableName);
                                isExist = true;
                            } else {
                                LogTool.i("false" + tableName);
                            }
                        }

                        if (tableName.equals("listCity")) {
                            result = cursor.getInt(cursor.getColumnIndex("code"));
                            if (result == 340) {
                                isExist = true;
                                LogTool.i("true" + tableName);
                            } else {
                                LogTool.i("false" + tableName);
                            }
                        }

                        if (tableName.equals("listArea")) {
                            result = cursor.getInt(cursor.getColumnIndex("code"));
                            if (result == 3144) {
                                isExist = true;
                                LogTool.i("true" + tableName);
                            } else {
                                LogTool.i("false" + tableName);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // keep the result determined so far
            } finally {
                // The connection from getWritableDatabase is closed here, so callers get only the
                // boolean and must open a new connection for later work.
                if (cursor != null) {
                    cursor.close();
                }
                if (db.isOpen()) {
                    db.close();
                }
            }
        }
        // If rawQuery returned null the try block is skipped, so these lines still close the
        // connection; for a non-null cursor they repeat the closes done in finally.
        if (cursor != null) {
            cursor.close();
        }
        if (db.isOpen()) {
            db.close();
        }
        return isExist;
    }


}
