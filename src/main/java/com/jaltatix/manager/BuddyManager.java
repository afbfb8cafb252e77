/*
 * Handles per-contact actions for the current account: deleting a buddy on the server, and
 * toggling block and mute lists kept locally in shared preferences as JSON arrays of ids under
 * keys built from the user id. Both lists are loaded together and cached in memory for one user id
 * at a time; every getter, add, delete and save goes through loadContactList, so switching user
 * reloads both. needMute and needBlock read these lists, and a separate in-memory list records
 * buddies marked as deleted.
 */
package com.jaltatix.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BuddyManager {
    private static final String TAG = BuddyManager.class.getSimpleName();
    private static BuddyManager instance;
    private PocService service;
    /**
     * User id whose lists are cached; it starts at 0, so a first load for user id 0 returns early
     * and leaves both lists null.
     */
    private long currentUserId;
    /**
     * Cached lists for currentUserId are returned directly to callers, so a caller's changes are
     * changes to the cache.
     */
    private List<Long> blockContactList = null;
    private List<Long> muteContactList = null;
    /**
     * Ids added by addDeleteBuddyId, kept only in memory until clearHasDeleteBuddys.
     */
    private ArrayList<Long> hasDeleteBuddys = new ArrayList<>();

    private BuddyManager(PocService service) {
        this.service = service;
    }

    /**
     * Singleton; the service from the first call is kept.
     */
    public static BuddyManager getInstance(PocService service) {
        if (instance == null) {
            instance = new BuddyManager(service);
        }
        return instance;
    }

    /**
     * Requires being online; a reply whose "code" is 0 counts as success, after which user data is
     * refreshed and listeners are told which buddy changed.
     */
    public void deleteContact(final long buddyId) {
        if (!service.isOnLine()) {
            service.ShowToast(service.getString(R.string.nowIsNotLogged));
            return;
        }
        Log.i(TAG, "deleteContact:buddyId:" + buddyId);
        service.ShowToast(service.getString(R.string.PleaseWait));
        AppAction.getInstance(service).deleteBuddy(service.getId(), service.getPwd(), buddyId, new ActionCallbackListener<String>() {

            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "deleteContact:" + data);
                int code = JSONObject.parseObject(data).getInteger("code");
                if (code == 0) {
                    service.ShowToast(service.getString(R.string.DeleteSuccess));
                    service.updateUserData();
                    service.notifyUserUpdateData(buddyId);
                } else {
                    service.ShowToast(service.getString(R.string.operationFailed));
                }
            }

            @Override
            public void onFailure(final String errorEvent) {
                Log.i(TAG, "deleteContact:" + errorEvent);
                service.ShowToast(errorEvent);
            }
        });
    }

    /**
     * Toggle: a contact already on the block list is removed, otherwise it is added, and the list
     * is saved right away.
     */
    public void blockContact(final long contactId) {
        if (!service.isOnLine()) {
            service.ShowToast(service.getString(R.string.nowIsNotLogged));
            return;
        }
        long userId = service.getId();
        Log.i(TAG, "blockContact:userId:" + userId);
        Log.i(TAG, "blockContact:contactId:" + contactId);
        if (isExistBlockContact(userId, contactId)) {
            deleteBlockContactId(userId, contactId);
        } else {
            addBlockContactId(userId, contactId);
        }
    }

    /**
     * Same toggle as blockContact, applied to the mute list.
     */
    public void muteContact(final long contactId) {
        if (!service.isOnLine()) {
            service.ShowToast(service.getString(R.string.nowIsNotLogged));
            return;
        }
        long userId = service.getId();
        Log.i(TAG, "muteContact:userId:" + userId);
        Log.i(TAG, "muteContact:contactId:" + contactId);
        if (isExistMuteContact(userId, contactId)) {
            deleteMuteContactId(userId, contactId);
        } else {
            addMuteContactId(userId, contactId);
        }
    }

    public List<Long> getBlockContactList(long userId) {
        loadContactList(userId);
        Log.i(TAG, "getBlockContactList:" + blockContactList);
        return blockContactList;
    }

    public List<Long> getMuteContactList(long userId) {
        loadContactList(userId);
        Log.i(TAG, "getMuteContactList:" + muteContactList);
        return muteContactList;
    }

    /**
     * Reloads only when the user id differs from the cached one; a missing preference defaults to
     * "[]", which gives an empty list. For user 42 the keys are "42-BlockContactString" and
     * "42-MuteContactString".
     */
    public void loadContactList(long userId) {
        if (userId == currentUserId) {
            Log.i(TAG, "loadContactList:用户未变,不用重新加载");
            return;
        }
        currentUserId = userId;
        String blockContactString = AndroidUtil.loadSharedPreferences(service, userId + "-BlockContactString", "[]");
        blockContactList = JSON.parseArray(blockContactString, Long.class);
        String muteContactString = AndroidUtil.loadSharedPreferences(service, userId + "-MuteContactString", "[]");
        muteContactList = JSON.parseArray(muteContactString, Long.class);
        Log.i(TAG, "loadContactList:用户已变，重新加载");
    }

    /**
     * No duplicate check here; blockContact avoids duplicates by calling isExistBlockContact
     * first.
     */
    public void addBlockContactId(long userId, long contactId) {
        getBlockContactList(userId).add(contactId);
        saveBlockContactString(userId);
        Log.i(TAG, "addBlockContactId:userId:" + userId);
        Log.i(TAG, "addBlockContactId:contactId:" + contactId);
    }

    public void addMuteContactId(long userId, long contactId) {
        getMuteContactList(userId).add(contactId);
        saveMuteContactString(userId);
        Log.i(TAG, "addMuteContactId:userId:" + userId);
        Log.i(TAG, "addMuteContactId:contactId:" + contactId);
    }

    public void deleteBlockContactId(long userId, long contactId) {
        // The long argument selects List.remove(Object), so the boxed id is removed by value
        // rather than used as an index; only its first occurrence is removed.
        getBlockContactList(userId).remove(contactId);
        saveBlockContactString(userId);
        Log.i(TAG, "deleteBlockContactId:userId:" + userId);
        Log.i(TAG, "deleteBlockContactId:contactId:" + contactId);
    }

    public void deleteMuteContactId(long userId, long contactId) {
        getMuteContactList(userId).remove(contactId);
        saveMuteContactString(userId);
        Log.i(TAG, "deleteMuteContactId:userId:" + userId);
        Log.i(TAG, "deleteMuteContactId:contactId:" + contactId);
    }

    /**
     * Writes the whole list back as JSON, for example [5,9], replacing the stored value.
     */
    public void saveBlockContactString(long userId) {
        String blockContactString = JSON.toJSONString(getBlockContactList(userId));
        AndroidUtil.saveSharedPreferences(service, userId + "-BlockContactString", blockContactString);
        Log.i(TAG, "saveBlockContactString:" + blockContactString);
    }

    public void saveMuteContactString(long userId) {
        String muteContactString = JSON.toJSONString(getMuteContactList(userId));
        AndroidUtil.saveSharedPreferences(service, userId + "-MuteContactString", muteContactString);
        Log.i(TAG, "saveMuteContactString:" + muteContactString);
    }

    public boolean isExistBlockContact(long userId, long contactId) {
        List<Long> blockContactList = getBlockContactList(userId);
        for (int i = 0; i < blockContactList.size(); i++) {
            // Each Long is unboxed and compared numerically, so equal ids match even when they are
            // different Long objects.
            if (blockContactList.get(i) == contactId) {
                return true;
            }
        }
        return false;
    }

    public boolean isExistMuteContact(long userId, long contactId) {
        List<Long> muteContactList = getMuteContactList(userId);
        for (int i = 0; i < muteContactList.size(); i++) {
            if (muteContactList.get(i) == contactId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mute applies only when online with a temporary group, and the active group id is used as the
     * contact id to look up.
     */
    public boolean needMute() {
        if (service.isOnLine() && service.HasTmpGroup()) {
            long contactId = service.GetActiveGroupId();
            if (isExistMuteContact(service.getId(), contactId)) {
                Log.i(TAG, "需要Mute");
                return true;
            }
        }
        return false;
    }

    public boolean needBlock(long contactId) {
        if (isExistBlockContact(service.getId(), contactId)) {
            Log.i(TAG, "需要block");
            return true;
        }
        return false;
    }

    public boolean hasDeleteBuddy(long buddyId) {
        if (hasDeleteBuddys.contains(buddyId)) {
            return true;
        }
        return false;
    }

    /**
     * Adding the same id twice stores it twice; the main view's group list is then redrawn.
     */
    public void addDeleteBuddyId(long buddyId) {
        hasDeleteBuddys.add(buddyId);
        if (service.getMainView() != null) {
            service.getMainView().getGroupViewManager().notifyDataSetChanged();
        }
    }

    public void clearHasDeleteBuddys() {
        hasDeleteBuddys.clear();
    }


}
