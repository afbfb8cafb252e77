/*
 * Keeps a local SQLite store of ride orders (table tab_note) and the complaints filed against them
 * (table tab_complain), with one shared writable database handle behind a process-wide single
 * instance. Orders go in through addOrder, are patched field by field with the update methods, and
 * are read back into Order objects whose passenger details are filled from the same row. Most
 * reads and bulk deletes are scoped by account, and a row whose account is still null matches
 * every account. Complaints point at orders through order_id, so the delete paths that clear
 * orders also clear their complaints. Every method catches its own exceptions and returns an empty
 * or default result instead of throwing.
 */
package com.jaltatix.database.car;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatix.entity.Order;
import com.jaltatix.util.Log;

import java.util.ArrayList;

/**
 * 订单及投诉数据库操作
 */
public class CarDataBaseManager {
	private static final String TAG = "CarDataBaseManager";
	/**
	 * Created on the first getInstance call and reused afterwards; the Context passed on later
	 * calls is ignored.
	 */
	private static CarDataBaseManager instance;
	// 数据库参数
	private static final String DATABASE_NAME = "pttcar";
	/**
	 * Handed to the open helper together with the database name when the handle is opened.
	 */
	private static final int DATABASE_VERSION = 7;

	private Context context;
	// 操作数据库对象
	private SQLiteDatabase sqLiteDatabase;

	private CarDataBaseManager(Context context) {
		this.context = context;
		// 打开操作数据库
		CarSQLiteOpenHelper openHelper = new CarSQLiteOpenHelper(context,
				DATABASE_NAME, null, DATABASE_VERSION);
		// Opened once here and kept open for the life of the instance; every method below runs
		// against this one handle.
		sqLiteDatabase = openHelper.getWritableDatabase();
	}

