package com.jaltatix.manager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.jaltatix.util.Log;
import com.jaltatix.view.MyGridView;
import java.util.ArrayList;

public class GroupViewManager {
    private static final String TAG;
    private Button Button_usermenu_AudioChat, Button_usermenu_AutoChat, Button_usermenu_audioMonitor, Button_usermenu_videoBackhaul, Button_usermenu_videoCall, Button_usermenu_videoChat, Button_usermenu_videoMonitor;
    private CheckBox CheckBox_BroadcastPTT, CheckBox_GroupBroadcastPTT, CheckBox_SpeechRecognition;
    private ImageView ImageView_group_back,ImageView_soundMode,ImageView_soundMode_bottom,ImageView_addBuddy, ImageView_VideoChat, ImageView_camera, ImageView_allCall, ImageView_group;//ImageView_soundMode_bottom 底部的声音模式切换
    private MainView mainView;
    public View View_Group;
    private ListView ListView_userList;
    private MyGridView GridView_userList;
    private TextView TextView_filter;
    private EditText EditText_filter;
    private RelativeLayout RelativeLayout_filter;
    private PopupWindow PopupWindow_dispatchMenu;
    private int groupSelectedPosition, userSelectedPosition, buddySelectedPosition;
    private int singleSelectedPosition = -1;
    private int onlineUserSelectedPosition = -1;
    private int addBuddySelectedPosition = -1;
    private boolean needVoiceBuddyList = false;
    private boolean useGroupGridView = false;

    public void showDispatchMenu(){
        // If the stored mode matches none of the three constants, no checkbox is changed; boxes
        // for other modes are never unchecked here.
        int dispatchCallMode = AndroidUtil.loadSharedPreferences(mainView, Constant.DispatchCallMode, 0).intValue();
        if (dispatchCallMode == Constant.DispatchCallMode_BroadCastCall)
            CheckBox_BroadcastPTT.setChecked(true);
        else  if (dispatchCallMode == Constant.DispatchCallMode_GroupBroadcastCall)
            CheckBox_GroupBroadcastPTT.setChecked(true);
        else  if (dispatchCallMode == Constant.DispatchCallMode_SpeechRecognition)
            CheckBox_SpeechRecognition.setChecked(true);
        // Set before showing, since a PopupWindow applies focusability when it is shown.
        PopupWindow_dispatchMenu.setFocusable(true);
        AndroidUtil.showAtLocation(mainView,PopupWindow_dispatchMenu, Gravity.CENTER, 0, 0);
    }
    public void checkVideoSessionMenu(long userId){
        boolean IsHalfDuplexJudgeVideoCall=false;
        // Chat buttons are hidden when this user already has a video session or any bidirectional
        // session exists.
        if(mainView.getService().getVideoSessionManager().getVideoSession(userId)!=null||mainView.getService().getVideoSessionManager().existBidirectionalVideoSession()){
            AndroidUtil.setViewVisibility(Button_usermenu_AudioChat,View.GONE);
            AndroidUtil.setViewVisibility(Button_usermenu_AutoChat,View.GONE);
            AndroidUtil.setViewVisibility(Button_usermenu_videoChat,View.GONE);
        }
        // true when every checked user already has a video session (or none is checked)
        boolean IsHalfDuplexJudgeAudioVideoSession=true;
        // With no checked users the flag stays true, so only this user's own session decides.
        if(mainView.getService().getCheckedUserIds().size()>0){
            for(long checkesUserId:mainView.getService().getCheckedUserIds()){
                if(mainView.getService().getVideoSessionManager().getVideoSession(checkesUserId)==null){
                    IsHalfDuplexJudgeAudioVideoSession=false;
                    break;
                }
            }
        }
        if(mainView.getService().getVideoSessionManager().getVideoSession(userId)!=null && IsHalfDuplexJudgeAudioVideoSession){
            IsHalfDuplexJudgeVideoCall=true;
        }
        // The call, monitor and backhaul buttons are hidden only when this user and every checked
        // user all have a video session; buttons are never shown again here.
        if(IsHalfDuplexJudgeVideoCall){
            AndroidUtil.setViewVisibility(Button_usermenu_videoCall,View.GONE);
            AndroidUtil.setViewVisibility(Button_usermenu_videoMonitor,View.GONE);
            AndroidUtil.setViewVisibility(Button_usermenu_audioMonitor,View.GONE);
            AndroidUtil.setViewVisibility(Button_usermenu_videoBackhaul,View.GONE);
        }
    }

