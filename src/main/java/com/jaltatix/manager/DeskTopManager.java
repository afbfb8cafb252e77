/*
 * Pushes the current user, group and talk state to various home-screen receivers, mostly as
 * broadcast intents sent through the service. Each method targets one receiver, with its own
 * action and extra keys. Most methods send every time they are called, while some first check a
 * Config version test or the "StandbyDisplay" preference. setT8PocInfo records the last state and
 * content it sent, updateYiYunDesktop remembers the last text to skip repeats, and
 * updateTianhengDesktop saves the standby lines to preferences so updateStandbyDisplay can send
 * them again later.
 */
package com.jaltatix.manager;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.bozhou.mode.AccountManager;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class DeskTopManager {
    private final static String TAG = DeskTopManager.class.getSimpleName();

    private PocService service;
    private static DeskTopManager instance;

    /**
     * The first call creates the instance with the given service; later calls return that instance
     * and ignore their argument, so every broadcast goes through the first service passed in.
     */
    public static DeskTopManager getInstance(PocService service) {
        if (instance == null) {
            instance = new DeskTopManager(service);
        }
        return instance;
    }

    private DeskTopManager(PocService service) {
        this.service = service;
    }

    // t3桌面广播
    public void updateT3Desktop() {
        // Each of the three fields falls back to a string resource when the service value is null
        // or empty, because TextUtils.isEmpty treats both the same.
        String userName = service.getString(R.string.nowIsNotLogged);
        if (!TextUtils.isEmpty(service.GetSelfName())) {
            userName = service.GetSelfName();
        }
        String groupName = service.getString(R.string.notInGroup);
        if (!TextUtils.isEmpty(service.GetActiveGroupName())) {
            groupName = service.GetActiveGroupName();
        }
        String speakerInfo = service.getString(R.string.FreeRightOfSpeech);
        if (!TextUtils.isEmpty(service.getTalkInfo())) {
            speakerInfo = service.getTalkInfo();
        }
        Log.i("updateT3Desktop", "userName:" + userName + ",groupName:" + groupName + ",speakerInfo:" + speakerInfo);

        // updateP8700Desktop uses the same action and extra keys (userInfo, groups,
        // intercomState), so both methods feed one receiver with different text formatting.
        Intent intent = new Intent();
        intent.setAction("com.android.INTERCOM_SYSTEM");
        intent.putExtra("userInfo", userName);
        intent.putExtra("groups", groupName);
        intent.putExtra("intercomState", speakerInfo);
        service.sendBroadcast(intent);
    }


    public void setA3Talking(int isTalking) {
        // The flag is sent only while the phone call state is idle; during a call the method
        // returns without sending, so receivers keep the previous value.
        if (!AndroidUtil.IsCallStateIDLE(service)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.cari.talk");
        intent.putExtra("istalking", isTalking);
        service.sendBroadcast(intent);
    }

    public void T5SendGroupToDesktop(String groupName) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.GROUP_NAME");
        // The "" + groupName concatenation turns a null into the text "null" instead of a null
        // extra; T5SendUserToDesktop puts its value in as given.
        intent.putExtra("currentGroupName", "" + groupName);
        service.sendBroadcast(intent);
    }

    public void T5SendUserToDesktop(String userName) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.USER_NAME");
        intent.putExtra("userName", userName);
        service.sendBroadcast(intent);
    }

    public void t780LogoutBroadcast(int type) {
        // The single-key helper is used here with an int value; the login variant below passes
        // parallel key and value arrays, where key i goes with value i.
        AndroidUtil.sendBroadcast(service, "com.mdptt.launcher_loginout", "type", type);
    }

    public void t780GroupBroadcast(String groupName, int changeType) {

        Intent intent = new Intent("com.mdptt.launcher_changegroup");
        intent.putExtra("groupname", groupName);
        intent.putExtra("changeType", changeType);
        service.sendBroadcast(intent);
    }

    public void t780LoginBroadcast(String userId, String userGroup) {
        AndroidUtil.sendBroadcast(service, "com.mdptt.launcher_login", new String[]{"userid", "usergroup"}, new String[]{userId, userGroup});
    }

    /**
     * Written only by setT8PocInfo, after its broadcast, and read back through getLastState and
     * getLastContent; before the first call they hold 0 and "".
     */
    private int lastState = 0;
    private String lastContent = "";

    public void setT8PocInfo(int state, String content) {
        Intent intent = new Intent("android.intent.action.POC.contact");
        intent.putExtra("contact", content);
        intent.putExtra("state", state);
        service.sendBroadcast(intent);
        Log.e(TAG, "setT8PocInfo,content:" + content + ",state:" + state);
        this.lastState = state;
        this.lastContent = content;
    }

    public void updateTianhengDesktop(String userName, String groupName) {
        // The broadcast happens only when the StandbyDisplay preference is on, but both lines are
        // saved either way, so updateStandbyDisplay can resend the latest names once the setting
        // is enabled.
        if (AndroidUtil.loadSharedPreferences(service, "StandbyDisplay", Constant.getDefaultStandbyDisplay())) {
            Intent intent = new Intent("com.android.home.share_info");
            intent.putExtra("account", userName);
            intent.putExtra("group", groupName);
            service.sendBroadcast(intent);
            Log.e(TAG, "com.android.home.share_info,userName:" + userName + ",groupName:" + groupName);
        }
        AndroidUtil.saveSharedPreferences(service, "StandbyDisplayLine1", userName);
        AndroidUtil.saveSharedPreferences(service, "StandbyDisplayLine2", groupName);
    }

    public void updateStandbyDisplay() {
        // When StandbyDisplay is off, the literal text "null" is sent for both fields; when it is
        // on, the lines saved by updateTianhengDesktop are loaded with a null default, so they
        // stay null if nothing was saved yet.
        String userName = "null";
        String groupName = "null";
        if (AndroidUtil.loadSharedPreferences(service, "StandbyDisplay", Constant.getDefaultStandbyDisplay())) {
            userName = AndroidUtil.loadSharedPreferences(service, "StandbyDisplayLine1", null);
            groupName = AndroidUtil.loadSharedPreferences(service, "StandbyDisplayLine2", null);
        }
        Intent intent = new Intent("com.android.home.share_info");
        intent.putExtra("account", userName);
        intent.putExtra("group", groupName);
        service.sendBroadcast(intent);
        Log.e(TAG, "com.android.home.share_info,userName:" + userName + ",groupName:" + groupName);
    }

    public void updateBozhouDesktop(String userName, String groupName) {
        // Runs only when Config.isQuanShengMaxDevice() is true; a null userName selects the
        // not-logged-in display, and any other value, even an empty one, shows the login with the
        // group.
        if (Config.isQuanShengMaxDevice()) {
            Log.i(TAG, "updateBozhouDesktop:userName:" + userName + ",groupName:" + groupName);
            if (userName == null) {
                AccountManager.getInstance().showNoLogin();
            } else
                AccountManager.getInstance().showLogin(userName, groupName);
        }
    }

    /**
     * The text last sent by updateYiYunDesktop; it starts as null, so the first call always sends.
     */
    private String lastInfo;

    public void updateYiYunDesktop(String info) {
        // Repeated calls with the same string send only once, since lastInfo is updated after each
        // broadcast and compared on the next call.
        if (Config.isZfyYiYunDevice() && !info.equals(lastInfo)) {
            Intent intent = new Intent("com.intent.sublcd.action.string");
            intent.putExtra("data", info);
            service.sendBroadcast(intent);
            lastInfo = info;
        }
    }

    public void updateCtyonDesktop(int isTalking, String groupName, String userName) {
        if (Config.VersionType == Config.VERSION_Ctyon_GT) {
            // The talk-status broadcast and the two system settings writes share one try block; if
            // one of them throws, the remaining steps are skipped and the exception is dropped
            // without logging.
            try {
                AndroidUtil.sendBroadcast(service, "com.qcomm.qchat.PTT_CHANGE_ACTION", "status_index", isTalking);
                Settings.System.putString(service.getContentResolver(), "settings_ppt_group_name", groupName);
                Settings.System.putString(service.getContentResolver(), "PhoneNum", userName);
            } catch (Exception e) {

            }
        }
    }


    public void updateTIDDesktop(String groupName, String userName) {
        // Sent for the TDM6 version or the G860 version type only.
        if (Config.isTDM6Version() || Config.IsVersionType(Config.VERSION_TID_G860)) {
            Intent intent = new Intent("com.tid.Tlauncher.group.user");
            intent.putExtra("group", groupName);
            intent.putExtra("user", userName);
            service.sendBroadcast(intent);
            Log.e(TAG, "setTidDesktop,group:" + groupName + ",user:" + userName);
        }
    }


    public void updateP8700Desktop(String groupName, String userName, String speakerInfo) {
        Intent intent = new Intent("com.android.INTERCOM_SYSTEM");
        // Group and user values are prefixed with a localized label and a colon, so a group named
        // "A" goes out as the group label, then ":A"; speakerInfo is passed unchanged.
        intent.putExtra("groups", service.getString(R.string.group) + ":" + groupName);
        intent.putExtra("userInfo", service.getString(R.string.ThisMachine) + ":" + userName);
        intent.putExtra("intercomState", speakerInfo);
        service.sendBroadcast(intent);
        Log.e(TAG, "updateP8700Desktop,group:" + groupName + ",user:" + userName + "speaker:" + speakerInfo);
    }

    public void updateNormalDesktop(String groupName, String userName) {
        Intent intent = new Intent("com.jaltatix.home.info");
        intent.putExtra("group", groupName);
        // The user name travels under the key "talker", not "user" or "account" as in the other
        // receivers.
        intent.putExtra("talker", userName);
        service.sendBroadcast(intent);
        Log.e(TAG, "updateNormalDesktop,group:" + groupName + ",talker:" + userName);
    }

    public void updateWLTDesktop(String userName, String groupName) {
        Intent intent = new Intent("com.jaltatix.user.info");
        intent.putExtra("account", userName);
        intent.putExtra("group", groupName);
        service.sendBroadcast(intent);
        Log.e(TAG, "setWLTDesktop,group:" + groupName + ",user:" + userName);
    }

    public void updateA6LDesktop(String userName, String groupName, String speakerInfo) {
        Intent intent = new Intent("com.android.ptt.information");
        intent.putExtra("name", userName);
        intent.putExtra("currentGrpName", groupName);
        intent.putExtra("speakerInfo", speakerInfo);
        service.sendBroadcast(intent);
        Log.e(TAG, "updateA6LDesktop,name:" + userName + ",user:" + groupName + ",speakerInfo:" + speakerInfo);
    }

    public int getLastState() {
        return lastState;
    }

    public String getLastContent() {
        return lastContent;
    }
}
