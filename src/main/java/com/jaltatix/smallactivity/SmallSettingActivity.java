/*
 * Shows a compact settings screen with two modes: the main rows of settings, and a single-choice
 * list that replaces them for settings with several values. Boolean settings load from shared
 * preferences, or for two switches from system properties, into switches whose shared listener
 * writes each change back and passes some of them to PocService or MD9700DMRManager. Tapping a
 * multi-value row fills settingItemList from a label array, marks the current index and switches
 * to the choice list. Picking an item saves its index, and either picking or the back key returns
 * to the main rows and refreshes the value labels. A broadcast receiver is registered in onCreate
 * and removed in onDestroy; it refreshes the user name, account, power label and burn tips.
 */
package com.jaltatix.smallactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jaltatix.BaseActivity;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.MD9700DMRManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps both screen modes in one activity, switched by changeSettingShowType, so back from the
 * choice list returns to the settings instead of closing the screen.
 */
public class SmallSettingActivity extends BaseActivity {
	private static final String TAG = "SmallSettingActivity";
	/**
	 * Taken from PocService.Self in onCreate. updateAccount and updateUserName call it without a
	 * null check, while updateFixedParam skips its work when it is null.
	 */
	public PocService service;
	private RelativeLayout RelativeLayout_settinglist;
	private ListView ListView_settingList;
	private SettingItemListAdapter settingItemListAdapter;
	private TextView TextView_userName, TextView_Tips, TextView_account, TextView_Imei, TextView_Iccid, TextView_version,
			TextView_AutoExitPrivateCall, TextView_PTTLimitTime;
	private RelativeLayout RelativeLayout_adaptiveDecoding, RelativeLayout_saveAudio, RelativeLayout_messageBroadcast,
			RelativeLayout_voiceSetting, RelativeLayout_displaySetting, RelativeLayout_otherSetting, RelativeLayout_PTTLimitTime,
			RelativeLayout_AutoExitPrivateCall, RelativeLayout_pocSetting, RelativeLayout_DownlinkNoiseReduction, RelativeLayout_UplinkNoiseReduction;
	private LinearLayout LinearLayout_Imei, LinearLayout_Iccid;
	private Switch Switch_BrightScreenWhenCalling, Switch_savePower, Switch_speechPromptingEnd, Switch_voiceBroadcast,
			Switch_BrightScreenWhenReceiving, Switch_speechPromptingStart, Switch_Speex, Switch_messageBroadcast,
			Switch_saveAudio, Switch_uploadGPSOnly, Switch_adaptiveDecoding, Switch_DownlinkNoiseReduction, Switch_UplinkNoiseReduction;

	/**
	 * Index of the choice drawn checked in the choice list. showSpinnerItem sets it from the
	 * stored or current value, and the adapter reads it for each row.
	 */
	private int onSelctedItemPosition = 0;
	/**
	 * Row that opened the choice list. SettingItemClickListener matches its id to decide which
	 * setting the picked position belongs to, so it must be set before the list is shown.
	 */
	private View onShowLastView;
	private MyBroadcastReceiver myBroadcastReceiver;
	/**
	 * Label arrays whose positions are the stored values: a stored PTTLimitTime of 2 shows the
	 * 180-second label, and 3 shows the not-limited label.
	 */
	private String[] SettingItem_PTTLimitTime, SettingItem_AutoExitPrivateCall;
	/**
	 * Choices the adapter reads directly. showSpinnerItem replaces it with a new list and then
	 * notifies the adapter.
	 */
	private List<String> settingItemList = new ArrayList<String>();
	/**
	 * Screen modes: 0 shows the setting rows and 1 shows the choice list. ShowType holds the
	 * current mode for the back key.
	 */
	private final int ShowType_SettingView = 0, ShowType_SettingItem = 1;
	private int ShowType = ShowType_SettingView;

