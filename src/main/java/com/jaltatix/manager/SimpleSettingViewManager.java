/*
 * Builds the simple settings screen that MainView shows, and keeps its widgets in step with stored
 * preferences. The constructor inflates a layout chosen by skin type, looks up every row and
 * control, and decides per device and build configuration which rows stay visible. Change handling
 * is left to the seek-bar, switch and spinner listeners taken from MainView; this class only loads
 * stored values into the widgets and attaches those listeners. After construction,
 * updateSettingChecked fills the switches and initViewNeedService fills the spinners from
 * PocService data. onUpdatePrivilege, onVolumeChange, onSharedPreferenceChanged and setArea later
 * refresh single parts, and refreshLogNextFocusId rebuilds key focus whenever row visibility
 * changes.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MyArrayAdapter;

import java.util.ArrayList;

public class SimpleSettingViewManager {
    private final static String TAG = SimpleSettingViewManager.class.getSimpleName();
    private MainView mainView;
    /**
     * Root of the inflated settings layout, replaced on every initView call; all widget fields
     * below are looked up inside it, so they always belong to the latest inflation.
     */
    public View View_Setting_Simple;
    private TextView TextView_volumeControl_simple;
    private TextView TextView_version_simple;
    private TextView TextView_title;
    private TextView TextView_account_head;
    private TextView TextView_account_simple;
    private TextView TextView_version_head;
    private TextView TextView_savePower_simple;
    private TextView TextView_speechPromptingStart_simple;
    private TextView TextView_speechPromptingEnd_simple;
    private TextView TextView_uploadGPSOnly_simple;
    private TextView TextView_PTTLimitTime_Simple;
    private TextView TextView_area_simple;
    private TextView TextView_loudnessEnhance_simple;
    private TextView TextView_Speex_simple;
    private TextView TextView_AdaptiveDecoding_simple;
    private TextView TextView_checkIn;
    private TextView TextView_WifiManager;
    private TextView TextView_BrightScreenWhenReceiving;
    private TextView TextView_BrightScreenWhenCalling;
    private TextView TextView_voiceBroadcast;
    private TextView TextView_messageBroadcast;
    private TextView TextView_language_simple;
    private TextView TextView_style_simple;
    private TextView TextView_VoiceRecords;
    private TextView TextView_StartSendPrompt_Simple;
    private TextView TextView_EndSendPrompt_Simple;
    private TextView TextView_LocationInformation;

    private RelativeLayout RelativeLayout_language_simple;
    private RelativeLayout RelativeLayout_style_simple;
    private RelativeLayout RelativeLayout_loudnessEnhance_simple;
    private RelativeLayout RelativeLayout_messageBroadcast;
    private RelativeLayout RelativeLayout_BrightScreenWhenReceiving_simple;
    private RelativeLayout RelativeLayout_BrightScreenWhenCalling_simple;
    private RelativeLayout RelativeLayout_savePower_simple;
    private RelativeLayout RelativeLayout_speechPromptingStart_simple;
    private RelativeLayout RelativeLayout_speechPromptingEnd_simple;
    private RelativeLayout RelativeLayout_uploadGPSOnly_simple;
    private RelativeLayout RelativeLayout_PTTLimitTime_Simple;
    private RelativeLayout RelativeLayout_area_simple;
    private RelativeLayout RelativeLayout_checkIn;
    private RelativeLayout RelativeLayout_WifiManager;
    private RelativeLayout RelativeLayout_volumeControl_simple;
    private RelativeLayout RelativeLayout_promptVolumeControl_simple;
    private RelativeLayout RelativeLayout_StartSendPrompt_Simple;
    private RelativeLayout RelativeLayout_EndSendPrompt_Simple;
    private RelativeLayout RelativeLayout_saveAudio_simple;
    private RelativeLayout RelativeLayout_VoiceRecords_simple;
    private RelativeLayout RelativeLayout_Speex_simple;
    private RelativeLayout RelativeLayout_LocationInformation;
    private RelativeLayout RelativeLayout_AutoExitPrivateCall_simple;

    private Spinner Spinner_language_simple;
    private Spinner Spinner_style_simple;
    private Spinner Spinner_PTTLimitTime_Simple;
    private Spinner Spinner_StartSendPrompt_Simple;
    private Spinner Spinner_EndSendPrompt_Simple;
    private Spinner Spinner_country_simple;
    private Spinner Spinner_AutoExitPrivateCall_simple;

    private SeekBar SeekBar_loudnessEnhance_simple;
    private SeekBar SeekBar_volumeControl_simple;
    private SeekBar SeekBar_promptVolumeControl_simple;

    private CompoundButton Switch_savePower_simple;
    private CompoundButton Switch_speechPromptingStart_simple;
    private CompoundButton Switch_speechPromptingEnd_simple;
    private CompoundButton Switch_uploadGPSOnly_simple;
    private CompoundButton Switch_Speex_simple;
    private CompoundButton Switch_AdaptiveDecoding_simple;
    private CompoundButton Switch_BrightScreenWhenReceiving_simple;
    private CompoundButton Switch_BrightScreenWhenCalling_simple;
    private CompoundButton Switch_voiceBroadcast;
    private CompoundButton Switch_messageBroadcast;
    private CompoundButton Switch_saveAudio_simple;

    /**
     * Both listeners come from MainView once, in the constructor, and are shared by every seek bar
     * or switch here, so MainView must tell the sources apart itself.
     */
    private MainView.MySeekBarChangeListener mySeekBarChangeListener;
    private MainView.MyCompondButtonCheckedChangeListener myCompondButtonCheckedChangeListener;

    /**
     * Country list adapter that exposes fewer rows than the name array holds and draws the closed
     * spinner as a text item with a down-triangle icon on its right.
     */
    class SpinnerCountrySimpleAdapter extends MyArrayAdapter {
        private String[] objects;

        public SpinnerCountrySimpleAdapter(Context context, int resource, Object[] objects) {
            super(context, resource, objects);
            // The cast needs the passed array's runtime type to be String[]; an Object[] holding
            // strings would throw ClassCastException here.
            this.objects = (String[]) objects;
        }

        @Override
        public int getCount() {
            // the last three entries are not offered in this list
            return this.objects.length - 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
            // Reuses the recycled view when the spinner passes one in, and inflates the
            // skin-dependent item layout only when it does not.
            if (null == convertView) {
                convertView = mainView.getLayoutInflater().inflate(getSpinnerItemLayout(), null);
            }
            // The cast relies on the item layout's root view being a TextView, for both the
            // layouts getSpinnerItemLayout can return.
            TextView textView = (TextView) convertView;
            textView.setText(objects[position]);
            Drawable drawable = mainView.getResources().getDrawable(R.drawable.down_triangle);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the icon is
            // sized here to a 25dp square before it is attached.
            drawable.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25));
            textView.setCompoundDrawables(null, null, drawable, null);
            return convertView;
        }
    }

    /**
     * The listeners are fetched before initView because initView attaches the seek-bar listener;
     * swapping the order would attach null.
     */
    public SimpleSettingViewManager(MainView mainView) {
        this.mainView = mainView;
        this.mySeekBarChangeListener = mainView.getSeekBarChangeListener();
        this.myCompondButtonCheckedChangeListener = mainView.getCompondButtonCheckedChangeListener();
        initView();

    }

    public void initView() {
        // Skin type picks the layout here and the seek-bar tint further down, so both follow the
        // same stored value.
        int skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
        if (skinType == Constant.SkinType_Black) {
            View_Setting_Simple = mainView.getLayoutInflater().inflate(R.layout.setting_simple_black, null);
        } else {
            View_Setting_Simple = mainView.getLayoutInflater().inflate(R.layout.setting_simple, null);
        }
        // Each lookup returns null if the chosen layout has no view with that id; the spinner and
        // seek-bar code below checks for null, while the row visibility calls mostly do not.
        TextView_account_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_account_simple);
        TextView_version_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_version_simple);

        Switch_savePower_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_savePower);
        Switch_speechPromptingStart_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_speechPromptingStart_simple);
        Switch_speechPromptingEnd_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_speechPromptingEnd_simple);
        Switch_uploadGPSOnly_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_uploadGPSOnly_simple);

        RelativeLayout_savePower_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_savePower_simple);
        RelativeLayout_speechPromptingStart_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_speechPromptingStart_simple);
        RelativeLayout_speechPromptingEnd_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_speechPromptingEnd_simple);
        RelativeLayout_uploadGPSOnly_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_uploadGPSOnly_simple);
        Spinner_country_simple = (Spinner) View_Setting_Simple.findViewById(R.id.Spinner_country_simple);
        RelativeLayout_area_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_area_simple);

        RelativeLayout_loudnessEnhance_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_loudnessEnhance_simple);
        SeekBar_loudnessEnhance_simple = (SeekBar) View_Setting_Simple.findViewById(R.id.SeekBar_loudnessEnhance_simple);

        Switch_Speex_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_Speex_simple);
        Switch_AdaptiveDecoding_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_AdaptiveDecoding_simple);
        Spinner_language_simple = (Spinner) View_Setting_Simple.findViewById(R.id.Spinner_language_simple);
        RelativeLayout_language_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_language_simple);
        Switch_BrightScreenWhenReceiving_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_BrightScreenWhenReceiving);
        Switch_BrightScreenWhenCalling_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_BrightScreenWhenCalling);
        RelativeLayout_BrightScreenWhenReceiving_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_BrightScreenWhenReceiving);
        RelativeLayout_BrightScreenWhenCalling_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_BrightScreenWhenCalling);

        Spinner_style_simple = (Spinner) View_Setting_Simple.findViewById(R.id.Spinner_style_simple);
        Switch_voiceBroadcast = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_voiceBroadcast);
        Switch_messageBroadcast = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_messageBroadcast);
        RelativeLayout_checkIn = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_checkIn);

        RelativeLayout_style_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_style_simple);
        SeekBar_volumeControl_simple = (SeekBar) View_Setting_Simple.findViewById(R.id.SeekBar_volumeControl_simple);
        RelativeLayout_volumeControl_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_volumeControl_simple);
        SeekBar_promptVolumeControl_simple = (SeekBar) View_Setting_Simple.findViewById(R.id.SeekBar_promptVolumeControl_simple);
        RelativeLayout_promptVolumeControl_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_promptVolumeControl_simple);
        RelativeLayout_StartSendPrompt_Simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_StartSendPrompt_Simple);
        Spinner_StartSendPrompt_Simple = (Spinner) View_Setting_Simple.findViewById(R.id.Spinner_StartSendPrompt_Simple);
        RelativeLayout_EndSendPrompt_Simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_EndSendPrompt_Simple);
        Spinner_EndSendPrompt_Simple = (Spinner) View_Setting_Simple.findViewById(R.id.Spinner_EndSendPrompt_Simple);
        RelativeLayout_messageBroadcast = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_messageBroadcast);

        Spinner_PTTLimitTime_Simple = (Spinner) View_Setting_Simple.findViewById(R.id.Spinner_PTTLimitTime_Simple);
        RelativeLayout_PTTLimitTime_Simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_PTTLimitTime_Simple);

        RelativeLayout_WifiManager = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_WifiManager);
        RelativeLayout_VoiceRecords_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_VoiceRecords_simple);
        RelativeLayout_saveAudio_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_saveAudio_simple);
        Switch_saveAudio_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_saveAudio_simple);

        TextView_WifiManager = (TextView) View_Setting_Simple.findViewById(R.id.TextView_WifiManager);
        TextView_title = (TextView) View_Setting_Simple.findViewById(R.id.TextView_title);
        TextView_account_head = (TextView) View_Setting_Simple.findViewById(R.id.TextView_account_head);
        TextView_checkIn = (TextView) View_Setting_Simple.findViewById(R.id.TextView_checkIn);
        TextView_area_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_area_simple);
        TextView_voiceBroadcast = (TextView) View_Setting_Simple.findViewById(R.id.TextView_voiceBroadcast);
        TextView_messageBroadcast = (TextView) View_Setting_Simple.findViewById(R.id.TextView_WifiManager);
        TextView_volumeControl_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_volumeControl_simple);
        TextView_StartSendPrompt_Simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_StartSendPrompt_Simple);
        TextView_EndSendPrompt_Simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_EndSendPrompt_Simple);
        TextView_PTTLimitTime_Simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_PTTLimitTime_Simple);
        TextView_savePower_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_savePower_simple);
        TextView_BrightScreenWhenReceiving = (TextView) View_Setting_Simple.findViewById(R.id.TextView_BrightScreenWhenReceiving);
        TextView_BrightScreenWhenCalling = (TextView) View_Setting_Simple.findViewById(R.id.TextView_BrightScreenWhenCalling);
        TextView_Speex_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_Speex_simple);
        TextView_AdaptiveDecoding_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_AdaptiveDecoding_simple);
        TextView_loudnessEnhance_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_loudnessEnhance_simple);
        TextView_language_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_language_simple);
        TextView_style_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_style_simple);
        TextView_speechPromptingStart_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_speechPromptingStart_simple);
        TextView_speechPromptingEnd_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_speechPromptingEnd_simple);
        TextView_uploadGPSOnly_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_uploadGPSOnly_simple);
        TextView_VoiceRecords = (TextView) View_Setting_Simple.findViewById(R.id.TextView_VoiceRecords);
        TextView_LocationInformation = (TextView) View_Setting_Simple.findViewById(R.id.TextView_LocationInformation);
        TextView_version_head = (TextView) View_Setting_Simple.findViewById(R.id.TextView_version_head);
        RelativeLayout_Speex_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_Speex_simple);
        RelativeLayout_LocationInformation = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_LocationInformation);
        RelativeLayout_AutoExitPrivateCall_simple = View_Setting_Simple.findViewById(R.id.RelativeLayout_AutoExitPrivateCall_simple);
        Spinner_AutoExitPrivateCall_simple = View_Setting_Simple.findViewById(R.id.Spinner_AutoExitPrivateCall_simple);
        // Visibility rules run in sequence and a later rule can overwrite an earlier one for the
        // same row, so the order of these blocks is part of the behaviour.
        if (Config.isGP700Device()) {
            AndroidUtil.setViewVisibility(RelativeLayout_WifiManager, View.VISIBLE);
        } else {
            AndroidUtil.setViewVisibility(RelativeLayout_WifiManager, View.GONE);
        }
        // The loudness and volume rows are only ever shown by this branch, never hidden; outside
        // it they keep their layout visibility unless a later rule changes it.
        if (Config.isSOLIDNETSimple()) {
            AndroidUtil.setViewVisibility(RelativeLayout_loudnessEnhance_simple, View.VISIBLE);
            AndroidUtil.setViewVisibility(RelativeLayout_volumeControl_simple, View.VISIBLE);
            AndroidUtil.setViewVisibility(RelativeLayout_AutoExitPrivateCall_simple, View.VISIBLE);
        } else {
            AndroidUtil.setViewVisibility(RelativeLayout_AutoExitPrivateCall_simple, View.GONE);
        }
        if (Config.IsVersionType(Config.Version_HOMTRAK) || Config.IsVersionType(Config.Version_hearclearPTT)) {
            RelativeLayout_messageBroadcast.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout_messageBroadcast.setVisibility(View.GONE);
        }
        if (Config.IsVersionType(Config.VERSION_Serial)) {
            AndroidUtil.setViewVisibility(RelativeLayout_PTTLimitTime_Simple, View.VISIBLE);
        } else {
            AndroidUtil.setViewVisibility(RelativeLayout_PTTLimitTime_Simple, View.GONE);
        }
        if (Config.isSOLIDNETSimple()) {
            AndroidUtil.setViewVisibility(RelativeLayout_promptVolumeControl_simple, View.VISIBLE);
        } else {
            AndroidUtil.setViewVisibility(RelativeLayout_promptVolumeControl_simple, View.GONE);
        }
        // Runs after all seek bars are looked up, since it tints whichever of them are non-null.
        setSeekBarColorBySkinType(skinType);
        // Hides both bright-screen rows; the calling row can also be hidden by the later
        // screen-control and model checks.
        if (!Config.showBrightScreenSettingSimple()) {
            RelativeLayout_BrightScreenWhenReceiving_simple.setVisibility(View.GONE);
            RelativeLayout_BrightScreenWhenCalling_simple.setVisibility(View.GONE);
        }
        // Loudness range is 0 to 20; a stored value outside it is clamped by SeekBar.setProgress,
        // so 25 shows as 20.
        SeekBar_loudnessEnhance_simple.setMax(20);
        int loudnessEnhance = AndroidUtil.loadSharedPreferences(mainView, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
        SeekBar_loudnessEnhance_simple.setProgress(loudnessEnhance);
        // The listener is attached after setProgress, so loading the stored value does not report
        // a change to MainView.
        SeekBar_loudnessEnhance_simple.setOnSeekBarChangeListener(mySeekBarChangeListener);
        ViewGroup.LayoutParams layoutParams = SeekBar_loudnessEnhance_simple.getLayoutParams();
        // Forces a 30dp height at runtime, overriding whatever the layout file gives the bar.
        layoutParams.height = AndroidUtil.getDp(mainView, R.dimen.dp30);
        SeekBar_loudnessEnhance_simple.setLayoutParams(layoutParams);

        // Only the height is set here; the volume bar's range, position and listener come from
        // setVolumeControl, which runs only if its row ends up visible.
        layoutParams = SeekBar_volumeControl_simple.getLayoutParams();
        layoutParams.height = AndroidUtil.getDp(mainView, R.dimen.dp30);
        SeekBar_volumeControl_simple.setLayoutParams(layoutParams);

        // Max is set before the stored value is applied, so a stored 7 shows as 7 of 10; a stored
        // value above 10 is clamped to 10.
        SeekBar_promptVolumeControl_simple.setMax(10);//0-10
        int promptVolumeControl = AndroidUtil.loadSharedPreferences(mainView, "PromptVolumeControl", Constant.getDefaultPromptVolume());
        SeekBar_promptVolumeControl_simple.setProgress(promptVolumeControl);
        SeekBar_promptVolumeControl_simple.setOnSeekBarChangeListener(mySeekBarChangeListener);
        layoutParams = SeekBar_promptVolumeControl_simple.getLayoutParams();
        layoutParams.height = AndroidUtil.getDp(mainView, R.dimen.dp30);
        SeekBar_promptVolumeControl_simple.setLayoutParams(layoutParams);

        String account = AndroidUtil.loadSharedPreferences(mainView, "Account", mainView.getString(R.string.Empty));
        TextView_account_simple.setText(account);
        // Shown text is the app version name, a dot, then Config.VersionType, so a version name of
        // 2.1 gives text starting with 2.1 and a dot.
        TextView_version_simple.setText(AndroidUtil.getVersionName(mainView) + "." + Config.VersionType);

        // The language row is only made visible here and never hidden, so on other devices it
        // keeps the layout's visibility; the null check covers a layout without that row.
        if (Build.BOARD.equals("DJ018") || Build.BOARD.equals("DJ017") || Config.isSimpleT100()) {
            if (null != RelativeLayout_language_simple) {
                RelativeLayout_language_simple.setVisibility(View.VISIBLE);
            }
        }
        // When the forced heartbeat preference is true the save-power row is hidden; when false
        // the row keeps its layout visibility.
        if (AndroidUtil.loadSharedPreferences(mainView, Constant.Force2SHeartTime, Constant.getDefaultForce2SHeartTime())) {
            RelativeLayout_savePower_simple.setVisibility(View.GONE);
        }
        // The area row shows only when no static IP is configured; with one, the region choice is
        // hidden.
        if (Config.getStaticIp(mainView.getApplicationContext()) == null) {
            RelativeLayout_area_simple.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout_area_simple.setVisibility(View.GONE);
        }
        if (!Config.canControlScreenOnWhenCalling()) {
            RelativeLayout_BrightScreenWhenCalling_simple.setVisibility(View.GONE);
        }
        // This model check comes after the area, screen-control and style rules so its hides win,
        // and it forces the volume row visible, which later makes setVolumeControl run.
        if (Build.MODEL.equals("e320")) {
            RelativeLayout_area_simple.setVisibility(View.GONE);
            RelativeLayout_BrightScreenWhenCalling_simple.setVisibility(View.GONE);
            RelativeLayout_style_simple.setVisibility(View.GONE);
            RelativeLayout_volumeControl_simple.setVisibility(View.VISIBLE);

        }
        // Start and end send-prompt rows are shown or hidden as a pair; their spinners are still
        // filled in initViewNeedService either way.
        if (Config.IsVersionType(Config.VERSION_puxing_en) || Build.BOARD.equals("DJ035")) {
            AndroidUtil.setViewVisibility(RelativeLayout_StartSendPrompt_Simple, View.VISIBLE);
            AndroidUtil.setViewVisibility(RelativeLayout_EndSendPrompt_Simple, View.VISIBLE);
        } else {
            AndroidUtil.setViewVisibility(RelativeLayout_StartSendPrompt_Simple, View.GONE);
            AndroidUtil.setViewVisibility(RelativeLayout_EndSendPrompt_Simple, View.GONE);
        }
        // Save-audio row: hidden when needSaveAudio is true; otherwise hidden on one board, and
        // else shown when available storage is at least 1024 or storage control is off. For
        // example, with storage control on and 512 free it stays hidden.
        if (Constant.needSaveAudio()) {
            AndroidUtil.setViewVisibility(RelativeLayout_saveAudio_simple, View.GONE);
        } else {
            if (Build.BOARD.equals("DJ062")) {
                AndroidUtil.setViewVisibility(RelativeLayout_saveAudio_simple, View.GONE);
            } else if (AndroidUtil.getTotalAvailableStorage(mainView) >= 1024 || !Config.needStorageControlAudio()) {
                AndroidUtil.setViewVisibility(RelativeLayout_saveAudio_simple, View.VISIBLE);
            } else {
                AndroidUtil.setViewVisibility(RelativeLayout_saveAudio_simple, View.GONE);
            }
        }
        // Must follow the save-audio block because it reads that row's visibility. With enough
        // storage and needShowVoiceRecord true, the records row shows if the save-audio row is
        // visible or saving is already on, e.g. hidden save-audio row but saving on still shows
        // it.
        if (AndroidUtil.getTotalAvailableStorage(mainView) < 1024 && Config.needStorageControlAudio()) {
            AndroidUtil.setViewVisibility(RelativeLayout_VoiceRecords_simple, View.GONE);
        } else {
            if (Config.needShowVoiceRecord()) {
                if (!(AndroidUtil.isVisible(RelativeLayout_saveAudio_simple) || Constant.getSaveAudio(mainView))) {
                    AndroidUtil.setViewVisibility(RelativeLayout_VoiceRecords_simple, View.GONE);
                } else {
                    AndroidUtil.setViewVisibility(RelativeLayout_VoiceRecords_simple, View.VISIBLE);
                }
            } else {
                AndroidUtil.setViewVisibility(RelativeLayout_VoiceRecords_simple, View.GONE);
            }
        }
        // When Speex is forced the switch row is hidden; otherwise its layout visibility stands.
        if (Config.forceUseSpeex()) {
            AndroidUtil.setViewVisibility(RelativeLayout_Speex_simple, View.GONE);
        }
        // This version type shows both audio rows regardless of the storage and board checks
        // above, which is why it comes after them.
        if (Config.IsVersionType(Config.VERSION_spender)) {
            AndroidUtil.setViewVisibility(RelativeLayout_VoiceRecords_simple, View.VISIBLE);
            AndroidUtil.setViewVisibility(RelativeLayout_saveAudio_simple, View.VISIBLE);
        }
        if (Config.isSOLIDNETSimple()) {
            AndroidUtil.setViewVisibility(RelativeLayout_LocationInformation, View.GONE);
        }
        // Uses the final visibility of the volume row, so the volume bar is bound to the audio
        // stream only when the row is shown.
        if (AndroidUtil.isVisible(RelativeLayout_volumeControl_simple)) {
            setVolumeControl();
        }
        // Focus links are built only after every visibility decision, since hidden rows are left
        // out of the chain.
        refreshLogNextFocusId();
        Log.e(TAG, "init finish");
    }


    public View getView() {
        return View_Setting_Simple;
    }

    /**
     * Gives MainView direct access to the loudness bar, e.g. to read or set its progress outside
     * this class.
     */
    public SeekBar getSeekBar_loudnessEnhance_simple() {
        return SeekBar_loudnessEnhance_simple;
    }

    public void setAccountTextView(String account) {
        TextView_account_simple.setText(account);
    }

    /**
     * Each switch gets the shared listener before setChecked, so any switch whose stored value
     * differs from its current state reports that change to MainView during this call; seek bars
     * in initView use the opposite order.
     */
    public void updateSettingChecked() {
        Switch_savePower_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        boolean savePower = AndroidUtil.loadSharedPreferences(mainView, "SavePower", Constant.getDefaultSavePower());
        Switch_savePower_simple.setChecked(savePower);
        Switch_speechPromptingStart_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        boolean speechPromptingStart = AndroidUtil.loadSharedPreferences(mainView, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
        Switch_speechPromptingStart_simple.setChecked(speechPromptingStart);
        Switch_speechPromptingEnd_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        boolean speechPromptingEnd = AndroidUtil.loadSharedPreferences(mainView, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
        Switch_speechPromptingEnd_simple.setChecked(speechPromptingEnd);
        Switch_uploadGPSOnly_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        boolean uploadGPSOnly = AndroidUtil.loadSharedPreferences(mainView, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
        Switch_uploadGPSOnly_simple.setChecked(uploadGPSOnly);
        Switch_Speex_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        boolean speex = AndroidUtil.loadSharedPreferences(mainView, "Speex", Constant.getDefaultSpeex());
        Switch_Speex_simple.setChecked(speex);
        Switch_AdaptiveDecoding_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        boolean adaptiveDecoding = AndroidUtil.loadSharedPreferences(mainView, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
        Switch_AdaptiveDecoding_simple.setChecked(adaptiveDecoding);
        // Unlike the switches above, the value is read before the listener is attached; the result
        // is the same, since only the setChecked call can fire the listener.
        boolean BrightScreenWhenReceiving = AndroidUtil.loadSharedPreferences(mainView, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
        Switch_BrightScreenWhenReceiving_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        Switch_BrightScreenWhenReceiving_simple.setChecked(BrightScreenWhenReceiving);
        boolean BrightScreenWhenCalling = AndroidUtil.loadSharedPreferences(mainView, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
        Switch_BrightScreenWhenCalling_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        Switch_BrightScreenWhenCalling_simple.setChecked(BrightScreenWhenCalling);
        boolean voiceBroadcast = AndroidUtil.loadSharedPreferences(mainView, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
        Switch_voiceBroadcast.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        Switch_voiceBroadcast.setChecked(voiceBroadcast);
        boolean messageBroadcast = AndroidUtil.loadSharedPreferences(mainView, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
        Switch_messageBroadcast.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        Switch_messageBroadcast.setChecked(messageBroadcast);
        // Save-audio state comes from Constant.getSaveAudio rather than a direct preference read,
        // the same source initView uses when deciding the voice-records row.
        Boolean saveAudio = Constant.getSaveAudio(mainView);
        Switch_saveAudio_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
        Switch_saveAudio_simple.setChecked(saveAudio);
    }

    /**
     * Only the Account key updates anything; every other key is ignored. A missing account loads
     * as null, which setText shows as empty text.
     */
    public void onSharedPreferenceChanged(String key) {
        if (key.equals("Account")) {
            String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
            if (null != TextView_account_simple) {
                TextView_account_simple.setText(account);
            }
        }
    }

    /**
     * Fills all spinners; it needs PocService country data, so it runs separately from initView.
     * Each spinner's stored value is an index used directly as the selected position.
     */
    public void initViewNeedService() {
        // The stored country index is a position in the adapter, which hides the last three names,
        // so it should fall below the shortened count.
        int location = PocService.getCountryIndex(mainView);

        SpinnerCountrySimpleAdapter spinnerArrayAdapter_country = new SpinnerCountrySimpleAdapter(mainView, getSpinnerItemLayout(), PocService.getCountryNames(mainView));
        spinnerArrayAdapter_country.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
        Spinner_country_simple.setAdapter(spinnerArrayAdapter_country);
        Spinner_country_simple.setSelection(location, true);

        // Drop-down width is measured over the full name array, including the three names the
        // adapter does not list.
        AndroidUtil.setDropDownWidth(mainView, Spinner_country_simple, PocService.getCountryNames(mainView));
        Spinner_country_simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
        // On these boards the list has a fixed non-English label first and English second, so an
        // English locale selects position 1 and any other locale position 0.
        if (Build.BOARD.equals("DJ018") || Build.BOARD.equals("DJ017")) {
            if (null != Spinner_language_simple) {
                int Language = AndroidUtil.getLocale(mainView).getLanguage().equals("en") ? 1 : 0;
                Log.i(TAG, "Language:" + Language);
                String[] spinnerItem = new String[]{"\u7b80\u4f53\u4e2d\u6587", "English"};
                MyArrayAdapter<String> spinnerArrayAdapter_language = new MyArrayAdapter<>(mainView, getSpinnerItemLayout(), spinnerItem);
                spinnerArrayAdapter_language.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
                Spinner_language_simple.setAdapter(spinnerArrayAdapter_language);
                Spinner_language_simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
                Spinner_language_simple.setSelection(Language, true);
                AndroidUtil.setDropDownWidth(mainView, Spinner_language_simple, spinnerItem);
            }
        }
        // Here English comes first, so the locale mapping is reversed: English selects 0, anything
        // else 1. If both board and device checks hold, this adapter replaces the one set above.
        if (Config.isSimpleT100()) {
            if (null != Spinner_language_simple) {
                int Language = AndroidUtil.getLocale(mainView).getLanguage().equals("en") ? 0 : 1;
                Log.i(TAG, "Language:" + Language);
                String[] spinnerItem = new String[]{"English", "\u7b80\u4f53\u4e2d\u6587"};
                MyArrayAdapter<String> spinnerArrayAdapter_language = new MyArrayAdapter<>(mainView, getSpinnerItemLayout(), spinnerItem);
                spinnerArrayAdapter_language.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
                Spinner_language_simple.setAdapter(spinnerArrayAdapter_language);
                Spinner_language_simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
                Spinner_language_simple.setSelection(Language, true);
                AndroidUtil.setDropDownWidth(mainView, Spinner_language_simple, spinnerItem);
            }
        }
        if (null != Spinner_style_simple) {
            // Stored skin type is used directly as the spinner position, so the style array's
            // order must match the skin type values.
            int skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
            MyArrayAdapter<String> spinnerArrayAdapter_style = new MyArrayAdapter<>(mainView, getSpinnerItemLayout(), mainView.getResources().getStringArray(R.array.style));
            spinnerArrayAdapter_style.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
            Spinner_style_simple.setAdapter(spinnerArrayAdapter_style);
            Spinner_style_simple.setSelection(skinType, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_style_simple, mainView.getResources().getStringArray(R.array.style));
            Spinner_style_simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
        }
        // Builds 17 labels by formatting the SoundEffect string with a space and the 1-based
        // number, e.g. index 0 gets " 1" and index 16 gets " 17"; start and end prompts share this
        // array.
        final int SOUND_EFFECT_NUM = 17;
        String[] soundEffects = new String[SOUND_EFFECT_NUM];
        for (int i = 0; i < soundEffects.length; i++) {
            soundEffects[i] = String.format(mainView.getString(R.string.SoundEffect), " " + (i + 1));
        }
        if (null != Spinner_StartSendPrompt_Simple) {
            // Stored prompt value is an index into the 17 labels, so valid values run from 0 to
            // 16.
            int SelectPosition = AndroidUtil.loadSharedPreferences(mainView, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
            ArrayAdapter<String> sendPrompt = new ArrayAdapter<>(mainView, getSpinnerItemLayout(), soundEffects);
            sendPrompt.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
            Spinner_StartSendPrompt_Simple.setAdapter(sendPrompt);
            Spinner_StartSendPrompt_Simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
            Spinner_StartSendPrompt_Simple.setSelection(SelectPosition, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_StartSendPrompt_Simple, soundEffects);
        }
        if (null != Spinner_EndSendPrompt_Simple) {
            int SelectPosition = AndroidUtil.loadSharedPreferences(mainView, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
            ArrayAdapter<String> sendPrompt = new ArrayAdapter<>(mainView, getSpinnerItemLayout(), soundEffects);
            sendPrompt.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
            Spinner_EndSendPrompt_Simple.setAdapter(sendPrompt);
            Spinner_EndSendPrompt_Simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
            Spinner_EndSendPrompt_Simple.setSelection(SelectPosition, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_EndSendPrompt_Simple, soundEffects);
        }
        if (null != Spinner_PTTLimitTime_Simple) {
            int SelectPosition = AndroidUtil.loadSharedPreferences(mainView, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
            // Positions 0 to 3 show the 40, 60, 120 and 180 second labels; a stored value of 2
            // selects the 120 second entry.
            String[] ptts = {String.format(mainView.getString(R.string.Second), "40"),
                    String.format(mainView.getString(R.string.Second), "60"),
                    String.format(mainView.getString(R.string.Second), "120"),
                    String.format(mainView.getString(R.string.Second), "180")};
            ArrayAdapter<String> pttLimitTime = new ArrayAdapter<>(mainView, getSpinnerItemLayout(), ptts);
            pttLimitTime.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
            Spinner_PTTLimitTime_Simple.setAdapter(pttLimitTime);
            Spinner_PTTLimitTime_Simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
            Spinner_PTTLimitTime_Simple.setSelection(SelectPosition, true);
            AndroidUtil.setDropDownWidth(mainView, Spinner_PTTLimitTime_Simple, ptts);
        }
        if(null != Spinner_AutoExitPrivateCall_simple){
            int SelectPosition = AndroidUtil.loadSharedPreferences(mainView,"AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
            // Position 0 is the not-limited entry and positions 1 to 4 show 30, 60, 90 and 120
            // seconds, so a stored 3 selects 90 seconds.
            String[] times = {mainView.getString(R.string.NotLimited),String.format(mainView.getString(R.string.Second),"30"),
                    String.format(mainView.getString(R.string.Second),"60"),String.format(mainView.getString(R.string.Second),"90"),
                    String.format(mainView.getString(R.string.Second),"120")};
            ArrayAdapter<String> autoExitPrivateCall = new ArrayAdapter<>(mainView, getSpinnerItemLayout(),times);
            autoExitPrivateCall.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
            Spinner_AutoExitPrivateCall_simple.setAdapter(autoExitPrivateCall);
            Spinner_AutoExitPrivateCall_simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
            Spinner_AutoExitPrivateCall_simple.setSelection(SelectPosition,true);
            AndroidUtil.setDropDownWidth(mainView,Spinner_AutoExitPrivateCall_simple,times);
        }
    }

    /**
     * Re-reads the stored skin on each call: the black skin gets the custom large item layout,
     * every other skin the black large one. All spinners here and the country adapter's getView
     * use it.
     */
    public int getSpinnerItemLayout() {
        int skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
        if (skinType == Constant.SkinType_Black) {
            return R.layout.simple_spinner_item_custom_large;
        } else {
            return R.layout.simple_spinner_item_black_large;
        }
    }

    /**
     * Copies the current volume of the configured stream into the bar without changing its max, so
     * it relies on setVolumeControl having set the range; otherwise the layout's max stays in
     * force.
     */
    public void onVolumeChange() {
        if (SeekBar_volumeControl_simple != null) {
            AudioManager mAudioManager = (AudioManager) mainView.getSystemService(Context.AUDIO_SERVICE);
            SeekBar_volumeControl_simple.setProgress(mAudioManager
                    .getStreamVolume(Config.getDefaultStreamType()));
        }
    }

    /**
     * Max is the stream's own maximum, so each bar step is one volume step; with a maximum of 15
     * and volume 7 the bar sits at 7 of 15.
     */
    public void setVolumeControl() {
        try {
            if (SeekBar_volumeControl_simple != null) {
                AudioManager mAudioManager = (AudioManager) mainView.getSystemService(Context.AUDIO_SERVICE);
                SeekBar_volumeControl_simple.setMax(mAudioManager
                        .getStreamMaxVolume(Config.getDefaultStreamType()));
                SeekBar_volumeControl_simple.setProgress(mAudioManager
                        .getStreamVolume(Config.getDefaultStreamType()));

                // Attached after setProgress, so loading the current volume does not report a
                // change to MainView.
                SeekBar_volumeControl_simple.setOnSeekBarChangeListener(mySeekBarChangeListener);
            }
        } catch (Exception e) {
            // Any exception while binding to the audio service is logged with its message only,
            // leaving the bar as it was.
            Log.e(TAG, "" + e.getMessage());
        }
    }


    /**
     * The check-in row follows the service's answer for privilege 32; getService must return a
     * live service here. Focus links are rebuilt because the visible rows may have changed.
     */
    public void onUpdatePrivilege() {
        if (mainView.getService().hasPrivilege(32)) {
            RelativeLayout_checkIn.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout_checkIn.setVisibility(View.GONE);
        }
        refreshLogNextFocusId();
    }

    /**
     * The position refers to the country adapter, whose rows exclude the last three names;
     * selection happens without animation.
     */
    public void setArea(int location) {
        Spinner_country_simple.setSelection(location);
    }

    /**
     * Collects the visible rows among save audio, voice records, auto exit private call and style,
     * in that fixed order, and hands them to AndroidUtil to chain up-down and left-right focus;
     * with none visible the list is empty.
     */
    public void refreshLogNextFocusId() {
        ArrayList<View> viewList = new ArrayList<>();
        if (AndroidUtil.isVisible(RelativeLayout_saveAudio_simple)) {
            viewList.add(RelativeLayout_saveAudio_simple);
        }
        if (AndroidUtil.isVisible(RelativeLayout_VoiceRecords_simple)) {
            viewList.add(RelativeLayout_VoiceRecords_simple);
        }
        if (AndroidUtil.isVisible(RelativeLayout_AutoExitPrivateCall_simple)) {
            viewList.add(RelativeLayout_AutoExitPrivateCall_simple);
        }
        if (AndroidUtil.isVisible(RelativeLayout_style_simple)) {
            viewList.add(RelativeLayout_style_simple);
        }
        AndroidUtil.refreshNextFocusUpDownId(viewList);
        AndroidUtil.refreshNextFocusLeftRightId(viewList);
    }

    /**
     * Black skin tints the thumb and progress of every present seek bar with the warning color,
     * other skins with the info color; SRC_ATOP keeps each drawable's shape and transparency while
     * replacing its color.
     */
    private void setSeekBarColorBySkinType(int skinType) {
        if (skinType == Constant.SkinType_Black) {
            if (null != SeekBar_volumeControl_simple) {
                SeekBar_volumeControl_simple.getThumb().setColorFilter(mainView.getResources().getColor(R.color.warning), PorterDuff.Mode.SRC_ATOP);
                SeekBar_volumeControl_simple.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.warning), PorterDuff.Mode.SRC_ATOP);
            }
            if (null != SeekBar_promptVolumeControl_simple) {
                SeekBar_promptVolumeControl_simple.getThumb().setColorFilter(mainView.getResources().getColor(R.color.warning), PorterDuff.Mode.SRC_ATOP);
                SeekBar_promptVolumeControl_simple.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.warning), PorterDuff.Mode.SRC_ATOP);
            }
            if (null != SeekBar_loudnessEnhance_simple) {
                SeekBar_loudnessEnhance_simple.getThumb().setColorFilter(mainView.getResources().getColor(R.color.warning), PorterDuff.Mode.SRC_ATOP);
                SeekBar_loudnessEnhance_simple.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.warning), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            if (null != SeekBar_volumeControl_simple) {
                SeekBar_volumeControl_simple.getThumb().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
                SeekBar_volumeControl_simple.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
            }
            if (null != SeekBar_promptVolumeControl_simple) {
                SeekBar_promptVolumeControl_simple.getThumb().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
                SeekBar_promptVolumeControl_simple.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
            }
            if (null != SeekBar_loudnessEnhance_simple) {
                SeekBar_loudnessEnhance_simple.getThumb().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
                SeekBar_loudnessEnhance_simple.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

}
