package com.jaltatix.manager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.DimenUtil;
import com.jaltatix.view.MySpinner;

public class MapViewManager {
	private MainView mainView;
	public  View View_Map;
	private ImageView ImageView_up, ImageView_down, ImageView_left, ImageView_right, ImageView_circleSelect, ImageView_zoomin, ImageView_zoomOut,ImageView_fence, ImageView_myPos, ImageView_mapBack,ImageView_markerPoint;
	private TextView TextView_clearSOSMark, TextView_getTrack;
	private LinearLayout LinearLayout_mapMenu;
	private RelativeLayout RelativeLayout_mapMode;
	private TextView TextView_begin;
	private TextView TextView_end;
	private CheckBox CheckBox_focusOnSpeaker;
	private Spinner Spinner_mapMode, Spinner_focusOnUser, Spinner_showType,Spinner_user;
	private RelativeLayout RelativeLayout_mapContent,RelativeLayout_title;
	private LinearLayout LinearLayout_time;
	private View View_sos,View_fell;
	private int drawable_id_offline,drawable_id_online,drawable_id_othergroup,drawable_id_speaking,drawable_id_selected, mark_drawable_width, mark_drawable_height, usertype_drawable_width, usertype_drawable_height,
			mark_drawable_online_width,mark_drawable_online_height,mark_drawable_speaking_width,mark_drawable_speaking_height;
	private int polylineWidth;
	private int mapType = 0;
	private TextView indoorMapButton;
	private MyAdapterViewSelectedListener myAdapterViewSelectedListener;
	private CompoundButton.OnCheckedChangeListener myCompondButtonCheckedChangeListener;