    public void setBackImageViewVisibility(int visible) {
        // On Zfy builds this method never hides the back image, and on the builds listed below it
        // never shows it.
        if(visible== View.GONE && Config.IsZfyVersion()) {
            return;
        }
        if(visible== View.VISIBLE){
            if(Config.isSimpleViewVersion() || Config.VersionType == 158 || Config.isIRC590Device() || Config.VersionType == 104 ){
                return;
            }
        }
        ImageView_group_back.setVisibility(visible);

        // The back image heads the focus chain, so any change rebuilds the chain.
        refreshNextFocusId();
    }




    public void updateAllCallVisibility(int visible){
        if (ImageView_allCall!=null){
            // The requested visibility applies only when all call is needed; otherwise the icon is
            // forced GONE.
            if(Config.needAllCall()) {
                ImageView_allCall.setVisibility(visible);
            }else {
                ImageView_allCall.setVisibility(View.GONE);

            }
        }
        // The chain is rebuilt even when the all call icon does not exist.
        refreshNextFocusId();
    }
    public void updateFilter(){
        setFilterViewVisibility();
        if(EditText_filter!=null) {
            // ShowType 1 shows the group filter; every other ShowType shares the user filter.
            if (PocService.ShowType==1){
                EditText_filter.setText(mainView.getService().getGroupFilter());
                Log.i(TAG,"updateFilter:"+mainView.getService().getGroupFilter());
            }
            else{
                EditText_filter.setText(mainView.getService().getUserFilter());
                Log.i(TAG,"updateFilter:"+mainView.getService().getUserFilter());
            }
        }
    }


    public void setFilterViewVisibility(){

        if(RelativeLayout_filter!=null){
            // The filter can appear only with filter type 2.
            if (Config.getFilterType(mainView)==2) {

                // Shown in ShowType 1, or when there is no temporary group, unless single call
                // mode or a small screen hides it.
                if (PocService.ShowType == 1 || !mainView.getService().HasTmpGroup()){
                    if(Config.isSingCallModel()){
                        RelativeLayout_filter.setVisibility(View.GONE);
                        // EditText_filter is used here without its own null check, so it must
                        // exist whenever RelativeLayout_filter does.
                        EditText_filter.setVisibility(View.GONE);
                    }else if (AndroidUtil.isSmallScreen(mainView)) {
                        RelativeLayout_filter.setVisibility(View.GONE);
                        EditText_filter.setVisibility(View.GONE);
                    } else {
                        RelativeLayout_filter.setVisibility(View.VISIBLE);
                        EditText_filter.setVisibility(View.VISIBLE);
                    }
                }else{
                    RelativeLayout_filter.setVisibility(View.GONE);
                    EditText_filter.setVisibility(View.GONE);
                }
                // Version 593 in ShowType 3 forces the filter visible, overriding the choice
                // above.
                if (Config.IsVersionType(593)&& PocService.ShowType==3){
                    RelativeLayout_filter.setVisibility(View.VISIBLE);
                    EditText_filter.setVisibility(View.VISIBLE);
                }
            }
            else {
                RelativeLayout_filter.setVisibility(View.GONE);
                EditText_filter.setVisibility(View.GONE);
            }
            refreshNextFocusId();
        }
    }
    public void resetUserSelectedPosition(){
        // Acts only in ShowType 2; other views keep their current selection.
        if(PocService.ShowType==2) {
            if(useGroupGridView && GridView_userList != null){
                GridView_userList.requestFocusFromTouch();
                AndroidUtil.setSelection(GridView_userList, 0);
                Log.i("resetUserSelectedPosition", "setSelection:0");
            }else{
                ListView_userList.requestFocusFromTouch();
                AndroidUtil.setSelection(ListView_userList, 0);
                Log.i("resetUserSelectedPosition", "setSelection:0");
            }
        }
    }

