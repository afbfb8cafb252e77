/*
 * Keeps two text rows and their icons in the inflated layout in step with PocService state, and
 * refreshes a status bar inside the same layout. updateContentView fills the first row with the
 * group name or a prompt and the second with talk, selected user or error information, switching a
 * row to the danger color in failure cases. The inner StatusBarView finds its widgets in the same
 * inflated view; updateStatusBarView refreshes battery, signal, network, GPS, Wi-Fi and clock from
 * StatusBarInfo, AndroidUtil, NetworkUtils and the service.
 */
package com.jaltatix.specialview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.NetworkUtils;
import com.jaltatix.view.MarqueeTextViewInterface;

import java.text.SimpleDateFormat;

/**
 * Fills the content rows and status bar of the supersimple_lordatia_em30 layout. It is not a View
 * itself; callers add the inflated view returned by getView().
 */
public class LordatiaEm30View {

	private static String TAG = "InricoT620View";
	private View view;
	private MainView mainView;
	private MarqueeTextViewInterface TextView_info1;
	private MarqueeTextViewInterface TextView_info2;
	private ImageView header;
	private ImageView header2;

	private StatusBarView statusBarView;

	/**
	 * Prefixes placed before some row texts; they are empty as initialised here, so the text
	 * appears unchanged.
	 */
	private String Group = "";
	private String User = "";

	public LordatiaEm30View(MainView mainView) {
		this.mainView = mainView;
		LayoutInflater inflater = mainView.getLayoutInflater();
		// Inflated with no parent, so the view is not shown until a caller adds the result of
		// getView to a hierarchy.
		view = inflater.inflate(R.layout.supersimple_lordatia_em30, null);
		TextView_info1 = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_info1);
		TextView_info2 = (MarqueeTextViewInterface) view.findViewById(R.id.TextView_info2);
		header = (ImageView) view.findViewById(R.id.header);
		header2 = (ImageView) view.findViewById(R.id.header2);

