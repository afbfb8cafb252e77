package com.jaltatix.manager;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Size;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

/**
 * The settings page of the home. Its switches keep their state in shared preferences and report
 * changes to MainView's shared listener, which saves and applies them. The protected group opens
 * only through the app password gate (AppPasswordManager), which calls expandSettingGroup.
 */
public class SettingManager {
    private static final String TAG = "SettingManager";
    private MainView mainView;
    private View View_setting;
    private ImageView ImageView_settingBack;
    private TextView TextView_account;
    private TextView TextView_userName;
    private TextView TextView_version;
    private View LinearLayout_settingGroup;
    private View checkIn;
    private View checkInBluetooth;
    private TextView TextView_bluetoothPTTKey;
    private TextView TextView_bluetoothState;
    private TextView TextView_bluetoothBattery;
    private TextView TextView_RTKStatus;
    private TextView TextView_videoChatObject;
    private TextView TextView_videoDispatcher;
    private CompoundButton Switch_pocPriority;
    private CompoundButton Switch_dualTransmission;
    private AppPasswordManager appPasswordManager;

    public SettingManager(MainView mainView) {
        this.mainView = mainView;
        int skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
        View_setting = mainView.getLayoutInflater().inflate(skinType == Constant.SkinType_Black ? R.layout.setting_black : R.layout.setting, null);
        ImageView_settingBack = (ImageView) View_setting.findViewById(R.id.ImageView_settingBack);
        TextView_account = (TextView) View_setting.findViewById(R.id.TextView_account);
        TextView_userName = (TextView) View_setting.findViewById(R.id.TextView_userName);
        TextView_version = (TextView) View_setting.findViewById(R.id.TextView_version);
        LinearLayout_settingGroup = View_setting.findViewById(R.id.LinearLayout_settingGroup);
        checkIn = View_setting.findViewById(R.id.checkIn);
        checkInBluetooth = View_setting.findViewById(R.id.checkInBluetooth);
        TextView_bluetoothPTTKey = (TextView) View_setting.findViewById(R.id.TextView_bluetoothPTTKey);
        TextView_bluetoothState = (TextView) View_setting.findViewById(R.id.TextView_bluetoothState);
        TextView_bluetoothBattery = (TextView) View_setting.findViewById(R.id.TextView_bluetoothBattery);
        TextView_RTKStatus = (TextView) View_setting.findViewById(R.id.TextView_RTKStatus);
        TextView_videoChatObject = (TextView) View_setting.findViewById(R.id.TextView_videoChatObject);
        TextView_videoDispatcher = (TextView) View_setting.findViewById(R.id.TextView_videoDispatcher);
        Switch_pocPriority = (CompoundButton) View_setting.findViewById(R.id.Switch_pocPriority);
        Switch_dualTransmission = (CompoundButton) View_setting.findViewById(R.id.Switch_dualTransmission);
        appPasswordManager = new AppPasswordManager(mainView);

        TextView_version.setText(AndroidUtil.getVersionName(mainView) + "." + Config.VersionType);
        LinearLayout_settingGroup.setVisibility(View.GONE);
        View.OnClickListener clickListener = new SettingClickListener();
        for (int id : new int[]{R.id.ImageView_settingBack, R.id.RelativeLayout_settingGroup, R.id.Button_logout,
                R.id.Button_closeApplication, R.id.checkIn, R.id.checkInBluetooth, R.id.RelativeLayout_bluetoothPTT,
                R.id.RelativeLayout_WifiManager}) {
            View_setting.findViewById(id).setOnClickListener(clickListener);
        }
        updateSettingChecked();
        updateAccount();
        updateVideoSpinner();
        setBluetoothPTTKeyTextView(mainView.getString(R.string.bluetoothPTTButton));
    }

    public View getView() {
        return View_setting;
    }

    /**
     * Restores every switch from preferences before attaching the shared listener, so restoring
     * applies nothing a second time.
     */
    public void updateSettingChecked() {
        int[] ids = {R.id.Switch_savePower, R.id.Switch_speechPromptingStart, R.id.Switch_speechPromptingEnd,
                R.id.Switch_voiceBroadcast, R.id.Switch_messageBroadcast, R.id.Switch_BrightScreenWhenReceiving,
                R.id.Switch_BrightScreenWhenCalling, R.id.Switch_saveAudio, R.id.Switch_uploadGPSOnly, R.id.Switch_Speex,
                R.id.Switch_adaptiveDecoding, R.id.Switch_displayPTT, R.id.Switch_displaySOS, R.id.Switch_displaySoundMode,
                R.id.Switch_showNetworkSpeed, R.id.Switch_hangUpGroup};
        boolean[] values = {
                AndroidUtil.loadSharedPreferences(mainView, "SavePower", Constant.getDefaultSavePower()),
                AndroidUtil.loadSharedPreferences(mainView, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart()),
                AndroidUtil.loadSharedPreferences(mainView, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd()),
                AndroidUtil.loadSharedPreferences(mainView, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast()),
                AndroidUtil.loadSharedPreferences(mainView, "MessageBroadcast", Constant.getDefaultMessageBroadcast()),
                AndroidUtil.loadSharedPreferences(mainView, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving()),
                AndroidUtil.loadSharedPreferences(mainView, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling()),
                Constant.getSaveAudio(mainView),
                AndroidUtil.loadSharedPreferences(mainView, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly()),
                AndroidUtil.loadSharedPreferences(mainView, "Speex", Constant.getDefaultSpeex()),
                AndroidUtil.loadSharedPreferences(mainView, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding()),
                AndroidUtil.loadSharedPreferences(mainView, Constant.DisplayPTT, Constant.getDefaultDisplayPTT(mainView.isBigScreen())),
                AndroidUtil.loadSharedPreferences(mainView, Constant.DisplaySOS, Constant.getDefaultDisplaySOS()),
                AndroidUtil.loadSharedPreferences(mainView, Constant.DisplaySoundMode, false),
                AndroidUtil.loadSharedPreferences(mainView, "ShowNetworkSpeed", false),
                AndroidUtil.loadSharedPreferences(mainView, Constant.HangUpGroup, Constant.getDefaultHangUpGroup())};
        for (int i = 0; i < ids.length; i++) {
            CompoundButton button = (CompoundButton) View_setting.findViewById(ids[i]);
            button.setOnCheckedChangeListener(null);
            button.setChecked(values[i]);
            button.setOnCheckedChangeListener(mainView.getCompondButtonCheckedChangeListener());
        }
    }