    public View getView() {
        return View_Group;
    }
    private String lastVoiceItemName;
    private VoiceSelectedItemCallBack voiceSelectedItemCallBack =new VoiceSelectedItemCallBack();
    public void voiceSelectedItem() {
        try {
            // Drops any still-queued run of voiceSelectedItemCallBack so it cannot announce after
            // this call.
            mainView.getHandler().removeCallbacks(voiceSelectedItemCallBack);
            if (Config.needVoiceSelectedItemName()) {
                // The list view is read first; in grid mode the grid's position and view replace
                // it.
                int position = ListView_userList.getSelectedItemPosition();
                View child = ListView_userList.getSelectedView();
                if(useGroupGridView && GridView_userList!=null) {
                    position = GridView_userList.getSelectedItemPosition();
                    child = GridView_userList.getSelectedView();
                }
                if (position >= 0) {
                    String name = null;
                    if(child != null){
                        Object object = child.getTag();
                        if (object instanceof Group) {
                            name = ((Group) object).getGroupName();
                            long groupId = ((Group) object).getGroupId();
                            // Until needVoiceBuddyList is set, selecting the group with id
                            // 4294967295 is not announced at all.
                            if (!needVoiceBuddyList && (groupId == 4294967295L))
                                return;
                        } else if (object instanceof User) {
                            name = ((User) object).getName();
                        }
                    }
                    String zhName = AndroidUtil.getZhName(mainView, name);
                    // Speaks only when the spoken name changes, so moving onto the same item again
                    // stays silent; a null name, from no selected view or an unknown tag, is
                    // skipped.
                    if (zhName != null && !zhName.equals(lastVoiceItemName)) {
                        // The second argument is true only when the service's last spoken text
                        // still equals the previously announced item name.
                        if (mainView.getService().getLastVoiceText().equals(lastVoiceItemName))
                            mainView.voiceBroadcast(zhName, true);
                        else
                            mainView.voiceBroadcast(zhName, false);
                        lastVoiceItemName = zhName;
                    }
                    // Becomes true once any item other than the buddyList string is reached;
                    // nothing here sets it back to false.
                    if (!zhName.equals(mainView.getString(R.string.buddyList)))
                        needVoiceBuddyList = true;
                }
            }
        }catch (Exception e){
            Log.e("voiceSelectedItem",""+e.getMessage());
        }
    }
    public boolean isUserListFocus() {
        // The grid is consulted only in grid mode; a missing view counts as unfocused.
        if(useGroupGridView && GridView_userList!=null) {
            if (GridView_userList!=null)
                return GridView_userList.hasFocus();
            return false;
        }
        else {
            if(ListView_userList!=null)
                return ListView_userList.hasFocus();
            return false;
        }
    }
    public void setUserListItemSelection(final int position)
    {
        // Each ShowType keeps its own remembered position, while singleSelectedPosition records
        // the latest one for any type, including types not listed.
        if(PocService.ShowType==1)
            groupSelectedPosition=position;
        else if(PocService.ShowType==2)
            userSelectedPosition=position;
        else if(PocService.ShowType==3)
            buddySelectedPosition=position;
        else if(PocService.ShowType==5)
            onlineUserSelectedPosition=position;
        else if(PocService.ShowType==6)
            addBuddySelectedPosition=position;
        singleSelectedPosition = position;
    }
    public int getSingleSelectedPosition(){
        return singleSelectedPosition;
    }
    public void setSingleSelectedPosition(int position){
        singleSelectedPosition = position;
    }

