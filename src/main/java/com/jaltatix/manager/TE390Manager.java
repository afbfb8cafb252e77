/*
 * Shows status text on a small secondary display, obtained as the "sublcd" system service, and
 * only when Config reports a TE390 device. updateContentView chooses what to show from the service
 * state: login, talk info, active group or selected user. It then either calls drawText or draws
 * the group name directly, with a monitor icon when the group has one. lastText and lastGroupName
 * record which of the two kinds was drawn last, so identical redraws are skipped.
 * registerSublcdManager clears the screen and uses those fields to redraw the last content.
 */
package com.jaltatix.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SublcdManager;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class TE390Manager {

    private static final String TAG = TE390Manager.class.getSimpleName();
    private static final String SERVICE_SUBLCD = "sublcd";
    private static TE390Manager instance;
    private PocService service;
    private SublcdManager mSublcdManager;
    private String lastText;
    private String lastGroupName;
    private int monitorImageWidth;
    private int monitorImageHeight;
    private int[] monitorImageData;
    private boolean lastHasMonitorGroup = false;

    public static TE390Manager getInstance(PocService service) {
        if (instance == null) {
            instance = new TE390Manager(service);
        }
        return instance;
    }

    /**
     * Pixels of the monitor_short drawable are decoded once here for drawPicture. If decoding
     * fails, the exception is swallowed, leaving width and height 0 and the pixel array null.
     */
    private TE390Manager(PocService service) {
        this.service = service;
        mSublcdManager = (SublcdManager) service.getSystemService(SERVICE_SUBLCD);
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(service.getResources(), AndroidUtil.getDrawableResourceId("monitor_short"));
            monitorImageWidth = bitmap.getWidth();
            monitorImageHeight = bitmap.getHeight();
            monitorImageData = new int[monitorImageWidth * monitorImageHeight];
            bitmap.getPixels(monitorImageData, 0, monitorImageWidth, 0, 0, monitorImageWidth, monitorImageHeight);
        } catch (Exception e) {
        }
    }

    public void registerSublcdManager() {
        if(Config.isTE390Device()) {
            if (mSublcdManager == null || service == null)
                return;
            Log.i(TAG, "registerSublcdManager");
            mSublcdManager.registerEvent(service);
            mSublcdManager.clearContentArea(service, true);
            // After clearing, the cached fields describe content that is no longer shown. If
            // nothing was drawn yet, the app name is shown. If a group view was shown,
            // lastGroupName is reset so updateContentView redraws it. Otherwise lastText is
            // cleared so drawText does not skip the same string.
            if (lastText == null && lastGroupName == null) {
                drawText(service.getString(R.string.app_name));
            } else if (lastGroupName != null) {
                lastGroupName = null;
                updateContentView(null);
            } else {
                String text = lastText;
                lastText = null;
                drawText(text);
            }
        }
    }

    public void drawText(String text) {
        if(Config.isTE390Device()) {
            if (mSublcdManager == null || service == null || text == null)
                return;
            // Skips a string equal to the text already drawn. A group view sets lastText to null,
            // so any text that follows it is drawn.
            if (text.equals(lastText))
                return;
            Log.i(TAG, "drawText:" + text);
            // Up to 8 characters fit on one size-20 line at y 20. Longer text splits into two
            // size-17 lines at y 20 and y 40, with the first line taking the extra character: 11
            // characters give 6 and 5.
            if (text.length() <= 8) {
                mSublcdManager.drawText(service, 0, 20, 128, 44, 20, text, 0xFFFFFF, 1, 0);
            } else {
                int half = text.length() / 2;
                int value = text.length() % 2;
                if (value > 0)
                    half = half + value;
                mSublcdManager.drawText(service, 0, 20, 128, 44, 17, text.substring(0, half), 0xFFFFFF, 1, 0);
                mSublcdManager.drawText(service, 0, 40, 128, 44, 17, text.substring(half), 0xFFFFFF, 1, 0);
            }
            lastText = text;
            // Marks the screen as showing text, so the next group view is redrawn even if the
            // group name has not changed.
            lastGroupName = null;
        }
    }

    public void unRegisterSublcdManager() {
        if(Config.isTE390Device()) {
            if (service == null || mSublcdManager == null)
                return;
            Log.i(TAG, "unRegisterSublcdManager");
            mSublcdManager.unregisterEvent(service);
        }
    }

    /**
     * text is used only while offline, in place of the not-logged message.
     */
    public void updateContentView(String text) {
        if(Config.isTE390Device()) {
            if (service == null)
                return;

            if (!service.isOnLine()) {
                if(text!=null)
                    drawText(text);
                else
                    drawText(service.getString(R.string.nowIsNotLogged));
                return;
            }

            // Order of precedence: talk info first; then the group view when ShowType is 1, or
            // when a temporary group exists with no user selected; then not-in-group; then the
            // selected user's name; otherwise the please-select prompt.
            if (service.getTalkInfo()!=null) {
                drawText(service.getTalkInfo());
            }
            else if (PocService.ShowType == 1 || (service.HasTmpGroup() && service.getSelectedUserId() == 0)) {
                if (service.isNotInGroup()) {
                    drawText(service.getString(R.string.notInGroup));
                } else {
                    if (Config.isTE390Device() && mSublcdManager != null) {
                        String groupName = service.GetActiveGroupName();
                        boolean hasMonitorGroup = service.hasMonitorGroup(service.GetActiveGroupId());
                        // Redraws only when the group name or its monitor flag has changed since
                        // the last group view.
                        if (lastHasMonitorGroup != hasMonitorGroup || !groupName.equals(lastGroupName)) {
                            lastHasMonitorGroup = hasMonitorGroup;
                            lastGroupName = groupName;
                            lastText = null;
                            int pictureWidth = 0;
                            int textStart = 0;
                            int groupLength = 8;
                            // With the icon, the text area shrinks to 128 minus the icon width,
                            // and the one-line limit drops from 8 to 6 characters; a 7-character
                            // name then splits into 4 and 3.
                            if (hasMonitorGroup) {
                                mSublcdManager.drawPicture(service, 0, 24, monitorImageWidth, monitorImageHeight, monitorImageData);
                                groupLength = 6;
                                pictureWidth = monitorImageWidth;
                                // 监控图标画在左侧，文字从图标之后开始
                                textStart = monitorImageWidth;
                            }
                            Log.i(TAG, "drawText:Group:" + groupName);
                            if (groupName.length() <= groupLength) {
                                mSublcdManager.drawText(service, textStart, 20, (128 - pictureWidth), 44, 20, groupName, 0xFFFFFF, 1, 0);
                            } else {
                                int half = groupName.length() / 2;
                                int value = groupName.length() % 2;
                                if (value > 0)
                                    half = half + value;
                                mSublcdManager.drawText(service, textStart, 20, (128 - pictureWidth), 44, 17, groupName.substring(0, half), 0xFFFFFF, 1, 0);
                                mSublcdManager.drawText(service, textStart, 40, (128 - pictureWidth), 44, 17, groupName.substring(half), 0xFFFFFF, 1, 0);
                            }
                        }
                    }
                }
            } else if (service.isNotInGroup()) {
                drawText(service.getString(R.string.notInGroup));
            } else if (service.getSelectedUserId() > 0) {
                // A selected id with no matching user falls back to the please-select prompt.
                User user = service.getUser(service.getSelectedUserId());
                if (user != null) {
                    drawText(user.getName());
                } else {
                    drawText(service.getString(R.string.PleaseSelectUser));
                }
            } else {
                drawText(service.getString(R.string.PleaseSelectUser));
            }
        }
    }
}
