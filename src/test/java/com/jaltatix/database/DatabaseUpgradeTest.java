package com.jaltatix.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatix.AppHost;
import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.entity.FenceEvent;
import com.jaltatix.entity.MessageRecord;
import com.jaltatix.entity.MyMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The app's databases ("com.jaltatix" v21, "pttcar" v7) left by an older version are upgraded by their open helpers. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {
    @After
    public void tearDown() throws Exception {
        AppHost.stopAll();
    }

    /** A database file as an older version left it: one table with fewer columns, at that version. */
    private static void olderDatabase(Context context, String name, int version, String table) {
        File file = context.getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table " + table + " (id integer primary key, src text)");
        db.setVersion(version);
        db.close();
    }

    @Test
    public void olderDatabasesAreUpgraded() {
        Context context = AppHost.app();
        olderDatabase(context, "com.jaltatix", 20, "tab_message");
        olderDatabase(context, "pttcar", 6, "tab_note");

        DataBaseManager db = DataBaseManager.getInstance(context);
        MyMessage message = new MyMessage();
        message.setMyId(1002);
        message.setGroupId(2001);
        message.setGroupName("Team-A");
        message.setType(MyMessage.TYPE_SEND);
        message.setTime("2024-05-01 09:00:00");
        message.setMessage("hello");
        message.setData(new byte[]{1, 2, 3});
        message.setContentType(MyMessage.CONTENT_TYPE_TEXT);
        message.setState(MyMessage.STATE_WAITING);
        long id = db.addMessage(message);
        MyMessage stored = db.getMessage(id);
        assertEquals("hello", stored.getMessage());
        assertEquals(2001, stored.getGroupId());
        assertEquals(MyMessage.STATE_WAITING, stored.getState());
        assertArrayEquals(new byte[]{1, 2, 3}, stored.getData());

        MessageRecord record = new MessageRecord();
        record.setMsgId(id);
        record.setReceiveId(1001);
        record.setReceiveName("Alice");
        db.addGroupMessageRecord(record);
        assertEquals(1, db.getNotReceivedMessageCount((int) id));
        db.updateMessageRecordStatus(1001, id);
        assertEquals(0, db.getNotReceivedMessageCount((int) id));

        FenceEvent event = new FenceEvent();
        event.setFenceUserId(1002);
        event.setFenceName("Depot");
        event.setWarnUserName("Bob");
        event.setEvent(1);
        event.setPositionTime("2024-05-01 09:00:00");
        db.addFenceEvent(event);
        assertEquals("Depot", db.getFenceEvent(1002).get(0).getFenceName());

        CarDataBaseManager car = CarDataBaseManager.getInstance(context);
        car.addComplain(9001, "13900000001", "late");
        assertTrue(car.isComplained(9001));
    }
}