	private RelativeLayout RelativeLayout_WorkingMode, RelativeLayout_PowerMode, RelativeLayout_ReceivingPriority,
			RelativeLayout_UDiskMode, RelativeLayout_DedicatedNetworkFrequencyWriting, RelativeLayout_NoiseReductionChipUpgrade, RelativeLayout_DMR;
	private TextView TextView_WorkingMode, TextView_PowerMode, TextView_ReceivingPriority;
	private Switch Switch_UDiskMode, Switch_DedicatedNetworkFrequencyWriting, Switch_NoiseReductionChipUpgrade;
	/**
	 * Built once in initCompondView, and positions again equal the stored or sent values:
	 * PowerMode positions 0 to 2 are low, medium and high, and the burn array has one entry.
	 */
	private String[] SettingItem_WorkingMode, SettingItem_PowerMode, SettingItem_DedicatedNetworkBurning, SettingItem_ReceivingPriority;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_small);
		service = PocService.Self;
		// Order matters here. initView builds the label arrays and finds the text views that
		// updateSpinnerShowItem and the update calls below write into.
		initView();
		updateFixedParam();
		updateAccount();
		updateUserName();

		// The receiver is registered last, after every view it updates exists.
		registerReceiver();
	}

	private void registerReceiver() {
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.jaltatix.online");
		intentfilter.addAction("com.jaltatix.offline");
		intentfilter.addAction("com.jaltatix.smallactivity.action");
		// Highest possible priority, so this receiver is served first when these actions arrive as
		// ordered broadcasts.
		intentfilter.setPriority(Integer.MAX_VALUE);
		// The null check stops a second call from registering the receiver twice; onDestroy clears
		// the field after unregistering.
		if (myBroadcastReceiver == null) {
			myBroadcastReceiver = new MyBroadcastReceiver();
			// From API 33 the overload that takes flags is used, with the flag value from
			// Config.RECEIVER_TYPE.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(myBroadcastReceiver, intentfilter, Config.RECEIVER_TYPE);
			} else {
				registerReceiver(myBroadcastReceiver, intentfilter);
			}
			Log.i(TAG, "registerReceiver");
		}
	}

	/**
	 * Finds the views, shows or hides rows for the version type and fills the value labels.
	 * initCompondView runs first because updateSpinnerShowItem at the end indexes the label arrays
	 * it builds.
	 */
	private void initView() {
		initCompondView();

		TextView_PTTLimitTime = (TextView) findViewById(R.id.TextView_PTTLimitTime);
		TextView_AutoExitPrivateCall = (TextView) findViewById(R.id.TextView_AutoExitPrivateCall);
		TextView_userName = (TextView) findViewById(R.id.TextView_userName);
		TextView_account = (TextView) findViewById(R.id.TextView_account);

		TextView_Imei = (TextView) findViewById(R.id.TextView_Imei);
		TextView_Iccid = (TextView) findViewById(R.id.TextView_Iccid);
		TextView_version = (TextView) findViewById(R.id.TextView_version);

		TextView_WorkingMode = (TextView) findViewById(R.id.TextView_WorkingMode);
		TextView_PowerMode = (TextView) findViewById(R.id.TextView_PowerMode);
		TextView_ReceivingPriority = (TextView) findViewById(R.id.TextView_ReceivingPriority);

		TextView_Tips = (TextView) findViewById(R.id.TextView_Tips);

		RelativeLayout_settinglist = (RelativeLayout) findViewById(R.id.RelativeLayout_settinglist);
		ListView_settingList = (ListView) findViewById(R.id.ListView_settingList);
		settingItemListAdapter = new SettingItemListAdapter();
		ListView_settingList.setAdapter(settingItemListAdapter);
		ListView_settingList.setOnItemClickListener(new SettingItemClickListener());

		RelativeLayout_adaptiveDecoding = (RelativeLayout) findViewById(R.id.RelativeLayout_adaptiveDecoding);
		RelativeLayout_PTTLimitTime = (RelativeLayout) findViewById(R.id.RelativeLayout_PTTLimitTime);
		RelativeLayout_messageBroadcast = (RelativeLayout) findViewById(R.id.RelativeLayout_messageBroadcast);
		LinearLayout_Imei = (LinearLayout) findViewById(R.id.LinearLayout_Imei);
		LinearLayout_Iccid = (LinearLayout) findViewById(R.id.LinearLayout_Iccid);
		RelativeLayout_saveAudio = (RelativeLayout) findViewById(R.id.RelativeLayout_saveAudio);
		RelativeLayout_AutoExitPrivateCall = (RelativeLayout) findViewById(R.id.RelativeLayout_AutoExitPrivateCall);

		RelativeLayout_pocSetting = (RelativeLayout) findViewById(R.id.RelativeLayout_pocSetting);
		RelativeLayout_voiceSetting = (RelativeLayout) findViewById(R.id.RelativeLayout_voiceSetting);
		RelativeLayout_displaySetting = (RelativeLayout) findViewById(R.id.RelativeLayout_displaySetting);
		RelativeLayout_otherSetting = (RelativeLayout) findViewById(R.id.RelativeLayout_otherSetting);

		// For the simple MD9700 version type, eight extra rows are found and shown and eight
		// standard rows are hidden. On other types these eight layout fields stay null; they are
		// read nowhere outside this block.
		if (Config.IsVersionType(Config.VERSION_Simple_MD9700)) {
			RelativeLayout_WorkingMode = (RelativeLayout) findViewById(R.id.RelativeLayout_WorkingMode);
			RelativeLayout_DMR = (RelativeLayout) findViewById(R.id.RelativeLayout_DMR);
			RelativeLayout_UplinkNoiseReduction = (RelativeLayout) findViewById(R.id.RelativeLayout_UplinkNoiseReduction);
			RelativeLayout_DownlinkNoiseReduction = (RelativeLayout) findViewById(R.id.RelativeLayout_DownlinkNoiseReduction);
			RelativeLayout_PowerMode = (RelativeLayout) findViewById(R.id.RelativeLayout_PowerMode);
			RelativeLayout_DedicatedNetworkFrequencyWriting = (RelativeLayout) findViewById(R.id.RelativeLayout_DedicatedNetworkFrequencyWriting);
			RelativeLayout_NoiseReductionChipUpgrade = (RelativeLayout) findViewById(R.id.RelativeLayout_NoiseReductionChipUpgrade);
			RelativeLayout_ReceivingPriority = (RelativeLayout) findViewById(R.id.RelativeLayout_ReceivingPriority);

			RelativeLayout_WorkingMode.setVisibility(View.VISIBLE);
			RelativeLayout_DMR.setVisibility(View.VISIBLE);
			RelativeLayout_UplinkNoiseReduction.setVisibility(View.VISIBLE);
			RelativeLayout_DownlinkNoiseReduction.setVisibility(View.VISIBLE);
			RelativeLayout_PowerMode.setVisibility(View.VISIBLE);
			RelativeLayout_DedicatedNetworkFrequencyWriting.setVisibility(View.VISIBLE);
			RelativeLayout_NoiseReductionChipUpgrade.setVisibility(View.VISIBLE);
			RelativeLayout_ReceivingPriority.setVisibility(View.VISIBLE);

			AndroidUtil.setViewVisibility(RelativeLayout_adaptiveDecoding, View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_PTTLimitTime, View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_messageBroadcast, View.GONE);
			AndroidUtil.setViewVisibility(LinearLayout_Imei, View.GONE);
			AndroidUtil.setViewVisibility(LinearLayout_Iccid, View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_saveAudio, View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_voiceSetting, View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_AutoExitPrivateCall, View.GONE);
		}

		// Requests focus on the save-audio row once layout is done, so key input starts from a
		// known row.
		AndroidUtil.requestFocusAfterLayout(RelativeLayout_saveAudio);
		// Fills each value label from its stored index, which needs the arrays and text views set
		// above.
		updateSpinnerShowItem();
	}

	/**
	 * Finds every switch and sets each one's saved state, and only then attaches the shared
	 * listener. Loading the state therefore does not fire onCheckedChanged, write preferences or
	 * call the service again.
	 */
	private void initCompondView() {
		Switch_BrightScreenWhenCalling = (Switch) findViewById(R.id.Switch_BrightScreenWhenCalling);
		Switch_savePower = (Switch) findViewById(R.id.Switch_savePower);
		Switch_speechPromptingEnd = (Switch) findViewById(R.id.Switch_speechPromptingEnd);
		Switch_voiceBroadcast = (Switch) findViewById(R.id.Switch_voiceBroadcast);
		Switch_BrightScreenWhenReceiving = (Switch) findViewById(R.id.Switch_BrightScreenWhenReceiving);
		Switch_speechPromptingStart = (Switch) findViewById(R.id.Switch_speechPromptingStart);
		Switch_Speex = (Switch) findViewById(R.id.Switch_Speex);
		Switch_messageBroadcast = (Switch) findViewById(R.id.Switch_messageBroadcast);
		Switch_saveAudio = (Switch) findViewById(R.id.Switch_saveAudio);
		Switch_uploadGPSOnly = (Switch) findViewById(R.id.Switch_uploadGPSOnly);
		Switch_adaptiveDecoding = (Switch) findViewById(R.id.Switch_adaptiveDecoding);
		Switch_UplinkNoiseReduction = (Switch) findViewById(R.id.Switch_UplinkNoiseReduction);
		Switch_DownlinkNoiseReduction = (Switch) findViewById(R.id.Switch_DownlinkNoiseReduction);
		Switch_UDiskMode = (Switch) findViewById(R.id.Switch_UDiskMode);
		Switch_DedicatedNetworkFrequencyWriting = (Switch) findViewById(R.id.Switch_DedicatedNetworkFrequencyWriting);
		Switch_NoiseReductionChipUpgrade = (Switch) findViewById(R.id.Switch_NoiseReductionChipUpgrade);

		// One listener serves all switches and tells them apart by view id.
		MyCompondButtonCheckedChangeListener checkChangeListener = new MyCompondButtonCheckedChangeListener();
		boolean isChecked = AndroidUtil.loadSharedPreferences(this, "BrightScreenWhenCalling",
				Constant.getDefaultBrightScreenWhenCalling());
		Switch_BrightScreenWhenCalling.setChecked(isChecked);
		Switch_BrightScreenWhenCalling.setOnCheckedChangeListener(checkChangeListener);

		isChecked = AndroidUtil.loadSharedPreferences(this, "SavePower", Constant.getDefaultSavePower());
		Switch_savePower.setChecked(isChecked);
		Switch_savePower.setOnCheckedChangeListener(checkChangeListener);

		isChecked = AndroidUtil.loadSharedPreferences(this, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
		Switch_speechPromptingEnd.setChecked(isChecked);
		Switch_speechPromptingEnd.setOnCheckedChangeListener(checkChangeListener);

		isChecked = AndroidUtil.loadSharedPreferences(this, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
		Switch_voiceBroadcast.setChecked(isChecked);
		Switch_voiceBroadcast.setOnCheckedChangeListener(checkChangeListener);

		isChecked = AndroidUtil.loadSharedPreferences(this, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
		Switch_BrightScreenWhenReceiving.setChecked(isChecked);
		Switch_BrightScreenWhenReceiving.setOnCheckedChangeListener(checkChangeListener);

		isChecked = AndroidUtil.loadSharedPreferences(this, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
		Switch_speechPromptingStart.setChecked(isChecked);
		Switch_speechPromptingStart.setOnCheckedChangeListener(checkChangeListener);

		isChecked = AndroidUtil.loadSharedPreferences(this, "Speex", Constant.getDefaultSpeex());
		Switch_Speex.setChecked(isChecked);
		Switch_Speex.setOnCheckedChangeListener(checkChangeListener);

		isChecked = AndroidUtil.loadSharedPreferences(this, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
		Switch_messageBroadcast.setChecked(isChecked);
		Switch_messageBroadcast.setOnCheckedChangeListener(checkChangeListener);

		// The save-audio switch uses the preference key RecordAudio, and the listener writes under
		// the same key.
		isChecked = AndroidUtil.loadSharedPreferences(this, "RecordAudio", Constant.getDefaultSaveAudio());
		Switch_saveAudio.setChecked(isChecked);
		Switch_saveAudio.setOnCheckedChangeListener(checkChangeListener);

		isChecked = AndroidUtil.loadSharedPreferences(this, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
		Switch_uploadGPSOnly.setChecked(isChecked);
		Switch_uploadGPSOnly.setOnCheckedChangeListener(checkChangeListener);

		isChecked = AndroidUtil.loadSharedPreferences(this, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
		Switch_adaptiveDecoding.setChecked(isChecked);
		Switch_adaptiveDecoding.setOnCheckedChangeListener(checkChangeListener);

		isChecked = AndroidUtil.loadSharedPreferences(this, "UplinkNoiseReduction", Constant.getDefaultUplinkNoiseReduction());
		Switch_UplinkNoiseReduction.setChecked(isChecked);
		Switch_UplinkNoiseReduction.setOnCheckedChangeListener(checkChangeListener);

		isChecked = AndroidUtil.loadSharedPreferences(this, "DownlinkNoiseReduction", Constant.getDefaultDownlinkNoiseReduction());
		Switch_DownlinkNoiseReduction.setChecked(isChecked);
		Switch_DownlinkNoiseReduction.setOnCheckedChangeListener(checkChangeListener);

		isChecked = AndroidUtil.loadSharedPreferences(this, "UDiskMode", Constant.getDefaultUDiskMode());
		Switch_UDiskMode.setChecked(isChecked);
		Switch_UDiskMode.setOnCheckedChangeListener(checkChangeListener);

		// These two switches are not stored in preferences. Their state comes from system
		// properties: checked when the value is "1", and unchecked for any other value or the
		// default "0".
		isChecked = "1".equals(AndroidUtil.getProperties("vendor.uart.dmr", "0"));
		Switch_DedicatedNetworkFrequencyWriting.setChecked(isChecked);
		Switch_DedicatedNetworkFrequencyWriting.setOnCheckedChangeListener(checkChangeListener);

		isChecked = "1".equals(AndroidUtil.getProperties("vendor.wt3132.upgrade", "0"));
		Switch_NoiseReductionChipUpgrade.setChecked(isChecked);
		Switch_NoiseReductionChipUpgrade.setOnCheckedChangeListener(checkChangeListener);

		// The arrays are built only while null, so the labels are formatted once per activity
		// instance, with the seconds filled into the Second pattern.
		if (SettingItem_PTTLimitTime == null) {
				SettingItem_PTTLimitTime = new String[4];
				SettingItem_PTTLimitTime[0] = String.format(getString(R.string.Second), "60");
				SettingItem_PTTLimitTime[1] = String.format(getString(R.string.Second), "120");
				SettingItem_PTTLimitTime[2] = String.format(getString(R.string.Second), "180");
				SettingItem_PTTLimitTime[3] = getString(R.string.NotLimited);
		}

		// Here index 0 means not limited and 1 to 4 mean 30 to 120 seconds, the reverse of
		// PTTLimitTime, where not limited is last.
		if (SettingItem_AutoExitPrivateCall == null) {
			SettingItem_AutoExitPrivateCall = new String[5];
			SettingItem_AutoExitPrivateCall[0] = getString(R.string.NotLimited);
			SettingItem_AutoExitPrivateCall[1] = String.format(getString(R.string.Second), "30");
			SettingItem_AutoExitPrivateCall[2] = String.format(getString(R.string.Second), "60");
			SettingItem_AutoExitPrivateCall[3] = String.format(getString(R.string.Second), "90");
			SettingItem_AutoExitPrivateCall[4] = String.format(getString(R.string.Second), "120");
		}

		if (SettingItem_WorkingMode == null) {
			SettingItem_WorkingMode = new String[4];
			SettingItem_WorkingMode[0] = getString(R.string.PublicNetworkMode);
			SettingItem_WorkingMode[1] = getString(R.string.PrivateNetworkMode);
			SettingItem_WorkingMode[2] = getString(R.string.BlendingMode);
			SettingItem_WorkingMode[3] = getString(R.string.TransitMode);
		}

		if (SettingItem_PowerMode == null) {
			SettingItem_PowerMode = new String[3];
			SettingItem_PowerMode[0] = getString(R.string.LowPower);
			SettingItem_PowerMode[1] = getString(R.string.MediumPower);
			SettingItem_PowerMode[2] = getString(R.string.HighPower);
		}

		if (SettingItem_DedicatedNetworkBurning == null) {
			SettingItem_DedicatedNetworkBurning = new String[1];
			SettingItem_DedicatedNetworkBurning[0] = getString(R.string.DedicatedNetworkBurning);
		}

		if (SettingItem_ReceivingPriority == null) {
			SettingItem_ReceivingPriority = new String[3];
			SettingItem_ReceivingPriority[0] = getString(R.string.PublicNetworkPriority);
			SettingItem_ReceivingPriority[1] = getString(R.string.PrivateNetworkPriority);
			SettingItem_ReceivingPriority[2] = getString(R.string.FirstComeFirstServed);
		}
	}

	/**
	 * Click handler for the setting rows, matched by view id. Switch rows call performClick on
	 * their switch, which toggles it and goes through the checked-change listener to save.
	 * Multi-value rows open the choice list, and an id not listed does nothing.
	 */
	public void SettingOnItemClick(View view) {
		if (view.getId() == R.id.RelativeLayout_saveAudio) {
			Switch_saveAudio.performClick();
		} else if (view.getId() == R.id.RelativeLayout_speex) {
			Switch_Speex.performClick();
		} else if (view.getId() == R.id.RelativeLayout_adaptiveDecoding) {
			Switch_adaptiveDecoding.performClick();
		} else if (view.getId() == R.id.RelativeLayout_PTTLimitTime) {
			showSpinnerItem(view);
		} else if (view.getId() == R.id.RelativeLayout_AutoExitPrivateCall) {
			showSpinnerItem(view);
		} else if (view.getId() == R.id.RelativeLayout_WorkingMode) {
			showSpinnerItem(view);
		} else if (view.getId() == R.id.RelativeLayout_voiceBroadcast) {
			Switch_voiceBroadcast.performClick();
		} else if (view.getId() == R.id.RelativeLayout_messageBroadcast) {
			Switch_messageBroadcast.performClick();
		} else if (view.getId() == R.id.RelativeLayout_speechPromptingStart) {
			Switch_speechPromptingStart.performClick();
		} else if (view.getId() == R.id.RelativeLayout_speechPromptingEnd) {
			Switch_speechPromptingEnd.performClick();
		} else if (view.getId() == R.id.RelativeLayout_BrightScreenWhenReceiving) {
			Switch_BrightScreenWhenReceiving.performClick();
		} else if (view.getId() == R.id.RelativeLayout_BrightScreenWhenCalling) {
			Switch_BrightScreenWhenCalling.performClick();
		} else if (view.getId() == R.id.RelativeLayout_uploadGPSOnly) {
			Switch_uploadGPSOnly.performClick();
		} else if (view.getId() == R.id.RelativeLayout_savePower) {
			Switch_savePower.performClick();
		}
		else if (view.getId() == R.id.RelativeLayout_UplinkNoiseReduction) {
			Switch_UplinkNoiseReduction.performClick();
		}
		else if (view.getId() == R.id.RelativeLayout_DownlinkNoiseReduction) {
			Switch_DownlinkNoiseReduction.performClick();
		}
		else if (view.getId() == R.id.RelativeLayout_PowerMode) {
			showSpinnerItem(view);
		}
		else if (view.getId() == R.id.RelativeLayout_UDiskMode) {
			Switch_UDiskMode.performClick();
		}
		else if (view.getId() == R.id.RelativeLayout_DedicatedNetworkFrequencyWriting) {
			Switch_DedicatedNetworkFrequencyWriting.performClick();
		}
		else if (view.getId() == R.id.RelativeLayout_DedicatedNetworkBurning) {
			// The burn row has no field found in initView; it is matched only by the id of the
			// clicked view.
			showSpinnerItem(view);
		}
		else if (view.getId() == R.id.RelativeLayout_NoiseReductionChipUpgrade) {
			Switch_NoiseReductionChipUpgrade.performClick();
		}
		else if (view.getId() == R.id.RelativeLayout_ReceivingPriority) {
			showSpinnerItem(view);
		}
	}

	/**
	 * Fills settingItemList and the checked position for the clicked row, records the row and
	 * switches to the choice list. For an id not listed, the list and position from the previous
	 * opening stay.
	 */
	private void showSpinnerItem(View view) {

		if (view.getId() == R.id.RelativeLayout_PTTLimitTime) {
			settingItemList = CommonUtil.ArrayToArrayList(SettingItem_PTTLimitTime);
			onSelctedItemPosition = AndroidUtil.loadSharedPreferences(this, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
		} else if (view.getId() == R.id.RelativeLayout_AutoExitPrivateCall) {
			onSelctedItemPosition = AndroidUtil.loadSharedPreferences(this, "AutoExitPrivateCall",
					Constant.getDefaultAutoExitPrivateCall());
			settingItemList = CommonUtil.ArrayToArrayList(SettingItem_AutoExitPrivateCall);
		} else if (view.getId() == R.id.RelativeLayout_WorkingMode) {
			onSelctedItemPosition = AndroidUtil.loadSharedPreferences(this, "WorkingMode",
					Constant.getDefaultWorkingMode());
			settingItemList = CommonUtil.ArrayToArrayList(SettingItem_WorkingMode);
		} else if (view.getId() == R.id.RelativeLayout_PowerMode) {
			// The power choice is read from MD9700DMRManager's current level, not from
			// preferences, so the list marks the level the manager reports.
			onSelctedItemPosition = MD9700DMRManager.getInstance(service).getCurPowerLevel();
			settingItemList = CommonUtil.ArrayToArrayList(SettingItem_PowerMode);
		}
		else if (view.getId() == R.id.RelativeLayout_DedicatedNetworkBurning) {
			// Opening the burn row starts the burn at once and shows the tips text. The burn ends
			// when its one item is picked, or when back is pressed while the tips are visible.
			onSelctedItemPosition = 0;
			settingItemList = CommonUtil.ArrayToArrayList(SettingItem_DedicatedNetworkBurning);
			MD9700DMRManager.getInstance(service).startDMRBurn();
			AndroidUtil.setViewVisibility(TextView_Tips, View.VISIBLE);
		}
		else if (view.getId() == R.id.RelativeLayout_ReceivingPriority) {
			onSelctedItemPosition = AndroidUtil.loadSharedPreferences(this, "ReceivingPriority",
					Constant.getDefaultReceivingPriority());
			settingItemList = CommonUtil.ArrayToArrayList(SettingItem_ReceivingPriority);
		}

		// Recorded before the list appears so the item click can tell which setting was opened.
		onShowLastView = view;
		// The adapter reads settingItemList on every call, so this refresh makes it show the new
		// choices and the checked row.
		settingItemListAdapter.notifyDataSetChanged();

		changeSettingShowType(ShowType_SettingItem);
	}

	/**
	 * Writes the label for each multi-value setting, using its stored index or the manager's power
	 * level as a position in the matching array. Each value must lie within its array, for example
	 * 0 to 4 for AutoExitPrivateCall. A stored WorkingMode of 2 shows the blending-mode label.
	 */
	private void updateSpinnerShowItem() {
		int index = AndroidUtil.loadSharedPreferences(this, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
		String text = SettingItem_PTTLimitTime[index];
		TextView_PTTLimitTime.setText(text);

		index = AndroidUtil.loadSharedPreferences(this, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
		text = SettingItem_AutoExitPrivateCall[index];
		TextView_AutoExitPrivateCall.setText(text);

		index = AndroidUtil.loadSharedPreferences(this, "WorkingMode", Constant.getDefaultWorkingMode());
		text = SettingItem_WorkingMode[index];
		TextView_WorkingMode.setText(text);

		index = MD9700DMRManager.getInstance(service).getCurPowerLevel();
		text = SettingItem_PowerMode[index];
		TextView_PowerMode.setText(text);

		index = AndroidUtil.loadSharedPreferences(this, "ReceivingPriority", Constant.getDefaultReceivingPriority());
		text = SettingItem_ReceivingPriority[index];
		TextView_ReceivingPriority.setText(text);
	}

	/**
	 * Switches between the two modes. Going back to the settings view also hides the tips and
	 * refreshes every value label, so a value picked in the list shows at once.
	 */
	public void changeSettingShowType(int ShowType) {
		this.ShowType = ShowType;
		if (ShowType == ShowType_SettingView) {
			RelativeLayout_settinglist.setVisibility(View.VISIBLE);
			ListView_settingList.setVisibility(View.GONE);
			AndroidUtil.setViewVisibility(TextView_Tips, View.GONE);
			updateSpinnerShowItem();
		} else if (ShowType == ShowType_SettingItem) {
			RelativeLayout_settinglist.setVisibility(View.GONE);
			ListView_settingList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the IMEI, ICCID and version labels once, from onCreate; nothing here is refreshed
	 * later.
	 */
	private void updateFixedParam() {
		if (service != null) {
			// Only the first IMEI entry is used, and only when it starts with "86". Otherwise the
			// label keeps its layout text and an error is logged.
			String IMEI = service.getIMEI()[0];
			if (IMEI != null && IMEI.startsWith("86")) {
				TextView_Imei.setText(IMEI);
			} else {
				Log.e(TAG,"IMEI is null or does not start with '86'");
			}

			String ICCID = AndroidUtil.getICCID(service);
			// An ICCID of 10 characters or fewer is not shown.
			if (ICCID.length() > 10) {
				TextView_Iccid.setText(ICCID);
			}

			// The version shown is the app version name, a dot, and Config.VersionType.
			String VersionName = AndroidUtil.getVersionName(this) + "." + Config.VersionType;
			TextView_version.setText(VersionName);
		}
	}

	/**
	 * Shows the account while online and the not-logged-in text otherwise. It is called from
	 * onCreate and on the online and offline broadcasts.
	 */
	public void updateAccount() {
		if (service.isOnLine()) {
			TextView_account.setText(service.GetAccount());
		} else {
			TextView_account.setText(getString(R.string.nowIsNotLogged));
		}
	}

	/**
	 * Same online rule as updateAccount, for the user name; it is also called on the updateName
	 * notice.
	 */
	public void updateUserName() {
		if (service.isOnLine()) {
			TextView_userName.setText(service.GetSelfName());
		} else {
			TextView_userName.setText(getString(R.string.nowIsNotLogged));
		}
	}

	/**
	 * Called on the PowerModeSetSuccess notice, so the power label shows the level the manager
	 * reports after a power choice was sent.
	 */
	public void notifyPowerModeSetSuccess() {
		int index = MD9700DMRManager.getInstance(service).getCurPowerLevel();
		String text = SettingItem_PowerMode[index];
		TextView_PowerMode.setText(text);
	}

	/**
	 * Logs each key and turns back into a mode change while the choice list is showing. All other
	 * keys are passed on unchanged.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		int iRepeatCount = event.getRepeatCount();

		Log.i(TAG, "dispatchKeyEvent:KeyCode:" + keyCode);
		Log.i(TAG, "dispatchKeyEvent:Action:" + action);
		Log.i(TAG, "dispatchKeyEvent:RepeatCount:" + iRepeatCount);

		// On the T5G the delete key acts as back
		if (Build.MODEL.equals("T5G")) {
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				keyCode = KeyEvent.KEYCODE_BACK;
			}
		}

		// Back is consumed for both down and up but acted on only at ACTION_UP, so one press
		// causes one step.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (action == KeyEvent.ACTION_UP) {
				if (ShowType == ShowType_SettingItem) {
					// Visible tips mean a burn was started from the burn row, so it is ended
					// before leaving the list.
					if (AndroidUtil.isVisible(TextView_Tips)) {
						MD9700DMRManager.getInstance(service).endDMRBurn();
					}
					changeSettingShowType(ShowType_SettingView);
				} else {
					// From the settings view, back closes the activity in the usual way.
					onBackPressed();
				}
			}
			return true;
		}

		Log.i("dispatchKeyEvent", "end");
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
		// The catch logs that, and the field is cleared only on success.
		try {
			unregisterReceiver(myBroadcastReceiver);
			myBroadcastReceiver = null;
		} catch (Exception e) {
			Log.i(TAG, e.getMessage() + "");
		}
	}

	/**
	 * Handles the three actions added in registerReceiver. The notify extra is read for all of
	 * them but used only for the smallactivity action, where a missing extra makes the equals call
	 * throw. The outer catch prints that and any other error, so one bad broadcast does not stop
	 * the receiver.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				String notify = intent.getStringExtra("notify");
				Log.i(TAG, "onReceive:" + action);

				if (action.equals("com.jaltatix.smallactivity.action")) {
					if (notify.equals("updateName")) {
						updateUserName();
						return;
					}

					if (notify.equals("PowerModeSetSuccess")) {
						notifyPowerModeSetSuccess();
						return;
					}

					// Burn power notices change the tips only while the choice list is visible;
					// otherwise they are ignored.
					if (AndroidUtil.isVisible(ListView_settingList)) {
						if (notify.equals("DMRBurnPowerClose")) {
							if (TextView_Tips != null) {
								TextView_Tips.setText("掉电完毕，等待上电");
							}
						} else if (notify.equals("DMRBurnPowerOpen")) {
							if (TextView_Tips != null) {
								TextView_Tips.setText("已上电");
							}
						}
					}
				} else if (action.equals("com.jaltatix.online")) {
					// Online and offline both refresh the name and account, which pick their text
					// from service.isOnLine().
					updateUserName();
					updateAccount();
				} else if (action.equals("com.jaltatix.offline")) {
					updateUserName();
					updateAccount();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes each switch change to its preference key and, for some switches, passes the new state
	 * to the service or manager. It runs only for changes after the initial setChecked calls,
	 * because it is attached after them.
	 */
	public class MyCompondButtonCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		public MyCompondButtonCheckedChangeListener() {
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int viewId = buttonView.getId();
			if (viewId == R.id.Switch_BrightScreenWhenCalling) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "BrightScreenWhenCalling", isChecked);
			} else if (viewId == R.id.Switch_savePower) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "SavePower", isChecked);
			} else if (viewId == R.id.Switch_speechPromptingEnd) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "SpeechPromptingEnd", isChecked);
			} else if (viewId == R.id.Switch_speechPromptingStart) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "SpeechPromptingStart", isChecked);
			} else if (viewId == R.id.Switch_voiceBroadcast) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "VoiceBroadcast", isChecked);
			} else if (viewId == R.id.Switch_BrightScreenWhenReceiving) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "BrightScreenWhenReceiving", isChecked);
			} else if (viewId == R.id.Switch_Speex) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "Speex", isChecked);
				// Checked maps to audio format 0 and unchecked to 1.
				if (isChecked) {
					service.SetAudioFormat(0);
				} else {
					service.SetAudioFormat(1);
				}
			} else if (viewId == R.id.Switch_messageBroadcast) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "MessageBroadcast", isChecked);
			} else if (viewId == R.id.Switch_saveAudio) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "RecordAudio", isChecked);
			} else if (viewId == R.id.Switch_uploadGPSOnly) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "UploadGPSOnly", isChecked);
			} else if (viewId == R.id.Switch_adaptiveDecoding) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "AdaptiveDecoding", isChecked);
				// Adaptive decoding is sent as 1 when checked and 0 when not.
				service.SetAudioAdaptive(isChecked == true ? 1 : 0);
			}
			else if (viewId == R.id.Switch_UplinkNoiseReduction) {
				// The preference is written before the manager is told to update noise reduction.
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "UplinkNoiseReduction", isChecked);
				MD9700DMRManager.getInstance(service).updateNoiseReduction();
			}
			else if (viewId == R.id.Switch_DownlinkNoiseReduction) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "DownlinkNoiseReduction", isChecked);
				MD9700DMRManager.getInstance(service).updateNoiseReduction();
			}
			else if (viewId == R.id.Switch_DedicatedNetworkFrequencyWriting) {
				// Not saved to preferences; the switch state is read again from the system
				// property the next time the view is created.
				MD9700DMRManager.getInstance(service).updateWritePrivateNetWork(isChecked);
			}
			else if (viewId == R.id.Switch_NoiseReductionChipUpgrade) {
				MD9700DMRManager.getInstance(service).updateNoiseReductionChipUpgrade(isChecked);
			}
			else if (viewId == R.id.Switch_UDiskMode) {
				// UDiskMode is saved first, then the manager updates the mode.
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "UDiskMode", isChecked);
				MD9700DMRManager.getInstance(service).updateUDiskMode();
			}
		}
	}

	/**
	 * Applies the picked position to the setting named by onShowLastView, then returns to the
	 * settings view, which refreshes the labels.
	 */
	public class SettingItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.i(TAG, "SettingItemClickListener:" + position);
			if (onShowLastView.getId() == R.id.RelativeLayout_PTTLimitTime) {
				// The position is stored as it is, so it must match the label array order; the
				// service is then told to reload the limit.
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "PTTLimitTime", position);
				service.updatePttTimeLimit();
			} else if (onShowLastView.getId() == R.id.RelativeLayout_AutoExitPrivateCall) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "AutoExitPrivateCall", position);
			} else if (onShowLastView.getId() == R.id.RelativeLayout_WorkingMode) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "WorkingMode", position);
				// The main activity is updated only when the service holds one.
				if (service.getSmallMainActivity() != null) {
					service.getSmallMainActivity().updateWorkMode();
				}
			}
			else if (onShowLastView.getId() == R.id.RelativeLayout_PowerMode) {
				// Power is sent to the manager as an AT+PWR command with the position as the
				// level, for example 2 for high. The label follows when the PowerModeSetSuccess
				// notice arrives, or when the labels are refreshed.
				MD9700DMRManager.getInstance(service).Commnd_Set("AT+PWR", position);
			}
			else if (onShowLastView.getId() == R.id.RelativeLayout_DedicatedNetworkBurning) {
				// burning has nothing to save
				MD9700DMRManager.getInstance(service).endDMRBurn();
			}
			else if (onShowLastView.getId() == R.id.RelativeLayout_ReceivingPriority) {
				AndroidUtil.saveSharedPreferences(SmallSettingActivity.this, "ReceivingPriority", position);
			}
			changeSettingShowType(ShowType_SettingView);
		}
	}

	/**
	 * Adapter over settingItemList that draws each choice with a check box, marked only at
	 * onSelctedItemPosition.
	 */
	public class SettingItemListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return settingItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return settingItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are the positions themselves.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused; a new row is inflated only when none is given.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.settinglist_item_small, null);
			}
			TextView TextView_showname = (TextView) convertView.findViewById(R.id.TextView_showname);
			TextView_showname.setText(settingItemList.get(position));

			CheckBox CheckBox_item = (CheckBox) convertView.findViewById(R.id.CheckBox_item);
			// Both branches set the check box because a reused row keeps the state of the choice
			// it showed before.
			if (onSelctedItemPosition == position) {
				CheckBox_item.setChecked(true);
			} else {
				CheckBox_item.setChecked(false);
			}
			return convertView;
		}
	}

}