    /**
     * Restores the position saved by setUserListItemSelection; group, user and buddy positions
     * start at 0, the online and add buddy positions at -1.
     */
    public void setUserListViewSelection()
    {
        if(PocService.ShowType==1) {
            if(useGroupGridView && GridView_userList != null){
                AndroidUtil.setSelection(GridView_userList,groupSelectedPosition);
            }else{
                AndroidUtil.setSelection(ListView_userList,groupSelectedPosition);
            }
            Log.i("setUserListViewSelection", "setSelection:" + groupSelectedPosition);
        }
        else if(PocService.ShowType==2) {
            if(useGroupGridView && GridView_userList != null) {
                AndroidUtil.setSelection(GridView_userList,userSelectedPosition);
            }else{
                AndroidUtil.setSelection(ListView_userList,userSelectedPosition);
            }
        }
        else if(PocService.ShowType==3) {
            if(useGroupGridView && GridView_userList != null) {
                AndroidUtil.setSelection(GridView_userList, buddySelectedPosition);
            }else{
                AndroidUtil.setSelection(ListView_userList, buddySelectedPosition);
            }
        }
        else if(PocService.ShowType==5) {
            if(useGroupGridView && GridView_userList != null) {
                AndroidUtil.setSelection(GridView_userList,onlineUserSelectedPosition);
            }else{
                AndroidUtil.setSelection(ListView_userList,onlineUserSelectedPosition);
            }
        }
        else if(PocService.ShowType==6) {
            if(useGroupGridView && GridView_userList != null) {
                AndroidUtil.setSelection(GridView_userList,addBuddySelectedPosition);
            }else{
                AndroidUtil.setSelection(ListView_userList,addBuddySelectedPosition);
            }
        }
    }
    public void setUserListSelection(final int selectedPosition) {
        try {
            // Posted for the same reason as in setGroupListSelection: the list must be ready when
            // the selection is applied.
            mainView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(useGroupGridView && GridView_userList!=null) {
                        GridView_userList.requestFocusFromTouch();
                        AndroidUtil.setSelection(GridView_userList,selectedPosition);
                    }else{
                        ListView_userList.requestFocusFromTouch();
                        AndroidUtil.setSelection(ListView_userList,selectedPosition);
                    }
                    Log.i("setUserListSelection","setSelection:"+selectedPosition);
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void UpdateUserListFilter()
    {

        String filter= mainView.getService().getUserFilter();
        // An empty filter hides the label instead of showing blank text.
        if(filter.length()>0) {
            TextView_filter.setText(filter);
            TextView_filter.setVisibility(View.VISIBLE);
        }
        else {
            TextView_filter.setVisibility(View.GONE);
        }
    }
    public void setGroupListSelection(final int selectedPosition){
        try {
            // Runs later on the handler's thread, after the current work, so the list reflects
            // FilterGroupList by then.
            mainView.getHandler().post(new Runnable() {
                @Override
                public void run() {

                    if(PocService.ShowType==1){
                        // The default target is the row after selectedPosition, and nothing is
                        // selected unless that row exists; with 5 groups, selectedPosition must be
                        // 3 or less.
                        int position=selectedPosition+1;
                        if(position < PocService.FilterGroupList.size()){
                            // With tree groups, the target becomes the row of the active group,
                            // or, for a virtual group, the first row whose real group belongs to
                            // it; with no match it stays selectedPosition+1.
                            if(PocEngine.hasTreeGroups()){
                                boolean IsVirtualGroup=false;
                                // The active group is read at selectedPosition, not at the shifted
                                // position.
                                long activeGroupId=PocService.FilterGroupList.get(selectedPosition).getGroupId();
                                if(PocEngine.HasVirtualGroup(activeGroupId)) {
                                    IsVirtualGroup=true;
                                }
                                for(int i=0;i<PocService.FilterGroupList.size();i++){
                                    long currentGroupId=PocService.FilterGroupList.get(i).getGroupId();
                                    if(IsVirtualGroup){
                                        if(PocEngine.HasRealGroupByVirtualGroup(currentGroupId,activeGroupId)){
                                            position=i;
                                            break;
                                        }
                                    }else{
                                        if(activeGroupId==currentGroupId){
                                            position=i;
                                            break;
                                        }
                                    }
                                }
                            }

                            if(useGroupGridView && GridView_userList!=null) {
                                // Focus is requested from touch first, because a selection is not
                                // shown while the view is in touch mode.
                                GridView_userList.requestFocusFromTouch();
                                AndroidUtil.setSelection(GridView_userList,position);
                            }else{
                                ListView_userList.requestFocusFromTouch();
                                AndroidUtil.setSelection(ListView_userList,position);
                            }
                            Log.i("setGroupListSelection","setSelection:"+position);
                        }
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void refreshNextFocusId() {
        // The add order sets the focus chain order, and only visible views join it so hidden ones
        // never take focus.
        ArrayList<View> list = new ArrayList<View>();
        if (AndroidUtil.isVisible(ImageView_group_back))
            list.add(ImageView_group_back);
        if (AndroidUtil.isVisible(ImageView_soundMode))
            list.add(ImageView_soundMode);

        if (AndroidUtil.isVisible(ImageView_group))
            list.add(ImageView_group);
        if (AndroidUtil.isVisible(ImageView_VideoChat))
            list.add(ImageView_VideoChat);
        if (AndroidUtil.isVisible(ImageView_camera))
            list.add(ImageView_camera);
        if (AndroidUtil.isVisible(ImageView_allCall))
            list.add(ImageView_allCall);
        if (AndroidUtil.isVisible(EditText_filter))
            list.add(EditText_filter);
        if (AndroidUtil.isVisible(ImageView_addBuddy))
            list.add(ImageView_addBuddy);
        if (AndroidUtil.isVisible(ListView_userList))
            list.add(ListView_userList);
        if (AndroidUtil.isVisible(GridView_userList))
            list.add(GridView_userList);
        if (AndroidUtil.isVisible(ImageView_soundMode_bottom))
            list.add(ImageView_soundMode_bottom);
        Log.i(TAG,"ImageView_soundMode_bottom:"+AndroidUtil.isVisible(ImageView_soundMode_bottom));
        AndroidUtil.refreshNextFocusUpDownId(list);
        AndroidUtil.refreshNextFocusLeftRightId(list);
        // After the generic chain is built, left from the user list is pointed at the video chat
        // icon whenever that icon is visible.
        if (AndroidUtil.isVisible(ImageView_VideoChat)) {
            if(useGroupGridView && GridView_userList!=null) {
                GridView_userList.setNextFocusLeftId(ImageView_VideoChat.getId());
            }else{
                ListView_userList.setNextFocusLeftId(ImageView_VideoChat.getId());
            }
        }
    }
    public void updateVideoImageViewVisibility() {

        Log.i(TAG, "updateVideoImageViewVisibility:enter" );
        // Both icons start hidden, so each call shows them only when its conditions hold now.
        ImageView_camera.setVisibility(View.GONE);
        if (ImageView_VideoChat != null) {
            Log.i(TAG, "isNull:" + true);
            ImageView_VideoChat.setVisibility(View.GONE);
        }
        Log.i(TAG, "updateVideoImageViewVisibility:" + mainView.getService() + ":" + PocService.ShowType
                + ":" + mainView.getService().HasCamera());
        // The icons can appear only in ShowType 1 with a camera and the required privilege.
        if (mainView.getService() != null && PocService.ShowType == 1
                && mainView.getService().HasCamera() && mainView.getService().hasLastPrivilege(16384)) {
            if (!Config.IsZfyVersion()&& Config.VersionType != 104) {
                if (mainView.getService().hasSelfVideoPrivilege(128))
                    ImageView_camera.setVisibility(View.VISIBLE);
            }else{
                ImageView_camera.setVisibility(View.GONE);
            }
            // An unset VideoChatObject reads as 0, which never shows the video chat icon; the id
            // must be positive and resolve to a known user.
            long userId = AndroidUtil.loadSharedPreferences(mainView, "VideoChatObject", (long)0).longValue();
            Log.i("updateVideoImageViewVisibility","VideoChatObject:"+userId);
            if (userId > 0 && mainView.getService().hasSelfVideoPrivilege(64)&& mainView.getService().getUser(userId)!=null && ImageView_VideoChat != null) {
                Log.i(TAG, "setVideovisible");
                ImageView_VideoChat.setVisibility(View.VISIBLE);
            }
        }

        // Version 601 and virtual group children override everything above.
        if(Config.IsVersionType(601)){
            ImageView_VideoChat.setVisibility(View.GONE);
            ImageView_camera.setVisibility(View.GONE);
        }
        if(mainView.getService().isShowingVirtualGroupChildren()){
            ImageView_VideoChat.setVisibility(View.GONE);
        }
        refreshNextFocusId();
    }

    public void enterGroup(long groupId){
        // Version 525 monitors the group instead of entering it.
        if(Config.IsVersionType(525)){
            mainView.monitorGroup(groupId);
            return;
        }
        // Choosing the already active group switches to ShowType 2 rather than entering it again.
        if(groupId==mainView.getService().GetActiveGroupId()){
            mainView.getService().changeShowType(2);
        }else {
            // Version 484 and one device model never enter another group from here.
            if(!Config.IsVersionType(484) && !Build.MODEL.equals("G16-Ex"))
                mainView.getService().EnterGroup(groupId, true);
        }
    }
}
