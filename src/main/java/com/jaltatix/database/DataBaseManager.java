/*
 * Keeps one writable SQLite handle, opened through MySQLiteOpenHelper by a lazily built singleton,
 * and runs the reads and writes for chat messages (tab_message), per-receiver delivery records
 * (tab_message_record), fence events and patrol events. Each add method first trims its table to a
 * configured cap by removing the lowest ids, and the message cap also deletes the attached files
 * of the removed rows. A file is only deleted when its path contains a folder from
 * getOwnFilePaths. The file-deleting methods read message rows to find the paths, so they must run
 * before the matching row deletes. Most methods catch and log exceptions, then return -1, 0, null
 * or a partly filled list.
 */
package com.jaltatix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.FenceEvent;
import com.jaltatix.entity.MessageRecord;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.entity.PatrolRecord;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MemoryUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 数据操作类
 */
public class DataBaseManager {

    /**
     * Context from the first getInstance call; it is used for Config lookups, storage checks and
     * file deletion, and nothing here replaces it.
     */
    private Context context;
    /**
     * Set once by getInstance and never cleared here, so the constructor's cleanup runs only when
     * this field is first filled.
     */
    private static DataBaseManager instance;
    /**
     * Shared by every method. It is opened once in the constructor and not closed by this class;
     * each method closes its own cursor in a finally block instead.
     */
    private SQLiteDatabase sqLiteDatabase;
    private static final String DATABASE_NAME = "com.jaltatix";
    private static final int DATABASE_VERSION = 21;
    private static final String TAG = "DataBaseManager";

    /**
     * Every row of every user, used by getAllMessages with no bound arguments.
     */
    private static final String GetAllMessages = "select * from tab_message";

    /**
     * Direct-chat rows between myId and otherId, with groupId 0 marking rows that belong to no
     * group. Callers' where text is appended right after the last placeholder.
     */
    private static final String GetUserMessages = "select * from tab_message where myId=? and otherId=? and groupId=0";

    /**
     * Same selection as GetUserMessages but without contentType 2 rows, the type the voice queries
     * read.
     */
    private static final String GetUserOtherMessages = "select * from tab_message where myId=? and otherId=? and groupId=0 and contentType <> 2" ;

    /**
     * All rows of one group for myId, from any sender, since otherId is not filtered.
     */
    private static final String GetGroupMessages = "select * from tab_message where myId=? and groupId=?";

    /**
     * Group selection of GetGroupMessages without contentType 2 rows.
     */
    private static final String GetGroupOtherMessages = "select * from tab_message where myId=? and groupId=? and contentType <> 2";

    /**
     * Reads the data blob alone, so getVoiceMessagesData can take it from column 0.
     */
    private static final String GetVoiceMessageData = "select data from tab_message where id= ?";

    /**
     * Leaves out data, state, size, process, autoUpload and the three id columns other than id, so
     * MyMessage objects built from it keep those fields at their defaults.
     */
    private static final String GetVoiceMessages = "select id,type,time,contentType,uriString,otherName,groupName,format,message from tab_message where myId=? and contentType=2";

    /**
     * The database is opened before the two cleanups because both run SQL on it. limitMessageCount
     * runs first, so delivery records of the messages it removes are already orphans when
     * deleteInvalidMessageRecord runs.
     */
    private DataBaseManager(Context context) {
        this.context = context;
        MySQLiteOpenHelper mySQLiteOpenHelper = new MySQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        sqLiteDatabase = mySQLiteOpenHelper.getWritableDatabase();
        limitMessageCount();
        deleteInvalidMessageRecord();
    }

