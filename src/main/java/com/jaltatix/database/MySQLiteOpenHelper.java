package com.jaltatix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltatix.util.Log;

/**
 * Schema of the app database that DataBaseManager reads and writes: messages, the per-receiver
 * records of group messages, fence events and patrol events. An upgrade drops and recreates the
 * tables.
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "MySQLiteOpenHelper";

    private static final String[] TABLES = {"tab_message", "tab_message_record", "tab_fence_event", "tab_patrol_event"};

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate");
        db.execSQL("create table tab_message (id integer primary key autoincrement, otherId integer, myId integer,"
                + " groupId integer, type integer, time text, otherName text, groupName text, message text, data blob,"
                + " contentType integer, uriString text, state integer default 0, format integer default 0,"
                + " process integer default 0, size integer default 0, autoUpload integer default 0,"
                + " deleteDataMark integer default 0)");
        db.execSQL("create table tab_message_record (id integer primary key autoincrement, msgId integer,"
                + " receiveId integer, receiveName text, status integer default 0)");
        db.execSQL("create table tab_fence_event (id integer primary key autoincrement, fenceuserId integer,"
                + " fenceName text, warnUserName text, event integer, positionTime text)");
        db.execSQL("create table tab_patrol_event (id integer primary key autoincrement, userId integer,"
                + " patrolPointName text, patrolPointId integer, eventType integer, recordId integer, content text,"
                + " eventTime text, ruleId integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade:" + oldVersion + "->" + newVersion);
        for (String table : TABLES) {
            db.execSQL("drop table if exists " + table);
        }
        onCreate(db);
    }
}