	/**
	 * Builds the map screen for the current build variant and device model. The marker icons and
	 * sizes must be chosen first, because initMapTextView reads them, and resetTrackTime runs
	 * last, once the begin and end fields exist.
	 */
	public void initView() {
		drawable_id_online = AndroidUtil.getDrawableResourceId("insession");
		drawable_id_offline = AndroidUtil.getDrawableResourceId("offline");
		drawable_id_othergroup = AndroidUtil.getDrawableResourceId("online");
		drawable_id_speaking = AndroidUtil.getDrawableResourceId("insession_spk");
		drawable_id_selected = AndroidUtil.getDrawableResourceId("insession_selected");
		mark_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		usertype_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		usertype_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_online_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_online_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_speaking_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
		mark_drawable_speaking_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
		// These variants share one marker set at 30dp. Speaking and selected users get the online
		// icon, so those states look the same.
		if (Config.VersionType == 293||Config.VersionType == 334||Config.VersionType == 387||Config.VersionType == 143||Config.VersionType == 70||Config.VersionType == 279) {
			drawable_id_online=AndroidUtil.getDrawableResourceId("jingcha_online");
			drawable_id_offline=AndroidUtil.getDrawableResourceId("jingcha_offline");
			drawable_id_othergroup=AndroidUtil.getDrawableResourceId("jingcha_online");
			drawable_id_speaking=AndroidUtil.getDrawableResourceId("jingcha_online");
			drawable_id_selected=AndroidUtil.getDrawableResourceId("jingcha_online");
			mark_drawable_width=AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_height=AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_online_width=AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_online_height=AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_speaking_width=AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_speaking_height=AndroidUtil.getDp(mainView, R.dimen.dp30);
		}else if(Config.VersionType == 350){
			drawable_id_online=AndroidUtil.getDrawableResourceId("wujing_online");
			drawable_id_offline=AndroidUtil.getDrawableResourceId("wujing_offline");
			drawable_id_othergroup=AndroidUtil.getDrawableResourceId("wujing_othergroup");
			drawable_id_speaking=AndroidUtil.getDrawableResourceId("wujing_speaking");
			drawable_id_selected=AndroidUtil.getDrawableResourceId("wujing_speaking");
			mark_drawable_width=DimenUtil.dip2px(mainView, 20);
			mark_drawable_height=DimenUtil.dip2px(mainView, 34);
			mark_drawable_online_width=AndroidUtil.getDp(mainView, R.dimen.dp30);
			mark_drawable_online_height=AndroidUtil.getDp(mainView, R.dimen.dp40);
			mark_drawable_speaking_width=DimenUtil.dip2px(mainView, 30);
			mark_drawable_speaking_height=DimenUtil.dip2px(mainView, 40);
		}else if (Config.IsVersionType(601)) {
			mark_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp25);
			mark_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp25);
			usertype_drawable_width = AndroidUtil.getDp(mainView, R.dimen.dp30);
			usertype_drawable_height = AndroidUtil.getDp(mainView, R.dimen.dp30);
		}
        // This must stay after the variant branches above, or the SOS and fall markers would use
        // the default icon and size.
        initMapTextView();
		if (Config.isTDPTTVersion()) {
			// Every layout chosen here must contain the ids looked up below. A missing id gives
			// null, and the following setOnClickListener or setVisibility calls would throw.
			View_Map = mainView.getLayoutInflater().inflate(R.layout.map_3dptt, null);
		} else if (Build.MODEL.equals("MEIZU 18") || Build.MODEL.equals("S200")) {
			View_Map = mainView.getLayoutInflater().inflate(R.layout.map_bigbutton, null);
		} else {
			View_Map = mainView.getLayoutInflater().inflate(R.layout.map, null);
		}
		indoorMapButton = (TextView) View_Map.findViewById(R.id.btn_indoor_map);
		indoorMapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page index is updated before the content view is swapped to the indoor map.
				mainView.getMainViewManager().setCurrentPage(7);
				mainView.setContentView(mainView.getIndoorMapViewManager().getView());
			}
		});
		Spinner_showType = (Spinner) View_Map.findViewById(R.id.Spinner_showType);
 		// In this variant the user spinner and the begin and end fields live in the popup menu,
 		// not in View_Map. RelativeLayout_mapMode is only assigned here, so it may only be used
 		// under the same check.
 		if (Config.isTDPTTVersion() ) {
			LinearLayout_mapMenu = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.popup_map_menu_3dptt, null);
			Spinner_user = (Spinner) LinearLayout_mapMenu.findViewById(R.id.Spinner_user);
			TextView_begin = (TextView) LinearLayout_mapMenu.findViewById(R.id.TextView_begin);
			TextView_end = (TextView) LinearLayout_mapMenu.findViewById(R.id.TextView_end);
			RelativeLayout_mapMode = (RelativeLayout) View_Map.findViewById(R.id.RelativeLayout_mapMode);
		} else {
			Spinner_user = (Spinner) View_Map.findViewById(R.id.Spinner_user);
			TextView_begin = (TextView) View_Map.findViewById(R.id.TextView_begin);
			TextView_end = (TextView) View_Map.findViewById(R.id.TextView_end);
		}
		CheckBox_focusOnSpeaker = (CheckBox) View_Map.findViewById(R.id.CheckBox_focusOnSpeaker);
		RelativeLayout_mapContent = (RelativeLayout) View_Map.findViewById(R.id.RelativeLayout_mapContent);
		Spinner_mapMode = (Spinner) View_Map.findViewById(R.id.Spinner_mapMode);
		Spinner_focusOnUser = (Spinner) View_Map.findViewById(R.id.Spinner_focusOnUser);
		TextView_clearSOSMark = (TextView) View_Map.findViewById(R.id.TextView_clearSOS);
		LinearLayout_time = (LinearLayout) View_Map.findViewById(R.id.LinearLayout_time);
		TextView_getTrack = (TextView) View_Map.findViewById(R.id.TextView_getTrack);
		ImageView_up = (ImageView) View_Map.findViewById(R.id.ImageView_up);
		ImageView_down = (ImageView) View_Map.findViewById(R.id.ImageView_down);
		ImageView_left = (ImageView) View_Map.findViewById(R.id.ImageView_left);
		ImageView_right = (ImageView) View_Map.findViewById(R.id.ImageView_right);
		RelativeLayout_title = (RelativeLayout) View_Map.findViewById(R.id.RelativeLayout_title);
		ImageView_mapBack = (ImageView) View_Map.findViewById(R.id.ImageView_mapBack);
		ImageView_fence = (ImageView) View_Map.findViewById(R.id.ImageView_fence);
		ImageView_markerPoint = (ImageView) View_Map.findViewById(R.id.ImageView_markerPoint);
		ImageView_zoomin = (ImageView) View_Map.findViewById(R.id.ImageView_zoomin);
		ImageView_zoomOut = (ImageView) View_Map.findViewById(R.id.ImageView_zoomOut);
		ImageView_myPos = (ImageView) View_Map.findViewById(R.id.ImageView_myPos);
		ImageView_circleSelect = (ImageView) View_Map.findViewById(R.id.ImageView_circleSelect);
		if (AndroidUtil.loadSharedPreferences(mainView,Constant.EnableFence,Constant.getDefaultEnableFence(mainView))) {
			// The fence button needs the preference, this privilege bit, and a variant other than
			// 601. The marker point and circle select buttons also require a large screen.
			if(mainView.getService().hasPrivilege(4194304)&&!Config.IsVersionType(601)){
				AndroidUtil.setViewVisibility(ImageView_fence, View.VISIBLE);
				if(AndroidUtil.isLargeBigScreen(mainView)){
					AndroidUtil.setViewVisibility(ImageView_markerPoint, View.VISIBLE);
					AndroidUtil.setViewVisibility(ImageView_circleSelect, View.VISIBLE);
				}
			}
		}
		// Several builds and boards hide the track time inputs. Each check below only hides them
		// and never shows them again.
		if (Build.BOARD.equals("DJ016")) {
			LinearLayout_time.setVisibility(View.GONE);
		}
		if (Config.VersionType == 214) {
			LinearLayout_time.setVisibility(View.GONE);
		}
		if (Config.VersionType == 84) {
			LinearLayout_time.setVisibility(View.GONE);
		}
		if(Config.needShowMapDirectionButton()){
			ImageView_up.setVisibility(View.VISIBLE);
			ImageView_down.setVisibility(View.VISIBLE);
			ImageView_left.setVisibility(View.VISIBLE);
			ImageView_right.setVisibility(View.VISIBLE);
		}
		if(Config.IsSimplePTTViewVersion() || Build.MODEL.equals("DSJ-ANDS8A1")){
			ImageView_mapBack.setVisibility(View.VISIBLE);
		}
		if(Config.IsVersionType(588)){
			AndroidUtil.setViewVisibility(ImageView_myPos, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_zoomin, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_zoomOut, View.GONE);
		}
		Drawable status_speaking = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("status_speaking"));
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
		// the icon has no size.
		status_speaking.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp30), AndroidUtil.getDp(mainView, R.dimen.dp30));// 设置边界
		CheckBox_focusOnSpeaker.setCompoundDrawables(null, null, status_speaking, null);
		// The listener is attached before the saved state is restored. Restoring true then goes
		// through the listener, while restoring false on an unchecked box fires nothing.
		CheckBox_focusOnSpeaker.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
 		// The focus-on-speaker state defaults to unchecked when nothing has been stored.
 		Boolean FocusOnSpeaker = AndroidUtil.loadSharedPreferences(mainView, "FocusOnSpeaker", false);
		CheckBox_focusOnSpeaker.setChecked(FocusOnSpeaker);
		Drawable clean = mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("clean"));
		clean.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp30), AndroidUtil.getDp(mainView, R.dimen.dp30));// 设置边界
		TextView_clearSOSMark.setCompoundDrawables(null, clean, null, null);
		String[] mapMode = mainView.getResources().getStringArray(R.array.mapMode);

		ArrayAdapter<String> aspinneradapter = new ArrayAdapter<String>(mainView, R.layout.spinner_item_switch, mapMode);
		aspinneradapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

		Spinner_mapMode.setAdapter(aspinneradapter);
		Spinner_mapMode.setOnItemSelectedListener(myAdapterViewSelectedListener);
		((MySpinner) Spinner_user).setRepeatMonitor(true);
		Spinner_user.setOnItemSelectedListener(myAdapterViewSelectedListener);
		String[] focusOnUserOptions = new String[] { mainView.getString(R.string.CenterManually), mainView.getString(R.string.focusOnSpeaker), mainView.getString(R.string.focusOnLatestUser) };
		ArrayAdapter<String> focusOnUserAdapter = new ArrayAdapter<String>(mainView, R.layout.spinner_item_switch, focusOnUserOptions);
		focusOnUserAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		Spinner_focusOnUser.setAdapter(focusOnUserAdapter);
		Spinner_focusOnUser.setOnItemSelectedListener(myAdapterViewSelectedListener);
		((MySpinner) Spinner_focusOnUser).setRepeatMonitor(true);
		Spinner_focusOnUser.setOnItemSelectedListener(myAdapterViewSelectedListener);
		String[] showTypes = mainView.getResources().getStringArray(R.array.showType);
		ArrayAdapter<String> showTypeAdapter = new ArrayAdapter<String>(mainView, R.layout.spinner_item_switch, showTypes);
		showTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		Spinner_showType.setAdapter(showTypeAdapter);
		Spinner_showType.setOnItemSelectedListener(myAdapterViewSelectedListener);
		int selectLastShowType = AndroidUtil.loadSharedPreferences(mainView, "ShowType", 0);
		// A stored index can outlive a shorter showType array. Clamping to the last entry and
		// saving it back keeps setSelection in range on this and later starts.
		if (selectLastShowType >= showTypes.length) {
			selectLastShowType = showTypes.length - 1;
			AndroidUtil.saveSharedPreferences(mainView, "ShowType", selectLastShowType);
		}
		// The listener is attached above, so the restored selection reaches
		// myAdapterViewSelectedListener like a user choice.
		Spinner_showType.setSelection(selectLastShowType, true);
		if (Constant.isSTDevice()) {
			LinearLayout_time.setVisibility(View.GONE);
			TextView_getTrack.setVisibility(View.GONE);
		}
		// These variants place the begin and end fields side by side. The margin casts require
		// both fields to sit in a layout whose params extend MarginLayoutParams.
		if (Config.VersionType == 43||Config.VersionType == 208) {
			LinearLayout_time.setOrientation(LinearLayout.HORIZONTAL);
			TextView_begin.setWidth(AndroidUtil.getDp(mainView, R.dimen.dp70));
			TextView_end.setWidth(AndroidUtil.getDp(mainView, R.dimen.dp70));
			TextView_begin.setCompoundDrawables(null, null, null, null);
			TextView_end.setCompoundDrawables(null, null, null, null);
			TextView_begin.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_whiteborder"));
			TextView_end.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_whiteborder"));
			TextView_begin.setTextColor(Color.GREEN);
			TextView_end.setTextColor(Color.RED);
			LinearLayout.MarginLayoutParams linearParams = (LinearLayout.MarginLayoutParams) TextView_begin.getLayoutParams();
			linearParams.rightMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			linearParams.topMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			linearParams.bottomMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			TextView_begin.setLayoutParams(linearParams);
			LinearLayout.MarginLayoutParams linearParams1 = (LinearLayout.MarginLayoutParams) TextView_end.getLayoutParams();
			linearParams1.leftMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			linearParams1.topMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			linearParams1.bottomMargin = AndroidUtil.getDp(mainView, R.dimen.dp5);
			TextView_end.setLayoutParams(linearParams1);
		}
		if (Config.hideMapTitle()) {
			RelativeLayout_title.setVisibility(View.GONE);
		}
		if (Build.MODEL.equals("S200")) {
			int bigPadding = AndroidUtil.getDp(mainView, R.dimen.dp15);
			int smlPadding = AndroidUtil.getDp(mainView, R.dimen.dp10);
			int dp17 = AndroidUtil.getDp(mainView, R.dimen.dp17);
			int dp5 = AndroidUtil.getDp(mainView, R.dimen.dp5);
			TextView_begin.setTextSize(dp17);
			TextView_begin.setPadding(dp5, bigPadding, dp5, bigPadding);
			TextView_end.setPadding(dp5, bigPadding, dp5, bigPadding);
			TextView_end.setTextSize(dp17);
			TextView_getTrack.setTextSize(dp17);
			TextView_getTrack.setPadding(dp5, dp5, dp5, dp5);
			Spinner_user.setPadding(dp5, dp5, dp5, dp5);
			ViewGroup.MarginLayoutParams frameParams = (ViewGroup.MarginLayoutParams) TextView_getTrack.getLayoutParams();
			frameParams.topMargin = smlPadding;
			frameParams.bottomMargin = smlPadding;
			TextView_getTrack.setLayoutParams(frameParams);
			frameParams = (ViewGroup.MarginLayoutParams) Spinner_user.getLayoutParams();
			frameParams.topMargin = smlPadding;
			frameParams.bottomMargin = smlPadding;
			Spinner_user.setLayoutParams(frameParams);
		}
		if(Build.MODEL.equals("PNC 370")||Build.MODEL.equals("PNC380")){
			int dp25 = AndroidUtil.getDp(mainView, R.dimen.dp25);
			AndroidUtil.updateViewSize(ImageView_up, dp25, dp25);
			AndroidUtil.updateViewSize(ImageView_down, dp25, dp25);
			AndroidUtil.updateViewSize(ImageView_left, dp25, dp25);
			AndroidUtil.updateViewSize(ImageView_right, dp25, dp25);
		}
		// The mode spinner is first made visible so that the variant checks below can hide it
		// again. Moving this line after them would undo that.
		AndroidUtil.setViewVisibility(Spinner_mapMode, View.VISIBLE);
		if (Config.isTDPTTVersion()) {
			Spinner_showType.setVisibility(View.GONE);
			Spinner_mapMode.setVisibility(View.GONE);
			CheckBox_focusOnSpeaker.setVisibility(View.GONE);
			// Tapping toggles mapType between 0 and 1. Because mapType starts at 0, the first tap
			// selects type 1.
			RelativeLayout_mapMode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mapType == 0) {
						setMapType(1);
					} else {
						setMapType(0);
					}
				}
			});
		}
		if (Config.isVP760Version()) {
			Spinner_showType.setVisibility(View.GONE);
		}
		if (Config.IsVersionType(601)) {
			CheckBox_focusOnSpeaker.setVisibility(View.GONE);
		}
		// The track line is 4dp by default and is halved to 2dp on big screens.
		polylineWidth = DimenUtil.dip2px(mainView, 4f);
		if (AndroidUtil.isBigScreen(mainView)) {
			polylineWidth = DimenUtil.dip2px(mainView, 2f);
		}
		if (Build.MODEL.equals("SHX9400") && !AndroidUtil.getSyatemTouchUI().equals("1")) {
			LinearLayout_time.setVisibility(View.GONE);//隐藏时间输入框
		}
		if (Config.VersionType == 418) {
			LinearLayout_time.setVisibility(View.GONE);//隐藏时间输入框
		}
		if (Config.IsVersionType(539)) {
			AndroidUtil.setViewVisibility(CheckBox_focusOnSpeaker, View.GONE);//隐藏说话人追踪
			AndroidUtil.setViewVisibility(Spinner_focusOnUser, View.VISIBLE);
			// The default 2 is the index of focusOnLatestUser in focusOnUserOptions. Reordering
			// that array changes what the default selects.
			int FocusOnUser = AndroidUtil.loadSharedPreferences(mainView, Constant.FocusOnUser, 2);//缺省选择“关注最新用户”
			Spinner_focusOnUser.setSelection(FocusOnUser, true);
		}else{
			AndroidUtil.setViewVisibility(Spinner_focusOnUser, View.GONE);
		}
		resetTrackTime();
	}

    /**
     * Builds the SOS and fall marker views from the online icon. It depends on drawable_id_online
     * and mark_drawable_online_width already being set, so it must not run before initView has
     * picked them.
     */
    public void initMapTextView() {
        View_sos = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_mark_sos, null);
        View_fell = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_mark_fell, null);
        ImageView ImageView_icon = (ImageView) View_sos.findViewById(R.id.ImageView_icon);
        ImageView ImageView_sos = (ImageView) View_sos.findViewById(R.id.ImageView_sos);
        ImageView ImageView_fellIcon = (ImageView) View_fell.findViewById(R.id.ImageView_fellIcon);
        ImageView ImageView_fell = (ImageView) View_fell.findViewById(R.id.ImageView_fell);
		ImageView_icon.setImageResource(drawable_id_online);
		ImageView_fellIcon.setImageResource(drawable_id_online);
		// The SOS badge is 1.5 times the online marker width. Multiplying before dividing keeps
		// precision, so 75 becomes 225 / 2 = 112, where 75 / 2 * 3 would give 111.
		int dpWidth = mark_drawable_online_width*3/2;
		AndroidUtil.updateViewSize(ImageView_sos,  dpWidth,dpWidth);
		// The fall badge stays square at the plain online width, unlike the larger SOS badge.
		AndroidUtil.updateViewSize(ImageView_fell,  mark_drawable_online_width,mark_drawable_online_width);
    }

}
