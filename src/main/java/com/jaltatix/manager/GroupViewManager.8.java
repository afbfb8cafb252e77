package com.jaltatix.manager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Group;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ArrayUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;
import java.util.ArrayList;
import java.util.HashMap;

public class GroupViewManager {
	private final static String TAG;
	private MainView mainView;
	/**
	 * -1 means no row is marked. Any value of zero or more marks that position.
	 */
	private int longClickPosition = -1;
	/**
	 * Keyed by user id. The value is shown with a trailing "'", so 5.0 renders as "5.0'".
	 */
	private HashMap<Long, Double> selfTimeMap = new HashMap<Long, Double>();
	private ArrayList<User> allCallLeaveUsers = new ArrayList<User>();
	private Button Button_monitorGroup;
	/**
	 * Flipped only when the last row is bound, so the change shows on the following pass over the
	 * list.
	 */
	private boolean isBGNormal = true;
	private int skinType;
	private int simlpeViewGroupSize = 22;
	/**
	 * Rows per screen height, used for the sizing on Puxing and IRC590 devices.
	 */
	private int splitNum = 5;
	private int dp35;
	private int dp45;
	// Builds and binds the rows of the group and user list.
	private class UserListAdapter extends BaseAdapter {
		/**
		 * Binds one row for the current PocService.ShowType. Rows are recycled, so every view
		 * whose state varies must be reset here, and later background or colour assignments
		 * override earlier ones.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View hv = convertView;
			// A recycled view is reused as is, so the layout chosen at inflate time must match the
			// current Config.VersionType.
			if(hv==null){
				if(Config.VersionType==158){
					hv = mainView.getLayoutInflater().inflate(R.layout.userlist_item_blackwhite, null);
				}else if(Config.IsVersionType(525)) {
					hv = mainView.getLayoutInflater().inflate(R.layout.userlist_item_tid, null);
				}else{
					hv = mainView.getLayoutInflater().inflate(R.layout.userlist_item, null);
				}
			}
			final MarqueeTextViewInterface name = (MarqueeTextViewInterface)hv.findViewById(R.id.name);
			CheckBox check = (CheckBox)hv.findViewById(R.id.checker);
			Button trackButton = (Button)hv.findViewById(R.id.Button_getUserTrack);
			Button monitorButton = (Button)hv.findViewById(R.id.Button_monitorGroup);
			ImageView headerImage = (ImageView)hv.findViewById(R.id.header);
			ImageView messageImage = (ImageView)hv.findViewById(R.id.ImageView_OpenMessagePopu);
			ImageView monitorTimeIcon = (ImageView)hv.findViewById(R.id.ImageView_monitorTime);
			TextView monitorTimeText = (TextView)hv.findViewById(R.id.TextView_monitorTime);
			ImageView userSpeakingIcon = (ImageView)hv.findViewById(R.id.ImageView_userIsSpeaking);
			// The views below keep their previous visibility, check state and colour when a row is
			// reused, so they are reset before any branch sets them.
			ImageView isDuplexImage = hv.findViewById(R.id.ImageView_isDuplex);
			isDuplexImage.setVisibility(View.GONE);
			ImageView userIsBlock = (ImageView)hv.findViewById(R.id.ImageView_userIsBlock);
			ImageView userIsMute = (ImageView)hv.findViewById(R.id.ImageView_userIsMute);
			AndroidUtil.setViewVisibility(userIsBlock,View.GONE);
			AndroidUtil.setViewVisibility(userIsMute,View.GONE);
			if(Config.isSimpleViewVersion()) {
				AndroidUtil.setTextSize((TextView)name,simlpeViewGroupSize);
			}
			TextPaint tp =  name.getPaint();
			check.setChecked(false);
			((TextView)name).setTextColor(mainView.getResources().getColor(R.color.item_color));
			
			// Default background. The pinned, active-group, long-click and version-specific
			// branches below may replace it, so keep this first.
			if((!mainView.isBigScreen() || mainView.hasUpDownKey()) && (Config.VersionType != 189)) {
				if(Build.MODEL.equals("T2Pro") && skinType == 1) {
					hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_qixiang_blue"));
				}else {
					hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_default"));
				}
			}else {	
				hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_default_bigscreen"));			
			}

			check.setVisibility(View.GONE);
			trackButton.setVisibility(View.GONE);
			monitorButton.setVisibility(View.GONE);
			messageImage.setVisibility(View.GONE);
			if(Build.MODEL.equals("T710A")) {
				monitorButton.setFocusable(false);
			}else if(Config.IsVersionType(610)) {
				monitorButton.setFocusable(false);
				monitorButton.setClickable(false);
			}
			if(skinType == 1 || Config.IsVersionType(593)) {
				((TextView)name).setTextColor(mainView.getResources().getColor(R.color.white));
			}
			
			// Group list. Position indexes PocService.FilterGroupList.
			if(PocService.ShowType == 1){
				String groupName = PocService.FilterGroupList.get(position).getGroupName();
				if(Config.isSOLIDNETTe320() || Config.isSOLIDNETSimple()) {
					// The padded name is also what goes into the row tag.
					groupName = " " + groupName + " ";
				}
				long groupId = PocService.FilterGroupList.get(position).getGroupId();
				int groupTopIndex = AndroidUtil.loadSharedPreferences(mainView,"GroupTopIndex-"+groupId,0);
				AndroidUtil.setViewVisibility(userSpeakingIcon,View.GONE);
				Log.i(TAG, "getView:groupId:"+groupId+",groupName:"+groupName+",GroupTopIndex:"+groupTopIndex);
				// A pinned group gets the gray background. The buddy-list id and version 615 are
				// never pinned.
				if(groupId!=4294967295L && groupTopIndex > 0 && !Config.IsVersionType(615)) {
					if(skinType == 1) {
						Log.i(TAG, "getView:setTextColor:black");
						((TextView)name).setTextColor(mainView.getResources().getColor(R.color.black));
					}
					hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_gray"));
				}
				long activeGroupId = mainView.getService().GetActiveGroupId();
				boolean isRealGroup = PocEngine.HasRealGroupByVirtualGroup(groupId, activeGroupId);
				Log.i(TAG, "HasRealGroupByVirtualGroup:"+isRealGroup+":"+groupName+":"+position+":"+groupId+":"+activeGroupId);
				// The active group, or a group with a real group behind the active virtual one, is
				// highlighted only on big screens or VersionType 189.
				if(((groupId==activeGroupId && groupId!=4294967295L) || isRealGroup) && (mainView.isBigScreen() || Config.VersionType == 189)){
					if(!Config.IsVersionType(593)) {
						hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_selected"));
					}
					((TextView)name).setTextColor(mainView.getResources().getColor(R.color.white));
				}
				// This id is shown as the buddy-list row: its name is replaced with the buddyList
				// string.
				if(groupId==4294967295L){
					groupName=mainView.getString(R.string.buddyList);
					if(Config.isSOLIDNETTe320() || Config.isSOLIDNETSimple()) {
						groupName = " " + groupName + " ";
					}
					if(skinType == 1){
						headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_group"));
					}else{
						headerImage.setImageResource(AndroidUtil.getDrawableResourceId("buddy"));
					}
					int GroupIdx = mainView.getService().getGroupIdx(groupId);
					int GroupUserCount = mainView.getService().getGroupUserCount(GroupIdx);
					int onlineUserCount  = mainView.getService().getOnlineUserCount(GroupIdx);
					// Total, then online, e.g. 12 members with 5 online gives "(12/5)".
					String groupCountText = "("+GroupUserCount+"/"+onlineUserCount+")";
					if(Config.isSOLIDNETSimple()) {
						name.setText(groupName+ "("+onlineUserCount+")");
					}else if(Config.showGroupUserCount()) {
						name.setText(groupName+groupCountText);
					}else {
						name.setText(groupName);
					}				
				}else{
					// The quick-group key is prefixed, e.g. "3-Sales". The tag keeps this prefix.
					if(Config.needKeyboardGroup() && mainView.getQuickGroupMap().containsKey(groupId)) {
						groupName = mainView.getQuickGroupMap().get(groupId) + "-" + groupName;
					}
					if(PocEngine.GroupIsVirtualGroupByProxy(groupId)){
						headerImage.setImageResource(AndroidUtil.getDrawableResourceId("tree_group"));
					}else {
						if(skinType == 1){
							headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_group"));
						}else{
							headerImage.setImageResource(AndroidUtil.getDrawableResourceId("group"));
						}
					}
					if(mainView.getService().hasPrivilege(64)){
						monitorButton.setTag(groupId);
						// Virtual groups and id 4294967294 get no monitor button, even with the
						// privilege.
						if(!PocEngine.GroupIsVirtualGroupByProxy(groupId) && groupId!=4294967294L){
							monitorButton.setVisibility(View.VISIBLE);
						}
						if(mainView.getService().hasMonitorGroup(mainView.getService().getGroupIdx(groupId))){
							if(skinType == 1){
								monitorButton.setBackgroundResource(AndroidUtil.getDrawableResourceId("icon_monitored"));
							}else{
								if (Config.IsVersionType(525)) {
									monitorButton.setBackgroundResource(AndroidUtil.getDrawableResourceId("checked"));
								} else {
									monitorButton.setBackgroundResource(AndroidUtil.getDrawableResourceId("monitored"));
								}
							}
						}else{
							if(skinType == 1){
								monitorButton.setBackgroundResource(AndroidUtil.getDrawableResourceId("icon_monitor"));
							}else {
								if (Config.IsVersionType(525)) {
									monitorButton.setBackgroundResource(AndroidUtil.getDrawableResourceId("check"));
								} else {
									monitorButton.setBackgroundResource(AndroidUtil.getDrawableResourceId("monitor"));
								}
							}
						}
					}
					int GroupIdx = mainView.getService().getGroupIdx(groupId);
					int onlineUserCount  = mainView.getService().getOnlineUserCount(GroupIdx);
					// A temporary group shows its label instead of any count.
					if(mainView.getService().IsTmpGroup(mainView.getService().getGroupIdx(groupId))==1) {
						name.setText(groupName + "("+mainView.getString(R.string.temporaryGroup)+")");
					}else if(groupId!=4294967294L && !Config.isSOLIDNETSimple()) {
						if(Config.showGroupUserCount()) {
							name.setText(groupName + mainView.getService().getUserCountString(groupId));
						}else {
							name.setText(groupName);
						}
						// A virtual group always ends with the plain name, overriding the count
						// just set.
						if(PocEngine.GroupIsVirtualGroupByProxy(groupId)) {
							name.setText(groupName);
						}
					}else {
						// Id 4294967294 and SOLIDNET simple builds show only the online count,
						// e.g. "Team(4)".
						name.setText(groupName + "("+onlineUserCount+")");
					}
				}
				if (Config.IsVersionType(525)) {
					AndroidUtil.setTextSize((TextView)name,simlpeViewGroupSize);
					tp.setFakeBoldText(false);
					name.setTextColor(Color.BLACK);
				}
				if(Config.IsVersionType(593)) {
					AndroidUtil.updateViewSize(headerImage,dp35,dp35);
				}
				AndroidUtil.setViewVisibility(monitorTimeIcon,View.GONE);
				AndroidUtil.setViewVisibility(monitorTimeText,View.GONE);
				// The tag carries only the id and the displayed name, without the count suffix.
				Group group=new Group();
				group.setGroupId(groupId);
				group.setGroupName(groupName);
				hv.setTag(group);
			}else if(PocService.ShowType == 4 && Config.isSingCallModel()){
				// Single-call list. Position indexes PocService.singleCallIdList. An unknown user
				// leaves the recycled row content unchanged.
				long userId = PocService.singleCallIdList.get(position);
				User user = mainView.getService().getUser(userId);
				if(user != null){
					String username = user.getName();
					int status = user.getStatus();
					userId = user.getId();
					name.setText(username);
					int userType = (int)user.getUserType();
					// User types above 50 use an OrgIconManager bitmap. If none exists they fall
					// back to the type-0 icons.
					if(userType>50){
						Bitmap bitmap = OrgIconManager.getInstance(mainView.getService()).getGroupCustomUserTypeBitmap(userType, status);
						if(bitmap!=null){
							headerImage.setImageBitmap(bitmap);
						}else{
							// Status is mapped to icon index: 3 to 1, 2 to 2, 1 to 0. Other status
							// values set no icon.
							if(status == 3){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,1));
							}else if(status == 2){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,2));
							}else if(status == 1){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,0));
							}
						}

					}else{
						if(status == 3){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,1));
						}else if(status == 2){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,2));
						}else if(status == 1){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,0));
						}
					}
					AndroidUtil.setViewVisibility(monitorTimeIcon,View.GONE);
					AndroidUtil.setViewVisibility(monitorTimeText,View.GONE);
					check.setVisibility(View.GONE);	
					User user2 = new User();
					user2.setId(userId);
					user2.setStatus(status);
					user2.setName(username);
					hv.setTag(user2);
				}
			}
			else if(PocService.ShowType == 6){
				// Filtered user list. A null entry leaves the row content unchanged.
				User user = PocService.FilterUserList.get(position);
				if(Config.IsVersionType(593)) {
					AndroidUtil.updateViewSize(headerImage, dp45, dp45);
				}
				if(user != null){
					String username = user.getName();
					int status = user.getStatus();
					long userId = user.getId();
					name.setText(username);
					int userType = (int)user.getUserType();
					if(userType>50){
						Bitmap bitmap = OrgIconManager.getInstance(mainView.getService()).getGroupCustomUserTypeBitmap(userType, status);
						if(bitmap!=null){
							headerImage.setImageBitmap(bitmap);
						}else{
							if(status == 3){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,1));
							}else if(status == 2){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,2));
							}else if(status == 1){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,0));
							}
						}

					}else{
						if(status == 3){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,1));
						}else if(status == 2){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,2));
						}else if(status == 1){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,0));
						}
					}
					AndroidUtil.setViewVisibility(monitorTimeIcon,View.GONE);
					AndroidUtil.setViewVisibility(monitorTimeText,View.GONE);
					check.setVisibility(View.GONE);
					User user2 = new User();
					user2.setId(userId);
					user2.setStatus(status);
					user2.setName(username);
					hv.setTag(user2);
				}
			}
			else if(mainView.getService().isAllCallInitiator()){
				if(position==0){
					if(skinType == 1){
						headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_group"));
					}else{
						headerImage.setImageResource(AndroidUtil.getDrawableResourceId("group"));
					}
					// Users who left are subtracted, e.g. 10 members with 3 leavers shows "(7)".
					int allcallGroupUserCount = mainView.getService().getAllcallGroupUserCount() - allCallLeaveUsers.size();
					name.setText(mainView.getService().GetActiveGroupName()+"("+allcallGroupUserCount+")");
				}else{
					if(allCallLeaveUsers.size()>0){
						User user = allCallLeaveUsers.get(position-1);
						int status = user.getStatus();
						name.setText(user.getName());
						// Leavers are shown in red. The version 525 branch below overrides this
						// colour with black or shallowBlack.
						name.setTextColor(Color.RED);
						int userType = (int)user.getUserType();
						int userPrivilege = user.getUserPrivilege();
						if(mainView.getService().hasGroupUserPrivilege(userPrivilege, 128)){
							isDuplexImage.setVisibility(View.VISIBLE);
						}
						if(Config.IsVersionType(525)){
							if(status == 3){
								tp.setFakeBoldText(true);
								name.setTextColor(Color.BLACK);
								AndroidUtil.setTextSize((TextView)name,20);
							}else if(status == 2){
								AndroidUtil.setTextSize((TextView)name,16);
								tp.setFakeBoldText(false);
								name.setTextColor(Color.BLACK);
							}else if(status == 1){
								AndroidUtil.setTextSize((TextView)name,16);
								tp.setFakeBoldText(false);
								name.setTextColor(mainView.getColor(R.color.shallowBlack));
							}
						}else{
							if(skinType == 1){
								if(status == 3){
									headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_user_thisgroup"));
								}else if(status == 2){
									headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_user"));
								}else if(status == 1){
									headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_user_offline"));
								}
							}else{
								if(userType>50){
									Bitmap bitmap = OrgIconManager.getInstance(mainView.getService()).getGroupCustomUserTypeBitmap(userType, status);
									if(bitmap!=null){
										headerImage.setImageBitmap(bitmap);
									}else{
										if(status == 3){
											headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,1));
										}else if(status == 2){
											headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,2));
										}else if(status == 1){
											headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,0));
										}
									}

								}else{
									if(status == 3){
										headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,1));
									}else if(status == 2){
										headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,2));
									}else if(status == 1){
										headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,0));
									}
								}
							}
						}
						if(!mainView.getService().isHiddenSpeaker() && mainView.getService().getSpeakerIds().contains(user.getId())){
							AndroidUtil.setViewVisibility(userSpeakingIcon,View.VISIBLE);
						}else{
							AndroidUtil.setViewVisibility(userSpeakingIcon,View.GONE);
						}
						hv.setTag(user);
					}
				}
			} else{
				// Default user list for the group at getShowGroupIdx. Position indexes
				// PocService.FilterUserList.
				int showGroupIndex = mainView.getService().getShowGroupIdx();
				int status = PocService.FilterUserList.get(position).getStatus();
				long userId = PocService.FilterUserList.get(position).getId();
				String userName = PocService.FilterUserList.get(position).getName();
				if(Config.needCustomUserName()) {
					// A custom name, when set, replaces the server name in both the text and the
					// row tag.
					if(mainView.getService().getCustomNames().get(userId)!=null) {
						userName = mainView.getService().getCustomNames().get(userId);
					}
				}
				if(Config.IsVersionType(593)) {
					if(PocService.ShowType == 3) {
						AndroidUtil.updateViewSize(headerImage,dp45,dp45);
					}else {
						AndroidUtil.updateViewSize(headerImage,dp35,dp35);
					}
				}				
				// A pinned user gets the gray background, the same as pinned groups.
				int UserTopIndex = AndroidUtil.loadSharedPreferences(mainView,Constant.UserTopIndex+"-"+userId,0);
				Log.i(TAG, "getView:userName:"+userName+",UserTopIndex:"+UserTopIndex);
				if(UserTopIndex > 0) {
					if(skinType == 1) {
						Log.i(TAG, "getView:setTextColor:black");
						((TextView)name).setTextColor(mainView.getResources().getColor(R.color.black));
					}
					hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_gray"));
				}
				name.setText(userName);
				int userType = (int)PocService.FilterUserList.get(position).getUserType();
				int userPrivilege = PocService.FilterUserList.get(position).getUserPrivilege();
				if(mainView.getService().hasGroupUserPrivilege(userPrivilege, 128)){
					isDuplexImage.setVisibility(View.VISIBLE);
				}
				Log.i(TAG, "status:"+position+status+":"+userId);
				if(Config.IsVersionType(525)){
					if(status == 3){
						tp.setFakeBoldText(true);
						name.setTextColor(Color.BLACK);
						AndroidUtil.setTextSize((TextView)name,simlpeViewGroupSize);
					}else if(status == 2){
						AndroidUtil.setTextSize((TextView)name,16);
						tp.setFakeBoldText(false);
						name.setTextColor(Color.BLACK);
					}else if(status == 1){
						AndroidUtil.setTextSize((TextView)name,16);
						tp.setFakeBoldText(false);
						name.setTextColor(mainView.getColor(R.color.shallowBlack));
					}
				}else{
					if(skinType == 1){
						if(status == 3){
							headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_user_thisgroup"));
						}else if(status == 2){
							headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_user"));
						}else if(status == 1){
							headerImage.setImageResource(AndroidUtil.getDrawableResourceId("icon_user_offline"));
						}
					}else if(Config.IsVersionType(684)){
						if(status == 3){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType, 1));
						}else if(status == 2){
							// In version 684, status 2 in ShowType 5 uses the status-3 icon.
							if(PocService.ShowType == 5) {
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType, 1));
							}else {
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType, 2));
							}
						}else if(status == 1){
							headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType, 0));
						}
					}else{
						if(userType>50){
							Bitmap bitmap = OrgIconManager.getInstance(mainView.getService()).getGroupCustomUserTypeBitmap(userType, status);
							if(bitmap!=null){
								headerImage.setImageBitmap(bitmap);
							}else{
								if(status == 3){
									headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,1));
								}else if(status == 2){
									headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,2));
								}else if(status == 1){
									headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(0,0));
								}
							}

						}else{
							if(status == 3){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,1));
							}else if(status == 2){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,2));
							}else if(status == 1){
								headerImage.setImageResource(ArrayUtil.getGroupUserTypeIcon(userType,0));
							}
						}
					}
				}
				// These two icons are set after the status icon, so they take precedence over it.
				if(BuddyManager.getInstance(mainView.getService()).hasDeleteBuddy(userId)) {
					headerImage.setImageResource(AndroidUtil.getDrawableResourceId("deletebuddy"));
				}
				if(Config.isSOLIDNETSimple() && mainView.getService().HasTmpGroup()) {
					headerImage.setImageResource(AndroidUtil.getDrawableResourceId("solidnet_circle"));
				}
				long selfId = mainView.getService().getId();
				if(BuddyManager.getInstance(mainView.getService()).isExistBlockContact(selfId, userId)) {
					AndroidUtil.setViewVisibility(userIsBlock,View.VISIBLE);
				}
				if(BuddyManager.getInstance(mainView.getService()).isExistMuteContact(selfId, userId)) {
					AndroidUtil.setViewVisibility(userIsMute,View.VISIBLE);
				}
				if(!mainView.getService().isHiddenSpeaker() && mainView.getService().getSpeakerIds().contains(userId)){
					AndroidUtil.setViewVisibility(userSpeakingIcon,View.VISIBLE);
				}else{
					AndroidUtil.setViewVisibility(userSpeakingIcon,View.GONE);
				}
				// Monitor time is shown only for users whose status is not 1, who have an entry in
				// selfTimeMap, when the feature is enabled and the privilege is held.
				if(status!=1 && Config.EnableSetMonitorTime() && selfTimeMap.containsKey(userId) && mainView.getService().hasPrivilege(4194304)){
					AndroidUtil.setViewVisibility(monitorTimeIcon,View.VISIBLE);
					if(!Config.isVPModel()) {
						AndroidUtil.setViewVisibility(monitorTimeText,View.VISIBLE);
					}
					monitorTimeText.setText(selfTimeMap.get(userId)+"'");
				}else{
					AndroidUtil.setViewVisibility(monitorTimeIcon,View.GONE);
					AndroidUtil.setViewVisibility(monitorTimeText,View.GONE);
				}
				// Checkboxes appear only when the shown group is not temporary.
				if(mainView.getService().IsTmpGroup(showGroupIndex)==0){
					check.setVisibility(View.VISIBLE);
					if(mainView.getService().getCheckedUserIds().contains(userId)){
						// A checked user with status 1 is removed from the service's checked set
						// while its row is bound.
						if(status==1){
							check.setChecked(false);
							mainView.getService().getCheckedUserIds().remove(userId);
						}else{
							check.setChecked(true);
						}
					}
				}	
				// Any temporary group hides the checkbox, whatever the shown group.
				if(mainView.getService().HasTmpGroup()) {
					check.setVisibility(View.GONE);
				}
				User user = new User();
				user.setId(userId);
				user.setStatus(status);
				user.setName(userName);
				hv.setTag(user);
			}
			// The long-pressed row overrides the branch backgrounds. The version and skin rules
			// below can still override it.
			if(longClickPosition>=0){
				if(position==longClickPosition){
					hv.setBackgroundColor(mainView.getResources().getColor(R.color.warning));
					((TextView)name).setTextColor(mainView.getResources().getColor(R.color.white));
				}
			}
			if(mainView.isSmallScreen()){
				trackButton.setVisibility(View.GONE);
				messageImage.setVisibility(View.GONE);
			}
			// When offline, every row gets the offline colour. The last row records that state so
			// the first pass after reconnecting restores the light background.
			if(Config.IsVersionType(560)) {
				if(mainView.getService().isNetWorkConnected()){
					if(!isBGNormal) {
						hv.setBackground(AndroidUtil.getDrawableResource(mainView, "selector_yellow_default_light"));
						((TextView)name).setTextColor(mainView.getResources().getColor(R.color.black));
					}
					if(position == getCount() -1) {
						isBGNormal = true;					
					}
				}else{
					hv.setBackgroundColor(mainView.getColor(R.color.easy_offline));
					if(position == getCount() -1) {
						isBGNormal = false;					
					}
				}
			}
			// These fixed version styles come after all row-specific styling, so they override
			// pinning and selection.
			if(Config.VersionType == 102){
				hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_yellow_black"));
				((TextView)name).setTextColor(mainView.getResources().getColor(R.color.white));
			}
			
			if(Config.VersionType == 158){
				hv.setBackgroundColor(mainView.getResources().getColor(R.color.white));
				((TextView)name).setTextColor(mainView.getResources().getColor(R.color.black));
			}
			// On T2Pro the blue selector from the default step is kept.
			if(skinType == 1) {
				if(!Build.MODEL.equals("T2Pro")) {
					hv.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_item_qixiang"));
				}
				if(Config.isQiXiangDevice()) {
					((TextView)name).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}				
				check.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_checkbox_yellow"));
			}
			if(Config.IsVersionType(593)) {
				check.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_checkbox_yellow"));
			}
			// Row size is derived from the screen. For example, 1280 px minus a 40 px status bar
			// is 1240, divided by 5 is 248, and minus 8 px padding top and bottom gives 232. The
			// header, checkbox and monitor button become 232 px squares.
			if(Config.IsPuxingVersion() || Config.isIRC590Device()){
				int screenHeight = AndroidUtil.getScreenHeightPixels(mainView);
				int statusBarHeight = AndroidUtil.getStatusBarHeight(mainView);
				screenHeight = screenHeight - statusBarHeight;
				int height = screenHeight/splitNum;
				height = height - hv.getPaddingTop()-hv.getPaddingBottom();
				Log.i(TAG, "user item:height:"+height);
				if(Config.isIRC590Device()) {
					((TextView)name).setTextSize(60);
				}else {
					((TextView)name).setTextSize(height);
				}
				AndroidUtil.updateViewSize(headerImage, height, height);
				AndroidUtil.updateViewSize(check, height, height);
				AndroidUtil.updateViewSize(monitorButton, height, height);
			}
			// Applied last, so these versions never show the checkbox.
			if(Config.IsVersionType(601) || Config.IsVersionType(605)){
				check.setVisibility(View.GONE);
			}
			return hv;
		}
	}

}
