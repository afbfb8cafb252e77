/*
 * Keeps per-user display name overrides in a map, persisted as JSON in shared preferences under
 * the key UserCustomName. initUserCustomName reloads the map when Config allows custom names.
 * setUserCustomName shows a dialog that edits one entry, saves the whole map again and refreshes
 * the group list.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SetUserCustomNameManager {
    private String TAG = SetUserCustomNameManager.class.getSimpleName();
    private PocService service;
    private static SetUserCustomNameManager instance;
    private Gson gson = new Gson();
    private HashMap<Long, String> customNames = new HashMap<>();

    public SetUserCustomNameManager(PocService service) {
        this.service = service;
    }

    public static SetUserCustomNameManager getInstance(PocService service) {
        if (instance == null) {
            instance = new SetUserCustomNameManager(service);
        }
        return instance;
    }

    /**
     * Returns the live map; initUserCustomName replaces the field with a new map, so a reference
     * taken earlier does not see a later reload.
     */
    public HashMap<Long, String> getCustomNames() {
        return customNames;
    }

    public void initUserCustomName() {
        if (Config.needCustomUserName()) {
            customNames.clear();
            // With no saved JSON the map stays empty after the clear above; Gson turns the stored
            // string keys back into Long.
            String jsonCustomNames = AndroidUtil.loadSharedPreferences(service, "UserCustomName", null);
            if (jsonCustomNames != null) {
                Type type = new TypeToken<HashMap<Long, String>>() {
                }.getType();
                customNames = gson.fromJson(jsonCustomNames, type);
            }
        }
    }

    public void setUserCustomName(final long userId) {
        // Without a main view nothing is shown.
        if (service.getMainView() != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(service.getMainView());
            builder.setTitle(service.getString(R.string.UserName));
            LayoutInflater inflater = service.getMainView().getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_setcustomname, null);
            builder.setView(view);

            if (Config.IsVersionType(Config.VERSION_NEXL))
                builder.setIcon(AndroidUtil.getDrawableResourceId("img_head"));
            else if (Config.IsVersionType(Config.VERSION_Prip))
                builder.setIcon(AndroidUtil.getDrawableResourceId("prip"));
            else
                builder.setIcon(AndroidUtil.getDrawableResourceId("monitortime"));
            // The OK button gets no listener here; its real listener is set after show, when
            // getButton can return it. Because that listener replaces the default, the dialog
            // stays open until it is dismissed explicitly.
            builder.setNeutralButton(R.string.ok, null);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            final AlertDialog alertDialog = builder.create();
            AndroidUtil.setAlertDialogWindow(alertDialog);
            alertDialog.show();
            AndroidUtil.setAlertDialogButton(alertDialog, false);

            final String userName = service.getUserName(userId);
            final EditText EditText_userName = (EditText) view.findViewById(R.id.EditText_userName);
            Button Button_resetName = (Button) view.findViewById(R.id.Button_resetName);
            // The field starts with the saved custom name if there is one, otherwise the user's
            // real name, with the cursor placed at the end.
            if (customNames.containsKey(userId))
                EditText_userName.setText(customNames.get(userId));
            else
                EditText_userName.setText(userName);

            EditText_userName.setSelection(EditText_userName.getText().length());
            Button_resetName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only restores the field text; pressing OK with that text then removes the
                    // entry.
                    EditText_userName.setText(userName);
                }
            });

            Button button = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String customName = EditText_userName.getText().toString();
                    // An empty name, or one equal to the real name, removes the override instead
                    // of storing it, so the map holds only names that differ.
                    if (!TextUtils.isEmpty(customName) && !customName.equals(userName))
                        customNames.put(userId, customName);
                    else
                        customNames.remove(userId);
                    String jsonCustomNames = gson.toJson(customNames, HashMap.class);
                    AndroidUtil.saveSharedPreferences(service, "UserCustomName", jsonCustomNames);
                    Log.i(TAG, "customNames:" + customNames.toString() + ":" + userId);
                    service.getMainView().getGroupViewManager().notifyDataSetChanged();
                    AndroidUtil.dismissDialog(alertDialog);
                }
            });
        }
    }
}
