/*
 * Keeps the contact rows of the shared database through DbOpenHelper, one row per user name.
 * saveContact writes a whole row and replaces any row of the same name, while updateContact
 * changes only the nick and avatar of a row that already exists; the readers build User objects
 * from rows, and getUser never returns null.
 */
package com.caltevex.sysj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.caltevex.sysj.entity.User;

import java.util.HashMap;
import java.util.Map;

/**
 * The contacts of the chat: user name (the chat account), nick and head picture. Saving a
 * contact that is there already replaces it.
 */
public class UserDao {
    /**
     * DbOpenHelper builds the table from these constants, so they are the schema as well.
     */
    public static final String TABLE_NAME = "uers";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";
    public static final String COLUMN_NAME_AVATAR = "avatar";

    private final DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * Puts all three columns, so saveContact writes null for a nick or avatar the user lacks.
     */
    private static ContentValues values(User user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, user.getUsername());
        values.put(COLUMN_NAME_NICK, user.getNick());
        values.put(COLUMN_NAME_AVATAR, user.getAvatar());
        return values;
    }

    public synchronized void saveContact(User user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With the user name as primary key, replace deletes an existing row of that name and
        // inserts this one; for a new name it just inserts.
        db.replace(TABLE_NAME, null, values(user));
    }

    /** Changes the nick and head picture of a stored contact. */
    public synchronized void updateContact(User user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_NICK, user.getNick());
        values.put(COLUMN_NAME_AVATAR, user.getAvatar());
        // Touches no row when the user name is not stored, e.g. updateContact for a never-saved
        // user leaves the table unchanged; saveContact is the call that adds.
        db.update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[]{user.getUsername()});
    }

    public synchronized void deleteContact(String username) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{username});
    }

    /** How many contacts have this user name: 1 for a stored contact, 0 for a stranger. */
    public synchronized int getContact(String username) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The primary key allows at most one match, so the count is 0 or 1.
        Cursor cursor = db.rawQuery("select count(*) from " + TABLE_NAME + " where " + COLUMN_NAME_ID + " = ?",
                new String[]{username});
        try {
            // count(*) yields one row even when nothing matches; the 0 after the colon covers an
            // empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The stored contact, or a user with only the user name when there is none. */
    public synchronized User getUser(String username) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, COLUMN_NAME_ID + " = ?", new String[]{username},
                null, null, null);
        // Built before the query, so an unknown name gives a user with that name and a null nick
        // and avatar.
        User user = new User();
        user.setUsername(username);
        try {
            if (cursor.moveToFirst()) {
                user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
                user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
            }
        } finally {
            cursor.close();
        }
        return user;
    }

    /** All stored contacts by user name. */
    public synchronized Map<String, User> getContactList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, User> users = new HashMap<String, User>();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                User user = new User();
                user.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
                user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
                user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
                // Rows with a null or empty user name are left out of the map; the map keeps no
                // row order.
                if (!TextUtils.isEmpty(user.getUsername())) {
                    users.put(user.getUsername(), user);
                }
            }
        } finally {
            cursor.close();
        }
        return users;
    }
}
