package com.jaltatix.manager;

import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.MainView;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MyGridView;

public class GroupViewManager {
	private static final String TAG = GroupViewManager.class.getSimpleName();
	private MainView mainView;
	public View View_Group;
	private int longClickPosition = -1;
	private boolean useGroupGridView = false;

	private ListView ListView_userList;
	private MyGridView GridView_userList;
	private UserListAdapter userListAdapter;
	private long lastSelectItemTime;
	// 用于设置显示快速呼入视图还是呼入按钮的视图
	private boolean QuickEnterGroup = false;
	private ImageView ImageView_soundMode_bottom;

	class MyPopupOnDismissListener implements PopupWindow.OnDismissListener {
		public void onDismiss() {
			// The long-press position goes back to -1 and the rows are redrawn.
			longClickPosition = -1;
			mainView.setNeedInterceptUniproBackKey(true);
			userListAdapter.notifyDataSetChanged();
		}
	}

	private class UserListAdapter extends BaseAdapter {
		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	public class MyItemLongClickListener implements
			AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Every branch returns true, consuming the long press so the item click listener does
			// not also fire.
			if (Build.BOARD.equals("DJ057") || Config.IsVersionType(525) || Config.IsVersionType(601)
					|| PocService.ShowType == 4) {
				return true;
			} else if (Config.IsVersionType(546)
					&& PocService.ShowType != 1) { // 长按用户进行视频通话
				try {
					User user = ((User) view.getTag());
					mainView.videoCall(user.getId());
				} catch (Exception e) {
					Log.i(TAG, "videoCall:" + e.getMessage());
				}
				return true;
			} else {
				if (mainView.getService().currentIsAllcallGroup()) {
					return true;
				}
				if (Config.VersionType == 151 || Config.VersionType == 312) {
					return true;
				}
				showMenu(view, position, 1);
				return true;
			}
		}
	}

	class VoiceSelectedItemCallBack implements Runnable {
		@Override
		public void run() {
			voiceSelectedItem();
		}
	}

	public class UserListItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// Selection moves before any branching, so the highlight follows the tap even if a
			// later step throws and is caught below.
			setUserListItemSelection(position);
			try {
				if (PocService.ShowType == 1) {
					// In show type 1 the row tag is a Group; in the other branches it is a User.
					long groupId = ((Group) view.getTag()).getGroupId();

					// These two reserved ids open show types 3 and 5 instead of being treated as
					// groups, and they are tested before the virtual-group check.
					if (groupId == 4294967295L) {
						mainView.getService().changeShowType(3);
					} else if (groupId == 4294967294L) {
						mainView.getService().changeShowType(5);
					} else {
						if (PocEngine.GroupIsVirtualGroupByProxy(groupId)) {
							int virtualGroupIdx = mainView.getService()
									.getGroupIdx(groupId);
							mainView.getService().setCurrentShowVirtualGroupIdx(
									virtualGroupIdx);
							mainView.getService().changeShowType(1);
						} else {
							if (!QuickEnterGroup) { // 如果是点击呼入按钮的情况下
								// The row position is stored here, not the group id.
								mainView.getService().setClickShowGroupIdx(
										position);
								mainView.getService().changeShowType(2);
							} else { // 快速呼入
								enterGroup(groupId);
							}
						}
					}
					mainView.setCurrentBackMode(0);
				} else if (PocService.ShowType == 6) { // 点击用户后询问是否加为好友
					final User user = ((User) view.getTag());
					new AlertDialog.Builder(mainView)
							.setTitle(R.string.AddBuddy)
							.setMessage(
									String.format(
											mainView.getString(R.string.AddAsFriend),
											user.getName()))
							.setPositiveButton(R.string.Add,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											mainView.addBuddyById(user.getId());
										}
									})
							.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				} else if (PocService.ShowType != 4
						&& mainView.getCurrentStatus() == 2) {
					User tempUser = ((User) view.getTag());
					// Users can only be picked while no temporary group exists.
					if (!mainView.getService().HasTmpGroup()) {
						if (Config.IsVersionType(605)) {
							if (mainView.getService().isOnLine()) {
								mainView.getService().getVideoSessionManager()
										.InviteVideo(tempUser.getId(),
												tempUser.getName(),
												12, false);
							}
						} else {
							final CheckBox checkBox = (CheckBox) view
									.findViewById(R.id.checker);
							// A tap on an already checked user unchecks it and removes its id, so
							// tapping twice toggles. Long.valueOf makes this remove by value, not
							// by index.
							if (checkBox.isChecked()) {
								checkBox.setChecked(false);
								mainView.getService().getCheckedUserIds()
										.remove(Long.valueOf(tempUser.getId()));
								return;
							}
							if (tempUser.getStatus() != 1) { // 非离线才可以被选中
								int TmpMaxCount = (Integer) AndroidUtil
										.loadSharedPreferences(
												mainView,
												Constant.MaxInviteCount,
												Constant.getDefaultMaxInviteCount());

								// The limit is checked before adding, so the set never grows past
								// TmpMaxCount. With a limit of 5 and 5 users chosen, a sixth tap
								// is ignored without any message.
								if (mainView.getService().getCheckedUserIds()
										.size() >= TmpMaxCount) {
									return; // 达到最大人数后
								}

								// With 4 or more already chosen, this shows a reminder on the
								// fifth and later picks, but the user is still added.
								if (Config.isPocD22eDevice()
										&& mainView.getService()
												.getCheckedUserIds().size() >= 4) {
									AndroidUtil
											.showToast(
													mainView,
													mainView.getString(R.string.TemporaryCallReminder));
								}
								checkBox.setChecked(true);
								mainView.getService().getCheckedUserIds()
										.add(Long.valueOf(tempUser.getId()));
								mainView.getService().voice(
										(mainView
												.getString(R.string.selectUser) + ":")
												+ AndroidUtil.getZhName(
														mainView,
														tempUser.getName()),
										true);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "UserListItemClickListener:" + e.getMessage());
			}
		}
	}

	class UserListItemSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Log.i(TAG, "onItemSelected:" + position);
			Log.i(TAG, "hasFocus:" + ListView_userList.hasFocus());

			if (useGroupGridView && GridView_userList != null) {
				Log.i(TAG, "hasFocus:" + GridView_userList.hasFocus());

				// Only a focused list reacts, so selection changes made while it lacks focus are
				// neither applied nor announced.
				if (GridView_userList.hasFocus()) {
					setUserListItemSelection(position);
					voiceSelectedItem();
					lastSelectItemTime = System.currentTimeMillis();
				}
			} else {
				if (ListView_userList.hasFocus()) {
					setUserListItemSelection(position);
					voiceSelectedItem();
					lastSelectItemTime = System.currentTimeMillis();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	class SoundModeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int soundMode = (Integer) AndroidUtil.loadSharedPreferences(mainView, "SoundMode", 0);
			// The bottom button only toggles between 0 and 1; a stored 2 (or any other value)
			// falls back to 0.
			if (v == ImageView_soundMode_bottom) {
				// 底部按钮在 0 和 1 之间切换
				if (soundMode == 0) {
					AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 1);
				} else if (soundMode == 1) {
					AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 0);
				} else {
					AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 0);
				}
			} else {
				// 其它按钮按 0 -> 1 -> 2 -> 0 循环切换
				if (soundMode == 0) {
					AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 1);
				} else if (soundMode == 1) {
					AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 2);
				} else {
					AndroidUtil.saveSharedPreferences(mainView, "SoundMode", 0);
				}
			}
			// Both updates run after the new mode is saved.
			updateAudioModeViewImage();
			AndroidUtil.updateAudioMode(mainView);
		}
	}

	class FilterTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			String filterString = s.toString();
			Log.i(TAG, "FilterTextWatcher:afterTextChanged:" + filterString);
			// No filtering happens while the service is not available.
			if (filterString == null || mainView.getService() == null) {
				return;
			}

			// The text filters groups in show type 1 and users in every other show type.
			if (PocService.ShowType == 1) {
				mainView.getService().setGroupFilter(filterString);
			} else {
				mainView.getService().setUserFilter(filterString);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(
				CharSequence s, int start, int before, int count) {

		}
	}

	public class BackBtnClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// The back button does nothing unless the group view or the main view is showing.
			if (mainView.getContentView() == View_Group) {
				handleBackKeyOnGroupView();
			} else if (mainView.getContentView() == mainView.getMainViewManager().getView()) {
				mainView.getMainViewManager().handleBackKeyOnMainView();
			}
		}
	}

	public class SpeakButtonTounchHandler implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent arg1) {
			if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
				mainView.getService().OnStartPtt();
				mainView.getService().setIsTouchingPTT(true);
			} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
				mainView.getService().OnEndPtt();
				mainView.getService().setIsTouchingPTT(false);
			}

			// Returning false leaves the touch unconsumed, so the view's own touch handling still
			// runs after PTT starts or ends.
			return false;
		}
	}

	private class GroupListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Count, items and row text all read the same static list, so rows always match its
			// current contents.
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
			if (null == convertView) {
				convertView = mainView.getLayoutInflater().inflate(R.layout.item_grouplist, null);
			}
			TextView TextView_dataItem_name = (TextView) convertView.findViewById(R.id.TextView_name);
			TextView_dataItem_name.setText(PocService.RealGroupNameList.get(position));
			return convertView;
		}
	}

	public class GroupListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			if (mainView.getService().isOnLine()) {
				// EnterGroup takes the list position plus one, so the third row (position 2)
				// enters 3. The popup is dismissed even when offline.
				mainView.getService().EnterGroup(position + 1);
			}
			dismissPopupWindow();
		}
	}
}
