/*
 * Runs each blocking call on the shared Api object in its own one-shot AsyncTask and reports the
 * answer through an ActionCallbackListener. A single instance is built lazily by getInstance and
 * keeps the Context and Api from the first call. In every method except sendException,
 * doInBackground makes the Api call on a worker thread. onPostExecute then runs on the main
 * thread, turns a null result into onFailure with the errorResponseFailed string, and passes any
 * other result to onSuccess. searchCar and getNearByOrgDrivers also unwrap an ApiResponse and
 * report its own message when it is not successful.
 */
package com.jaltatix.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.jaltatix.R;
import com.jaltatix.entity.AppPassword;
import com.jaltatix.entity.Driver;
import com.jaltatix.entity.Passenger;
import com.jaltatix.entity.Tags;
import com.jaltatix.entity.User;
import com.jaltatix.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppAction {

    private static final String TAG = "AppAction";

    /**
     * Lazily created shared instance. Once set it is returned for as long as the class stays
     * loaded, so the Context and Api it holds come from the first getInstance call.
     */
    private static AppAction instance;

    /**
     * Used by the constructor to obtain the Api, and by each onPostExecute to look up the
     * errorResponseFailed message that is handed to onFailure.
     */
    private Context context;
    /**
     * Taken once from Api.getInstance and shared by every request here. Its methods are called
     * from AsyncTask worker threads, never from the main thread.
     */
    private Api api;

    private AppAction(Context context) {
        this.context = context;
        this.api = Api.getInstance(context);
    }

    /**
     * The context argument only matters on the first call, when the instance is still null. For
     * example, getInstance(a) followed by getInstance(b) returns the same object both times, still
     * built with a.
     */
    public static AppAction getInstance(Context context) {
        if (instance == null) {
            instance = new AppAction(context);
        }
        return instance;

    }

    /**
     * Asks the Api for Bluetooth RSSI data for one group and hands back the raw string; nothing is
     * parsed at this layer. The listener must not be null, because onPostExecute calls it without
     * checking.
     */
    public void getBluetoothUsersRssis(final long groupId, final ActionCallbackListener<String> listener) {
        // Each call builds and starts a new anonymous task. An AsyncTask can be executed only
        // once, so the tasks are never kept or reused.
        new AsyncTask<Void, Void, String>() {

            // Runs on a worker thread so the blocking network call does not stall the main thread.
            // Its return value becomes the argument of onPostExecute.
            @Override
            protected String doInBackground(Void... params) {

                return api.getBluetoothUsersRssis(groupId);
            }

            // Runs on the main thread after doInBackground returns, so the listener callbacks can
            // touch UI state directly.
            @Override
            protected void onPostExecute(String list) {

                // Null is the only failure signal here, so an empty string from the Api still
                // reaches onSuccess.
                if (list == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(list);
            }
        }.execute();
    }

    /**
     * Delegates to the Api's getUsersPosition3, not to a method with the same name. Both the user
     * id and the buddy id string are forwarded unchanged.
     */
    public void getUsersPosition(final long userId, final String buddyIds, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.getUsersPosition3(userId, buddyIds);
            }

            @Override
            protected void onPostExecute(String list) {

                if (list == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(list);
            }
        }.execute();
    }

    /**
     * Forwards both the list of buddy user ids and the buddy id string. This layer does not check
     * that the two describe the same buddies.
     */
    public void getBuddysPosition(final long userId, final ArrayList<Long> buddyUserIds, final String buddyIds, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.getBuddysPosition(userId, buddyUserIds, buddyIds);
            }

            @Override
            protected void onPostExecute(String list) {

                if (list == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(list);
            }
        }.execute();
    }

    /**
     * The two date strings go to Api.GetTrack exactly as given; no parsing or range check happens
     * here, so an inverted range is left for the Api to handle.
     */
    public void GetTrack(final long UserId, final String DateFrom, final String DateTo, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.GetTrack(UserId, DateFrom, DateTo);
            }

            @Override
            protected void onPostExecute(String list) {

                if (list == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(list);
            }
        }.execute();
    }

    /**
     * Calls the Api's getAccountPwd with the IMEI and returns a User object rather than a string.
     * A null User becomes onFailure.
     */
    public void reloadAccountPwd(final String IMEI, final ActionCallbackListener<User> listener) {
        new AsyncTask<Void, Void, User>() {

            @Override
            protected User doInBackground(Void... params) {

                return api.getAccountPwd(IMEI);
            }

            @Override
            protected void onPostExecute(final User user) {

                if (user == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(user);
            }
        }.execute();

    }

    /**
     * Takes no request arguments; the version string from the Api goes to onSuccess unchanged.
     */
    public void getServerVersion(final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.getServerVersion();
            }

            @Override
            protected void onPostExecute(String serverVersion) {

                if (serverVersion == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(serverVersion);
            }
        }.execute();
    }

    /**
     * Fire-and-forget: there is no onPostExecute and no listener, so the Api's return value is
     * dropped and the caller never learns whether sending worked.
     */
    public void sendException(final String exception) {
        // The try only covers creating and starting the task. Anything thrown later inside
        // doInBackground happens on the worker thread and is not caught by this block.
        try {
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {

                    return api.sendException(exception);
                }
            }.execute();
        } catch (Exception ex) {
            // Concatenating with a string literal makes a null exception message print as null
            // instead of passing null to Log.e.
            Log.e("sendException", "" + ex.getMessage());
        }
    }

    /**
     * Sends the IMEI, the old and new passwords and the userType to the Api in that order. The
     * string it returns is passed on without inspection.
     */
    public void setDealearPassword(final String IMEI, final String oldPwd, final String newPwd,
                                   final int userType, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.setDealearPassword(IMEI, oldPwd, newPwd, userType);
            }

            @Override
            protected void onPostExecute(String delearPwd) {

                if (delearPwd == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(delearPwd);
            }
        }.execute();

    }

    /**
     * Forwards all seven upload values to Api.uploadPicture in the order they are declared. The
     * returned string, named msgId in the callback, is the success result.
     */
    public void uploadPicture(final long userId, final long RecvId, final String UserAccount, final File file, final int DstType, final long MsgId, final String RecvRangeIds, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.uploadPicture(userId, RecvId, UserAccount, file, DstType, MsgId, RecvRangeIds);
            }

            @Override
            protected void onPostExecute(String msgId) {

                if (msgId == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(msgId);
            }
        }.execute();

    }

    /**
     * Yields a String array. Only a null array fails, so an empty array still reaches onSuccess,
     * and callers must handle zero elements.
     */
    public void pullPicture(final long userId, final byte[] picId, final ActionCallbackListener<String[]> listener) {
        new AsyncTask<Void, Void, String[]>() {

            @Override
            protected String[] doInBackground(Void... params) {

                return api.pullPicture(userId);
            }

            @Override
            protected void onPostExecute(String[] msgId) {

                if (msgId == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(msgId);
            }
        }.execute();

    }

    /**
     * Delivers the raw bytes from Api.downloadPicture. A zero-length array is not treated as
     * failure; only null is.
     */
    public void downloadPicture(final long userId, final long RecvId, final String Path, final String UserAccount, final ActionCallbackListener<byte[]> listener) {
        new AsyncTask<Void, Void, byte[]>() {

            @Override
            protected byte[] doInBackground(Void... params) {

                return api.downloadPicture(userId, RecvId, Path, UserAccount);
            }

            @Override
            protected void onPostExecute(byte[] msgId) {

                if (msgId == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(msgId);
            }
        }.execute();

    }

    /**
     * Passes the user id, ValueKey and CardId strings to Api.CheckNFC and returns its reply string
     * as is.
     */
    public void CheckNFC(final long userId, final String ValueKey, final String CardId, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.CheckNFC(userId, ValueKey, CardId);
            }

            @Override
            protected void onPostExecute(String msg) {

                if (msg == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }
                listener.onSuccess(msg);
            }
        }.execute();
    }

    /**
     * Latitude and longitude travel as strings, so any formatting or precision is decided by the
     * caller before this point.
     */
    public void CheckGPS(final long userId, final String Lat, final String Lng,
                         final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.CheckGPS(userId, Lat, Lng);
            }

            @Override
            protected void onPostExecute(String msg) {

                if (msg == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }
                listener.onSuccess(msg);
            }
        }.execute();
    }

    /**
     * The result is a Pair of a Map from String to list of Strings and a byte array. Only a null
     * Pair fails, so a Pair holding null members still goes to onSuccess.
     */
    public void uploadCheckEvent(final long userId, final String event,
                                 final String CheckEventDetail, final ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>> listener) {
        new AsyncTask<Void, Void, Pair<Map<String, List<String>>, byte[]>>() {

            @Override
            protected Pair<Map<String, List<String>>, byte[]> doInBackground(Void... params) {

                return api.uploadCheckEvent(userId, event, CheckEventDetail);
            }

            @Override
            protected void onPostExecute(Pair<Map<String, List<String>>, byte[]> msg) {

                if (msg == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }
                listener.onSuccess(msg);
            }
        }.execute();
    }

    /**
     * The receiving account is passed as a byte array rather than a String, together with the
     * receiver id and DstType.
     */
    public void UploadText(final long userId, final long RecvId,
                           final byte[] RecvUserAccount, final int DstType, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.uploadText(userId, RecvId,
                        RecvUserAccount, DstType);
            }

            @Override
            protected void onPostExecute(String msgId) {

                if (msgId == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(msgId);
            }
        }.execute();

    }

    /**
     * Hands the File and msgId to Api.uploadFile on the worker thread. The callback receives the
     * Api's reply string.
     */
    public void UploadFile(final long userId, final String UserAccount,
                           final int DstType, final File file, final long msgId, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.uploadFile(userId, UserAccount,
                        DstType, file, msgId);
            }

            @Override
            protected void onPostExecute(String msgStr) {

                if (msgStr == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(msgStr);
            }
        }.execute();

    }

    /**
     * Takes the same parameters as UploadFile but calls the Api's UploadLogFile, so the two differ
     * only in which Api method handles the file.
     */
    public void UploadLogFile(final long userId, final String UserAccount,
                              final int DstType, final File file, final long msgId, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.UploadLogFile(userId, UserAccount,
                        DstType, file, msgId);
            }

            @Override
            protected void onPostExecute(String list) {

                if (list == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(list);
            }
        }.execute();

    }

    /**
     * Forwards the encryptMsgIds byte array untouched. The String array result is null-checked
     * only, so an empty array counts as success.
     */
    public void pullMessage(final long userId, final byte[] encryptMsgIds, final ActionCallbackListener<String[]> listener) {
        new AsyncTask<Void, Void, String[]>() {

            @Override
            protected String[] doInBackground(Void... params) {

                return api.pullMessage(userId, encryptMsgIds);
            }

            @Override
            protected void onPostExecute(String[] user) {

                if (user == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(user);
            }
        }.execute();

    }

    /**
     * Fetches an AppPassword object for the account; a null object from the Api is reported as
     * errorResponseFailed.
     */
    public void getUserAppPwd(final String userAccount, final ActionCallbackListener<AppPassword> listener) {
        new AsyncTask<Void, Void, AppPassword>() {

            @Override
            protected AppPassword doInBackground(Void... params) {

                return api.getUserAppPwd(userAccount);
            }

            @Override
            protected void onPostExecute(AppPassword appPassword) {

                if (appPassword == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(appPassword);
            }
        }.execute();

    }

    /**
     * Looks up a password string for the given imei. A successful call passes the Api's string
     * through with no further checks.
     */
    public void getDealearPassword(final String imei, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.getDealearPassword(imei);
            }

            @Override
            protected void onPostExecute(String delearPassword) {

                if (delearPassword == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(delearPassword);
            }
        }.execute();

    }

    /**
     * Requests an auth string for the account. The caller gets whatever the Api returns, including
     * an empty string, as success.
     */
    public void getAuth(final String account, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.getAuth(account);
            }

            @Override
            protected void onPostExecute(String auth) {

                if (auth == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(auth);
            }
        }.execute();

    }

    /**
     * Retrieves a telephone string for the user id. The callback parameter is named auth, but it
     * holds the getTel result.
     */
    public void getTel(final long userId, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.getTel(userId);
            }

            @Override
            protected void onPostExecute(String auth) {

                if (auth == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(auth);
            }
        }.execute();

    }

    /**
     * Like getServerVersion, it takes no request arguments and only distinguishes a null result
     * from any string.
     */
    public void getFileVersion(final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.getFileVersion();
            }

            @Override
            protected void onPostExecute(String fileVersion) {

                if (fileVersion == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(fileVersion);
            }
        }.execute();

    }

    /**
     * Forwards the account and the integer codeType to Api.getMailCode and returns its reply
     * string.
     */
    public void getMailCode(final String userAccount, final int codeType, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.getMailCode(userAccount, codeType);
            }

            @Override
            protected void onPostExecute(String list) {

                if (list == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(list);
            }
        }.execute();
    }

    /**
     * Passes random, randomcode, codeValidationType, CheckEventDetail and userAccount to
     * Api.changePassword in the same order they are declared.
     */
    public void changePassword(final String random, final String randomcode, final int codeValidationType, final String CheckEventDetail, final String userAccount, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.changePassword(random, randomcode, codeValidationType, CheckEventDetail, userAccount);
            }

            @Override
            protected void onPostExecute(String list) {

                if (list == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(list);
            }
        }.execute();
    }

    /**
     * Links two accounts by their account strings; addBuddyById below does the same by numeric
     * ids.
     */
    public void addBuddy(final String account, final String otherAccount, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.addBuddy(account, otherAccount);
            }

            @Override
            protected void onPostExecute(String list) {

                if (list == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(list);
            }
        }.execute();
    }

    /**
     * Numeric-id counterpart of addBuddy, forwarding userId and buddyId unchanged.
     */
    public void addBuddyById(final long userId, final long buddyId,
                             final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.addBuddyById(userId, buddyId);
            }

            @Override
            protected void onPostExecute(String list) {

                if (list == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(list);
            }
        }.execute();
    }

    /**
     * Sends the fence configuration string as given; no parsing or validation happens here.
     */
    public void uploadFence(final long userId, final String fenceConfig, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.uploadFence(userId, fenceConfig);
            }

            @Override
            protected void onPostExecute(String result) {

                if (result == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(result);
            }
        }.execute();
    }

    /**
     * Fetches the stored fence data for the user as one string; pairs with uploadFence.
     */
    public void downloadFence(final long userId, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.downloadFence(userId);
            }

            @Override
            protected void onPostExecute(String result) {

                if (result == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(result);
            }
        }.execute();
    }

    /**
     * Returns a Driver object for the account and the Word string; only a null Driver fails.
     */
    public void getDriverInfo(final String account, final String Word,
                              final ActionCallbackListener<Driver> listener) {
        new AsyncTask<Void, Void, Driver>() {

            @Override
            protected Driver doInBackground(Void... params) {

                return api.getDriverInfo(account, Word);
            }

            @Override
            protected void onPostExecute(Driver driver) {

                if (driver == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(driver);
            }
        }.execute();

    }

    /**
     * Arguments reach Api.getOrderVoice in the declared order, userId first. The audio result
     * arrives as raw bytes.
     */
    public void getOrderVoice(final long userId, final long orderId, final String url, final String auth,
                              final ActionCallbackListener<byte[]> listener) {
        new AsyncTask<Void, Void, byte[]>() {

            @Override
            protected byte[] doInBackground(Void... params) {
                return api.getOrderVoice(userId, orderId, url, auth);
            }

            @Override
            protected void onPostExecute(byte[] driver) {

                if (driver == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(driver);
            }
        }.execute();

    }

    /**
     * Api.requestOrder takes url first, then userId, orderId and auth, which differs from this
     * method's own parameter order. Keep that in mind when editing the call.
     */
    public void requestOrder(final long userId, final long orderId, final String url, final String auth,
                             final ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>> listener) {
        new AsyncTask<Void, Void, Pair<Map<String, List<String>>, byte[]>>() {

            @Override
            protected Pair<Map<String, List<String>>, byte[]> doInBackground(Void... params) {

                return api.requestOrder(url, userId, orderId, auth);
            }

            @Override
            protected void onPostExecute(Pair<Map<String, List<String>>, byte[]> driver) {

                if (driver == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(driver);
            }
        }.execute();

    }

    /**
     * Uses the same reordering as requestOrder: url first in the Api call. The Pair result is only
     * null-checked.
     */
    public void finishOrder(final long userId, final long orderId, final String url, final String auth,
                            final ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>> listener) {
        new AsyncTask<Void, Void, Pair<Map<String, List<String>>, byte[]>>() {

            @Override
            protected Pair<Map<String, List<String>>, byte[]> doInBackground(Void... params) {

                return api.finishOrder(url, userId, orderId, auth);
            }

            @Override
            protected void onPostExecute(Pair<Map<String, List<String>>, byte[]> driver) {

                if (driver == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(driver);
            }
        }.execute();

    }


    /**
     * Fetches a Passenger for the order from the given url; a null Passenger becomes onFailure.
     */
    public void getPassengerInfo(final String url, final long orderId,
                                 final ActionCallbackListener<Passenger> listener) {
        new AsyncTask<Void, Void, Passenger>() {

            @Override
            protected Passenger doInBackground(Void... params) {

                return api.getPassengerInfo(url, orderId);
            }

            @Override
            protected void onPostExecute(Passenger passenger) {

                if (passenger == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(passenger);
            }
        }.execute();

    }

    /**
     * Takes only the user id and returns the same Pair shape as requestOrder and finishOrder.
     */
    public void getUnFinishedOrder(final long userId, final ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>> listener) {
        new AsyncTask<Void, Void, Pair<Map<String, List<String>>, byte[]>>() {

            @Override
            protected Pair<Map<String, List<String>>, byte[]> doInBackground(Void... params) {

                return api.getUnFinishedOrder(userId);
            }

            @Override
            protected void onPostExecute(Pair<Map<String, List<String>>, byte[]> passenger) {

                if (passenger == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(passenger);
            }
        }.execute();

    }

    /**
     * As with requestOrder, url moves to the front in the Api call. desdata is passed through last
     * without being touched.
     */
    public void sendMsgToPassenger(final long userId, final long orderId, final String url, final String auth, final byte[] desdata,
                                   final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.sendMsgToPassenger(url, userId, orderId, auth, desdata);
            }

            @Override
            protected void onPostExecute(String result) {

                if (result == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(result);
            }
        }.execute();

    }

    /**
     * The flag picks the endpoint. For example, true calls GetDriverComplainDriverTags and false
     * calls getDriverTags. Both yield a List of Tags, and an empty list still counts as success.
     */
    public void getDriverTags(final boolean isComplainDriver, final ActionCallbackListener<List<Tags>> listener) {
        new AsyncTask<Void, Void, List<Tags>>() {

            @Override
            protected List<Tags> doInBackground(Void... params) {
                if (isComplainDriver) {
                    return api.GetDriverComplainDriverTags();
                } else {
                    return api.getDriverTags();
                }

            }

            @Override
            protected void onPostExecute(List<Tags> list) {

                if (list == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(list);
            }
        }.execute();

    }

    /**
     * The whole ApiResponse goes to onSuccess without checking isSuccess, unlike searchCar.
     * Callers must inspect it themselves to learn whether the complaint was accepted.
     */
    public void complainOrder(final boolean isComplainDriver,
                              final long orderId, final long driverId, final String passengerTel, final String remark,
                              final int tagId, final ActionCallbackListener<ApiResponse<Void>> listener) {
        new AsyncTask<Void, Void, ApiResponse<Void>>() {

            @Override
            protected ApiResponse<Void> doInBackground(Void... params) {
                // When true the driver path runs and sends tagId; otherwise complainPassenger is
                // called without a tag id.
                if (isComplainDriver) {

                    return api.complainDriver(orderId, driverId, tagId, passengerTel, remark);
                } else {
                    return api.complainPassenger(orderId, driverId, passengerTel, remark);
                }

            }

            @Override
            protected void onPostExecute(ApiResponse<Void> list) {

                if (list == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(list);
            }
        }.execute();

    }

    /**
     * Same flow as the other order calls, with userId first in the Api call. The listener
     * parameter here is named actionCallbackListener.
     */
    public void getPassengerMsg(final long userId, final long orderId, final String url, final String auth,
                                final ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>> actionCallbackListener) {

        new AsyncTask<Void, Void, Pair<Map<String, List<String>>, byte[]>>() {

            @Override
            protected Pair<Map<String, List<String>>, byte[]> doInBackground(Void... params) {
                return api.getPassengerMsg(userId, orderId, url, auth);
            }

            @Override
            protected void onPostExecute(Pair<Map<String, List<String>>, byte[]> result) {

                if (result == null) {
                    actionCallbackListener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                actionCallbackListener.onSuccess(result);
            }
        }.execute();

    }

    /**
     * Unwraps an ApiResponse of Driver into a plain list. There are three outcomes: null gives the
     * local error string, success gives getObjList, and anything else gives the server's message.
     */
    public void searchCar(final float lat, final float lng,
                          final ActionCallbackListener<List<Driver>> listener) {

        new AsyncTask<Void, Void, ApiResponse<Driver>>() {

            @Override
            protected ApiResponse<Driver> doInBackground(Void... params) {
                return api.searchCar(lat, lng);
            }

            @Override
            protected void onPostExecute(ApiResponse<Driver> result) {

                if (result == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }
                // isSuccess alone picks the callback, so a successful response with an empty
                // object list still reaches onSuccess with that list.
                if (result.isSuccess()) {
                    listener.onSuccess(result.getObjList());
                } else {
                    // Forwards the response's own message instead of the errorResponseFailed
                    // string, so the caller sees the server's reason.
                    listener.onFailure(result.getMsg());
                }

            }
        }.execute();
    }

    /**
     * Same unwrapping as searchCar, with orgId added to narrow the search to one organisation's
     * drivers.
     */
    public void getNearByOrgDrivers(final float lat, final float lng, final long orgId,
                                    final ActionCallbackListener<List<Driver>> listener) {

        new AsyncTask<Void, Void, ApiResponse<Driver>>() {

            @Override
            protected ApiResponse<Driver> doInBackground(Void... params) {
                return api.getNearByOrgDrivers(lat, lng, orgId);
            }

            @Override
            protected void onPostExecute(ApiResponse<Driver> result) {

                if (result == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }
                if (result.isSuccess()) {
                    listener.onSuccess(result.getObjList());
                } else {
                    listener.onFailure(result.getMsg());
                }

            }
        }.execute();
    }

    /**
     * Returns the task list for the account as one unparsed string.
     */
    public void GetTaskListByAccount(final String userAccount, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.GetTaskListByAccount(userAccount);
            }

            @Override
            protected void onPostExecute(String list) {

                if (list == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(list);
            }
        }.execute();
    }

    /**
     * latLng is a single string; any formatting of the two coordinates is done by the caller
     * before this point.
     */
    public void getAddressByGoogle(final String latLng, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.getAddressByGoogle(latLng);
            }

            @Override
            protected void onPostExecute(String address) {

                if (address == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(address);
            }
        }.execute();
    }

    /**
     * Downloads the group area data for the user and hands over the raw string.
     */
    public void downloadGroupArea(final long userId, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.downloadGroupArea(userId);
            }

            @Override
            protected void onPostExecute(String des) {

                if (des == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(des);
            }
        }.execute();
    }

    /**
     * Sends the new name for the user id; the Api's reply string is the success value.
     */
    public void updateUserName(final long userId, final String userName, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.updateUserName(userId, userName);
            }

            @Override
            protected void onPostExecute(String des) {

                if (des == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(des);
            }
        }.execute();
    }

    /**
     * Checks the proxy account against the imei and passes back the Api's reply string.
     */
    public void checkProxy(final String imei, final String proxyAccount, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.checkProxy(imei, proxyAccount);
            }

            @Override
            protected void onPostExecute(String des) {

                if (des == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(des);
            }
        }.execute();
    }

    /**
     * Sends the password along with both ids to Api.deleteBuddy. The reply string is treated as
     * success whenever it is not null.
     */
    public void deleteBuddy(final long userId, final String pwd, final long buddyId, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.deleteBuddy(userId, pwd, buddyId);
            }

            @Override
            protected void onPostExecute(String result) {

                if (result == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(result);
            }
        }.execute();
    }

    /**
     * Passes the local path and url to the Api, which runs on the worker thread. The callback
     * receives the returned string, not the icon data.
     */
    public void downCustomUserTypeIcon(final String localPath, final String url, final ActionCallbackListener<String> listener) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                return api.downCustomUserTypeIcon(localPath, url);
            }

            @Override
            protected void onPostExecute(String result) {

                if (result == null) {
                    listener.onFailure(context.getString(R.string.errorResponseFailed));
                    return;
                }

                listener.onSuccess(result);
            }
        }.execute();
    }
}
