package com.jaltatix.database.car;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltatix.util.Log;

/**
 * Schema of the car dispatch database that CarDataBaseManager uses: tab_note holds the orders
 * under the id the platform gave them, tab_complain the complaints filed about them. An upgrade
 * drops and recreates both tables.
 */
public class CarSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "CarSQLiteOpenHelper";

    public CarSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate");
        db.execSQL("create table tab_note (id integer primary key, src text, des text, type integer, data blob, tel text,"
                + " time text, state integer default 0, url text, robbeddriver text, supportmsg integer default 0,"
                + " callcarcount integer default 0, complaincount integer default 0, lat real, lng real,"
                + " alreadyplayed integer default 0, account text)");
        db.execSQL("create table tab_complain (id integer primary key autoincrement, order_id integer, tel text, content text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade:" + oldVersion + "->" + newVersion);
        db.execSQL("drop table if exists tab_note");
        db.execSQL("drop table if exists tab_complain");
        onCreate(db);
    }
}
