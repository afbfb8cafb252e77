/*
 * Builds an SOS temporary group of at most ten users: online dispatchers first, then online
 * ordinary users whose last known position is within the SOS alert distance of this device.
 * sendSOS2AllUserAndSingleCall decides whether positions are needed and whether cached ones are
 * fresh enough, fetching them from the server if not. InviteTmp10User then picks the ids and
 * invites them. Separately, post and remove schedule and cancel an SOSCallBack on the service's
 * handler.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.callback.SOSCallBack;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.MyPosition;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SendSOSManager  {
    private static final String TAG = SendSOSManager.class.getSimpleName();
    private static SendSOSManager instance;
    private PocService service;
    private SOSCallBack sosCallBack;
    /**
     * Default delay in milliseconds used by post().
     */
    private static final int TIME_DELAY = 1500;
    /**
     * Time of the last invite issued by InviteTmp10User; 0 until the first one.
     */
    private long lastsendSOS2AllUserTime = 0;
    /**
     * Positions used for the nearby-user search, replaced by the service's cached list or a
     * freshly fetched one.
     */
    private ArrayList<MyPosition> myPositionList = new ArrayList<MyPosition>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Ids of the last group built; the delayed invite also reads this when a temporary group had
     * to be left first.
     */
    private ArrayList<Long> inviteTmpUserIds = new ArrayList<>();

    public SendSOSManager(PocService service) {
        this.service = service;
        sosCallBack = new SOSCallBack(service);
    }

    public static SendSOSManager getInstance(PocService service) {
        if (instance == null) {
            instance = new SendSOSManager(service);
        }
        return instance;
    }

    /**
     * Always posts the same SOSCallBack instance, so remove() cancels every pending post of it at
     * once.
     */
    public void post(int delay) {
        service.getHandler().postDelayed(sosCallBack, delay);
    }

    public void post() {
        post(TIME_DELAY);
    }

    public void remove() {
        service.getHandler().removeCallbacks(sosCallBack);
    }

    public boolean isExistPost() {
        return service.getHandler().hasCallbacks(sosCallBack);
    }

    /**
     * Nothing happens when the alert distance is 0 or privilege 2 is missing, and with ten or more
     * dispatchers online positions are not needed. Otherwise, with privilege 4096, positions
     * fetched less than 60 s ago are reused. Older ones are fetched again and the group is built
     * only in the success callback, so a failed or empty reply invites no one.
     */
    public void sendSOS2AllUserAndSingleCall() {
        Log.i(TAG, "sendSOS2AllUserAndSingleCall");
        if (service.getAppSOSAlertDistance() == 0)
            return;
        if (service.hasPrivilege(2)) {
            if (service.getDispatcherOnlineUserIds().size() >= 10) {
                InviteTmp10User();
            } else {
                if (service.hasPrivilege(4096)) {
                    if (System.currentTimeMillis() - service.getLastGetUserLocationTime() < 60 * 1000) {
                        myPositionList = service.getMyPositionList();
                        InviteTmp10User();
                    } else {
                        AppAction.getInstance(service).getUsersPosition(service.getId(), "0", new ActionCallbackListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                Log.i(TAG, "getUsersPosition:" + data);
                                if (data.length() == 0)
                                    return;
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<MyPosition>>() {
                                }.getType();
                                // The old list is emptied before the parsed one replaces it. The
                                // parsed list is also stored in the service with a new fetch time,
                                // so calls in the next 60 s skip the request.
                                myPositionList.clear();
                                myPositionList = gson.fromJson(data, type);
                                service.setMyPositionList(myPositionList);
                                service.setLastGetUserLocationTime();
                                InviteTmp10User();
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                Log.i(TAG, "getUsersPosition:failure");
                            }
                        });
                    }
                } else {
                    InviteTmp10User();
                }
            }
        }
    }

    /**
     * Example: with 3 dispatchers and 9 nearby users, the group gets the 3 dispatchers plus the
     * first 7 nearby users. Without privilege 4096, or with both coordinates at -1, only the
     * online dispatchers are invited; with none online, nothing is sent.
     */
    private void InviteTmp10User() {
        try {
            inviteTmpUserIds.clear();
            int timeDifference = 0;
            if (CountryMap.getCountry().isChina(PocService.getCountryIndex(service))) {
                timeDifference = (int) AndroidUtil.loadSharedPreferences(service, Constant.ServerTimeZoneCn, Constant.getDefaultServerTimeZoneCn());
            } else {
                timeDifference = (int) AndroidUtil.loadSharedPreferences(service, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
            }
            float lastLat = service.getLastLat();
            float lastLng = service.getLastLng();

            //查找周围的普通在线用户
            ArrayList<Long> normalOnlineUserIds = new ArrayList<>();
            ArrayList<Long> dispatcherOnlineUserIds = service.getDispatcherOnlineUserIds();
            int dispatcherOnlineUserIdsSize = dispatcherOnlineUserIds.size();
            int appSOSAlertDistance = service.getAppSOSAlertDistance();
            Log.i(TAG, "appSOSAlertDistance:" + appSOSAlertDistance);

            // Ten or more dispatchers fill the group alone, using the first ten of the list.
            if (dispatcherOnlineUserIdsSize >= 10) {
                inviteTmpUserIds = new ArrayList<>(dispatcherOnlineUserIds.subList(0, 10));
            } else {
                inviteTmpUserIds.addAll(dispatcherOnlineUserIds);
                //查找调度在线用户周围的普通在线用户
                if (service.hasPrivilege(4096) && (lastLat != -1.0f || lastLng != -1.0f)) {
                    for (MyPosition myPosition : myPositionList) {
                        double lat = myPosition.getLat();
                        double lng = myPosition.getLng();
                        long userId = myPosition.getUserId();
                        User user = service.getUser(userId);
                        Log.i(TAG, "CoordinateUtil:" + CoordinateUtil.getDistance(lastLat, lastLng, lat, lng));
                        // A position counts only if its user is known, its status is not 1 and the
                        // user is not already invited as a dispatcher. The alert distance is
                        // multiplied by 1000 before comparing with getDistance, so a setting of 2
                        // admits positions closer than 2000.
                        if (user != null && user.getStatus() != 1 && !dispatcherOnlineUserIds.contains(user.getId()) && CoordinateUtil.getDistance(lastLat, lastLng, lat, lng) < appSOSAlertDistance * 1000)
                            normalOnlineUserIds.add(user.getId());
                    }
                    if (normalOnlineUserIds.size() + dispatcherOnlineUserIdsSize >= 10) {
                        inviteTmpUserIds.addAll(normalOnlineUserIds.subList(0, (10 - dispatcherOnlineUserIdsSize)));
                    } else {
                        inviteTmpUserIds.addAll(normalOnlineUserIds);
                    }
                }
            }
            Log.i(TAG, "InviteTmp10User:dispatcherOnlineUserIds:" + dispatcherOnlineUserIds.size());
            Log.i(TAG, "InviteTmp10User:normalOnlineUserIds:" + normalOnlineUserIds.size());
            Log.i(TAG, "InviteTmp10User:inviteTmpUserIds:" + inviteTmpUserIds);

            if (inviteTmpUserIds.size() == 0)
                return;

            // An existing temporary group is left first and the invite is posted 2000 ms later.
            // The runnable reads inviteTmpUserIds when it runs, so it invites whatever the list
            // holds at that moment.
            if (service.HasTmpGroup()) {
                service.LeaveTmpGroup();
                service.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        service.inviteTmpGroup(inviteTmpUserIds);
                    }
                }, 2000);
            } else {
                service.inviteTmpGroup(inviteTmpUserIds);
            }

            // Recorded only when an invite was issued, since the empty case returned above.
            lastsendSOS2AllUserTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the time is at most five minutes (300000 ms) old: a stamp from 299 s ago passes,
     * one from 301 s ago does not.
     */
    protected boolean isOnlinePosition(long time) {
        if (System.currentTimeMillis() - time <= 5 * 60 * 1000)
            return true;
        else
            return false;
    }

    public void checkX9SendSOS() {
    }

    public long getLastsendSOS2AllUserTime() {
        return lastsendSOS2AllUserTime;
    }
}
