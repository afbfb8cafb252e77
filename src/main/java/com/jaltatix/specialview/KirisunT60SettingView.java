/*
 * A key-driven settings screen for a keypad device that draws everything onto three marquee text
 * lines of the host view. The static ShowType picks the active mode: settings menu, Wi-Fi list,
 * Wi-Fi or hotspot password entry, phone number entry, voice record dates, one day's records, or
 * reminder time entry. onKeyDown sends each key to the branch for that mode. That branch changes
 * state or mode and then asks KirisunT60View.updateContentView to redraw, which comes back through
 * updateContentView and drawText. Passwords are typed with multi-tap letter groups. A broadcast
 * receiver registered in the constructor keeps the Wi-Fi connection state current. Voice records
 * are read from the database, grouped by day and played through PocService.
 */
package com.jaltatix.specialview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MyMessage;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.WifiUtil;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KirisunT60SettingView {

	/**
	 * Selected row in the settings list. It is static, so the selection survives new instances;
	 * reset() returns it to the first row.
	 */
	private static int index = 0;
	/**
	 * Selected entry in wifiList; drawText sets it back to 0 if a rescan left it out of range.
	 */
	private static int wifiIndex = 0;
	private static String TAG = "KirisunT60SettingView";

	/**
	 * Mode values stored in ShowType and compared directly in drawText, onKeyDown and the record
	 * and reminder handlers.
	 */
	public static final int ShowSetting = 1;
	public static final int SetPassword = 2;
	public static final int ShowWIFI = 4;
	public static final int SetSpotPassword = 5;
	public static final int setPhoneNumber = 6;
	public static final int SetSaveAudio = 7;
	public static final int ShowRecordDate = 8;
	public static final int ShowRecordList = 9;
	public static final int SetTimingReminderTime = 10;

	/**
	 * Static, so every instance shares one current mode; setShowType and the key handlers write
	 * it.
	 */
	public static int ShowType = ShowSetting;

	private MarqueeTextViewInterface TextView_info1;
	private MarqueeTextViewInterface TextView_info2;
	private MarqueeTextViewInterface TextView_info3;

	private MainView mainView;
	private View view;
	private KirisunT60View kirisunT60View;

	/**
	 * Row labels in display order. onKeyDown handles rows 0, 1 and 2 by position (WIFI, 8K,
	 * hotspot), so the constructor must keep that order. Later rows are matched by label, because
	 * optional rows shift their positions.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Label to value shown on the third line for the selected settings row; drawText rebuilds it
	 * on every settings redraw.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Last scan result, with the connected network moved to the front by scanWifiList.
	 */
	private List<ScanResult> wifiList = new ArrayList<ScanResult>();
	private String password = "";
	private String SSID = "";
	/**
	 * SSID to the password entered this session. The receiver reads it when that network reports
	 * CONNECTED.
	 */
	private Map<String, String> passwordMap = new HashMap<String, String>();
	/**
	 * Last state and extra-info name from a network broadcast; drawText compares the name with the
	 * quoted SSID to label the selected network.
	 */
	private static NetworkInfo.State activeWifiState = NetworkInfo.State.DISCONNECTED;
	private static String activeWifiName;
	/**
	 * Cleared once a key reaches five auto-repeats, so the ACTION_UP that ends that long press is
	 * ignored.
	 */
	private boolean isShortPress = true;
	private SettingBroadcastReceiver receiver;

	/**
	 * Fixed flag that decides whether the hotspot row exists and whether hotspot keys are handled.
	 */
	private boolean needHotSpotFunction = true;
	private String Spotpassword = "";

	private boolean needCallFunction = true;
	private String phoneNumber = "";

	/**
	 * Current text entry alphabet: digits, lowercase or uppercase. The pound key cycles it through
	 * updateInputType.
	 */
	private int InputType = 0;
	private final int InputType_Number = 0;
	private final int InputType_LowerLetters = 1;
	private final int InputType_UpperLetters = 2;
	/**
	 * Key 1 candidates. This is the only group with six entries, and updateInputView relies on
	 * that size to spot the list that contains a comma.
	 */
	private static final ArrayList<String> KEYCODE_1_Marks = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_2_LowerLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_3_LowerLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_4_LowerLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_5_LowerLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_6_LowerLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_7_LowerLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_8_LowerLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_9_LowerLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_2_UpperLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_3_UpperLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_4_UpperLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_5_UpperLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_6_UpperLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_7_UpperLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_8_UpperLetters = new ArrayList<String>();
	private static final ArrayList<String> KEYCODE_9_UpperLetters = new ArrayList<String>();

	static {
		// Letter groups follow the usual phone keypad; keys 7 and 9 carry four letters, the others
		// three.
		KEYCODE_1_Marks.add(",");
		KEYCODE_1_Marks.add(".");
		KEYCODE_1_Marks.add("?");
		KEYCODE_1_Marks.add("!");
		KEYCODE_1_Marks.add(":");
		KEYCODE_1_Marks.add("_");

		KEYCODE_2_LowerLetters.add("a");
		KEYCODE_2_LowerLetters.add("b");
		KEYCODE_2_LowerLetters.add("c");

		KEYCODE_3_LowerLetters.add("d");
		KEYCODE_3_LowerLetters.add("e");
		KEYCODE_3_LowerLetters.add("f");

		KEYCODE_4_LowerLetters.add("g");
		KEYCODE_4_LowerLetters.add("h");
		KEYCODE_4_LowerLetters.add("i");

		KEYCODE_5_LowerLetters.add("j");
		KEYCODE_5_LowerLetters.add("k");
		KEYCODE_5_LowerLetters.add("l");

		KEYCODE_6_LowerLetters.add("m");
		KEYCODE_6_LowerLetters.add("n");
		KEYCODE_6_LowerLetters.add("o");

		KEYCODE_7_LowerLetters.add("p");
		KEYCODE_7_LowerLetters.add("q");
		KEYCODE_7_LowerLetters.add("r");
		KEYCODE_7_LowerLetters.add("s");

		KEYCODE_8_LowerLetters.add("t");
		KEYCODE_8_LowerLetters.add("u");
		KEYCODE_8_LowerLetters.add("v");

		KEYCODE_9_LowerLetters.add("w");
		KEYCODE_9_LowerLetters.add("x");
		KEYCODE_9_LowerLetters.add("y");
		KEYCODE_9_LowerLetters.add("z");

		KEYCODE_2_UpperLetters.add("A");
		KEYCODE_2_UpperLetters.add("B");
		KEYCODE_2_UpperLetters.add("C");

		KEYCODE_3_UpperLetters.add("D");
		KEYCODE_3_UpperLetters.add("E");
		KEYCODE_3_UpperLetters.add("F");

		KEYCODE_4_UpperLetters.add("G");
		KEYCODE_4_UpperLetters.add("H");
		KEYCODE_4_UpperLetters.add("I");

		KEYCODE_5_UpperLetters.add("J");
		KEYCODE_5_UpperLetters.add("K");
		KEYCODE_5_UpperLetters.add("L");

		KEYCODE_6_UpperLetters.add("M");
		KEYCODE_6_UpperLetters.add("N");
		KEYCODE_6_UpperLetters.add("O");

		KEYCODE_7_UpperLetters.add("P");
		KEYCODE_7_UpperLetters.add("Q");
		KEYCODE_7_UpperLetters.add("R");
		KEYCODE_7_UpperLetters.add("S");

		KEYCODE_8_UpperLetters.add("T");
		KEYCODE_8_UpperLetters.add("U");
		KEYCODE_8_UpperLetters.add("V");

		KEYCODE_9_UpperLetters.add("W");
		KEYCODE_9_UpperLetters.add("X");
		KEYCODE_9_UpperLetters.add("Y");
		KEYCODE_9_UpperLetters.add("Z");

	}

	/**
	 * Candidates for the pending multi-tap key. Empty means nothing is pending, and confirm, Back
	 * and pound all branch on whether it is empty.
	 */
	private ArrayList<String> letterSelectList = new ArrayList<String>();
	/**
	 * Highlighted candidate, marked with "~" on screen and appended when the key is committed.
	 */
	private int currentletterSelectIndex = 0;
	private String currentContent = "";
	/**
	 * Key code that produced the current candidates. Pressing the same key again moves the
	 * highlight instead of committing.
	 */
	private int lastEnterKey = 0;

	/**
	 * Messages loaded from the database. It is then narrowed to one day's voice messages and then
	 * by direction.
	 */
	private ArrayList<MyMessage> allVoiceMessages = new ArrayList<MyMessage>();
	private ArrayList<MyMessage> filterDateVoiceMessages = new ArrayList<MyMessage>();
	private ArrayList<MyMessage> filterTypeVoiceMessages = new ArrayList<MyMessage>();
	/**
	 * Distinct dates, taken as the first ten characters of each voice message time and kept in
	 * descending order.
	 */
	private ArrayList<String> voiceTimes = new ArrayList<String>();
	private ArrayList<String> filterVoiceTimes = new ArrayList<String>();
	private long lastId;
	private DataBaseManager dataBaseManager;
	private int lastMessageId = 0;
	private int currentDatePostion = 0;
	private int currentRecordPostion = 0;
	private String showDataMessage;
	/**
	 * Query suffix passed with the voice message lookup so rows come back ordered by time, newest
	 * first.
	 */
	private String extraSqlData = " order by time desc";

	/**
	 * Which reminder field, minutes or seconds, receives typed digits; Up or Down switches between
	 * them.
	 */
	private final int TimeFormat_Minute = 0;
	private final int TimeFormat_Second = 1;
	private EditText currentEditView;
	private int ReminderTimeFormat = TimeFormat_Minute;
	/**
	 * Reminder minutes and seconds held as editable digit strings until saveTimingReminderTime
	 * parses them.
	 */
	private String TimingReminderMinute;
	private String TimingReminderSecond;

	/**
	 * Builds the row list in the fixed order onKeyDown expects. It also registers the Wi-Fi state
	 * receiver on the activity each time an instance is created.
	 */
	public KirisunT60SettingView(MainView mainView, KirisunT60View kirisunT60View) {
		this.mainView = mainView;
		this.kirisunT60View = kirisunT60View;
		this.view = kirisunT60View.getView();

		TextView_info1 = this.view.findViewById(R.id.TextView_info1);
		TextView_info2 = this.view.findViewById(R.id.TextView_info2);
		TextView_info3 = this.view.findViewById(R.id.TextView_info3);
		list.add("WIFI");
		list.add("8K");
		if (needHotSpotFunction) {
			list.add(mainView.getString(R.string.HotSpot));
			// If the hotspot is not actually open, the stored flag is cleared so the hotspot row
			// does not show it as open.
			if (!WifiUtil.WifiApIsOpen(mainView)) {
				AndroidUtil.saveSharedPreferences(mainView, Constant.HotSpot, false);
			}
		}
		list.add(mainView.getString(R.string.VoiceRecords));
		if (needCallFunction) {
			list.add(mainView.getString(R.string.CallPhone));
		}
		if (Config.IsVersionType(Config.VERSION_KirisunT60_TimingReminder)) {
			list.add(mainView.getString(R.string.callAlarm));
		}
		registerReceiver();
	}

	/**
	 * Returns the connected network name without its surrounding quotes, for example "\"Office\""
	 * becomes Office. Any other case falls back to the not-connected label.
	 */
	public String getConnectedWifiName(MainView thisActivity) {
		String connectedWifiName = "";
		boolean isConnected = AndroidUtil.isWifiConnect(thisActivity);
		Log.i(TAG, "getConnectedWifiName:" + "isConnected:" + isConnected);
		if (isConnected) {
			WifiInfo info = WifiUtil.getCurrentWifiInfo(thisActivity);
			if (info != null) {
				String ssid = info.getSSID();
				// The length above one stops a lone quote character from passing both the
				// startsWith and endsWith checks.
				if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
					connectedWifiName = ssid.substring(1, ssid.length() - 1);
				}
			}
		}
		Log.i(TAG, "getConnectedWifiName:" + connectedWifiName);
		// No connection, an unquoted name, or a name that strips to empty, is shown as the "not connected" label.
		if ("".equals(connectedWifiName)) {
			connectedWifiName = thisActivity.getString(R.string.NotConnected);
		}
		return connectedWifiName;
	}

	public void reset() {
		index = 0;
	}

	public void updateContentView() {
		Log.d(TAG, "updateContentView");
		drawText();
	}

	/**
	 * Repaints the three lines for the current mode. In settings mode it re-reads the live Wi-Fi,
	 * speech codec, hotspot and reminder state every time, so the labels follow changes made
	 * elsewhere.
	 */
	private void drawText() {

		if (ShowType == ShowSetting) {

			// Mirrors the constructor's check the other way: an open hotspot sets the stored flag,
			// so the label matches the real state.
			if (WifiUtil.WifiApIsOpen(mainView) && needHotSpotFunction) {
				AndroidUtil.saveSharedPreferences(mainView, Constant.HotSpot, true);
			}
			String connectedName = getConnectedWifiName(mainView);
			map.put("WIFI", connectedName);
			boolean isSpeex = AndroidUtil.loadSharedPreferences(mainView, "Speex", Constant.getDefaultSpeex());
			// The 8K row shows open when the stored Speex flag is true, with
			// Constant.getDefaultSpeex() used when nothing is stored yet.
			map.put("8K", isSpeex ? mainView.getString(R.string.IsOpen) : mainView.getString(R.string.IsClose));
			if (needHotSpotFunction) {
				boolean isHopSpot = AndroidUtil.loadSharedPreferences(mainView, Constant.HotSpot,
						Constant.getDefaultHotSpot());

				map.put(mainView.getString(R.string.HotSpot), isHopSpot ? mainView.getString(R.string.IsOpen)
						: mainView.getString(R.string.IsClose));
			}
			map.put(mainView.getString(R.string.VoiceRecords), "");
			if (needCallFunction) {
				map.put(mainView.getString(R.string.CallPhone), "");
			}
			if (Config.IsVersionType(Config.VERSION_KirisunT60_TimingReminder)) {
				String currentTimingReminderMode = getCurrentTimingReminderMode();
				map.put(mainView.getString(R.string.callAlarm), currentTimingReminderMode);
			}

			drawText1(mainView.getString(R.string.setting));

			// Expects index to be in range; the Up and Down handlers wrap it so that it stays so.
			drawText2(list.get(index));
			setText3Visibility(View.VISIBLE);
			drawText3(map.get(list.get(index)));

		} else if (ShowType == ShowWIFI) {

			drawText1("WIFI");
			if (wifiList != null && wifiList.size() > 0) {
				if (wifiIndex < 0 || wifiIndex >= wifiList.size()) {
					wifiIndex = 0;
				}
				drawText2(wifiList.get(wifiIndex).SSID);
				setText3Visibility(View.VISIBLE);
				// The broadcast name is quoted, so the SSID is wrapped in quotes before comparing;
				// for example SSID Office matches "\"Office\"".
				if (("\"" + wifiList.get(wifiIndex).SSID + "\"").equals(activeWifiName)) {
					if (activeWifiState == NetworkInfo.State.CONNECTED) {
						drawText3(mainView.getString(R.string.AlreadyConnected));
					} else if (activeWifiState == NetworkInfo.State.CONNECTING) {
						drawText3(mainView.getString(R.string.Connecting));
					} else {
						drawText3("");
					}
				} else {
					drawText3("");
				}
			} else {
				drawText2("");
				drawText3("");
			}
		} else if (ShowType == SetPassword) {
			// In password modes the first line shows the text typed so far, and the second line is
			// left for multi-tap candidates.
			drawText1(password);
		} else if (ShowType == SetSpotPassword) {
			if (needHotSpotFunction) {
				drawText1(Spotpassword);
			}
		} else if (ShowType == setPhoneNumber) {
			if (needCallFunction) {
				drawText1(mainView.getString(R.string.PleaseEnterPhoneNumber));
				drawText2(phoneNumber);
				setText3Visibility(View.VISIBLE);
				// A null text empties the third line while keeping it visible.
				drawText3(null);
			}
		}
	}

	public void drawText1(String text) {
		Log.i("drawText1", text);
		TextView_info1.setText(text);

	}

	public void drawText2(String text) {
		Log.i("drawText2", text);
		TextView_info2.setText(text);

	}

	public void drawText3(String text) {
		Log.i("drawText3", text);
		TextView_info3.setText(text);
	}

	public void setText3Visibility(int visibility) {
		((TextView) TextView_info3).setVisibility(visibility);
	}

	/**
	 * Handles both press and release. Long-press actions fire on the fifth auto-repeat of
	 * ACTION_DOWN, and everything else fires on ACTION_UP. It always returns true, so every key is
	 * consumed, including when the service is not yet available.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "keyCode: " + keyCode);
		PocService service = mainView.getService();
		if (service == null) {
			return true;
		}

		int action = event.getAction();
		if (action == KeyEvent.ACTION_DOWN) {
			if (event.getRepeatCount() == 0) {
				isShortPress = true;
			} else if (event.getRepeatCount() == 5) {
				isShortPress = false;
				// A long Back leaves the entry mode at once, while a short Back deletes one
				// character at a time.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (ShowType == SetPassword) {
						ShowType = ShowWIFI;
						kirisunT60View.updateContentView(null);
					} else if (ShowType == SetSpotPassword) {
						if (needHotSpotFunction) {
							ShowType = ShowSetting;
							kirisunT60View.updateContentView(null);
						}
					} else if (ShowType == setPhoneNumber) {
						if (needCallFunction) {
							ShowType = ShowSetting;
							kirisunT60View.updateContentView(null);
						}
					} else if (ShowType == SetTimingReminderTime) {
						if (needCallFunction) {
							ShowType = ShowSetting;
							kirisunT60View.updateContentView(null);
						}
					}
				} else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					// A long confirm on the hotspot row opens the hotspot password editor, but
					// only while the hotspot is closed. The editor starts in digit mode and is
					// filled with the current hotspot key.
					if (!WifiUtil.WifiApIsOpen(mainView) && ShowType == ShowSetting
							&& list.get(index).equals(mainView.getString(R.string.HotSpot))) {
						if (needHotSpotFunction) {
							InputType = InputType_Number;
							drawText2("");
							drawText3("123");
							ShowType = SetSpotPassword;
							Spotpassword = WifiUtil.getHotspot(mainView).preSharedKey;
							if (Spotpassword == null) {
								Spotpassword = "";
							}
							kirisunT60View.updateContentView(null);
						}
					} else if (ShowType == ShowSetting && list.get(index).equals(mainView.getString(R.string.callAlarm))) {
						InputType = InputType_Number;
						drawText2("");
						drawText3("");
						initTimingReminderTimeStr();
						ShowType = SetTimingReminderTime;
						kirisunT60View.updateContentView(null);
					}
				}
			}
		} else if (action == KeyEvent.ACTION_UP) {
			// Drops the release that ends a long press, so it does not also act as a short press.
			if (!isShortPress) {
				return true;
			}
			// Record browsing and the reminder editor take every released key before the generic
			// handling below, so Back in the reminder editor deletes characters and never leaves.
			if (ShowType == ShowRecordList) {
				handleVoiceKey(event);
				return true;
			} else if (ShowType == ShowRecordDate) {
				handleVoiceKey(event);
				return true;
			} else if (ShowType == SetTimingReminderTime) {
				controlTimingReminderTimeStr(keyCode);
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (ShowType == ShowSetting) {
					// Up moves back one row and wraps around; for example, with six rows index 0
					// becomes -1 and then 5. The range check also repairs a stale index.
					index--;
					if (index < 0 || index >= list.size()) {
						index = list.size() - 1;
					}
					kirisunT60View.updateContentView(null);
				} else if (ShowType == ShowWIFI) {
					// With an empty list the index is reset to 0 and no redraw happens.
					wifiIndex--;
					if (wifiList != null && wifiList.size() > 0) {
						if (wifiIndex < 0 || wifiIndex >= wifiList.size()) {
							wifiIndex = wifiList.size() - 1;
						}
						kirisunT60View.updateContentView(null);
					} else {
						wifiIndex = 0;
					}
				} else if (ShowType == SetPassword) {
					// In password modes Up and Down move the highlight through the pending
					// candidates.
					toLeftWord();
				} else if (ShowType == SetSpotPassword) {
					toLeftWord();
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (ShowType == ShowSetting) {

					index++;
					if (index >= list.size()) {
						index = 0;
					}
					kirisunT60View.updateContentView(null);
				} else if (ShowType == ShowWIFI) {
					wifiIndex++;
					if (wifiList != null && wifiList.size() > 0) {

						if (wifiIndex >= wifiList.size()) {
							wifiIndex = 0;
						}
						kirisunT60View.updateContentView(null);
					} else {
						wifiIndex = 0;
					}
				} else if (ShowType == SetPassword) {
					toRightWord();
				} else if (ShowType == SetSpotPassword) {
					toRightWord();
				}
			} else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				setText3Visibility(View.VISIBLE);
				if (ShowType == ShowSetting) {
					if (index == 0) {
						// Scans synchronously before switching to the list, then starts at its
						// first entry.
						scanWifiList(mainView);
						ShowType = ShowWIFI;
						wifiIndex = 0;
						kirisunT60View.updateContentView(null);
					} else if (index == 1) {
						boolean isSpex = AndroidUtil.loadSharedPreferences(mainView, "Speex",
								Constant.getDefaultSpeex());
						// Flips the codec: while Speex is on it calls SetAudioFormat(1) and shows
						// closed, otherwise it calls SetAudioFormat(0) and shows open. The stored
						// flag is then inverted to match.
						if (isSpex) {
							service.SetAudioFormat(1);
							drawText3(service.getString(R.string.IsClose));
							map.put(list.get(index), service.getString(R.string.IsClose));
						} else {
							service.SetAudioFormat(0);
							drawText3(service.getString(R.string.IsOpen));
							map.put(list.get(index), service.getString(R.string.IsOpen));
						}
						AndroidUtil.saveSharedPreferences(mainView, "Speex", !isSpex);
						service.playVoice(5);
					} else if (index == 2) {
						if (needHotSpotFunction) {
							boolean isHopSpot = AndroidUtil.loadSharedPreferences(mainView, Constant.HotSpot,
									Constant.getDefaultHotSpot());
							if (isHopSpot) {
								WifiUtil.closewifiap(mainView);
								drawText3(service.getString(R.string.IsClose));
								map.put(list.get(index), service.getString(R.string.IsClose));
							} else {
								// Opening the hotspot first turns off the Wi-Fi client if it is
								// enabled, then opens the access point; the stored flag is
								// inverted afterwards.
								WifiManager wifiManager = WifiUtil.getWifiManager(mainView);
								if (wifiManager.isWifiEnabled())
									WifiUtil.closeWifi(mainView);
								WifiUtil.openwifiap(mainView);
								drawText3(service.getString(R.string.IsOpen));
								map.put(list.get(index), service.getString(R.string.IsOpen));
							}
							AndroidUtil.saveSharedPreferences(mainView, Constant.HotSpot, !isHopSpot);
							service.playVoice(5);
						}
					} else if (list.get(index).equals(mainView.getString(R.string.VoiceRecords))) {
						showRecordList();
					} else if (list.get(index).equals(mainView.getString(R.string.CallPhone))) {
						ShowType = setPhoneNumber;
						kirisunT60View.updateContentView(null);
					} else if (list.get(index).equals(mainView.getString(R.string.callAlarm))) {
						switchTimingReminderMode();
					}
				} else if (ShowType == ShowWIFI) {
					if (wifiList != null && wifiList.size() > 0) {
						// Selecting a network that is not connected opens password entry in digit
						// mode, filled with the password stored under "WIFI_" plus the SSID.
						// Selecting the connected one does nothing.
						SSID = wifiList.get(wifiIndex).SSID;
						if (!WifiUtil.WifiIsConnected(SSID, mainView)) {
							ShowType = SetPassword;
							InputType = InputType_Number;
							drawText2("");
							drawText3("123");
							password = AndroidUtil.loadSharedPreferences(mainView, "WIFI_" + SSID, "");
							kirisunT60View.updateContentView(null);
						}
					}
				} else if (ShowType == SetPassword) {

					// A pending candidate is committed first. Otherwise the password is checked:
					// an empty one or one under eight characters gets a spoken prompt, and
					// anything else is used to add the network.
					if (letterSelectList.size() == 6) {
						if (InputType == InputType_LowerLetters || InputType == InputType_UpperLetters) {
							inputLetter2Content(-1);
						}
					} else if (letterSelectList.size() > 0) {
						if (InputType == InputType_LowerLetters || InputType == InputType_UpperLetters) {
							inputLetter2Content(-1);
						}
					} else if ("".equals(password)) {
						service.voice(service.getString(R.string.PleaseEnterPassword));
					} else if (password.length() < 8) {
						setText3Visibility(View.GONE);
						service.voice(service.getString(R.string.PasswordLength));
					} else {
						SSID = wifiList.get(wifiIndex).SSID;
						Log.i(TAG, "addNetWork begin");

						// Remembered by SSID so the receiver can store the password once the
						// connection is reported as CONNECTED.
						passwordMap.put(SSID, password);
						WifiUtil.addNetWork(mainView, wifiList.get(wifiIndex), password);
						Log.i(TAG, "addNetWork end");
						ShowType = ShowWIFI;
						kirisunT60View.updateContentView(null);
					}
				} else if (ShowType == SetSpotPassword) {
					if (needHotSpotFunction) {
						if (letterSelectList.size() == 6) {
							if (InputType == InputType_LowerLetters || InputType == InputType_UpperLetters) {
								inputLetter2Content(-1);
							}
						} else if (letterSelectList.size() > 0) {
							if (InputType == InputType_LowerLetters || InputType == InputType_UpperLetters) {
								inputLetter2Content(-1);
							}
						} else if (Spotpassword == "") {
							service.voice(service.getString(R.string.PleaseEnterPassword));
						} else if (Spotpassword.length() < 8) {
							setText3Visibility(View.GONE);
							service.voice(service.getString(R.string.PasswordLength));
						} else {
							// Changes only the key; the current hotspot SSID is passed back
							// unchanged.
							WifiUtil.setWifiApPassword(mainView, WifiUtil.getHotspot(mainView).SSID, Spotpassword);
							ShowType = ShowSetting;
							kirisunT60View.updateContentView(null);
						}
					}
				} else if (ShowType == setPhoneNumber) {
					if (needCallFunction) {
						// Dials only a number of three or more digits, for example "112"; "12" or
						// an empty entry gets the spoken prompt.
						if (phoneNumber == "" || !phoneNumber.matches("^[0-9]{3,}$")) {
							service.voice(service.getString(R.string.PleaseEnterPhoneNumber));
						} else {
							AndroidUtil.callPhone(mainView, phoneNumber);
						}
					}
				}
			} else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode < KeyEvent.KEYCODE_POUND) {
				if (ShowType == SetPassword) {
					handleKey(event);
				} else if (ShowType == SetSpotPassword) {
					if (needHotSpotFunction) {
						handleKey(event);
					}
				} else if (ShowType == setPhoneNumber) {
					if (needCallFunction) {
						// Phone entry is digits only, so the input type line is hidden.
						setText3Visibility(View.GONE);
						String keyboardChar = AndroidUtil.getKeyboardChar(keyCode);
						if (keyboardChar != null) {
							phoneNumber += keyboardChar;
							kirisunT60View.updateContentView(null);
						}
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				setText3Visibility(View.VISIBLE);
				if (ShowType == ShowSetting) {
					setText3Visibility(View.GONE);
					// Back from the menu hands control back to the host view's mode 0.
					kirisunT60View.setShowType(0);
					kirisunT60View.updateContentView(null);
				} else if (ShowType == ShowWIFI) {
					ShowType = ShowSetting;
					kirisunT60View.updateContentView(null);
				} else if (ShowType == SetPassword) {
					// Back first discards pending candidates, then deletes the last character, and
					// leaves for the Wi-Fi list only once the password is empty. For example, "ab"
					// takes three presses to leave.
					if (letterSelectList.size() > 0) {
						hideKeyBoardView();
					} else {

						if (password != null && !"".equals(password)) {
							if (password.length() > 1) {
								password = password.substring(0, password.length() - 1);
							} else {
								password = "";
							}
							kirisunT60View.updateContentView(null);
						} else {
							ShowType = ShowWIFI;
							kirisunT60View.updateContentView(null);
						}
					}
				} else if (ShowType == SetSpotPassword) {
					if (needHotSpotFunction) {
						if (letterSelectList.size() > 0) {
							hideKeyBoardView();
						} else {

							if (Spotpassword != null && Spotpassword != "") {
								if (Spotpassword.length() > 1) {
									Spotpassword = Spotpassword.substring(0, Spotpassword.length() - 1);
								} else {
									Spotpassword = "";
								}
								kirisunT60View.updateContentView(null);
							} else {
								ShowType = ShowSetting;
								kirisunT60View.updateContentView(null);
							}
						}
					}
				} else if (ShowType == setPhoneNumber) {
					if (needCallFunction) {
						if (phoneNumber != null && phoneNumber != "") {
							if (phoneNumber.length() > 1) {
								phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1);
							} else {
								phoneNumber = "";
							}
							kirisunT60View.updateContentView(null);
						} else {
							// Leaving clears the number, so the next visit starts empty.
							ShowType = ShowSetting;
							phoneNumber = "";
							kirisunT60View.updateContentView(null);
						}
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_POUND) {
				if (ShowType == SetTimingReminderTime) {
					return true;
				} else if (ShowType == ShowSetting) {
					return true;
				} else if (letterSelectList.size() > 0) {
					inputLetter2Content(-1);
				} else {
					updateInputType();
				}
			}
		}
		return true;
	}

	/**
	 * Fills wifiList from a fresh scan and turns Wi-Fi on first if it is off. A null scan result
	 * leaves the list empty. Example: scan [A, B, C] with B connected gives [B, A, C].
	 */
	public void scanWifiList(MainView thisActivity) {
		wifiList.clear();
		Log.i(TAG, "scanWifiList begin");

		if (!WifiUtil.wifiIsEnable(thisActivity))
			WifiUtil.enableWifi(thisActivity);

		List<ScanResult> list = WifiUtil.scanWifiInfo(thisActivity);
		Log.i(TAG, "scanWifiList end");

		if (list != null) {
			for (ScanResult scanResult : list) {
				Log.i(TAG, "scanWifiList:" + scanResult.SSID);
			}
		} else {
			return;
		}
		// Put the currently connected network first
		ScanResult activeScanResult = null;
		for (ScanResult s : list) {
			if (WifiUtil.WifiIsConnected(s.SSID, thisActivity)) {
				activeScanResult = s;
				break;
			}
		}
		if (activeScanResult != null) {
			// Removes the connected entry from the scan list so addAll does not add it a second
			// time.
			list.remove(activeScanResult);
			wifiList.add(activeScanResult);
		}
		wifiList.addAll(list);
	}

	public void registerReceiver() {
		receiver = new SettingBroadcastReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.wifi.STATE_CHANGE");
		intentFilter.setPriority(Integer.MAX_VALUE);

		// From API 33 the overload that takes receiver export flags is used, with the flag value
		// from Config.
		if (Build.VERSION.SDK_INT >= 33) {
			mainView.registerReceiver(receiver, intentFilter, Config.RECEIVER_TYPE);
		} else {
			mainView.registerReceiver(receiver, intentFilter);
		}
	}

	/**
	 * Inner class so it can reach passwordMap and the host view for redraws.
	 */
	class SettingBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Log.e(TAG, "receive:" + action);
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
				Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:" + networkInfo.getExtraInfo());
					Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:" + networkInfo.getReason());
					Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:" + networkInfo.getSubtype());
					Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:" + networkInfo.getSubtypeName());
					Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:" + networkInfo.getType());
					Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:" + networkInfo.getTypeName());
					Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:" + networkInfo.getDetailedState());
					Log.i(TAG, "NETWORK_STATE_CHANGED_ACTION:" + networkInfo.getState());
					// Stored in static fields that drawText reads, then a redraw is requested so
					// the Wi-Fi list's status line updates while it is shown.
					activeWifiName = networkInfo.getExtraInfo();
					activeWifiState = networkInfo.getState();
					kirisunT60View.updateContentView(null);

					if (activeWifiState == NetworkInfo.State.CONNECTED) {
						// The password entered for the connected network is looked up by its name;
						// otherwise the stored one is kept. The password is stored
						// under "WIFI_" plus the connected name with quotes stripped, which is the
						// key read at 522.
						String connectedName = networkInfo.getExtraInfo() == null ? ""
								: networkInfo.getExtraInfo().replace("\"", "");
						String pwd = passwordMap.get(connectedName);
						if (pwd == null) {
							pwd = AndroidUtil.loadSharedPreferences(mainView, "WIFI_" + connectedName, "");
						}
						try {
							if (networkInfo != null && networkInfo.getExtraInfo() != null) {
								AndroidUtil.saveSharedPreferences(mainView,
										"WIFI_" + networkInfo.getExtraInfo().replace("\"", ""), pwd);
							}
						} catch (Exception e) {
							Log.i(TAG, "activeWifiState:" + e.getMessage());
						}
					}
				}
			}
		}
	}

	public void setShowType(int showType) {
		Log.i(TAG, "setShowType:" + showType);
		ShowType = showType;
	}

	/**
	 * Cycles digits, lowercase and uppercase in that order and shows the new alphabet on the third
	 * line.
	 */
	public void updateInputType() {
		if (InputType == InputType_Number) {
			InputType = InputType_LowerLetters;
			drawText3("abc");
		} else if (InputType == InputType_LowerLetters) {
			InputType = InputType_UpperLetters;
			drawText3("ABC");
		} else if (InputType == InputType_UpperLetters) {
			InputType = InputType_Number;
			drawText3("123");
		}
		Log.i(TAG, "updateInputType:" + InputType);
	}

	/**
	 * Appends to the password of the current mode. In digit mode key is the digit, for example 5.
	 * In letter modes 0 adds a space and -1 adds the highlighted candidate. Callers pass -1 only
	 * while candidates are pending. Any pending candidates are always cleared afterwards.
	 */
	private void inputLetter2Content(int key) {
		try {
			if (ShowType == SetPassword) {
				if (InputType == InputType_Number) {
					password += key;
				} else if (key == 0) {
					password += " ";
				} else if (InputType == InputType_LowerLetters || InputType == InputType_UpperLetters) {
					password += letterSelectList.get(currentletterSelectIndex);
				}
				drawText1(password);
			} else if (ShowType == SetSpotPassword) {
				if (InputType == InputType_Number) {
					Spotpassword += key;
				} else if (key == 0) {
					Spotpassword += " ";
				} else if (InputType == InputType_LowerLetters || InputType == InputType_UpperLetters) {
					Spotpassword += letterSelectList.get(currentletterSelectIndex);
				}
				drawText1(Spotpassword);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		hideKeyBoardView();
		currentletterSelectIndex = 0;
	}

	/**
	 * Multi-tap entry. For example, in lowercase pressing 2 shows [a, b, c] with a highlighted,
	 * and pressing 2 again highlights b. Pressing 3 then commits b and shows [d, e, f]. In digit
	 * mode keycode minus 7 gives the digit, since KEYCODE_0 is 7 and KEYCODE_5 is 12.
	 */
	private void showLetterByKeyBoard(int keycode) {
		Log.i(TAG, "showLetterByKeyBoard:" + keycode + ":" + InputType);

		if (InputType == InputType_LowerLetters || InputType == InputType_UpperLetters) {
			if (letterSelectList.size() > 0) {
				if (lastEnterKey == keycode) {
					toRightWord();
					return;
				}
				inputLetter2Content(-1);
			}
		}
		if (InputType == InputType_Number) {
			inputLetter2Content(keycode - 7);
		} else if (keycode == KeyEvent.KEYCODE_1) {
			// Key 1 gives the same punctuation list in both letter modes. Each group is cloned so
			// that clearing candidates never empties the shared static list.
			letterSelectList = (ArrayList<String>) KEYCODE_1_Marks.clone();
		} else if (InputType == InputType_LowerLetters) {
			if (keycode == KeyEvent.KEYCODE_2) {
				letterSelectList = (ArrayList<String>) KEYCODE_2_LowerLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_3) {
				letterSelectList = (ArrayList<String>) KEYCODE_3_LowerLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_4) {
				letterSelectList = (ArrayList<String>) KEYCODE_4_LowerLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_5) {
				letterSelectList = (ArrayList<String>) KEYCODE_5_LowerLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_6) {
				letterSelectList = (ArrayList<String>) KEYCODE_6_LowerLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_7) {
				letterSelectList = (ArrayList<String>) KEYCODE_7_LowerLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_8) {
				letterSelectList = (ArrayList<String>) KEYCODE_8_LowerLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_9) {
				letterSelectList = (ArrayList<String>) KEYCODE_9_LowerLetters.clone();
			}
		} else if (InputType == InputType_UpperLetters) {
			if (keycode == KeyEvent.KEYCODE_2) {
				letterSelectList = (ArrayList<String>) KEYCODE_2_UpperLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_3) {
				letterSelectList = (ArrayList<String>) KEYCODE_3_UpperLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_4) {
				letterSelectList = (ArrayList<String>) KEYCODE_4_UpperLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_5) {
				letterSelectList = (ArrayList<String>) KEYCODE_5_UpperLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_6) {
				letterSelectList = (ArrayList<String>) KEYCODE_6_UpperLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_7) {
				letterSelectList = (ArrayList<String>) KEYCODE_7_UpperLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_8) {
				letterSelectList = (ArrayList<String>) KEYCODE_8_UpperLetters.clone();
			} else if (keycode == KeyEvent.KEYCODE_9) {
				letterSelectList = (ArrayList<String>) KEYCODE_9_UpperLetters.clone();
			}
		}
		lastEnterKey = keycode;
		updateInputView();
		Log.i(TAG, "showLetterByKeyBoard:letterSelectList" + letterSelectList);
	}

	/**
	 * Shows the candidates on the second line with "~" before the highlighted one. Commas from
	 * toString become spaces, so [a, ~b, c] is drawn as "[a  ~b  c]".
	 */
	private void updateInputView() {

		try {
			if (letterSelectList != null) {
				@SuppressWarnings("unchecked")
				ArrayList<String> letterSelectList2 = (ArrayList<String>) letterSelectList.clone();
				letterSelectList2.set(currentletterSelectIndex,
						"~" + letterSelectList.get(currentletterSelectIndex));
				String letterSelectListStr = letterSelectList2.toString();
				// The punctuation list holds a comma, which must survive the replacement. "[,, .,
				// ?, !, :, _]" becomes "[#, ., ...]", then "[#  .  ...]", then "[,  .  ...]".
				if (letterSelectList.size() == 6) {
					letterSelectListStr = letterSelectListStr.replace(",,", "#,");
					letterSelectListStr = letterSelectListStr.replace(",", " ");
					letterSelectListStr = letterSelectListStr.replace("#", ",");
				} else {
					letterSelectListStr = letterSelectListStr.replace(",", " ");
				}
				drawText2(letterSelectListStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Digits 1 to 9 start or advance a multi-tap selection. 0 adds a digit or a space through
	 * inputLetter2Content(0), and a pending selection is dropped without being appended. Confirm
	 * keys commit any pending candidate.
	 */
	public boolean handleKey(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		Log.i(TAG, "handleKey:" + action + ":" + keyCode);
		if (action == KeyEvent.ACTION_UP) {
			if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {
				showLetterByKeyBoard(keyCode);
			} else if (keyCode == KeyEvent.KEYCODE_0) {
				inputLetter2Content(0);
			} else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
					|| keyCode == KeyEvent.KEYCODE_MENU) {
				Log.i(TAG, "KEYCODE_ENTER:" + letterSelectList + ":" + InputType);
				if (letterSelectList.size() == 6) {
					if (InputType == InputType_LowerLetters || InputType == InputType_UpperLetters) {
						inputLetter2Content(-1);
					}
				} else if (letterSelectList.size() > 0) {
					if (InputType == InputType_LowerLetters || InputType == InputType_UpperLetters) {
						inputLetter2Content(-1);
					}
				} else {
					hideKeyBoardView();
				}
			}
		}
		return true;
	}

	/**
	 * Stops at the first candidate rather than wrapping, unlike toRightWord.
	 */
	public void toLeftWord() {
		if (letterSelectList.size() > 0) {
			if (currentletterSelectIndex > 0) {
				currentletterSelectIndex--;
			}
			updateInputView();
		}
	}

	public void toRightWord() {
		if (letterSelectList.size() > 0) {
			if (currentletterSelectIndex < letterSelectList.size() - 1) {
				currentletterSelectIndex++;
			} else {
				currentletterSelectIndex = 0;
			}
			updateInputView();
		}
	}

	/**
	 * Discards pending candidates without committing any and clears the candidate line.
	 */
	public void hideKeyBoardView() {
		letterSelectList.clear();
		currentletterSelectIndex = 0;
		drawText2("");
	}

	/**
	 * Enters date browsing at the newest date. The third line shows "total-position", for example
	 * "4-1".
	 */
	public void showRecordList() {
		currentDatePostion = 0;
		ShowType = ShowRecordDate;
		updateVoiceMessages();
		initVoiceTimeList();
		drawText1(mainView.getString(R.string.Time));
		if (filterVoiceTimes.size() > 0) {
			drawText2(filterVoiceTimes.get(0));
			drawText3(filterVoiceTimes.size() + "-1");
		} else {
			drawText2(mainView.getString(R.string.NoData));
			drawText3(filterVoiceTimes.size() + "");
		}
	}

	/**
	 * Reads the stored last-id value and passes it with the list to the database manager to fill
	 * allVoiceMessages.
	 */
	private void updateVoiceMessages() {

		lastId = AndroidUtil.loadSharedPreferences(mainView, Constant.LastId, 0L);
		dataBaseManager = DataBaseManager.getInstance(mainView);
		dataBaseManager.getVoiceMessages(allVoiceMessages, lastId, extraSqlData);

	}

	/**
	 * Keeps only voice messages whose time starts with the chosen date, then applies filter 0 (all
	 * directions), which also redraws.
	 */
	private void showOneDayVoices(String datemsg) {
		showDataMessage = datemsg;
		ShowType = ShowRecordList;
		currentRecordPostion = 0;
		filterDateVoiceMessages.clear();
		for (MyMessage myMessage : allVoiceMessages) {
			if (!myMessage.getTime().startsWith(datemsg)) {
				continue;
			}
			if (myMessage.getContentType() != MyMessage.CONTENT_TYPE_VOICE) {
				continue;
			}
			filterDateVoiceMessages.add(myMessage);
		}
		int voiceTypeTemp = 0;
		filterTypeVoiceList(voiceTypeTemp);
	}

	/**
	 * Filter 0 copies the day's list, 1 keeps sent messages and 2 keeps received ones. The list is
	 * then redrawn from its first entry.
	 */
	private void filterTypeVoiceList(int voiceTypeTemp) {
		filterTypeVoiceMessages.clear();
		if (voiceTypeTemp == 0) {
			filterTypeVoiceMessages = (ArrayList<MyMessage>) filterDateVoiceMessages.clone();
		} else if (voiceTypeTemp == 1) {
			for (MyMessage myMessage : filterDateVoiceMessages) {
				if (myMessage.getType() == MyMessage.TYPE_SEND) {
					filterTypeVoiceMessages.add(myMessage);
				}
			}
		} else if (voiceTypeTemp == 2) {
			for (MyMessage myMessage : filterDateVoiceMessages) {
				if (myMessage.getType() == MyMessage.TYPE_RECEIVE) {
					filterTypeVoiceMessages.add(myMessage);
				}
			}
		}
		updateRecordsView();
	}

	/**
	 * Every message time needs at least ten characters for the date substring. Each date appears
	 * once, even across repeated calls, because of the contains check.
	 */
	private void initVoiceTimeList() {
		for (MyMessage myMessage : allVoiceMessages) {
			String time = myMessage.getTime();
			String tempDate = time.substring(0, 10);
			if (!voiceTimes.contains(tempDate)) {
				if (myMessage.getContentType() == MyMessage.CONTENT_TYPE_VOICE) {
					int index = 0;
					// Insertion keeps the list in descending order. For example, with [D3, D1] and
					// D3 > D2 > D1, D2 is inserted at position 1.
					while (index < voiceTimes.size() && voiceTimes.get(index).compareTo(tempDate) > 0) {
						index++;
					}
					voiceTimes.add(index, tempDate);
				}
			}
			Log.i(TAG, "updateVoiceTimeList:" + time + ":" + tempDate);
		}
		Log.i(TAG, "updateVoiceTimeList:" + voiceTimes);

		filterVoiceTimes = (ArrayList<String>) voiceTimes.clone();
	}

	/**
	 * Digit keys are swallowed here. Confirm opens a date or plays the selected record, Back steps
	 * from a day's list to the dates and then to settings, and Up and Down move the selection.
	 */
	public boolean handleVoiceKey(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		Log.i(TAG, "handleKey:" + action + ":" + keyCode);
		if (action == KeyEvent.ACTION_UP) {
			if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_0) {
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
					|| keyCode == KeyEvent.KEYCODE_MENU) {
				if (ShowType == ShowRecordDate) {
					if (filterVoiceTimes.size() > 0) {
						showOneDayVoices(filterVoiceTimes.get(currentDatePostion));
					}
					return true;
				} else if (ShowType == ShowRecordList) {
					if (filterDateVoiceMessages.size() <= 0) {
						return true;
					}
					// With filter 0 both lists hold the same messages, so the size check above
					// also guards this index.
					MyMessage myMessage = filterTypeVoiceMessages.get(currentRecordPostion);
					// A true result ends handling, so pressing a message that reports it was
					// stopped does not start it again.
					boolean isStop = mainView.getService().stopPlayMessageData(myMessage.getId());
					if (isStop) {
						return true;
					}
					if (myMessage.getUriString() != null) {
						byte[] data = CommonUtil.File2Bytes(myMessage.getUriString());
						// Skip the 44-byte WAV header
						if (data != null && data.length > 44) {
							// Files of 44 bytes or less are not played. Database-stored records
							// are instead played as encoded data in the message's own format.
							byte[] data2 = new byte[data.length - 44];
							System.arraycopy(data, 44, data2, 0, data2.length);
							Log.i(TAG, "onItemClick:" + "Uri:" + myMessage.getUriString());
							PocService.Self.PlayData(data2, true, true, myMessage.getId() + "");
						}
					} else if (PocService.Self != null) {
						byte[] voiceMessagesData = dataBaseManager.getVoiceMessagesData(myMessage.getId());
						if (voiceMessagesData != null)
							PocService.Self.playEncodedData(voiceMessagesData, myMessage.getFormat(), true,
									myMessage.getId() + "");
					}
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (ShowType == ShowRecordDate) {
					ShowType = ShowSetting;
					kirisunT60View.updateContentView(null);
				} else if (ShowType == ShowRecordList) {
					ShowType = ShowRecordDate;
					updateRecordsView();
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				toRightVoice();
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				toLeftVoice();
			}
		}
		return true;
	}

	/**
	 * Moves back one entry in dates or records and stops at the first, while toRightVoice wraps to
	 * the start.
	 */
	public void toLeftVoice() {
		if (ShowType == ShowRecordDate) {
			if (filterVoiceTimes.size() > 0) {
				if (currentDatePostion > 0) {
					currentDatePostion--;
				}
				updateRecordsView();
			}
		} else if (ShowType == ShowRecordList) {
			if (filterTypeVoiceMessages.size() > 0) {
				if (currentRecordPostion > 0) {
					currentRecordPostion--;
				}
				updateRecordsView();
			}
		}
	}

	public void toRightVoice() {
		if (ShowType == ShowRecordDate) {
			if (filterVoiceTimes.size() > 0) {
				if (currentDatePostion < filterVoiceTimes.size() - 1) {
					currentDatePostion++;
				} else {
					currentDatePostion = 0;
				}
				updateRecordsView();
			}
		} else if (ShowType == ShowRecordList) {
			if (filterTypeVoiceMessages.size() > 0) {
				if (currentRecordPostion < filterTypeVoiceMessages.size() - 1) {
					currentRecordPostion++;
				} else {
					currentRecordPostion = 0;
				}
				updateRecordsView();
			}
		}
	}

	/**
	 * In date mode it shows the date and "total-position". In record mode it shows the group label
	 * with counts, the time and sender, and the duration. Exceptions such as a short time string
	 * are caught and printed, leaving the lines unchanged.
	 */
	private void updateRecordsView() {
		try {
			if (ShowType == ShowRecordDate) {
				if (filterVoiceTimes.size() > 0) {
					String dateStr = filterVoiceTimes.get(currentDatePostion);
					drawText1(mainView.getString(R.string.Time));
					drawText2(dateStr);
					drawText3(filterVoiceTimes.size() + "-" + (currentDatePostion + 1));
				}
			} else if (ShowType == ShowRecordList) {
				if (filterDateVoiceMessages.size() > 0) {
					MyMessage item2 = filterTypeVoiceMessages.get(currentRecordPostion);
					Log.i(TAG, "ShowRecordList:" + item2.getMessage());
					String lengthStr = "";
					if (item2.getMessage() != null) {
						// A message text is parsed as the duration number. Otherwise stored data
						// is divided by 500 for format 1 or by 1000 for format 0, for example 5000
						// bytes in format 1 gives 10.
						lengthStr = AndroidUtil.formatAudioTime(Integer.valueOf(item2.getMessage()));
					} else if (item2.getData() != null) {
						int format = item2.getFormat();
						if (format == 1) {
							int length = item2.getData().length / 500;
							lengthStr = AndroidUtil.formatAudioTime(length);
						} else if (format == 0) {
							int length = item2.getData().length / 1000;
							lengthStr = AndroidUtil.formatAudioTime(length);
						}
					}
					Log.i(TAG, "ShowRecordList:" + "length:" + lengthStr);
					if (item2.getUriString() != null) {

						File file = new File(item2.getUriString());
						if (file.exists()) {
							// A file-backed record overrides the duration with the file size
							// divided by 16000, and never less than 1; for example 48000 bytes
							// gives 3.
							long length2 = file.length() / 16000L;
							if (length2 == 0) {
								length2 = 1;
							}
							lengthStr = AndroidUtil.formatAudioTime(length2);
						}
					}
					String groupName = item2.getGroupName();
					Log.i(TAG, "groupName:" + groupName);
					if (groupName == null) {
						// Group id 0xffffffff, and a group id equal to the service's own id, are
						// labelled as the temporary group. Named groups at index 0 get their id
						// appended.
						if (item2.getGroupId() == 0xffffffffL) {
							groupName = mainView.getString(R.string.temporaryGroup);
						} else {
							groupName = "Id:" + item2.getGroupId();
						}
					} else {
						if (item2.getGroupId() == 0xffffffffL) {
							groupName += "(" + mainView.getString(R.string.temporaryGroup) + ")";
						} else if (item2.getGroupId() == mainView.getService().getId()) {
							groupName += "(" + mainView.getString(R.string.temporaryGroup) + ")";
						} else {
							if (mainView.getService().getGroupIdx(item2.getGroupId()) == 0) {
								groupName += "( Id:" + item2.getGroupId() + ")";
							}
						}
					}
					drawText1(groupName + "(" + filterDateVoiceMessages.size() + "-"
							+ (currentRecordPostion + 1) + ")");
					String userName = "";
					if (item2.getType() == MyMessage.TYPE_RECEIVE) {
						userName += item2.getOtherName();
					} else {
						userName += mainView.getString(R.string.ThisMachine);
					}
					// Takes characters 11 through 18 of the time string, so each time needs at
					// least 19 characters.
					String text2 = item2.getTime().substring(11, 19) + "|" + userName;
					drawText2(text2);
					drawText3(lengthStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mode 0 reads as open and any other stored value as closed.
	 */
	private String getCurrentTimingReminderMode() {
		int timingReminderMode = AndroidUtil.loadSharedPreferences(mainView, Constant.TimingReminderMode,
				Constant.getDefaultTimingReminderMode(mainView));
		if (timingReminderMode == 0) {
			return mainView.getString(R.string.Open);
		} else {
			return mainView.getString(R.string.Close);
		}
	}

	/**
	 * Toggles the stored mode between 0 and 2, refreshes the label and tells the service to reload
	 * the mode.
	 */
	private void switchTimingReminderMode() {
		int timingReminderMode = AndroidUtil.loadSharedPreferences(mainView, Constant.TimingReminderMode,
				Constant.getDefaultTimingReminderMode(mainView));
		if (timingReminderMode == 0) {
			AndroidUtil.saveSharedPreferences(mainView, Constant.TimingReminderMode, 2);
		} else {
			AndroidUtil.saveSharedPreferences(mainView, Constant.TimingReminderMode, 0);
		}
		String text2 = getCurrentTimingReminderMode();
		drawText3(text2);
		mainView.getService().updateTimingReminderMode();
	}

	/**
	 * Loads the reminder time in seconds and raises anything below 10 to 10, saving the raised
	 * value. It splits the time for editing, for example 75 into "1" and "15". Passing 0 to the
	 * control method matches no key, so it only draws. The active field is left as it was last
	 * time.
	 */
	private void initTimingReminderTimeStr() {
		int timingReminderTime = AndroidUtil.loadSharedPreferences(mainView, Constant.TimingReminderTime,
				Constant.getDefaultTimingReminderTime());
		if (timingReminderTime < 10) {
			timingReminderTime = 10;
			AndroidUtil.saveSharedPreferences(mainView, Constant.TimingReminderTime, timingReminderTime);
		}
		if (timingReminderTime > 0) {
			TimingReminderMinute = timingReminderTime / 60 + "";
			TimingReminderSecond = timingReminderTime % 60 + "";
		}
		drawText1(mainView.getString(R.string.Time));
		controlTimingReminderTimeStr(0);
	}

	private void controlTimingReminderTimeStr(int keyCode) {

		// Typed digits go to the active field. For example, KEYCODE_7 (14) minus 7 gives 7. No
		// digit is added once the two fields together exceed ten characters.
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			keyCode = keyCode - 7;
			if (TimingReminderSecond.length()+TimingReminderMinute.length() > 10) {
				return;
			}

			if (ReminderTimeFormat == TimeFormat_Second) {
				TimingReminderSecond += keyCode + "";
			} else if (ReminderTimeFormat == TimeFormat_Minute) {
				TimingReminderMinute += keyCode + "";
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (ReminderTimeFormat == TimeFormat_Second) {
				if (TimingReminderSecond.length() > 1) {
					TimingReminderSecond = TimingReminderSecond.substring(0, TimingReminderSecond.length() - 1);
				} else {
					TimingReminderSecond = "";
				}
			} else if (ReminderTimeFormat == TimeFormat_Minute) {

				if (TimingReminderMinute.length() > 1) {
					TimingReminderMinute = TimingReminderMinute.substring(0, TimingReminderMinute.length() - 1);
				} else {
					TimingReminderMinute = "";
				}
			}
		}

		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// Up and Down simply toggle between the minutes and seconds fields.
			if (ReminderTimeFormat == TimeFormat_Second) {
				ReminderTimeFormat = TimeFormat_Minute;
			} else if (ReminderTimeFormat == TimeFormat_Minute) {
				ReminderTimeFormat++;
			}
		} else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			// Leaves the editor only after a valid save; an invalid entry stays on screen with the
			// error on the first line.
			boolean ok = saveTimingReminderTime();
			if (ok) {
				ShowType = ShowSetting;
				kirisunT60View.updateContentView(null);
			}
			return;
		}

		String tempStrMinute = "";
		String tempStrSecond = "";
		{
			tempStrMinute = TimingReminderMinute + " " + mainView.getString(R.string.Mins);
			tempStrSecond = TimingReminderSecond + " " + mainView.getString(R.string.TimeSecond);
		}

		// The "~" marks the field that receives digits, for example "~1 <minutes> 15 <seconds>".
		if (ReminderTimeFormat == TimeFormat_Second) {
			tempStrSecond = "~" + tempStrSecond;
		} else if (ReminderTimeFormat == TimeFormat_Minute) {
			tempStrMinute = "~" + tempStrMinute;
		}

		String text2 = tempStrMinute + " " + tempStrSecond;
		drawText2(text2);
	}

	/**
	 * Empty fields count as 0. matches() needs the whole string to be one to five digits for
	 * minutes and one to four for seconds. The total is seconds plus minutes times 60, and seconds
	 * above 59 are allowed. For example, "1" and "75" give 135, which is saved. "0" and "5" give
	 * 5, which is below the 10-second minimum, so it is rejected.
	 */
	private boolean saveTimingReminderTime() {
		String timingReminderMinuteStr = TimingReminderMinute;
		String timingReminderSecondStr = TimingReminderSecond;
		if (timingReminderMinuteStr.length() == 0) {
			timingReminderMinuteStr = "0";
		}
		if (timingReminderSecondStr.length() == 0) {
			timingReminderSecondStr = "0";
		}
		if (timingReminderMinuteStr.matches("^[0-9]{1,5}")
				&& timingReminderSecondStr.matches("^[0-9]{1,4}")) {
			int timingReminderTime = Integer.parseInt(timingReminderSecondStr)
					+ Integer.parseInt(timingReminderMinuteStr) * 60;
			if (timingReminderTime < 10) {
				drawText1(mainView.getString(R.string.InputError));
				return false;
			} else {
				AndroidUtil.saveSharedPreferences(mainView, Constant.TimingReminderTime, timingReminderTime);
				mainView.getService().updateTimingReminderMode();
			}
			return true;
		} else {
			drawText1(mainView.getString(R.string.InputError));
			return false;
		}
	}
}