		// Must come after inflation because the StatusBarView constructor looks up its widgets in
		// view.
		statusBarView = new StatusBarView();
		// The group icon is set once here; only header2 changes on later refreshes.
		header.setImageResource(AndroidUtil.getDrawableResourceId("icon_group"));
	}

	public View getView() {
		return view;
	}

	public void updateStatusBarView() {
		Log.d(TAG, "updateStatusBarView");
		statusBarView.updateView();

	}

	public void updateContentView(String errorInfo) {
		Log.d(TAG, "updateContentView：" + errorInfo);
		// Skips the refresh when the service is gone, because both row helpers read from it
		// without a null check.
		if (mainView.getService() != null) {
			doDrawText1();
			doDrawText2(errorInfo);
		}
	}

	private void doDrawText1() {
		PocService service = mainView.getService();
		((TextView)TextView_info1).setTextColor(mainView.getResources().getColor(R.color.black));
		if (service.isOnLine()) {
			// The group name shows only when in a group and either ShowType is 1 or a temporary
			// group exists; in the other online, in-group case a user-selection prompt appears
			// with any filter in parentheses, e.g. filter "ab" gives the prompt plus "(ab)". Not
			// being in a group, or being offline, paints the row in the danger color.
			if (PocService.ShowType == 1 || service.HasTmpGroup()) {
				if (service.isInGroup()) {
					drawText1(Group + service.GetActiveGroupName());
				} else {
					((TextView)TextView_info1).setTextColor(mainView.getResources().getColor(R.color.danger));
					drawText1(Group + service.getString(R.string.notInGroup));
				}
			} else {
				if (service.isInGroup()) {
					if (service.getUserFilter().length() > 0) {
						drawText1(service.getString(R.string.PleaseSelectUser) + "(" + service.getUserFilter() + ")");
					} else {
						drawText1(service.getString(R.string.PleaseSelectUser));
					}
				} else {
					((TextView)TextView_info1).setTextColor(mainView.getResources().getColor(R.color.danger));
					drawText1(Group + service.getString(R.string.notInGroup));
				}
			}
		} else {
			((TextView)TextView_info1).setTextColor(mainView.getResources().getColor(R.color.danger));
			drawText1(Group + service.getString(R.string.notInGroup));
		}
	}

	private void doDrawText2(String errorInfo) {
		PocService service = mainView.getService();
		((TextView)TextView_info2).setTextColor(mainView.getResources().getColor(R.color.black));
		if (service.isOnLine()) {
			// Talk info, when present, takes priority over the user-selection display and is shown
			// with the microphone icon.
			if (service.getTalkInfo() != null) {
				header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_microphone"));
				drawText2(service.getTalkInfo());
			} else {
				if (PocService.ShowType == 1 || service.HasTmpGroup()) {
					header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_microphone"));
					drawText2(service.getString(R.string.FreeRightOfSpeech));
				} else {
					// Counts online users without a group argument. With at least one online user
					// and a selected id above zero that resolves to a User, the user icon and name
					// are shown; every other case here falls back to the microphone icon and the
					// free-speech text.
					if (service.getOnlineUserCount() > 0) {
						long selectedUserId = service.getSelectedUserId();
						if (selectedUserId > 0) {
							User user = service.getUser(selectedUserId);
							if (user != null) {
								header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_user"));
								drawText2(User + user.getName());
							} else {
								header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_microphone"));
								drawText2(service.getString(R.string.FreeRightOfSpeech));
							}
						} else {
							header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_microphone"));
							drawText2(service.getString(R.string.FreeRightOfSpeech));
						}
					} else {
						((TextView) TextView_info2).setTextColor(mainView.getResources().getColor(R.color.danger));
						header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_user"));
						drawText2(service.getString(R.string.NoOnlineUser));
					}
				}
			}
		} else {
			// Offline rows show the offline icon in the danger color, with the caller's error text
			// or, when it is null, the not-logged-in text.
			header2.setImageResource(AndroidUtil.getDrawableResourceId("icon_user_offline"));
			((TextView) TextView_info2).setTextColor(mainView.getResources().getColor(R.color.danger));
			if (errorInfo != null) {
				drawText2(errorInfo);
			} else {
				drawText2(service.getString(R.string.nowIsNotLogged));
			}
		}
	}

	private void drawText1(String txt) {
		Log.i("drawText1", txt);
		TextView_info1.setText(txt);
	}

	private void drawText2(String txt) {
		Log.i("drawText2", txt);
		TextView_info2.setText(txt);
	}

	/**
	 * Inner class so it can reach the outer view and mainView; each update method reads one source
	 * and sets one widget.
	 */
	private class StatusBarView {
		private ImageView ImageView_signal;
		private TextView TextView_netType;
		private ImageView ImageView_wifi;
		private ImageView ImageView_gps;
		private TextView TextView_time;
		private ImageView ImageView_battery;

		public StatusBarView() {
			ImageView_signal = (ImageView) view.findViewById(R.id.ImageView_signal);
			TextView_netType = (TextView) view.findViewById(R.id.TextView_netType);
			ImageView_wifi = (ImageView) view.findViewById(R.id.ImageView_wifi);
			ImageView_gps = (ImageView) view.findViewById(R.id.ImageView_gps);
			TextView_time = (TextView) view.findViewById(R.id.TextView_time);
			ImageView_battery = (ImageView) view.findViewById(R.id.ImageView_battery);
		}

		/**
		 * Each step touches only its own widget, so one call refreshes every indicator.
		 */
		public void updateView() {
			updateBatteryLevel();
			updateSingalLevel();
			updateNetWorkStatus();
			updateGpsStatus();
			updateWifiLevel();
			updateTime();
		}

		public void updateTime() {
			// Formats the current time as 24-hour hours and minutes in the default time zone, e.g.
			// 14:05.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			String strTime = sdf.format(System.currentTimeMillis());
			TextView_time.setText(strTime);
		}

		private void updateWifiLevel() {
			int wifiLevel = AndroidUtil.getWifiState(mainView);
			Log.i(TAG, "wifiLevel:" + wifiLevel);
			// Levels 1 to 4 pick matching icons; a level above 4 leaves the previous icon showing,
			// and zero or below hides the icon while INVISIBLE keeps its space in the layout.
			if (wifiLevel > 0) {
				ImageView_wifi.setVisibility(View.VISIBLE);
				if (wifiLevel == 1) {
					ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_1_white"));
				} else if (wifiLevel == 2) {
					ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_2_white"));
				} else if (wifiLevel == 3) {
					ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_3_white"));
				} else if (wifiLevel == 4) {
					ImageView_wifi.setImageResource(AndroidUtil.getDrawableResourceId("ic_wifi_4_white"));
				}
			} else if (wifiLevel <= 0) {
				ImageView_wifi.setVisibility(View.INVISIBLE);
			}
		}

		private void updateNetWorkStatus() {
			String netWork = NetworkUtils.getNetWorkString(mainView);
			Log.i(TAG, "netWork:" + netWork);
			// An empty network string hides the label rather than showing blank text.
			if (netWork.isEmpty()) {
				TextView_netType.setVisibility(View.INVISIBLE);
			} else {
				TextView_netType.setVisibility(View.VISIBLE);
				TextView_netType.setText(netWork);
			}
		}

		public void updateBatteryLevel() {
			int BatteryLevel = StatusBarInfo.getBatteryLevel();
			Log.i(TAG, "BatteryLevel:" + BatteryLevel);
			// Charging overrides the level icon. Levels 0 to 5 map to icons, and any other value
			// leaves the previous image.
			if (StatusBarInfo.isIsCharging()) {
				ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_charging_white"));
			} else {
				if (BatteryLevel == 5) {
					ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_5_white"));
				} else if (BatteryLevel == 4) {
					ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_4_white"));
				} else if (BatteryLevel == 3) {
					ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_3_white"));
				} else if (BatteryLevel == 2) {
					ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_2_white"));
				} else if (BatteryLevel == 1) {
					ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_1_white"));
				} else if (BatteryLevel == 0) {
					ImageView_battery.setImageResource(AndroidUtil.getDrawableResourceId("ic_power_null_white"));
				}
			}
		}

		public void updateSingalLevel() {
			int SingalLevel = StatusBarInfo.getSignalLevel();
			Log.i(TAG, "SingalLevel:" + SingalLevel);
			// Same pattern as Wi-Fi: 1 to 4 choose icons, a level above 4 keeps the previous icon,
			// and zero or below hides it.
			if (SingalLevel > 0) {
				ImageView_signal.setVisibility(View.VISIBLE);
				if (SingalLevel == 1) {
					ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_1_white"));
				} else if (SingalLevel == 2) {
					ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_2_white"));
				} else if (SingalLevel == 3) {
					ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_3_white"));
				} else if (SingalLevel == 4) {
					ImageView_signal.setImageResource(AndroidUtil.getDrawableResourceId("ic_signal_4_white"));
				}
			} else if (SingalLevel <= 0) {
				ImageView_signal.setVisibility(View.INVISIBLE);
			}
		}

		public void updateGpsStatus() {
			PocService service = mainView.getService();
			// With no service the GPS icon keeps its current visibility.
			if (service != null) {
				boolean isGpsGetLocation = service.isGpsGetLocation();
				Log.i(TAG, "isGpsGetLocation:" + isGpsGetLocation);
				if (isGpsGetLocation) {
					ImageView_gps.setVisibility(View.VISIBLE);
				} else {
					ImageView_gps.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
