/*
 * Reads and writes the invitation rows of the shared database through DbOpenHelper: saveMessage
 * turns an InviteMessage into a row and writes the new row id back into it, updateMessage and
 * deleteMessage change rows by id or by sender, and getMessagesList rebuilds the objects newest
 * first. Every method is synchronized on the DAO.
 */
package com.caltevex.sysj.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevex.sysj.easemob.InviteMessage;
import com.caltevex.sysj.easemob.InviteMessage.InviteMesageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend invitations and group applications received, newest first. The status is stored as
 * the ordinal of InviteMesageStatus.
 */
public class InviteMessgeDao {
    /**
     * These names are also the columns DbOpenHelper creates, so an existing database keeps the old
     * column name until onUpgrade recreates the tables.
     */
    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_GROUP_ID = "groupid";
    public static final String COLUMN_NAME_GROUP_NAME = "groupname";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_STATUS = "status";

    private final DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /** Stores the message and gives back its row id (also set on the message). */
    public synchronized Integer saveMessage(InviteMessage message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_FROM, message.getFrom());
        values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
        values.put(COLUMN_NAME_GROUP_NAME, message.getGroupName());
        values.put(COLUMN_NAME_REASON, message.getReason());
        values.put(COLUMN_NAME_TIME, message.getTime());
        // Stored as the enum ordinal, so reordering InviteMesageStatus changes the meaning of
        // saved rows; a null status throws here.
        values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
        // insert gives -1 when the row is not written, and that -1 is then set on the message and
        // returned.
        int id = (int) db.insert(TABLE_NAME, null, values);
        message.setId(id);
        return id;
    }

    /**
     * The keys of values must be the column constants above; an id with no row changes nothing.
     */
    public synchronized void updateMessage(int msgId, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[]{String.valueOf(msgId)});
    }

    public synchronized List<InviteMessage> getMessagesList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        // Ordered by id rather than by the time column: with AUTOINCREMENT, the message saved last
        // comes first.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, COLUMN_NAME_ID + " desc");
        try {
            while (cursor.moveToNext()) {
                InviteMessage msg = new InviteMessage();
                msg.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
                msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
                msg.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
                msg.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_NAME)));
                msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
                msg.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME)));
                // Maps the stored ordinal back, e.g. 4 gives AGREED; a number outside the enum
                // throws.
                msg.setStatus(InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))]);
                msgs.add(msg);
            }
        } finally {
            // Closed in finally so a failing row still frees the cursor.
            cursor.close();
        }
        return msgs;
    }

    /** Deletes every message from this user. */
    public synchronized void deleteMessage(String from) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes friend and group rows alike whose sender matches.
        db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
    }
}