	/**
	 * Builds the instance lazily, so the first caller's Context is the one the database is opened
	 * with.
	 */
	public static CarDataBaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new CarDataBaseManager(context);
		}
		return instance;
	}

	/**
	 * A null order is ignored. The account column is not written here, so a new row stays visible
	 * to every account until updateOrderAccount sets it. If getPassenger() throws, the catch
	 * swallows it and no row is inserted.
	 */
	public void addOrder(Order order) {
		if (order == null) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("id", order.getId());
			values.put("src", order.getSrc());
			values.put("des", order.getDes());
			values.put("type", order.getType());
			values.put("data", order.getData());
			values.put("tel", order.getTel());
			values.put("time", order.getTime());
			values.put("state", order.getStatus());
			values.put("url", order.getUrl());
			values.put("robbeddriver", order.getRobbedDriverInfo());
			values.put("supportmsg", order.getSupportMsg());
			values.put("callcarcount", order.getPassenger().getCall_car_count());
			values.put("complaincount", order.getPassenger().getComplain_count());
			values.put("lat", order.getPassenger().getLat());
			values.put("lng", order.getPassenger().getLng());
			// The boolean is stored as 1 or 0, and the readers turn only 1 back into true.
			values.put("alreadyplayed", order.isAlreadyPlayed() ? 1 : 0);

			// The order's own id is used as the row id; insert reports a constraint failure by
			// returning -1, which is not checked here.
			sqLiteDatabase.insert("tab_note", null, values);
			
			Log.e(TAG, "addOrder：url:" + order.getUrl());
			Log.e(TAG, "addOrder：SupportMsg:" + order.getSupportMsg());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the order and then any complaints whose order_id equals the same id, reusing one
	 * argument array for both deletes.
	 */
	public void deleteOrder(long id) {
		Log.i(TAG, "deleteOrder:" + id);
		try {
			String whereClause = "id=?";
			// The long is bound as text, for example 42 becomes "42", and SQLite compares it
			// against the id column.
			String[] whereArgs = { "" + id };
			sqLiteDatabase.delete("tab_note", whereClause, whereArgs);
			whereClause = "order_id=?";
			sqLiteDatabase.delete("tab_complain", whereClause, whereArgs);
		} catch (Exception e) {
			Log.e(TAG, "deleteOrder：" + e.getMessage());
		}
	}

	public void deleteComplain(long id) {
		try {
			String whereClause = "order_id=?";
			String[] whereArgs = { "" + id };
			sqLiteDatabase.delete("tab_complain", whereClause, whereArgs);
		} catch (Exception e) {
			Log.e(TAG, "deleteComplain：" + e.getMessage());
		}
	}

	/**
	 * Returns 0 both when no row matches and when the query fails, so callers cannot tell those
	 * cases apart. With no ORDER BY, the row returned is whichever one SQLite yields first among
	 * matches.
	 */
	public long getFirstOrderId(String account) {
		long id = 0;
		Cursor cursor = null;
		String selection = "(account=? or account is null)";
		// String concatenation turns a null account into the text "null", so a null argument
		// matches rows whose account is null or literally "null".
		String[] selectionArgs = { "" + account };
		try {
			cursor = sqLiteDatabase.rawQuery("select id from tab_note where "
					+ selection + " limit 0,1", selectionArgs);
			if (cursor.moveToFirst()) {
				id = cursor.getLong(0);
			}
		} catch (Exception e) {
			Log.e(TAG, "getFirstOrderId：" + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return id;
	}

	/**
	 * Counts orders of every state for the account, unlike getAllOrders, which keeps only states
	 * 1, 3 and 5.
	 */
	public int getOrderCount(String account) {
		int count = 0;
		Cursor cursor = null;
		String selection = "(account=?  or account is null)";
		String[] selectionArgs = { "" + account };
		try {
			cursor = sqLiteDatabase.rawQuery("select count(*) from tab_note where " + selection, selectionArgs);
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			Log.e(TAG, "getMessageCount：" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Returns matching orders newest id first; on a query error the list is empty, and an error
	 * partway through the loop returns the rows read before it.
	 */
	public ArrayList<Order> getAllOrders(String account) {
		ArrayList<Order> list = new ArrayList<Order>();
		Cursor cursor = null;
		String selection = "(state=1 or state=5 or state=3) and (account=? or account is null)";
		String[] selectionArgs = { "" + account };
		try {
			cursor = sqLiteDatabase.query("tab_note",
					null, selection, selectionArgs, null, null, "id desc");
			// Each column is found by name with getColumnIndex; a missing column gives -1 and the
			// get call throws, ending the loop in the catch below.
			while (cursor.moveToNext()) {
				Order order = new Order();
				order.setId(cursor.getLong(cursor.getColumnIndex("id")));
				order.setSrc(cursor.getString(cursor.getColumnIndex("src")));
				order.setDes(cursor.getString(cursor.getColumnIndex("des")));
				order.setType(cursor.getInt(cursor.getColumnIndex("type")));
				order.setTime(cursor.getString(cursor.getColumnIndex("time")));
				order.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				order.setStatus(cursor.getInt(cursor.getColumnIndex("state")));
				order.setData(cursor.getBlob(cursor.getColumnIndex("data")));
				order.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				order.setRobbedDriverInfo(cursor.getString(cursor.getColumnIndex("robbeddriver")));
				order.setSupportMsg(cursor.getInt(cursor.getColumnIndex("supportmsg")));
				order.getPassenger().setCall_car_count(cursor.getInt(cursor.getColumnIndex("callcarcount")));
				order.getPassenger().setComplain_count(cursor.getInt(cursor.getColumnIndex("complaincount")));
				order.getPassenger().setLat(cursor.getFloat(cursor.getColumnIndex("lat")));
				order.getPassenger().setLng(cursor.getFloat(cursor.getColumnIndex("lng")));
				// Any stored value other than 1, including 0 or null read as 0, becomes false.
				order.setAlreadyPlayed(cursor.getInt(cursor.getColumnIndex("alreadyplayed")) == 1 ? true : false);
				list.add(order);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}
	
	/**
	 * The status is spliced into the SQL as an int, so status 8 gives "state=8 and (...)"; only
	 * the account is bound as an argument.
	 */
	public ArrayList<Order> getOrdersByStatus(String account, int status) {
		ArrayList<Order> list = new ArrayList<Order>();
		Cursor cursor = null;
		String selection = "state="+status+" and (account=? or account is null)";
		String[] selectionArgs = { "" + account };
		try {
			cursor = sqLiteDatabase.query("tab_note", null, selection, selectionArgs, null, null, "id desc");
			while (cursor.moveToNext()) {
				Order order = new Order();
				order.setId(cursor.getLong(cursor.getColumnIndex("id")));
				order.setSrc(cursor.getString(cursor.getColumnIndex("src")));
				order.setDes(cursor.getString(cursor.getColumnIndex("des")));
				order.setType(cursor.getInt(cursor.getColumnIndex("type")));
				order.setTime(cursor.getString(cursor.getColumnIndex("time")));
				order.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				order.setStatus(cursor.getInt(cursor.getColumnIndex("state")));
				order.setData(cursor.getBlob(cursor.getColumnIndex("data")));
				order.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				order.setRobbedDriverInfo(cursor.getString(cursor.getColumnIndex("robbeddriver")));
				order.setSupportMsg(cursor.getInt(cursor.getColumnIndex("supportmsg")));
				order.getPassenger().setCall_car_count(cursor.getInt(cursor.getColumnIndex("callcarcount")));
				order.getPassenger().setComplain_count(cursor.getInt(cursor.getColumnIndex("complaincount")));
				order.getPassenger().setLat(cursor.getFloat(cursor.getColumnIndex("lat")));
				order.getPassenger().setLng(cursor.getFloat(cursor.getColumnIndex("lng")));
				order.setAlreadyPlayed(cursor.getInt(cursor.getColumnIndex("alreadyplayed")) == 1 ? true : false);
				list.add(order);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)	cursor.close();
		}
		return list;
	}

	/**
	 * Returns null when no row has this id or when the query fails; otherwise it fills one Order
	 * from the first matching row.
	 */
	public Order getOrder(long id) {
		Order order = null;
		Cursor cursor = null;
		String selection = "id=" + id;
		try {
			cursor = sqLiteDatabase.query("tab_note",
					null, selection, null, null, null, null);
			if (cursor.moveToNext()) {
				order = new Order();
				order.setId(cursor.getLong(cursor.getColumnIndex("id")));
				order.setSrc(cursor.getString(cursor.getColumnIndex("src")));
				order.setDes(cursor.getString(cursor.getColumnIndex("des")));
				order.setType(cursor.getInt(cursor.getColumnIndex("type")));
				order.setTime(cursor.getString(cursor.getColumnIndex("time")));
				order.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				order.setStatus(cursor.getInt(cursor.getColumnIndex("state")));
				order.setData(cursor.getBlob(cursor.getColumnIndex("data")));
				order.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				order.setRobbedDriverInfo(cursor.getString(cursor.getColumnIndex("robbeddriver")));
				order.setSupportMsg(cursor.getInt(cursor.getColumnIndex("supportmsg")));
				order.getPassenger().setCall_car_count(cursor.getInt(cursor.getColumnIndex("callcarcount")));
				order.getPassenger().setComplain_count(cursor.getInt(cursor.getColumnIndex("complaincount")));
				order.getPassenger().setLat(cursor.getFloat(cursor.getColumnIndex("lat")));
				order.getPassenger().setLng(cursor.getFloat(cursor.getColumnIndex("lng")));
				order.setAlreadyPlayed(cursor.getInt(cursor.getColumnIndex("alreadyplayed")) == 1 ? true : false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return order;
	}

	/**
	 * An empty where clause makes SQLiteDatabase delete every row. Complaints are cleared before
	 * orders across all accounts.
	 */
	public void deleteAllOrdes() {
		try {
			Log.i(TAG, "deleteAllOrdes:");
			sqLiteDatabase.delete("tab_complain", "", null);
			sqLiteDatabase.delete("tab_note", "", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Complaints must go first: the subquery finds them by joining to tab_note on state and
	 * account, and once those orders are deleted the join has nothing to match.
	 */
	public void deleteAllOrdes(String account) {
		try {
			Log.i(TAG, "deleteAllOrdes:"+account);
			// The left join starts from tab_complain, so a complaint with no matching order gets
			// null state and account and is not selected by the where clause.
			String whereClause = "order_id in "
					+ "(select tab_note.id from tab_complain"
					+ " left join tab_note on "
					+ "tab_complain.order_id=tab_note.id "
					+ "where (state=1 or state=5 or state=3) and (account=? or account is null))";
			// The same single argument fills the one placeholder in both the complaint subquery
			// and the order delete.
			String[] whereArgs = { "" + account };
			sqLiteDatabase.delete("tab_complain", whereClause, whereArgs);
			
			whereClause = "(state=1 or state=5 or state=3) and (account=? or account is null)";
			sqLiteDatabase.delete("tab_note", whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same two-step delete as deleteAllOrdes(account), but only for orders in state 8, again
	 * clearing their complaints before the orders.
	 */
	public void deleteRobbedOrdes(String account) {
		try {
			String whereClause = "order_id in "
					+ "(select tab_note.id from tab_complain"
					+ " left join tab_note on "
					+ "tab_complain.order_id=tab_note.id "
					+ "where (state=8) and (account=? or account is null))";
			String[] whereArgs = { "" + account };
			sqLiteDatabase.delete("tab_complain", whereClause, whereArgs);
			
			whereClause = "(state=8) and (account=? or account is null)";
			sqLiteDatabase.delete("tab_note", whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites only the state column of the row with this id; an unknown id updates nothing and
	 * raises no error.
	 */
	public void updateOrderStatus(long id, int status) {
		try {
			Log.i(TAG, "updateOrderStatus:" + id + ":" + status);
			ContentValues values = new ContentValues();
			values.put("state", status);
			// The id is concatenated as a number, for example id 42 gives "id = 42".
			String whereClause = "id = " + id;
			sqLiteDatabase.update("tab_note", values, whereClause, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateOrderRobbedDriver(long id, String robbedDriverInfo) {
		try {
			ContentValues values = new ContentValues();
			values.put("robbeddriver", robbedDriverInfo);
			String whereClause = "id = " + id;
			sqLiteDatabase.update("tab_note", values, whereClause, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateOrderTel(long id, String tel) {
		try {
			ContentValues values = new ContentValues();
			values.put("tel", tel);
			String whereClause = "id = " + id;
			sqLiteDatabase.update("tab_note", values, whereClause, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The complaint row stores the order id, phone and text. The logged row id is -1 when insert
	 * fails, and other failures are only logged.
	 */
	public void addComplain(long orderId, String tel, String content) {
		try {
			Log.i(TAG, "addComplain orderId:"+orderId+",tel:"+tel+",content:"+content);
			ContentValues values = new ContentValues();
			values.put("order_id", orderId);
			values.put("tel", tel);
			values.put("content", content);
			long rowid = sqLiteDatabase.insert("tab_complain", null, values);
			Log.i(TAG, "addComplain result:"+rowid);
		} catch (Exception e) {
			Log.i(TAG, "addComplain Exception:"+e.getMessage());
		}
	}
	
	/**
	 * Returns true when at least one complaint row has this order id; a query failure leaves the
	 * count at 0, so the result is false.
	 */
	public boolean isComplained(long orderId) {
		int count = 0;
		Cursor cursor = null;
		String selection = "order_id = ?";
		String[] selectionArgs = { "" + orderId };
		// The count is aliased as "sum" so it can be read back by column name.
		String columns[] = { "count(*) as sum"};
		try {
			cursor = sqLiteDatabase.query("tab_complain",
					columns, selection, selectionArgs, null, null, null);
			if (cursor.moveToFirst()) {
	            count = cursor.getInt(cursor.getColumnIndex("sum"));
	            Log.i(TAG, "isComplained count:"+count);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return count > 0 ? true : false;
	}

	/**
	 * Deletes orders whose time value sorts before the given text under SQLite's comparison rules.
	 * Only tab_note rows are removed here; complaints keyed to those ids stay until deleteComplain
	 * or a bulk delete clears them.
	 */
	public void deleteTimeoutOrdes(String date) {
		try {
			String whereClause = "time<?";
			String[] whereArgs = { "" + date };
			sqLiteDatabase.delete("tab_note", whereClause, whereArgs);
		} catch (Exception e) {
			Log.e(TAG, "deleteTimeoutOrdes：" + e.getMessage());
		}
	}

	/**
	 * Reads every order in state 0 regardless of account, with no ordering, and logs each one's
	 * url, played flag and support message as it is read.
	 */
	public ArrayList<Order> getWaitingOrders() {
		ArrayList<Order> list = new ArrayList<Order>();
		Cursor cursor = null;
		String selection = "state=0";
		try {
			cursor = sqLiteDatabase.query("tab_note",
					null, selection, null, null, null, null);

			while (cursor.moveToNext()) {
				Order order = new Order();
				order.setId(cursor.getLong(cursor.getColumnIndex("id")));
				order.setSrc(cursor.getString(cursor.getColumnIndex("src")));
				order.setDes(cursor.getString(cursor.getColumnIndex("des")));
				order.setType(cursor.getInt(cursor.getColumnIndex("type")));
				order.setTime(cursor.getString(cursor.getColumnIndex("time")));
				order.setTel(cursor.getString(cursor.getColumnIndex("tel")));
				order.setStatus(cursor.getInt(cursor.getColumnIndex("state")));
				order.setData(cursor.getBlob(cursor.getColumnIndex("data")));
				order.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				order.setRobbedDriverInfo(cursor.getString(cursor.getColumnIndex("robbeddriver")));
				order.setSupportMsg(cursor.getInt(cursor.getColumnIndex("supportmsg")));
				order.getPassenger().setCall_car_count(cursor.getInt(cursor.getColumnIndex("callcarcount")));
				order.getPassenger().setComplain_count(cursor.getInt(cursor.getColumnIndex("complaincount")));
				order.getPassenger().setLat(cursor.getFloat(cursor.getColumnIndex("lat")));
				order.getPassenger().setLng(cursor.getFloat(cursor.getColumnIndex("lng")));
				order.setAlreadyPlayed(cursor.getInt(cursor.getColumnIndex("alreadyplayed")) == 1 ? true : false);
				list.add(order);
				Log.e(TAG, "getWaitingOrders：url:" + order.getUrl());
				Log.e(TAG, "getWaitingOrders：alreadyplayed:" + order.isAlreadyPlayed());
				Log.e(TAG, "getWaitingOrders：SupportMsg:" + order.getSupportMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * Replaces the blob column for one order; passing null stores SQL NULL.
	 */
	public void updateOrderData(long id, byte[] data) {
		try {
			ContentValues values = new ContentValues();
			values.put("data", data);
			String whereClause = "id = " + id;
			sqLiteDatabase.update("tab_note", values, whereClause, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes all four passenger columns together, mirroring the values addOrder takes from the
	 * order's passenger.
	 */
	public void updateOrderPassengerInfo(long id, int call_car_count, int complain_count, float lat, float lng) {
		try {
			ContentValues values = new ContentValues();
			values.put("callcarcount", call_car_count);
			values.put("complaincount", complain_count);
			values.put("lat", lat);
			values.put("lng", lng);
			String whereClause = "id = " + id;
			sqLiteDatabase.update("tab_note", values, whereClause, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the flag as 1 or 0 so the readers' "== 1" check gives it back unchanged.
	 */
	public void updateOrderAlreadyPlayed(long id, boolean alreadyPlayedTiming) {
		try {
			Log.e(TAG, "updateOrderAlreadyPlayed：alreadyPlayed:" + alreadyPlayedTiming);
			ContentValues values = new ContentValues();
			values.put("alreadyplayed", alreadyPlayedTiming ? 1 : 0);
			String whereClause = "id = " + id;
			sqLiteDatabase.update("tab_note", values, whereClause, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The only method that writes the account column, and it is what takes an order out of the
	 * "account is null" set that every account sees.
	 */
	public void updateOrderAccount(long id, String account) {
		try {
			Log.e(TAG, "updateOrderAccount：account:" + account);
			ContentValues values = new ContentValues();
			values.put("account", account);
			String whereClause = "id = " + id;
			sqLiteDatabase.update("tab_note", values, whereClause, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
