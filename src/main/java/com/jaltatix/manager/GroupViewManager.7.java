package com.jaltatix.manager;

import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MyGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class GroupViewManager {
	private static final String TAG;
	private MainView mainView;
	public View View_Group;

	// show the user list as a grid
	private boolean useGroupGridView = false;

	private ImageView ImageView_camera;
	private GroupListAdapter groupListAdapter;
	private boolean QuickEnterGroup = false;

	private UserListAdapter userListAdapter;

	private MyGridView GridView_userList;
	private ListView ListView_userList;
	private ImageView ImageView_soundMode;

	private RelativeLayout RelativeLayout_EnterGroup;
	private ImageView ImageView_group;
	private ImageView ImageView_messageNum_group;
	private RelativeLayout RelativeLayout_title;
	private String enterGroupNumberString = "";
	private View LinearLayout_userMenu;
	private PopupWindow PopupWindow_groupMenu;
	private PopupWindow PopupWindow_userMenu;
	private PopupWindow PopupWindow_grouplist;
	private Button Button_usermenu_setMonitorTime;
	private LinearLayout LinearLayout_grouplist;
	private ListView ListView_groupList;

	// lastspeaker
	private RelativeLayout RelativeLayout_LastSpeaker;
	private MarqueeTextViewInterface TextView_LastSpeaker;

	// monitor time
	private HashMap<Long, HashMap<Long, Double>> MonitorTimeMap = new HashMap<>();
	private Gson gson = new Gson();
	private HashMap<Long, Double> selfTimeMap = new HashMap<>();

	// all call leaved user
	private ArrayList<User> allCallLeaveUsers = new ArrayList<>();

	private ImageView ImageView_soundMode_bottom;

	private ImageView ImageView_RadioStatus;
	private ImageView ImageView_DMRMode;

	private class GroupListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows come from the shared static name list, so notifyDataSetChanged is needed after
			// that list changes.
			return PocService.RealGroupNameList.size();
		}

		@Override
		public Object getItem(int position) {
			return PocService.RealGroupNameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mainView.getLayoutInflater().inflate(R.layout.item_grouplist, null);
			}

			TextView groupName = ((TextView) convertView.findViewById(R.id.TextView_name));
			groupName.setText(PocService.RealGroupNameList.get(position));
			return convertView;
		}

	}

	public void checkNumberKeyinviteTmpGroup(int type) {
		int groupUserCount = 0;
		Log.i(TAG, "EnterUser：" + PocService.AllUserMap.size());
		if (Config.isSingCallModel() || Config.IsVersionType(37)) {
			try {
				// Parsing drops leading zeros, so typed "007" matches a name starting "7-".
				// Non-digit input throws and falls through to the catch.
				int number = Integer.parseInt(enterGroupNumberString);
				HashMap<Long, User> allUserMap = PocService.AllUserMap;
				for (Long userId : allUserMap.keySet()) {
					User user = allUserMap.get(userId);
					String name = user.getName();
					// Only names with a "-" are considered; the part before the first "-" must
					// equal the typed number.
					String[] splitMath = name.split("-");
					Log.i(TAG, "splitMath:" + splitMath.length);
					if (splitMath.length > 1) {

						if (splitMath[0].equals("" + number)) {
							mainView.getService().singleCall(userId);
							enterGroupNumberString = "";
							AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
							return;
						}
					}
				}
				AndroidUtil.showToast(mainView, mainView.getString(R.string.TheUserWasNotFound));
				mainView.getService().voice(mainView.getString(R.string.TheUserWasNotFound), true);
			} catch (Exception e) {
				Log.i(TAG, "checkNumberKeyinviteTmpGroup2:" + e.getMessage());
			}
			// Reached on no match or bad input, so the entry view always closes in single-call
			// mode.
			dismissEnterGroupView();
			return;
		}
		try {
			groupUserCount = mainView.getService().getGroupUserCount(mainView.getService().getActiveGroupIdx());
			// Type 3 checks against the group at index 0 rather than the active group.
			if (type == 3) {
				groupUserCount = mainView.getService().getGroupUserCount(0);
			}
			// The typed number is 1-based within the group, so 3 selects the user at index 2.
			int number = Integer.parseInt(enterGroupNumberString);
			if (number <= groupUserCount) {
				Log.i(TAG, "checkNumberKeyinviteTmpGroup:" + number+":"+groupUserCount);
				if (type == 2) {
					long userId = mainView.getService().getGroupUserId(mainView.getService().getActiveGroupIdx(),
							number - 1);
					mainView.getService().singleCall(userId);
					dismissEnterGroupView();
					Log.i(TAG, "singleCalluserId" + userId);
				} else if (type == 3) {
					long userId = mainView.getService().getGroupUserId(0, number - 1);
					mainView.getService().singleCall(userId);
					dismissEnterGroupView();
					Log.i(TAG, "singleCalluserId" + userId);
				}
			} else {
				// Unlike the single-call branch, a miss here leaves the entry view open with its
				// digits.
				AndroidUtil.showToast(mainView, mainView.getString(R.string.TheUserWasNotFound));
				mainView.getService().voice(mainView.getString(R.string.TheUserWasNotFound), true);
			}
		} catch (Exception e) {
			Log.i(TAG, "checkNumberKeyinviteTmpGroup:" + e.getMessage());
		}
	}

	public void dismissEnterGroupView() {
		enterGroupNumberString = "";
		AndroidUtil.setViewVisibility(RelativeLayout_EnterGroup, View.GONE);
	}

	public void setUserMonitorTime(final long userId) {
		final Long selfId = mainView.getService().getId();
		Log.i(TAG, "MonitorTimeMap:" + MonitorTimeMap.toString() + ":" + userId);
		// This acts as a toggle: a user who already has a time is cleared without opening the
		// dialog.
		if (selfTimeMap.containsKey(userId)) {
			selfTimeMap.remove(userId);
			MonitorTimeMap.put(selfId, selfTimeMap);
			Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.SetMonitorTime));
			// The whole map, keyed by the signed-in account id and then by user id, is written
			// back as JSON after every change.
			String json = gson.toJson(MonitorTimeMap, HashMap.class);
			AndroidUtil.saveSharedPreferences(mainView, Constant.UserMonitorTime, json);
			userListAdapter.notifyDataSetChanged();
			return;
		}
		AlertDialog.Builder Builder_monitorTime = new AlertDialog.Builder(mainView);
		Builder_monitorTime.setTitle(mainView.getString(R.string.SetMonitorTime));
		View monitorTimeView = mainView.getLayoutInflater().inflate(R.layout.dialog_setmonitortime, null);
		Builder_monitorTime.setView(monitorTimeView);
		Builder_monitorTime.setIcon(AndroidUtil.getDrawableResourceId("monitortime"));

		final EditText EditText_monitorTime;
		final EditText EditText_monitorSecond;
		Builder_monitorTime.setNeutralButton(R.string.ok, null);
		Builder_monitorTime.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		final AlertDialog alertDialog = Builder_monitorTime.create();
		AndroidUtil.setAlertDialogWindow(alertDialog);
		alertDialog.show();
		AndroidUtil.setAlertDialogButton(alertDialog, false);
		EditText_monitorTime = (EditText) monitorTimeView.findViewById(R.id.EditText_monitorTime);
		EditText_monitorSecond = (EditText) monitorTimeView.findViewById(R.id.EditText_monitorSecond);
		final TextView TextView_timeIsNumber = (TextView) monitorTimeView.findViewById(R.id.TextView_timeIsNumber);
		EditText_monitorSecond.setInputType(InputType.TYPE_CLASS_NUMBER);
		EditText_monitorTime.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The OK listener is attached after show() because getButton returns null before then; set
		// this way, a rejected entry keeps the dialog open instead of closing it.
		alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String monitorTime = EditText_monitorTime.getText().toString();
				String monitorSecond = EditText_monitorSecond.getText().toString();
				if (TextUtils.isEmpty(monitorTime)) {
					return;
				}
				// Both fields must be all digits: up to 5 for minutes and 1 to 2 for seconds. An
				// empty seconds field fails here and shows the hint, while an empty minutes field
				// was already ignored silently.
				if (monitorTime.matches("^[0-9]{1,5}") && monitorSecond.matches("^[0-9]{1,2}")) {
					double minute = Double.parseDouble(monitorTime);
					// Seconds become a fraction of a minute, so "1" and "30" give 1.5. Anything
					// under 0.5 (30 seconds) is rejected.
					minute += Double.parseDouble(monitorSecond) / 60;
					if (minute < 0.5) {
						AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
						return;
					}
					// The last-speak timestamp starts at now, so the new monitor window is counted
					// from the moment it was set.
					AndroidUtil.saveSharedPreferences(mainView, Constant.UserLastSpeakTime + "-" + userId,
							System.currentTimeMillis());
					Button_usermenu_setMonitorTime.setText(mainView.getString(R.string.ClearMonitorTime));
					AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.GONE);
					selfTimeMap.put(userId, minute);
					MonitorTimeMap.put(selfId, selfTimeMap);
					String json = gson.toJson(MonitorTimeMap, HashMap.class);
					AndroidUtil.saveSharedPreferences(mainView, Constant.UserMonitorTime, json);
					userListAdapter.notifyDataSetChanged();
					Log.i(TAG, "MonitorTimeMap1:" + MonitorTimeMap.toString() + ":" + userId);
					AndroidUtil.dismissDialog(alertDialog);
				} else {
					AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
				}
			}

		});

	}

	public void notifyOnline() {
		initMonitorTime();
	}

	private void initMonitorTime() {
		String json = AndroidUtil.loadSharedPreferences(mainView, Constant.UserMonitorTime, (String) null);
		// The TypeToken makes Gson rebuild Long keys and Double values; with a raw HashMap type
		// the keys would come back as strings and containsKey(Long) would never match.
		Type type = new TypeToken<HashMap<Long, HashMap<Long, Double>>>() {
		}.getType();
		MonitorTimeMap = gson.fromJson(json, type);
		// Gson returns null when no JSON has been saved yet, so an empty map is used instead.
		if (MonitorTimeMap == null) {
			MonitorTimeMap = new HashMap<>();
		}
		initSelfTime();
	}

	public void initSelfTime() {
		Long selfId = mainView.getService().getId();
		if (!MonitorTimeMap.containsKey(selfId)) {
			MonitorTimeMap.put(selfId, new HashMap<Long, Double>());
		}
		// selfTimeMap is the same map held inside MonitorTimeMap, so later put/remove calls on it
		// are included in the JSON that gets saved.
		selfTimeMap = MonitorTimeMap.get(selfId);
		Log.i(TAG, "selfTimeMap:" + selfTimeMap);
		if (selfTimeMap == null) {
			selfTimeMap = new HashMap<>();
		}
	}

	public void setMessageNumberImageViewVisibility(int flag) {
		ImageView_messageNum_group.setVisibility(flag);
	}

	public int isEnterGroupVisibility() {
		if (RelativeLayout_EnterGroup != null) {
			return RelativeLayout_EnterGroup.getVisibility();
		}
		// Before the entry view exists, this reports GONE.
		return View.GONE;
	}

	public void updateLastSpeaker(long userId, String userName, String flag, boolean noDisplayLastSpeaker) {
		if (!Config.needShowLastSpeakerOnGroup() || mainView.isSmallScreen()) {
			return;
		}
		// Without this privilege the text is still updated, but the row is hidden.
		if (!mainView.getService().hasPrivilege(0x80)) {
			noDisplayLastSpeaker = true;
		}
		if (Config.IsVersionType(566)) {
			flag = mainView.getString(R.string.Recent);
		}
		if (TextView_LastSpeaker != null) {
			// A custom name replaces the server name only when one exists and the name is not
			// masked as "***".
			if (Config.needCustomUserName() && userName != null && !userName.equals("***")) {
				if (mainView.getService().getCustomNames().containsKey(userId)) {
					userName = (String) mainView.getService().getCustomNames().get(userId);
					TextView_LastSpeaker.setText(flag + ": " + userName);
				} else {
					TextView_LastSpeaker.setText(flag + ": " + userName);
				}
			} else {
				TextView_LastSpeaker.setText(flag + ": " + userName);
			}
		}
		if (noDisplayLastSpeaker) {
			AndroidUtil.setViewVisibility(RelativeLayout_LastSpeaker, View.GONE);
		} else {
			AndroidUtil.setViewVisibility(RelativeLayout_LastSpeaker, View.VISIBLE);
		}
	}

	public void onOffline() {
		setNeedVoiceBuddyList(false);
		updateVideoImageViewVisibility();
	}

	// for change userlist and grouplist;
	public boolean dispatchKeyEvent(int keyCode, int action) {
		Log.i(TAG, "dispatchKeyEvent:" + keyCode + "," + action);
		try {
			boolean isFocused = ListView_userList.isFocused();
			if (useGroupGridView) {
				if (GridView_userList != null) {
					isFocused = GridView_userList.isFocused();
				}
			}
			// ShowType 1 means the list is showing groups. If nothing is selected, group is null
			// and the exception is caught, returning false.
			if (PocService.ShowType == 1 && isFocused) {
				Group group = (Group) ListView_userList.getSelectedItem();
				if (useGroupGridView) {
					if (GridView_userList != null) {
						group = (Group) GridView_userList.getSelectedItem();
					}
				}
				long groupId = group.getGroupId();

				// Left and right are consumed on both down and up so the list does not move focus;
				// the action only runs on key up.
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (action == KeyEvent.ACTION_UP) {
						// Leaving only happens when the selected group is the active one.
						if (groupId == mainView.getService().GetActiveGroupId())
							mainView.getService().LeaveGroup();
					}
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (action == KeyEvent.ACTION_UP) {
						mainView.getService().EnterGroup(groupId, true);
					}
					return true;
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "dispatchKeyEvent:" + e.getMessage());
		}
		return false;
	}

	public boolean isShowingMenu() {
		if (PopupWindow_groupMenu != null && PopupWindow_groupMenu.isShowing()) {
			return true;
		}
		if (PopupWindow_userMenu != null && PopupWindow_userMenu.isShowing()) {
			return true;
		}
		return false;
	}

	public void updateAllCallLeaveUser(User user) {
		// Users are appended without a duplicate check, so repeated calls add repeated rows.
		allCallLeaveUsers.add(user);
		userListAdapter.notifyDataSetChanged();
	}

	public void clearAllCallUsers() {
		allCallLeaveUsers.clear();
	}

	public void updateGroupViewBG(boolean online) {
		if (Config.IsVersionType(560)) {
			if (online) {
				View_Group.setBackgroundColor(mainView.getColor(R.color.background_default));
			} else {
				View_Group.setBackgroundColor(mainView.getColor(R.color.easy_offline));
			}
			userListAdapter.notifyDataSetChanged();
		}
	}

	public void requestCameraFocus() {
		if (AndroidUtil.isVisible(ImageView_camera)) {
			ImageView_camera.requestFocus();
		}
	}

	private void updateAudioModeViewImage() {
		if (AndroidUtil.isVisible(ImageView_soundMode_bottom)) {
			int soundMode = AndroidUtil.loadSharedPreferences(mainView, "SoundMode", 0);
			if (soundMode == 0) {
				ImageView_soundMode_bottom.setImageResource(AndroidUtil.getDrawableResourceId("mode_speak_bottom"));
			} else if (soundMode == 1) {
				ImageView_soundMode_bottom.setImageResource(AndroidUtil.getDrawableResourceId("mode_mute_bottom"));
			} else if (soundMode == 2) {
				// The bottom icon uses the same mute image for modes 1 and 2.
				ImageView_soundMode_bottom.setImageResource(AndroidUtil.getDrawableResourceId("mode_mute_bottom"));
			}
		}
		if (AndroidUtil.isVisible(ImageView_soundMode)) {
			if (ImageView_soundMode != null) {
				int soundModeInt = AndroidUtil.loadSharedPreferences(mainView, "SoundMode", 0);
				if (soundModeInt == 0) {
					ImageView_soundMode.setImageResource(AndroidUtil.getDrawableResourceId("mode_speak"));
				} else if (soundModeInt == 1) {
					ImageView_soundMode.setImageResource(AndroidUtil.getDrawableResourceId("mode_ear"));
				} else if (soundModeInt == 2) {
					ImageView_soundMode.setImageResource(AndroidUtil.getDrawableResourceId("mode_mute"));
				}
			}
		}
	}

	public void initQuickGroupView() {
		// The popup is built only once; its height is half the screen.
		if (ListView_groupList == null) {
			LinearLayout_grouplist = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_grouplist,
					null);
			PopupWindow_grouplist = new PopupWindow(LinearLayout_grouplist, ViewGroup.LayoutParams.WRAP_CONTENT,
					AndroidUtil.getScreenHeightPixels(mainView) / 2);
			PopupWindow_grouplist.setFocusable(true);
			ListView_groupList = (ListView) LinearLayout_grouplist.findViewById(R.id.ListView_groupList);
			if (groupListAdapter == null) {
				groupListAdapter = new GroupListAdapter();
			}
			AndroidUtil.updateViewSize(ListView_groupList, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getScreenHeightPixels(mainView)/2);
			ListView_groupList.setAdapter(groupListAdapter);
			ListView_groupList.setOnItemClickListener(new GroupListItemClickListener());
		}
	}

	public void updateQuickGroupView() {
		QuickEnterGroup = AndroidUtil.loadSharedPreferences(mainView, "QuickEnterGroup",
				Constant.getDefaultQuickEnterGroup());
		if (ImageView_group != null) {
			// With quick group entry on, the group icon is hidden.
			if (QuickEnterGroup) {
				ImageView_group.setVisibility(View.GONE);
			} else {
				ImageView_group.setVisibility(View.VISIBLE);
			}
			if (groupListAdapter != null) {
				groupListAdapter.notifyDataSetChanged();
			}
		}
	}

	public void showPopupWindowGrouplist() {
		int titleWidth = RelativeLayout_title.getWidth();
		// measure(0, 0) uses UNSPECIFIED specs, which gives the content's natural width before the
		// popup has ever been shown.
		LinearLayout_grouplist.measure(0, 0);
		int popupWindowWidth = LinearLayout_grouplist.getMeasuredWidth();
		int distance = mainView.getResources().getDimensionPixelOffset(R.dimen.dp10);
		// The x offset puts the popup's right edge 10dp in from the title's right edge. For
		// example, a title of 720, a popup of 300 and a distance of 30 give 390.
		AndroidUtil.showAsDropDown(mainView, PopupWindow_grouplist, RelativeLayout_title, titleWidth - popupWindowWidth - distance, 0);
	}

	public void notifyRadioStatus(int type) {
		if (ImageView_RadioStatus != null) {
			if (type == 1) {
				ImageView_RadioStatus.setImageResource(AndroidUtil.getDrawableResourceId("notify_yel"));
			} else if (type == 2) {
				ImageView_RadioStatus.setImageResource(AndroidUtil.getDrawableResourceId("notify_red"));
			} else {
				ImageView_RadioStatus.setImageResource(AndroidUtil.getDrawableResourceId("notify_gre"));
			}
		}
	}

	public void NotifyDMRMode(int dmrMode) {
		if (ImageView_DMRMode != null) {
			if (dmrMode == 1) {
				ImageView_DMRMode.setImageResource(AndroidUtil.getDrawableResourceId("notify_dual"));
			} else if (dmrMode == 2) {
				ImageView_DMRMode.setImageResource(AndroidUtil.getDrawableResourceId("notify_relay"));
			} else {
				ImageView_DMRMode.setImageResource(AndroidUtil.getDrawableResourceId("notify_dmr"));
			}
			// Mode 3 still sets the default image first, then hides the icon.
			if (dmrMode == 3) {
				AndroidUtil.setViewVisibility(ImageView_DMRMode, View.GONE);
			} else {
				AndroidUtil.setViewVisibility(ImageView_DMRMode, View.VISIBLE);
			}
		}
	}

	public class GroupListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions here are passed on shifted by one, so the first row enters group 1.
			if (mainView.getService().isOnLine()) {
				mainView.getService().EnterGroup(position + 1);
			}
			dismissPopupWindow();
		}

	}

	private class UserListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (PocService.ShowType == 1) {
				return PocService.FilterGroupList.size();
			} else {
				if (PocService.ShowType == 4 && Config.isSingCallModel()) {
					return PocService.singleCallIdList.size();
				}
				// In an all-call group the initiator sees each user who left plus one extra row;
				// everyone else sees a single row.
				if (mainView.getService().currentIsAllcallGroup()) {
					if (mainView.getService().isAllCallInitiator()) {
						return allCallLeaveUsers.size() + 1;
					} else {
						return 1;
					}
				} else {
					return PocService.FilterUserList.size();
				}
			}
		}

		@Override
		public Object getItem(int position) {
			if (PocService.ShowType == 1) {
				return PocService.FilterGroupList.get(position);
			} else {
				return PocService.FilterUserList.get(position);
			}
		}

	}
}
