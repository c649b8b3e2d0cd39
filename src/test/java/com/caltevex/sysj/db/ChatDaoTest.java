/*
 * Runs UserDao and InviteMessgeDao against the process-wide chat database, wiping both tables
 * before each test so rows from one test cannot change another's counts. Contacts are checked
 * through per-account counts and read-back users. Invitations are checked through list order,
 * stored ids and status changes.
 */
package com.caltevex.sysj.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.caltevex.sysj.easemob.InviteMessage;
import com.caltevex.sysj.easemob.InviteMessage.InviteMesageStatus;
import com.caltevex.sysj.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The chat's contacts (nick and head picture cached per chat account, strangers left out) and the
 * friend invitations (listed newest first, accepted by changing their status, dropped per
 * sender).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDaoTest {

    /** One helper keeps the chat database for the whole process: each test starts from empty tables. */
    @Before
    public void emptyTables() {
        SQLiteDatabase db = DbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.delete(UserDao.TABLE_NAME, null, null);
        db.delete(InviteMessgeDao.TABLE_NAME, null, null);
    }

    /**
     * Sets only username, nick and avatar, the fields these tests read back.
     */
    private static User user(String username, String nick, String avatar) {
        User user = new User();
        user.setUsername(username);
        user.setNick(nick);
        user.setAvatar(avatar);
        return user;
    }

    @Test
    public void contactsAreStoredUpdatedAndDeleted() {
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        dao.saveContact(user("hx1", "Ann", "a.png"));
        dao.saveContact(user("hx2", "Bob", null));
        // Saving hx1 a second time replaces its row: the count below stays 1 and the avatar is the
        // later one.
        dao.saveContact(user("hx1", "Ann", "a2.png"));
        assertEquals(1, dao.getContact("hx1"));
        // A name carrying quotes is looked up as plain text and matches no row.
        assertEquals(0, dao.getContact("stranger' or '1'='1"));
        assertEquals("a2.png", dao.getUser("hx1").getAvatar());

        dao.updateContact(user("hx2", "Bobby", "b.png"));
        assertEquals("Bobby", dao.getUser("hx2").getNick());
        // The list holds hx1 and hx2, the two distinct accounts saved.
        assertEquals(2, dao.getContactList().size());

        dao.deleteContact("hx1");
        assertEquals(0, dao.getContact("hx1"));
        // For an unknown account getUser still returns a User, only with empty fields, so the
        // getNick call here meets no null.
        assertNull(dao.getUser("hx1").getNick());
    }

    @Test
    public void invitationsAreListedNewestFirstAndAnswered() {
        InviteMessgeDao dao = new InviteMessgeDao(RuntimeEnvironment.getApplication());
        InviteMessage first = new InviteMessage();
        first.setFrom("hx1");
        first.setReason("hi");
        first.setTime(1000L);
        first.setStatus(InviteMesageStatus.BEINVITEED);
        // The id returned by saveMessage is the one the listed message carries later, and
        // updateMessage uses it.
        int firstId = dao.saveMessage(first);
        InviteMessage second = new InviteMessage();
        second.setFrom("hx2");
        second.setTime(2000L);
        second.setStatus(InviteMesageStatus.BEAGREED);
        dao.saveMessage(second);

        // The list is sorted by time, so second (2000) comes before first (1000).
        List<InviteMessage> list = dao.getMessagesList();
        assertEquals("hx2", list.get(0).getFrom());
        assertEquals("hx1", list.get(1).getFrom());
        assertEquals(firstId, list.get(1).getId());
        assertEquals("hi", list.get(1).getReason());
        assertNull(list.get(1).getGroupId());

        ContentValues values = new ContentValues();
        // The status column holds the enum's ordinal, not its name.
        values.put("status", InviteMesageStatus.AGREED.ordinal());
        dao.updateMessage(firstId, values);
        assertEquals(InviteMesageStatus.AGREED, dao.getMessagesList().get(1).getStatus());

        // Deletes by sender, so only the hx1 invitation is left.
        dao.deleteMessage("hx2");
        assertEquals(1, dao.getMessagesList().size());
        assertEquals("hx1", dao.getMessagesList().get(0).getFrom());
    }
}