    public void updateAccount() {
        TextView_account.setText(AndroidUtil.loadSharedPreferences(mainView, "Account", mainView.getString(R.string.Empty)));
        if (mainView.getService() != null && mainView.getService().isOnLine()) {
            TextView_userName.setText(mainView.getService().GetSelfName());
        } else {
            TextView_userName.setText(mainView.getString(R.string.nowIsNotLogged));
        }
    }

    /** Check-in is offered only with privilege 32. */
    public void onUpdatePrivilege() {
        setVisibility(checkIn, mainView.getService().hasPrivilege(32) ? View.VISIBLE : View.GONE);
    }

    /** Opens the protected group; called once the app password gate has passed. */
    public void expandSettingGroup() {
        LinearLayout_settingGroup.setVisibility(View.VISIBLE);
        AndroidUtil.requestFocusAfterLayout(LinearLayout_settingGroup);
    }

    public void updateBackVisibility(int visibility) {
        setVisibility(ImageView_settingBack, visibility);
    }

    public void updateCheckInBluetoothVisibility(int visibility) {
        setVisibility(checkInBluetooth, visibility);
    }

    public void setVisibility(View view, int visibility) {
        AndroidUtil.setViewVisibility(view, visibility);
    }

    public void setBluetoothStateTextView(CharSequence text) {
        TextView_bluetoothState.setText(text);
    }

    public void setBluetoothPTTKeyTextView(CharSequence text) {
        TextView_bluetoothPTTKey.setText(text);
    }

    public void notifyBluetoothSppBattery(final String name, final String battery) {
        mainView.getHandler().post(new Runnable() {
            @Override
            public void run() {
                TextView_bluetoothBattery.setText(name + ":" + battery + "%");
            }
        });
    }

    public void updateRTKQxStatus(final String status) {
        mainView.getHandler().post(new Runnable() {
            @Override
            public void run() {
                TextView_RTKStatus.setText(status);
            }
        });
    }

    /** Shows the users that a dispatcher set as video chat object and video dispatcher. */
    public void updateVideoSpinner() {
        long chatObject = AndroidUtil.loadSharedPreferences(mainView, "VideoChatObject", 0L);
        long dispatcher = AndroidUtil.loadSharedPreferences(mainView, "VideoDispatcher", 0L);
        TextView_videoChatObject.setText(chatObject > 0 ? String.valueOf(chatObject) : mainView.getString(R.string.Empty));
        TextView_videoDispatcher.setText(dispatcher > 0 ? String.valueOf(dispatcher) : mainView.getString(R.string.Empty));
    }

    /** The UVC camera size at the position stored as LastCustomUVCCameraResolution. */
    public Size getUVCCameraSize(int pos) {
        return mainView.getService().getUVCCameraManager().getSupportedPreviewSizes().get(pos);
    }

    public void setPocPriority(boolean isPocMaster) {
        Switch_pocPriority.setChecked(isPocMaster);
    }

    public void setDualTransmissionMode(boolean isDualTransmission) {
        Switch_dualTransmission.setChecked(isDualTransmission);
    }

    class SettingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Log.i(TAG, "onClick:" + id);
            if (id == R.id.ImageView_settingBack) {
                mainView.removeTopContentView();
            } else if (id == R.id.RelativeLayout_settingGroup) {
                if (AndroidUtil.isVisible(LinearLayout_settingGroup)) {
                    LinearLayout_settingGroup.setVisibility(View.GONE);
                } else {
                    appPasswordManager.checkAppPassword();
                }
            } else if (id == R.id.Button_logout) {
                mainView.logout(v);
            } else if (id == R.id.Button_closeApplication) {
                mainView.OnExit();
            } else if (id == R.id.checkIn) {
                mainView.getService().pushCard("", 1);
            } else if (id == R.id.checkInBluetooth) {
                BluetoothPatrolManager.getInstance(mainView.getService()).startLeScan();
            } else if (id == R.id.RelativeLayout_bluetoothPTT) {
                mainView.getBluetoothEngine().startLeScan();
                mainView.getBlueToothSearchDialogManager().showSearchBluetoothDeviceDialog();
            } else if (id == R.id.RelativeLayout_WifiManager) {
                mainView.showWifiManager();
            }
        }
    }
}