    /**
     * Only the first call builds the manager, and its context is the one kept. Later calls get the
     * same object whatever context they pass.
     */
    public static DataBaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseManager(context);
        }
        return instance;
    }

    /**
     * Called from the constructor and from addMessage before each insert. getMessageCount counts
     * all of tab_message, not one myId, so one user's messages can push out another's.
     */
    public void limitMessageCount()
    {
        int count =getMessageCount();
        Log.i(TAG,"limitMessageCount,count:" + count);
        // The +1 leaves room for the row about to be added. With 1005 rows and a cap of 1000,
        // deleteCount is 6: 999 rows remain and the insert brings the table back to 1000. With 999
        // rows it is 0 and nothing is removed.
        int deleteCount = count-Config.getMaxMessageCount(context)+1;
        if(deleteCount>0) {
            Log.i(TAG,"limitMessageCount,deleteCount:" + deleteCount);
            // Same count as the delete on the next line, so it reads exactly the rows that delete
            // is about to remove.
            deleteMessageFile(deleteCount);
            this.deleteTopMessage(deleteCount);
        }
        // Separately from the row limit, low free external storage removes the 10 lowest-id rows
        // on every call until the free size is back above the configured minimum. Their files
        // are deleted along with the rows.
        if(MemoryUtil.getAvailableExternalMemorySize(context)<Config.getMinStorage(context))
        {
            deleteMessageFile(10);
            this.deleteTopMessage(10);
        }
    }

    /**
     * The int parameter keeps this count-based overload apart from the public
     * deleteMessageFile(long id). A long argument reaches the single-row version instead, and the
     * int literal 10 above reaches this one.
     */
    private void deleteMessageFile(int deleteCount)
    {
        Cursor cursor = null;

        try {
            // Picks the same lowest-id rows that deleteTopMessage removes for the same count, so
            // it has to run before that delete, or it sees the next rows instead. Only the app's
            // own files that exist are passed on.
            cursor = sqLiteDatabase.rawQuery("select * from tab_message where id in (select id from tab_message where 1=1 order by id limit 0," + deleteCount + ")", null);

            // Built once before the loop instead of once per row, since getOwnFilePaths queries
            // storage paths on each call.
            ArrayList<String> ownFilePath=getOwnFilePaths();

            while (cursor.moveToNext()) {
                // Rows without an attachment have a null uriString. isOwnFile returns false for
                // them, so they are skipped.
                String uriString=cursor.getString(cursor.getColumnIndex("uriString"));
                if(isOwnFile(ownFilePath,uriString))
                {
                    File deleteFile=new File(uriString);
                    // Files already gone from disk are skipped without a call to
                    // CommonUtil.deleteFile.
                    if(deleteFile.exists()) {
                        Log.i(TAG,"deleteMessageFile:"+uriString);
                        CommonUtil.deleteFile(context, deleteFile);
                    }
                }
            }
        } catch (Exception e) {
            // The failure is only logged. limitMessageCount still runs deleteTopMessage
            // afterwards, so the rows go even when their files could not be removed here.
            Log.e(TAG, "getMessage："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }

    }

    /**
     * Returns the new row id from insert, or -1 when myMessage is null or the insert fails. The
     * process column is not written here; updateMessage and updateMessageVideoCallStatus are the
     * methods that set it.
     */
    public long addMessage(MyMessage myMessage) {
        if(myMessage==null)
        {
            return -1;
        }
        // Trimming first means the insert lands in a table reduced to one below the cap. When
        // storage is low, up to 10 more of the oldest rows and their files also go first.
        limitMessageCount();
        long result = -1;
        if (myMessage != null) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("otherId", myMessage.getOtherId());
                contentValues.put("myId", myMessage.getMyId());
                contentValues.put("groupId", myMessage.getGroupId());
                contentValues.put("type", myMessage.getType());
                contentValues.put("time", myMessage.getTime());
                contentValues.put("otherName", myMessage.getOtherName());
                contentValues.put("groupName", myMessage.getGroupName());
                contentValues.put("message", myMessage.getMessage());
                contentValues.put("data", myMessage.getData());
                contentValues.put("contentType", myMessage.getContentType());
                contentValues.put("uriString", myMessage.getUriString());
                contentValues.put("state", myMessage.getState());
                contentValues.put("format", myMessage.getFormat());
                contentValues.put("size", myMessage.getSize());
                contentValues.put("autoUpload", myMessage.getAutoUpload());
                result = sqLiteDatabase.insert("tab_message", null, contentValues);
            } catch (Exception e) {
                Log.e(TAG, "addMessage："+e.getMessage());
            }
        }
        return result;
    }

    /**
     * Looks up one row by primary key and copies every column into a new MyMessage. Returns null
     * when no row has that id or the query fails.
     */
    public MyMessage getMessage(long id) {
        MyMessage myMessage = null;

        String[] args = {id + ""};
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query("tab_message", null, "id = ?", args, null, null, null);
            if (cursor.moveToFirst()) {
                myMessage = new MyMessage();
                myMessage.setId(cursor.getInt(cursor.getColumnIndex("id")));
                myMessage.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
                myMessage.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
                myMessage.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
                myMessage.setType(cursor.getInt(cursor.getColumnIndex("type")));
                myMessage.setTime(cursor.getString(cursor.getColumnIndex("time")));
                myMessage.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
                myMessage.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                myMessage.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                myMessage.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                myMessage.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
                myMessage.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
                myMessage.setState(cursor.getInt(cursor.getColumnIndex("state")));
                myMessage.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
                myMessage.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
                myMessage.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                myMessage.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
            }
        } catch (Exception e) {
            Log.e(TAG, "getMessage："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }

        return myMessage;
    }

    /**
     * Fills the caller's list in place. The list is cleared first, so a failed query leaves it
     * empty, and a failure inside the loop keeps the rows read so far.
     */
    public void getUserMessages(ArrayList<MyMessage> myMessageList, long myId, long otherId, String where) {
        myMessageList.clear();

        String[] args = {myId+"", otherId+""};
        Cursor cursor=null;
        try {
            // where is appended verbatim after groupId=0, so it must be empty or begin with a
            // space and more SQL. Only the two placeholders for myId and otherId are bound, so
            // where must not add any.
            cursor = sqLiteDatabase.rawQuery(GetUserMessages+where, args);

            while (cursor.moveToNext()) {
                MyMessage myMessage = new MyMessage();
                myMessage.setId(cursor.getInt(cursor.getColumnIndex("id")));
                myMessage.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
                myMessage.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
                myMessage.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
                myMessage.setType(cursor.getInt(cursor.getColumnIndex("type")));
                myMessage.setTime(cursor.getString(cursor.getColumnIndex("time")));
                myMessage.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
                myMessage.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                myMessage.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                myMessage.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                myMessage.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
                myMessage.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
                myMessage.setState(cursor.getInt(cursor.getColumnIndex("state")));
                myMessage.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
                myMessage.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
                myMessage.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                myMessage.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
                myMessageList.add(myMessage);
            }
        } catch (Exception e) {
            Log.e(TAG,"getUserMessages："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the id of the nId-th newest contentType 2 row of myId. The offset is nId-1 over ids
     * sorted in descending order, so nId 1 gives the newest and nId 3 skips two. When fewer than
     * nId such rows exist, the query yields nothing and 0 is returned.
     */
    public int getVoiceMessagesLimitCountId(long myId,int nId)
    {
        int recordId=0;
        Cursor cursor=null;
        try
        {
            String sql="select id from tab_message where myId="+myId+" and contentType=2";
            // limit offset,1 returns at most one row, so the loop below runs zero times or once.
            sql+=" order by id desc limit " +(nId-1)+",1";
            cursor = sqLiteDatabase.rawQuery(sql,null);
            while (cursor.moveToNext()) {
                recordId = cursor.getInt(cursor.getColumnIndex("id"));
            }
            Log.i(TAG, "recordId:" + recordId);
        } catch (Exception e) {
            Log.e(TAG, "getNewPatrolRecordId："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return recordId;
    }

    /**
     * Returns every row of myId in state 4 that has a file path. updateUploadFailedMessages is
     * what moves rows into state 4. An error leaves the list empty or partly filled.
     */
    public ArrayList<MyMessage> getFailedUploadMessages(long myId) {
        ArrayList<MyMessage> myMessageList=new ArrayList<MyMessage>();

        Cursor cursor=null;

        try {
            // myId is a long concatenated into the SQL, so no argument array is needed.
            String sql="select * from tab_message where myId="+myId+" and state =4 and uriString is not null";
            cursor = sqLiteDatabase.rawQuery(sql,null);

            while (cursor.moveToNext()) {
                MyMessage myMessage = new MyMessage();
                myMessage.setId(cursor.getInt(cursor.getColumnIndex("id")));
                myMessage.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
                myMessage.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
                myMessage.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
                myMessage.setType(cursor.getInt(cursor.getColumnIndex("type")));
                myMessage.setTime(cursor.getString(cursor.getColumnIndex("time")));
                myMessage.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
                myMessage.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                myMessage.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                myMessage.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                myMessage.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
                myMessage.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
                myMessage.setState(cursor.getInt(cursor.getColumnIndex("state")));
                myMessage.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
                myMessage.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
                myMessage.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                myMessage.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
                myMessageList.add(myMessage);
            }
        } catch (Exception e) {
            Log.e(TAG,"getFailedUploadMessages："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return myMessageList;
    }

    /**
     * Rows of myId whose autoUpload flag is 1. updateAutoUploadMessages clears the flag for one
     * id, and from then on that row no longer appears here.
     */
    public ArrayList<MyMessage> getAutoUploadMessages(long myId) {
        ArrayList<MyMessage> myMessageList=new ArrayList<MyMessage>();

        Cursor cursor=null;

        try {
            String sql="select * from tab_message where myId="+myId+" and autoUpload =1";
            cursor = sqLiteDatabase.rawQuery(sql,null);

            while (cursor.moveToNext()) {
                MyMessage myMessage = new MyMessage();
                myMessage.setId(cursor.getInt(cursor.getColumnIndex("id")));
                myMessage.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
                myMessage.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
                myMessage.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
                myMessage.setType(cursor.getInt(cursor.getColumnIndex("type")));
                myMessage.setTime(cursor.getString(cursor.getColumnIndex("time")));
                myMessage.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
                myMessage.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                myMessage.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                myMessage.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                myMessage.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
                myMessage.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
                myMessage.setState(cursor.getInt(cursor.getColumnIndex("state")));
                myMessage.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
                myMessage.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
                myMessage.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                myMessage.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
                myMessageList.add(myMessage);
            }
        } catch (Exception e) {
            Log.e(TAG,"getAutoUploadMessages："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return myMessageList;
    }

    /**
     * Collects only the uriString of myId's rows in state 0 whose contentType is not 1. Null paths
     * are not filtered out, so the list can hold null entries, and repeated paths stay repeated.
     */
    public ArrayList<String> getCompleteUploadFiles(long myId) {
        ArrayList<String> myMessageList=new ArrayList<String>();

        Cursor cursor=null;

        try {
            String sql="select uriString from tab_message where myId="+myId+" and contentType !=1 and state= 0";
            cursor = sqLiteDatabase.rawQuery(sql,null);

            while (cursor.moveToNext()) {
                // The list keeps the row order SQLite returns, since the query has no order by.
                myMessageList.add( cursor.getString(cursor.getColumnIndex("uriString")));
            }
        } catch (Exception e) {
            Log.e(TAG,"getAutoUploadMessages："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return myMessageList;
    }

    /**
     * Same in-place fill as getUserMessages, keyed on myId and groupId. Every sender's rows in the
     * group are returned. where is appended verbatim, so the same rules about leading space and
     * extra placeholders apply.
     */
    public void getGroupMessages(ArrayList<MyMessage> myMessageList, long myId, long groupId, String where) {
        myMessageList.clear();

        String[] args = {myId+"", groupId+""};

        Cursor cursor=null;

        try {
            cursor = sqLiteDatabase.rawQuery(GetGroupMessages+where, args);
            Log.i(TAG,"getGroupMessages:"+GetGroupMessages+where);
            while (cursor.moveToNext()) {
                MyMessage myMessage = new MyMessage();
                myMessage.setId(cursor.getInt(cursor.getColumnIndex("id")));
                myMessage.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
                myMessage.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
                myMessage.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
                myMessage.setType(cursor.getInt(cursor.getColumnIndex("type")));
                myMessage.setTime(cursor.getString(cursor.getColumnIndex("time")));
                myMessage.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
                myMessage.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                myMessage.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                myMessage.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                myMessage.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
                myMessage.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
                myMessage.setState(cursor.getInt(cursor.getColumnIndex("state")));
                myMessage.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
                myMessage.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
                myMessage.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                myMessage.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
                myMessageList.add(myMessage);
            }
        } catch (Exception e) {
            Log.e(TAG,"getGroupMessages："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * Lists every contentType 2 row of myId from both direct and group chats, reading only the
     * columns of GetVoiceMessages. The audio blob is not loaded here; getVoiceMessagesData(id)
     * reads it for one row.
     */
    public void getVoiceMessages(ArrayList<MyMessage> myMessageList, long myId, String where) {
        myMessageList.clear();

        String[] args = {myId+""};

        Cursor cursor=null;

        try {
            Log.i(TAG,"getVoiceMessages:selectionArgs");
            // where is appended after contentType=2. Only myId is bound, so where must be empty or
            // continue the SQL without new placeholders.
            cursor = sqLiteDatabase.rawQuery(GetVoiceMessages+where, args);
            Log.i(TAG,"getVoiceMessages:rawQuery");
            while (cursor.moveToNext()) {
                MyMessage myMessage = new MyMessage();
                myMessage.setId(cursor.getInt(cursor.getColumnIndex("id")));
                myMessage.setType(cursor.getInt(cursor.getColumnIndex("type")));
                myMessage.setTime(cursor.getString(cursor.getColumnIndex("time")));
                myMessage.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
                myMessage.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                myMessage.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                myMessage.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
                myMessage.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
                myMessage.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
                myMessageList.add(myMessage);
            }
            Log.i(TAG,"getVoiceMessages:size:"+myMessageList.size());
        } catch (Exception e) {
            Log.e(TAG,"getVoiceMessages："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the data blob of the row with this id, whatever its contentType. Returns null when
     * no row matches or the query fails.
     */
    public byte[] getVoiceMessagesData(int Id) {
        byte[] data =null;

        String[] args = {Id+""};

        Cursor cursor=null;
        try {
            cursor = sqLiteDatabase.rawQuery(GetVoiceMessageData, args);
            if (cursor.moveToFirst()) {
                data = cursor.getBlob(0);
            }
        } catch (Exception e) {
            Log.e(TAG,"getVoiceMessages："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }

        return data;
    }

    /**
     * Builds one entry per conversation, each the newest row of it. The first subquery takes
     * max(id) per otherId among direct rows (groupId 0). The second takes max(id) per groupId
     * among group rows, leaving out groupId 4294967294. The union of those ids is joined back to
     * tab_message and sorted by id descending, so the most recent conversation comes first.
     */
    public void getSortMessages(ArrayList<MyMessage> myMessageList, long myId, String where) {
        myMessageList.clear();

        // myId appears twice because each half of the union has its own placeholder. where must
        // not add any more.
        String[] args = {myId+"", myId+""};

        Cursor cursor=null;

        try {
            String getSortMessagesSql = "select * from tab_message " +
                    "m join (select max(id) id from tab_message where myId=? and groupId=0";
            // where goes into both halves, just before each group by, so it must be empty or start
            // with a space and a condition that is valid in either half.
            getSortMessagesSql += where + " group by otherId union " +
                    "select max(id) id from tab_message where myId=? and groupId>0 and groupId<>4294967294";
            // Example: direct rows 3 and 8 with otherId 5, and rows 4 and 6 in group 2, leave ids
            // 8 and 6, listed as 8 then 6.
            getSortMessagesSql += where + " group by groupId) mid on m.id=mid.id order by m.id desc";

            cursor = sqLiteDatabase.rawQuery(getSortMessagesSql, args);
            while (cursor.moveToNext()) {
                MyMessage myMessage = new MyMessage();
                myMessage.setId(cursor.getInt(cursor.getColumnIndex("id")));
                myMessage.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
                myMessage.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
                myMessage.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
                myMessage.setType(cursor.getInt(cursor.getColumnIndex("type")));
                myMessage.setTime(cursor.getString(cursor.getColumnIndex("time")));
                myMessage.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
                myMessage.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                myMessage.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                myMessage.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                myMessage.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
                myMessage.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
                myMessage.setState(cursor.getInt(cursor.getColumnIndex("state")));
                myMessage.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
                myMessage.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                myMessage.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
                myMessage.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
                myMessageList.add(myMessage);
            }
        } catch (Exception e) {
            Log.e(TAG,"getSortMessages："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * Removes all tab_message rows of myId, every chat type included. No files are deleted here,
     * and delivery records of these messages stay until deleteInvalidMessageRecord runs.
     */
    public void deleteMessages(long myId) {
        try {
            String[] args = {myId + ""};
            sqLiteDatabase.delete("tab_message", "myId=?", args);
        } catch (Exception e) {
            Log.e(TAG,"deleteMessages："+e.getMessage());
        }
    }

    /**
     * Run deleteGroupMessageFile first: once these rows are gone, their file paths can no longer
     * be read.
     */
    public void deleteGroupMessages(long groupId, long myId) {
        try {
            // Bound in the order groupId, then myId, matching the placeholders in where.
            // deleteGroupMessageFile binds them the other way round for its own query.
            String[] args = {groupId + "",myId+""};
            String where="groupId=? and myId=?";
            // With IsVersionType(Config.VERSION_JTKD), rows with contentType 2 are kept. deleteGroupMessageFile
            // applies the same rule, so those rows keep their files.
            if(Config.IsVersionType(Config.VERSION_JTKD))
            {
                where="groupId=? and myId=? and contentType <> 2";
            }
            sqLiteDatabase.delete("tab_message", where, args);
        } catch (Exception e) {
            Log.e(TAG,"deleteGroupMessages："+e.getMessage());
        }
    }

    /**
     * Run deleteUserMessageFile before this, since it reads the rows removed here to find their
     * files. With IsVersionType(Config.VERSION_JTKD), contentType 2 rows are kept, as in
     * deleteGroupMessages.
     */
    public void deleteUserMessages(long otherId, long myId) {
        try {
            String[] args = {otherId + "",myId+""};
            String where="otherId=? and myId=?";
            if(Config.IsVersionType(Config.VERSION_JTKD))
            {
                where="otherId=? and myId=? and contentType <> 2";
            }
            sqLiteDatabase.delete("tab_message", where, args);
        } catch (Exception e) {
            Log.e(TAG,"deleteUserMessages："+e.getMessage());
        }
    }

    /**
     * Returns the contentType 2 row of myId at offset id when sorted newest first, so id 0 is the
     * newest. Returns null when the user has no such rows, when id is at or past their count, or
     * when nothing is found at that offset.
     */
    public MyMessage getVoiceMessage(int id,long myId,int sendId) {
        MyMessage myMessage = null;

        int count=getVoiceMessageCount(myId);

        if(count==0)
        {
            return null;
        }

        // An id equal to the count is already one past the last offset. With 3 voice rows, ids 0
        // to 2 are valid and 3 returns null.
        if(id>=count) {
            return null;
        }

        Cursor cursor=null;

        try {
            String getVoiceMessageSql = "select * from tab_message where contentType=2 and myId=" + myId;
            // sendId 1 narrows the query to rows with otherId above 0. The count check above
            // covers all of myId's voice rows, so an offset below that count can still find
            // nothing and return null.
            if (sendId == 1) {
                getVoiceMessageSql += " and otherId>0 ";
            }
            getVoiceMessageSql += " order by id desc limit " + id + ",1";
            cursor=sqLiteDatabase.rawQuery(getVoiceMessageSql,null);

            if (cursor.moveToFirst()) {
                myMessage = new MyMessage();
                myMessage.setId(cursor.getInt(cursor.getColumnIndex("id")));
                myMessage.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
                myMessage.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
                myMessage.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
                myMessage.setType(cursor.getInt(cursor.getColumnIndex("type")));
                myMessage.setTime(cursor.getString(cursor.getColumnIndex("time")));
                myMessage.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
                myMessage.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                myMessage.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                myMessage.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                myMessage.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
                myMessage.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
                myMessage.setState(cursor.getInt(cursor.getColumnIndex("state")));
                myMessage.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
                myMessage.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                myMessage.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
                myMessage.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
            }
        } catch (Exception e) {
            Log.e(TAG,"getVoiceMessage："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }

        return myMessage;
    }

    /**
     * Counts myId's contentType 2 rows in both direct and group chats. Returns 0 on failure.
     */
    public int getVoiceMessageCount(long myId) {
        int count = 0;
        Cursor cursor = null;
        try {
            String getMessageCountSql = "select count(*) from tab_message where myId=" + myId +" and contentType=2";
            cursor = sqLiteDatabase.rawQuery(getMessageCountSql, null);

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG,"getVoiceMessageCount："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Counts every row of tab_message regardless of myId; limitMessageCount compares this number
     * against the cap.
     */
    public int getMessageCount() {
        int count=0;
        Cursor cursor=null;
        try {
            cursor = sqLiteDatabase.rawQuery("select count(*) from tab_message", null);

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG,"getMessageCount："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return count;
    }


    /**
     * Removes the one row picked by getFirstVoiceMessageId. Only the row goes; any attached file
     * stays on disk.
     */
    public void deleteFirstVoiceMessage() {
        try {
            int firstVoiceMessageId = getFirstVoiceMessageId();
            String[] args = {firstVoiceMessageId + ""};
            Log.i(TAG,"deleteFirstVoiceMessage:"+firstVoiceMessageId);
            sqLiteDatabase.delete("tab_message", "id=?", args);
        } catch (Exception e) {
            Log.e(TAG,"deleteFirstVoiceMessage："+e.getMessage());
        }
    }

    /**
     * Returns 0 when no contentType 2 row exists or the query fails.
     */
    public int getFirstVoiceMessageId() {
        int id = 0;
        Cursor cursor=null;
        try {
            cursor = sqLiteDatabase.rawQuery("select id from tab_message where contentType=2 limit 0,1", null);

            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG,"getFirstVoiceMessageId："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Overwrites every column, process included, of the row whose id equals myMessage.getId().
     * Fields the caller never loaded are written back as the object holds them; a MyMessage from
     * getVoiceMessages, for example, lacks data and state. Returns -1 for a null argument.
     */
    public long updateMessage(MyMessage myMessage) {
        long result = 0;

        if(myMessage==null)
        {
            return -1;
        }

        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("otherId", myMessage.getOtherId());
            contentValues.put("myId", myMessage.getMyId());
            contentValues.put("groupId", myMessage.getGroupId());
            contentValues.put("type", myMessage.getType());
            contentValues.put("time", myMessage.getTime());
            contentValues.put("otherName", myMessage.getOtherName());
            contentValues.put("groupName", myMessage.getGroupName());
            contentValues.put("message", myMessage.getMessage());
            contentValues.put("data", myMessage.getData());
            contentValues.put("contentType", myMessage.getContentType());
            contentValues.put("uriString", myMessage.getUriString());
            contentValues.put("state", myMessage.getState());
            contentValues.put("format", myMessage.getFormat());
            contentValues.put("process", myMessage.getProcess());
            contentValues.put("size", myMessage.getSize());
            contentValues.put("autoUpload", myMessage.getAutoUpload());
            Log.i(TAG,"updateMessage:"+contentValues.toString());
            String[] args = {myMessage.getId() + ""};
            // The id is the only key; any changes to otherId, myId or groupId on the object are
            // written onto that same row.
            sqLiteDatabase.update("tab_message", contentValues, "id=?", args);
        } catch (Exception e) {
            Log.e(TAG,"updateMessage："+e.getMessage());
        }
        return result;
    }

    /**
     * Moves every row, for all users, from state 1, 2, 3 or 6 to state 4, the state
     * getFailedUploadMessages selects. Rows in other states are left alone.
     */
    public void updateUploadFailedMessages() {
        try {
            String sql = "update tab_message set state=4 where state in(1,2,3,6)";
            sqLiteDatabase.execSQL(sql);
        } catch (Exception e) {
            Log.e(TAG,"updateUploadFailedMessages："+e.getMessage());
        }
    }

    /**
     * Clears autoUpload for one row. The autoUpload =1 condition means a row already at 0 is not
     * touched.
     */
    public void updateAutoUploadMessages(long id) {
        try {
            String sql = "update tab_message set autoUpload=0 where autoUpload =1 and id = "+id;
            sqLiteDatabase.execSQL(sql);
        } catch (Exception e) {
            Log.e(TAG,"updateUploadFailedMessages："+e.getMessage());
        }
    }

    /**
     * Removes the row only. Run deleteMessageFile(long) first to remove the attached file, since
     * it finds the path by this same id.
     */
    public void deleteMessage(long id) {
        try {
            String[] args = {id + ""};
            sqLiteDatabase.delete("tab_message", "id=?", args);
        } catch (Exception e) {
            Log.e(TAG,"deleteMessage："+e.getMessage());
        }
    }

    /**
     * Loads every row of every user, blobs included, into the caller's list after clearing it.
     */
    public void getAllMessages(ArrayList<MyMessage> myMessageList) {
        myMessageList.clear();

        String[] args = {};
        Cursor cursor=null;

        try {
            cursor = sqLiteDatabase.rawQuery(GetAllMessages, args);

            while (cursor.moveToNext()) {
                MyMessage myMessage = new MyMessage();
                myMessage.setId(cursor.getInt(cursor.getColumnIndex("id")));
                myMessage.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
                myMessage.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
                myMessage.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
                myMessage.setType(cursor.getInt(cursor.getColumnIndex("type")));
                myMessage.setTime(cursor.getString(cursor.getColumnIndex("time")));
                myMessage.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
                myMessage.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                myMessage.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                myMessage.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                myMessage.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
                myMessage.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
                myMessage.setState(cursor.getInt(cursor.getColumnIndex("state")));
                myMessage.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
                myMessage.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                myMessage.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
                myMessage.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
                myMessageList.add(myMessage);
            }
        } catch (Exception e) {
            Log.e(TAG,"getAllMessages："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes the deleteCount rows with the lowest ids. For example, ids 4, 7, 9 and 12 with a
     * count of 2 lose 4 and 7. The callers in this class pass only positive counts; a negative
     * LIMIT makes SQLite apply no upper bound.
     */
    public void deleteTopMessage(int deleteCount) {
        try {
            String deleteSql = "delete from tab_message where id in (select id from tab_message where 1=1 order by id limit 0," + deleteCount + ")";
            sqLiteDatabase.execSQL(deleteSql);
        } catch (Exception e) {
            Log.e(TAG,"deleteMessage："+e.getMessage());
        }
    }

    /**
     * Frees space by deleting the files of contentType 2 rows, one row at a time, and stops once
     * free external space reaches minStorage. The rows themselves stay but get deleteDataMark 1,
     * so later calls skip them.
     */
    public void deleteVoiceMessageForStorage(long minStorage) {

        Log.i(TAG,"deleteVoiceMessageForStorage，length："+minStorage);
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery("select * from tab_message where contentType=2 and uriString is not null and deleteDataMark=0", null);

            while (cursor.moveToNext()) {
                int id=cursor.getInt(cursor.getColumnIndex("id"));
                String uriString = cursor.getString(cursor.getColumnIndex("uriString"));
                if(uriString!=null)
                {
                    File deleteFile=new File(uriString);
                    if(deleteFile.exists()) {
                        Log.i(TAG,"deleteVoiceMessageForStorage，deleteFile："+uriString);
                        CommonUtil.deleteFile(context, deleteFile);
                    }

                    updateMessageDeleteMark(id);
                }

                // Checked after every row, including rows whose file was already gone. minStorage
                // must be in the same unit as getAvailableExternalMemorySizeB returns.
                long availableExternalMemorySize = MemoryUtil.getAvailableExternalMemorySizeB(context);
                Log.e(TAG,"deleteVoiceMessageForStorage，availableExternalMemorySize："+availableExternalMemorySize);
                if(availableExternalMemorySize>=minStorage)
                {
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "deleteVoiceMessageForStorage："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * Only the mark changes; the row and its other columns stay in tab_message.
     * deleteVoiceMessageForStorage calls this while its own cursor is still open.
     */
    public void updateMessageDeleteMark(int id) {
        try {
            Log.e(TAG, "updateMessageDeleteMark："+id);
            String sql = "update tab_message set deleteDataMark=1 where id="+id;
            sqLiteDatabase.execSQL(sql);
        } catch (Exception e) {
            Log.e(TAG, "updateMessageDeleteMark："+e.getMessage());
        }
    }

    /**
     * Adds one delivery record for a receiver of message msgId. status is not written here;
     * updateMessageRecordStatus later sets it to 1. Returns the new row id, or -1 when the
     * argument is null or the insert fails.
     */
    public long addGroupMessageRecord(MessageRecord messageRecord) {
        if(messageRecord==null)
        {
            return -1;
        }
        long result = -1;
        if (messageRecord != null) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("msgId", messageRecord.getMsgId());
                contentValues.put("receiveId", messageRecord.getReceiveId());
                contentValues.put("receiveName", messageRecord.getReceiveName());
                result = sqLiteDatabase.insert("tab_message_record", null, contentValues);
            } catch (Exception e) {
                Log.e(TAG, "addGroupMessageRecord："+e.getMessage());
            }
        }
        return result;
    }

    /**
     * Sets status 1 on the record matching both receiver and message. When no record matches, no
     * row changes.
     */
    public void updateMessageRecordStatus(long userId,long msgId) {
        try {
            Log.e(TAG, "updateMessageRecordStatus："+"msgId:"+msgId+",userId:"+userId);
            String sql = "update tab_message_record set status=1 where receiveId = "+userId+" and msgId = "+msgId;
            sqLiteDatabase.execSQL(sql);
        } catch (Exception e) {
            Log.e(TAG, "updateMessageRecordStatus："+e.getMessage());
        }
    }

    /**
     * Deletes delivery records whose msgId matches no tab_message id; the left join leaves m.id
     * null for them. It runs from the constructor, so records of messages removed later stay until
     * this runs again.
     */
    public void deleteInvalidMessageRecord() {
        try {
            Log.e(TAG, "deleteInvalidMessageRecord");
            String sql = "delete from tab_message_record where id in" +
                    "(select * from (select mr.id from tab_message_record mr left join tab_message m on mr.msgId=m.id where m.id is null)a )";
            sqLiteDatabase.execSQL(sql);
        } catch (Exception e) {
            Log.e(TAG, "deleteInvalidMessageRecord："+e.getMessage());
        }
    }

    /**
     * Records for one message, status 1 ahead of status 0 because of the descending sort. Empty
     * when none exist or the query fails.
     */
    public ArrayList<MessageRecord> getMessageRecord(int msgId) {
        ArrayList<MessageRecord> messageRecordList=new ArrayList<MessageRecord>();

        String[] args = {msgId + ""};
        Cursor cursor=null;

        try {
            cursor = sqLiteDatabase.rawQuery("select * from tab_message_record where msgId=? order by status desc", args);

            while (cursor.moveToNext()) {
                MessageRecord messageRecord = new MessageRecord();
                messageRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
                messageRecord.setMsgId(cursor.getInt(cursor.getColumnIndex("msgId")));
                messageRecord.setReceiveId(cursor.getLong(cursor.getColumnIndex("receiveId")));
                messageRecord.setReceiveName(cursor.getString(cursor.getColumnIndex("receiveName")));
                messageRecord.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                messageRecordList.add(messageRecord);
            }
        } catch (Exception e) {
            Log.e(TAG,"getMessageRecord："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return messageRecordList;
    }

    /**
     * Counts the message's records still at status 0. getColumnIndex looks up the alias num, so
     * renaming it in the SQL means renaming it in both places.
     */
    public int getNotReceivedMessageCount(int msgId) {
        int num=0;
        Cursor cursor=null;
        try{
        String[] args = {msgId + ""};
        cursor = sqLiteDatabase.rawQuery("select count(*) num from tab_message_record where msgId=? and status=0", args);
        if (cursor.moveToNext()) {
                num=cursor.getInt(cursor.getColumnIndex("num"));
                Log.i(TAG,"getNotReceivedMessageCount:"+num);
            }
        }catch (Exception e) {
            Log.e(TAG,"getNotReceivedMessageCount："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return num;
    }

    /**
     * Removes every contentType 2 row of every user. Their files stay on disk and their delivery
     * records stay until deleteInvalidMessageRecord runs.
     */
    public void deleteAllVoiceMessage() {
        try {
            sqLiteDatabase.execSQL("delete from tab_message where contentType=2");
        } catch (Exception e) {
            Log.e(TAG, "deleteAllVoiceMessage："+e.getMessage());
        }
    }

    /**
     * Deletes the files of one group's rows for myId, skipping paths not under getOwnFilePaths.
     * The rows themselves are left for deleteGroupMessages.
     */
    public void deleteGroupMessageFile(long groupId,long myId)
    {
        Log.i(TAG,"deleteGroupMessageFile:"+groupId);
        Cursor cursor = null;

        try {
            // Bound as myId, then groupId, matching the order of the placeholders in both queries
            // below.
            String[] args = {myId + "",groupId+""};
            // Uses the same IsVersionType(Config.VERSION_JTKD) filter as deleteGroupMessages. Rows that survive
            // the delete, those with contentType 2, then also keep their files.
            if(Config.IsVersionType(Config.VERSION_JTKD)) {
                cursor = sqLiteDatabase.rawQuery("select * from tab_message where myId=? and groupId=? and contentType <> 2", args);
            }
            else
            {
            cursor = sqLiteDatabase.rawQuery("select * from tab_message where myId=? and groupId=?", args);
            }

            ArrayList<String> ownFilePath=getOwnFilePaths();

            while (cursor.moveToNext()) {
                String uriString=cursor.getString(cursor.getColumnIndex("uriString"));
                Log.i(TAG,"deleteGroupMessageFile:"+uriString);
                if(isOwnFile(ownFilePath,uriString))
                {
                    // deleteFile does no existence check, so paths of files already gone are
                    // passed on too.
                    deleteFile(uriString);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "deleteGroupMessageFile："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * Same steps as deleteGroupMessageFile for one direct chat: only rows with groupId 0 and this
     * otherId are read, and the rows are left for deleteUserMessages.
     */
    public void deleteUserMessageFile(long otherId,long myId)
    {
        Log.i(TAG,"deleteUserMessageFile:"+otherId);
        Cursor cursor = null;

        try {
            String[] args = {myId + "",otherId+""};

            // Same IsVersionType(Config.VERSION_JTKD) filter as deleteUserMessages, so rows kept by that delete
            // also keep their files.
            if(Config.IsVersionType(Config.VERSION_JTKD)) {
                cursor = sqLiteDatabase.rawQuery("select * from tab_message where myId=? and otherId=? and groupId=0 and contentType <> 2", args);
            }
            else
            {
                cursor = sqLiteDatabase.rawQuery("select * from tab_message where myId=? and otherId=? and groupId=0", args);
            }

            ArrayList<String> ownFilePath=getOwnFilePaths();

            while (cursor.moveToNext()) {
                String uriString=cursor.getString(cursor.getColumnIndex("uriString"));
                Log.i(TAG,"deleteUserMessageFile:"+uriString);
                if(isOwnFile(ownFilePath,uriString))
                {
                    deleteFile(uriString);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "deleteUserMessageFile："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * Single-row overload. It finds the row by id and deletes its file if isOwnFile accepts the
     * path. It must run before deleteMessage(id), which removes the row this lookup needs.
     */
    public void deleteMessageFile(long id)
    {
        Log.i(TAG,"deleteMessageFile:"+id);
        Cursor cursor = null;

        try {
            String[] args = {id + ""};
            cursor = sqLiteDatabase.query("tab_message", null, "id = ?", args, null, null, null);

            ArrayList<String> ownFilePath=getOwnFilePaths();

            if (cursor.moveToFirst()) {
                String uriString=cursor.getString(cursor.getColumnIndex("uriString"));
                Log.i(TAG,"deleteMessageFile:"+uriString);
                if(isOwnFile(ownFilePath,uriString))
                {
                    deleteFile(uriString);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "deleteMessageFile："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
    }

    /**
     * A null path is ignored. Any other path goes straight to CommonUtil.deleteFile, with no check
     * that it exists or lies under getOwnFilePaths; the callers in this class run isOwnFile first.
     */
    public void deleteFile(String uriString){
        if(uriString!=null)
        {
            File deleteFile=new File(uriString);
            {
                CommonUtil.deleteFile(context, deleteFile);
            }
        }
    }

    /**
     * A path counts as the app's own when any listed folder appears anywhere inside it, tested
     * with contains rather than as a prefix. For example, '/storage/emulated/0/Audio/a.amr'
     * matches the folder '/storage/emulated/0/Audio'. An empty folder list matches nothing.
     */
    private boolean isOwnFile(ArrayList<String> ownFilePath,String filePath){
        // messages without an attached file have no path
        if(filePath==null)
            return false;
        for (String itemPath:ownFilePath) {
            if(filePath.contains(itemPath))
                return  true;
        }
        return false;
    }

    /**
     * Builds the folders whose files may be deleted along with their messages. The first 17
     * entries sit under the root from AndroidUtil.getExternalStorageDirectory, including that
     * root's Android/data folder for this package. One of the two branches then adds the same 16
     * media folders under the other storage root. When the card path is null or equals device
     * storage, only the first 17 are returned.
     */
    public ArrayList<String> getOwnFilePaths() {
        ArrayList<String> ownFilePath=new ArrayList<String>();

        String externalStorageDirectory= AndroidUtil.getExternalStorageDirectory(context).getAbsolutePath();
        Log.i(TAG,"externalStorageDirectory:"+externalStorageDirectory);
        ownFilePath.add(externalStorageDirectory+"/Android/data/"+context.getPackageName());
        ownFilePath.add(externalStorageDirectory+"/Audio");
        ownFilePath.add(externalStorageDirectory+"/Picture");
        ownFilePath.add(externalStorageDirectory+"/Video");
        ownFilePath.add(externalStorageDirectory+"/File");
        ownFilePath.add(externalStorageDirectory+"/JaltatixAudio");
        ownFilePath.add(externalStorageDirectory+"/JaltatixPicture");
        ownFilePath.add(externalStorageDirectory+"/JaltatixVideo");
        ownFilePath.add(externalStorageDirectory+"/JaltatixFile");
        ownFilePath.add(externalStorageDirectory+"/DCIM/Video");
        ownFilePath.add(externalStorageDirectory+"/DCIM/File");
        ownFilePath.add(externalStorageDirectory+"/DCIM/Picture");
        ownFilePath.add(externalStorageDirectory+"/DCIM/Audio");
        ownFilePath.add(externalStorageDirectory+"/MCU/Video");
        ownFilePath.add(externalStorageDirectory+"/MCU/File");
        ownFilePath.add(externalStorageDirectory+"/MCU/Picture");
        ownFilePath.add(externalStorageDirectory+"/MCU/Audio");

        String removableSdCardPath= AndroidUtil.getRemovableSdCardPath(context);
        Log.i(TAG,"removableSdCardPath:"+removableSdCardPath);
        String deviceExternalStorageDirectory=Environment.getExternalStorageDirectory().getAbsolutePath();
        Log.i(TAG,"deviceExternalStorageDirectory:"+deviceExternalStorageDirectory);
        // Chosen root on the removable card: for example, root '/storage/sdcard1/x' with card
        // '/storage/sdcard1' and device storage '/storage/emulated/0'. Here the device storage
        // folders are added.
        if(removableSdCardPath!=null&&externalStorageDirectory.contains(removableSdCardPath)&& !removableSdCardPath.equals(deviceExternalStorageDirectory))
        {
            ownFilePath.add(deviceExternalStorageDirectory+"/Audio");
            ownFilePath.add(deviceExternalStorageDirectory+"/Picture");
            ownFilePath.add(deviceExternalStorageDirectory+"/Video");
            ownFilePath.add(deviceExternalStorageDirectory+"/File");
            ownFilePath.add(deviceExternalStorageDirectory+"/JaltatixAudio");
            ownFilePath.add(deviceExternalStorageDirectory+"/JaltatixPicture");
            ownFilePath.add(deviceExternalStorageDirectory+"/JaltatixVideo");
            ownFilePath.add(deviceExternalStorageDirectory+"/JaltatixFile");
            ownFilePath.add(deviceExternalStorageDirectory+"/DCIM/Video");
            ownFilePath.add(deviceExternalStorageDirectory+"/DCIM/File");
            ownFilePath.add(deviceExternalStorageDirectory+"/DCIM/Picture");
            ownFilePath.add(deviceExternalStorageDirectory+"/DCIM/Audio");
            ownFilePath.add(deviceExternalStorageDirectory+"/MCU/Video");
            ownFilePath.add(deviceExternalStorageDirectory+"/MCU/File");
            ownFilePath.add(deviceExternalStorageDirectory+"/MCU/Picture");
            ownFilePath.add(deviceExternalStorageDirectory+"/MCU/Audio");
        }
        else if(removableSdCardPath!=null&&externalStorageDirectory.contains(deviceExternalStorageDirectory)&& !removableSdCardPath.equals(deviceExternalStorageDirectory)){
            ownFilePath.add(removableSdCardPath+"/Audio");
            ownFilePath.add(removableSdCardPath+"/Picture");
            ownFilePath.add(removableSdCardPath+"/Video");
            ownFilePath.add(removableSdCardPath+"/File");
            ownFilePath.add(removableSdCardPath+"/JaltatixAudio");
            ownFilePath.add(removableSdCardPath+"/JaltatixPicture");
            ownFilePath.add(removableSdCardPath+"/JaltatixVideo");
            ownFilePath.add(removableSdCardPath+"/JaltatixFile");
            ownFilePath.add(removableSdCardPath+"/DCIM/Video");
            ownFilePath.add(removableSdCardPath+"/DCIM/File");
            ownFilePath.add(removableSdCardPath+"/DCIM/Picture");
            ownFilePath.add(removableSdCardPath+"/DCIM/Audio");
            ownFilePath.add(removableSdCardPath+"/MCU/Video");
            ownFilePath.add(removableSdCardPath+"/MCU/File");
            ownFilePath.add(removableSdCardPath+"/MCU/Picture");
            ownFilePath.add(removableSdCardPath+"/MCU/Audio");

        }
        return ownFilePath;
    }

    /**
     * Trims tab_fence_event first, then inserts. Returns the new id, or -1 when fenceEvent is null
     * or the insert fails.
     */
    public long addFenceEvent(FenceEvent fenceEvent) {
        if(fenceEvent==null)
        {
            return -1;
        }

        limitFenceEventCount();

        long result = -1;
        if (fenceEvent != null) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("fenceuserId", fenceEvent.getFenceUserId());
                contentValues.put("fenceName", fenceEvent.getFenceName());
                contentValues.put("warnUserName", fenceEvent.getWarnUserName());
                contentValues.put("event", fenceEvent.getEvent());
                contentValues.put("positionTime", fenceEvent.getPositionTime());

                result = sqLiteDatabase.insert("tab_fence_event", null, contentValues);
            } catch (Exception e) {
                Log.e(TAG, "addFenceEvent："+e.getMessage());
            }
        }
        return result;
    }

    /**
     * Events of one fence user, newest positionTime first, ordered by SQLite on the stored values.
     * An error leaves the list empty or partly filled.
     */
    public ArrayList<FenceEvent> getFenceEvent(long fenceUserId) {
        ArrayList<FenceEvent> fenceEvents = new ArrayList<FenceEvent>();
        Cursor cursor=null;

        try {
            String getSql="select * from tab_fence_event where fenceuserId="+fenceUserId+" order by positionTime desc";
            cursor = sqLiteDatabase.rawQuery(getSql, null);

            while (cursor.moveToNext()) {
                FenceEvent fenceEvent = new FenceEvent();
                fenceEvent.setId(cursor.getInt(cursor.getColumnIndex("id")));
                fenceEvent.setFenceUserId(cursor.getLong(cursor.getColumnIndex("fenceuserId")));
                fenceEvent.setFenceName(cursor.getString(cursor.getColumnIndex("fenceName")));
                fenceEvent.setWarnUserName(cursor.getString(cursor.getColumnIndex("warnUserName")));
                fenceEvent.setEvent(cursor.getInt(cursor.getColumnIndex("event")));
                fenceEvent.setPositionTime(cursor.getString(cursor.getColumnIndex("positionTime")));
                fenceEvents.add(fenceEvent);
            }
        } catch (Exception e) {
            Log.e(TAG, "getFenceEvent："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }

        return fenceEvents;
    }

    /**
     * Deletes the deleteCount fence events with the lowest ids. The positive-count rule of
     * deleteTopMessage applies here too.
     */
    public void deleteFenceEvent(int deleteCount) {
        try {
            String deleteSql = "delete from tab_fence_event where id in (select id from tab_fence_event where 1=1 order by id limit 0," + deleteCount + ")";
            sqLiteDatabase.execSQL(deleteSql);
        } catch (Exception e) {
            Log.e(TAG,"deleteFenceEvent："+e.getMessage());
        }
    }

    public int getFenceEventCount() {
        int count = 0;

        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("select count(*) from tab_fence_event", null);

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG,"getFenceEventCount："+e.getMessage());
        }
        finally
        {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Keeps tab_fence_event at the cap before each addFenceEvent, across all fence users. No files
     * are involved here.
     */
    public void limitFenceEventCount()
    {
        int count =getFenceEventCount();
        Log.i(TAG,"limitFenceEventCount,count:" + count);
        // The cap is read from shared preferences under Constant.MaxFenceEventMessageCount,
        // falling back to Constant.getDefaultMaxFenceEventMessageCount(). With 200 rows and a cap
        // of 200, one row goes, and the next insert brings the table back to 200.
        int deleteCount = count- AndroidUtil.loadSharedPreferences(context,Constant.MaxFenceEventMessageCount,Constant.getDefaultMaxFenceEventMessageCount())+1;
        if(deleteCount>0) {
            Log.i(TAG,"limitFenceEventCount,deleteCount:" + deleteCount);
            this.deleteFenceEvent(deleteCount);
        }
    }

    /**
     * Trims tab_patrol_event first, then inserts. Returns the new id, or -1 when patrolRecord is
     * null or the insert fails.
     */
    public long addPatrolEvent(PatrolRecord patrolRecord) {
        if(patrolRecord==null)
        {
            return -1;
        }

        limitPatrolEventCount();

        long result = -1;
        if (patrolRecord != null) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("userId", patrolRecord.getUserId());
                contentValues.put("patrolPointName", patrolRecord.getPatrolPointName());
                contentValues.put("patrolPointId", patrolRecord.getPatrolPointId());
                contentValues.put("eventType", patrolRecord.getEventType());
                contentValues.put("recordId", patrolRecord.getRecordId());
                contentValues.put("content", patrolRecord.getContent());
                contentValues.put("eventTime", patrolRecord.getEventTime());
                contentValues.put("ruleId", patrolRecord.getRuleId());

                result = sqLiteDatabase.insert("tab_patrol_event", null, contentValues);
            } catch (Exception e) {
                Log.e(TAG, "addPatrolEvent："+e.getMessage());
            }
        }
        return result;
    }

    /**
     * Only this user's rows with eventType -1, newest eventTime first. getPatrolEvent reads rows
     * of every eventType by recordId.
     */
    public ArrayList<PatrolRecord> getPatrolRecord(long userId) {
        ArrayList<PatrolRecord> patrolRecords = new ArrayList<PatrolRecord>();
        Cursor cursor=null;

        try {
            String getSql="select * from tab_patrol_event where userId="+userId+" and eventType=-1 order by eventTime desc";
            cursor = sqLiteDatabase.rawQuery(getSql, null);

            while (cursor.moveToNext()) {
                PatrolRecord patrolRecord = new PatrolRecord();
                patrolRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
                patrolRecord.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
                patrolRecord.setPatrolPointName(cursor.getString(cursor.getColumnIndex("patrolPointName")));
                patrolRecord.setPatrolPointId(cursor.getLong(cursor.getColumnIndex("patrolPointId")));
                patrolRecord.setEventType(cursor.getInt(cursor.getColumnIndex("eventType")));
                patrolRecord.setRecordId(cursor.getInt(cursor.getColumnIndex("recordId")));
                patrolRecord.setContent(cursor.getString(cursor.getColumnIndex("content")));
                patrolRecord.setEventTime(cursor.getString(cursor.getColumnIndex("eventTime")));
                patrolRecord.setRuleId(cursor.getInt(cursor.getColumnIndex("ruleId")));
                patrolRecords.add(patrolRecord);
            }
        } catch (Exception e) {
            Log.e(TAG, "getPatrolRecord："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return patrolRecords;
    }

    /**
     * Same selection as getPatrolRecord, limited to eventTime at or after startTime.
     */
    public ArrayList<PatrolRecord> getPatrolRecordByDate(long userId,String startTime) {
        ArrayList<PatrolRecord> patrolRecords = new ArrayList<PatrolRecord>();
        Cursor cursor=null;

        try {
            String getSql="select * from tab_patrol_event where userId="+userId+" and eventTime >= ? and eventType=-1 order by eventTime desc";
            Log.e(TAG, "getPatrolRecordByDate："+getSql);
            // startTime is bound as text and compared with eventTime as stored, so it must use the
            // same format as the eventTime values written by addPatrolEvent.
            String[] args = {String.valueOf(startTime)};
            cursor = sqLiteDatabase.rawQuery(getSql, args);

            while (cursor.moveToNext()) {
                PatrolRecord patrolRecord = new PatrolRecord();
                patrolRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
                patrolRecord.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
                patrolRecord.setPatrolPointName(cursor.getString(cursor.getColumnIndex("patrolPointName")));
                patrolRecord.setPatrolPointId(cursor.getLong(cursor.getColumnIndex("patrolPointId")));
                patrolRecord.setEventType(cursor.getInt(cursor.getColumnIndex("eventType")));
                patrolRecord.setRecordId(cursor.getInt(cursor.getColumnIndex("recordId")));
                patrolRecord.setContent(cursor.getString(cursor.getColumnIndex("content")));
                patrolRecord.setEventTime(cursor.getString(cursor.getColumnIndex("eventTime")));
                patrolRecord.setRuleId(cursor.getInt(cursor.getColumnIndex("ruleId")));
                patrolRecords.add(patrolRecord);
            }
        } catch (Exception e) {
            Log.e(TAG, "getPatrolRecord："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return patrolRecords;
    }

    /**
     * Every row carrying this recordId, whatever its eventType, newest eventTime first.
     */
    public ArrayList<PatrolRecord> getPatrolEvent(int recordId) {
        ArrayList<PatrolRecord> patrolRecords = new ArrayList<PatrolRecord>();
        Cursor cursor=null;

        try {
            String getSql="select * from tab_patrol_event where recordId="+recordId+" order by eventTime desc";
            cursor = sqLiteDatabase.rawQuery(getSql, null);

            while (cursor.moveToNext()) {
                PatrolRecord patrolRecord = new PatrolRecord();
                patrolRecord.setId(cursor.getInt(cursor.getColumnIndex("id")));
                patrolRecord.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
                patrolRecord.setPatrolPointName(cursor.getString(cursor.getColumnIndex("patrolPointName")));
                patrolRecord.setPatrolPointId(cursor.getLong(cursor.getColumnIndex("patrolPointId")));
                patrolRecord.setEventType(cursor.getInt(cursor.getColumnIndex("eventType")));
                patrolRecord.setRecordId(cursor.getInt(cursor.getColumnIndex("recordId")));
                patrolRecord.setContent(cursor.getString(cursor.getColumnIndex("content")));
                patrolRecord.setEventTime(cursor.getString(cursor.getColumnIndex("eventTime")));
                patrolRecords.add(patrolRecord);
            }
        } catch (Exception e) {
            Log.e(TAG, "getPatrolEvent："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return patrolRecords;
    }
    /**
     * Returns the highest id among this user's eventType -1 rows, the rows getPatrolRecord lists.
     * Returns 0 when the query fails.
     */
    public int getNewPatrolRecordId(long userId) {
        int recordId=0;
        Cursor cursor=null;
        try
        {
            String sql="select max(id) from tab_patrol_event where userId="+userId+" and eventType=-1";
            cursor = sqLiteDatabase.rawQuery(sql,null);

            while (cursor.moveToNext()) {
                // The aggregate has no alias, so its column name is the literal text max(id);
                // changing the SQL text means changing this lookup too.
                recordId = cursor.getInt(cursor.getColumnIndex("max(id)"));
            }
            Log.i(TAG, "recordId:" + recordId);
        } catch (Exception e) {
            Log.e(TAG, "getNewPatrolRecordId："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return recordId;
    }

    /**
     * Deletes the deleteCount patrol rows with the lowest ids, across all users. The
     * positive-count rule of deleteTopMessage applies.
     */
    public void deletePatrolEvent(int deleteCount) {
        try {
            String deleteSql = "delete from tab_patrol_event where id in (select id from tab_patrol_event where 1=1 order by id limit 0," + deleteCount + ")";
            sqLiteDatabase.execSQL(deleteSql);
        } catch (Exception e) {
            Log.e(TAG,"deletePatrolEvent："+e.getMessage());
        }
    }

    public int getPatrolEventCount() {
        int count = 0;

        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("select count(*) from tab_patrol_event", null);

            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG,"deletePatrolEvent："+e.getMessage());
        }
        finally
        {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Keeps tab_patrol_event at its cap before each addPatrolEvent. The cap comes from shared
     * preferences under Constant.MaxPatrolEventMessageCount, with the same +1 rule as
     * limitMessageCount.
     */
    public void limitPatrolEventCount()
    {
        int count =getPatrolEventCount();
        Log.i(TAG,"limitPatrolEventCount,count:" + count);
        int deleteCount = count- AndroidUtil.loadSharedPreferences(context,Constant.MaxPatrolEventMessageCount,Constant.getDefaultMaxPatrolEventMessageCount())+1;
        if(deleteCount>0) {
            Log.i(TAG,"limitPatrolEventCount,deleteCount:" + deleteCount);
            this.deletePatrolEvent(deleteCount);
        }
    }

    /**
     * Removes all of this user's patrol rows, every eventType included.
     */
    public void deleteAllPatrolRecord(long userId) {
        try {
            sqLiteDatabase.execSQL("delete from tab_patrol_event where userId="+userId);
        } catch (Exception e) {
            Log.e(TAG, "deleteAllPatrolRecord："+e.getMessage());
        }
    }

    /**
     * Each fence name appears once for this user, in whatever order SQLite returns.
     */
    public ArrayList<String> getAllFenceName(long fenceUserId) {
        ArrayList<String> fenceEvents = new ArrayList<String>();
        Cursor cursor=null;

        try {
            String getSql="select distinct fenceName from tab_fence_event where fenceuserId="+fenceUserId;
            cursor = sqLiteDatabase.rawQuery(getSql, null);

            while (cursor.moveToNext()) {
                fenceEvents.add( cursor.getString(cursor.getColumnIndex("fenceName")));
            }
        } catch (Exception e) {
            Log.e(TAG, "getAllFenceName："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return fenceEvents;
    }

    /**
     * Removes all fence events of one fence user; other users' events are not touched.
     */
    public void deleteAllFenceEvent(long fenceUserId) {
        try {
            sqLiteDatabase.execSQL("delete from tab_fence_event where fenceuserId="+fenceUserId);
        } catch (Exception e) {
            Log.e(TAG, "deleteAllFenceEvent："+e.getMessage());
        }
    }

    /**
     * Loads the newest row (highest id) of myId whose otherId is 7. Returns null when none exists,
     * because the subquery then yields null and no id equals null.
     */
    public MyMessage getVideoCallLatestMessage(long myId) {
        MyMessage myMessage = null;

        Cursor cursor=null;

        try {
            String[] args = {myId + ""};

            String sql="select *  from tab_message where id= (select max(id) from tab_message where  myId=? and otherId =7)";
            cursor = sqLiteDatabase.rawQuery(sql, args);
            if(cursor.moveToNext()) {
                myMessage = new MyMessage();
                myMessage.setId(cursor.getInt(cursor.getColumnIndex("id")));
                myMessage.setOtherId(cursor.getLong(cursor.getColumnIndex("otherId")));
                myMessage.setMyId(cursor.getLong(cursor.getColumnIndex("myId")));
                myMessage.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
                myMessage.setType(cursor.getInt(cursor.getColumnIndex("type")));
                myMessage.setTime(cursor.getString(cursor.getColumnIndex("time")));
                myMessage.setOtherName(cursor.getString(cursor.getColumnIndex("otherName")));
                myMessage.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                myMessage.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                myMessage.setData(cursor.getBlob(cursor.getColumnIndex("data")));
                myMessage.setContentType(cursor.getInt(cursor.getColumnIndex("contentType")));
                myMessage.setUriString(cursor.getString(cursor.getColumnIndex("uriString")));
                myMessage.setState(cursor.getInt(cursor.getColumnIndex("state")));
                myMessage.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
                myMessage.setProcess(cursor.getInt(cursor.getColumnIndex("process")));
                myMessage.setSize(cursor.getInt(cursor.getColumnIndex("size")));
                myMessage.setAutoUpload(cursor.getInt(cursor.getColumnIndex("autoUpload")));
            }
        } catch (Exception e) {
            Log.e(TAG, "getNotReceivedMessageCount："+e.getMessage());
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return myMessage;
    }

    /**
     * Updates process, message or both for one row, and leaves a column unchanged when its
     * argument is null; with both null nothing runs. For id 5, process 2 and message 'ok', the
     * statement is 'update tab_message set  process =2, message = ? where id = 5', with 'ok'
     * bound.
     */
    public void updateMessageVideoCallStatus(long id,Integer process,String message) {
        try {
            if (process==null&&message==null)
             return;
            String sql = "update tab_message set ";
            if(process!=null) {
                sql += " process =" + process;
            }
            if(message!=null) {
                // The comma is needed only when both columns are set.
                if(process!=null) {
                    sql += ",";
                }
                sql += " message = ?";
            }
            sql += " where id = "+id;
            // message is the only value bound as a parameter; process and id are already part of
            // the SQL text.
            if(message!=null) {
                sqLiteDatabase.execSQL(sql, new Object[]{message});
            } else {
                sqLiteDatabase.execSQL(sql);
            }
        } catch (Exception e) {
            Log.e(TAG, "updateMessageRecordStatus："+e.getMessage());
        }
    }
}
