package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 框架本地库 comehelpme.db 的创建。
 * Tab_000：每个服务缓存表的版本（C_1 表名前缀，C_2 服务器给的版本值）；
 * A_A1_001：登录用户（C_1 用户内码，C_2 临时内码，C_3 登录方式 1，C_4 登录时间，C_5 昵称，C_6..C_11 用户信息）；
 * table1：图片（F2 单位代码，F6 图片数据，K2 更新时间）。
 * 各服务的缓存表 Tab_用户_服务_版本_n 由 clsDataBase 按应答的列数建立。
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "comehelpme.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Tab_000 (C_1 Text PRIMARY KEY,C_2 Text)");
        db.execSQL("create table A_A1_001 (C_1 Text,C_2 Text,C_3 Text,C_4 Text,C_5 Text,C_6 Text,"
                + "C_7 Text,C_8 Text,C_9 Text,C_10 Text,C_11 Text)");
        db.execSQL("create table table1 (F1 Text,F2 integer,F3 Text,F4 Text,F5 Text,F6 Text,K1 Text,K2 integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
