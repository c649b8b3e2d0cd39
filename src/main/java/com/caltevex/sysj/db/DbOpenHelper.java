/*
 * Creates and owns the one SQLite database of the process that both DAOs read and write;
 * getInstance hands every caller the same helper, and SQLiteOpenHelper calls onCreate on first
 * open and onUpgrade when DATABASE_VERSION rises.
 */
package com.caltevex.sysj.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database of the device: the contacts (their nick and head picture, cached from the
 * server) and the friend invitations received.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes the next open of an existing database run onUpgrade, which drops both
     * tables with all their rows.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "chat.db";
    private static DbOpenHelper instance;

    /**
     * The user name is the primary key, so the replace in UserDao.saveContact overwrites the row
     * of the same name.
     */
    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE " + UserDao.TABLE_NAME + " ("
            + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
            + UserDao.COLUMN_NAME_NICK + " TEXT, "
            + UserDao.COLUMN_NAME_AVATAR + " TEXT);";

    /**
     * AUTOINCREMENT ids only grow, which lets InviteMessgeDao list the newest first by id.
     */
    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " ("
            + InviteMessgeDao.COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_GROUP_NAME + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
            + InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, "
            + InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER);";

    private DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared helper does not hold on to the
            // caller's screen.
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(USERNAME_TABLE_CREATE);
        db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + UserDao.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + InviteMessgeDao.TABLE_NAME);
        onCreate(db);
    }
}
