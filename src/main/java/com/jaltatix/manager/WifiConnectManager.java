/*
 * Builds a Wi-Fi settings page from a layout and swaps between two panes: a function pane (Wi-Fi
 * switch, current network, entry to nearby networks) and a connect pane (SSID spinner, password
 * entry, connect button, result text). showType records the visible pane, and changeShowType
 * switches it while clearing the password, result text and key-handling flags. scanWifiList fills
 * wifiList, whose order the spinner mirrors, so the position stored through setSelectWifi indexes
 * straight into it when connecting. Back keys reach handleKey and handleBackBroadCast, which leave
 * the connect pane, close the popup or leave the page. notifyWifiConnectStatus turns a sequence of
 * status strings into the connect pane's result text, and refreshOtherNextFocusId rebuilds
 * key-focus chains over whichever views are visible.
 */
package com.jaltatix.manager;

import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.listener.EditTextOnClickListener;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.WifiUtil;
import com.jaltatix.view.MySpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor runs initView before initData because initData reads the views that initView
 * looks up.
 */
public class WifiConnectManager{

	private MainView MainView;
    private TextView TextView_wifiLists;
    private TextView TextView_TextPwd_head;
    private TextView TextView_TextPwd;
    private RelativeLayout RelativeLayout_EditPwd;
    private RelativeLayout RelativeLayout_TextPwd;
    private MySpinner Spinner_wifiLists;
	private EditText EditText_wifiPwd;
	private final static String TAG = "WifiConnectManager";
	private TextView TextView_currentConnectStatus;
	private LinearLayout LinearLayout_WifiFunctionList;
	private LinearLayout LinearLayout_WifiConnectList;
	private TextView TextView_title;
	private Button Button_wifiConnect;
	private View view_wifi;
	private CompoundButton Switch_wifiSwitch;
	private TextView TextView_wifiSwitch;
	private TextView TextView_currentConnectHead;
	private TextView TextView_NearbyAvailableNetworks;
	private RelativeLayout RelativeLayout_currentConnectedNetwork;
	private RelativeLayout RelativeLayout_NearbyAvailableNetworks;
	private RelativeLayout RelativeLayout_title;
	
	private LinearLayout LinearLayout_wifiMenu;
	private ColorDrawable popupBackground;
	private PopupWindow PopupWindow_wifiMenu;
	public static final int showType_WifiFunction = 0;
	public static final int showType_WifiConnect = 1;
	/**
	 * Which pane is visible, one of showType_WifiFunction or showType_WifiConnect; it decides
	 * where back goes and whether result text is shown.
	 */
	private int showType = showType_WifiFunction;
	/**
	 * Scan results with the connected network first; the spinner's items are built from it in the
	 * same order.
	 */
	private List<ScanResult> wifiList = new ArrayList<ScanResult>();
	/**
	 * Spinner position used to pick from wifiList; reset to 0 whenever a new adapter is selected
	 * at 0.
	 */
	private int currentSelectWifi = 0;
	private int skinType;
	private boolean wifiIsOpen = false;
	/**
	 * Last status passed to notifyWifiConnectStatus; starts empty so the first real status always
	 * counts as a change.
	 */
	private String lastStatus = "";
	private boolean isClickConnect = false;
	/**
	 * Set when the connected-network popup is shown and cleared when it closes, so back can act on
	 * the popup first.
	 */
	private boolean isShowPopupMenu = false;
	/**
	 * Set by handleKey on a back press while the password field has focus, unless it is a first
	 * press on an empty field; changeShowType then stays on the connect pane.
	 */
	private boolean isEditTextNull = false;
	private TextView TextView_connectResult;
	
	public WifiConnectManager(MainView MainView){
		this.MainView = MainView;
		initView();
		initData();
	}

	private void initView() {
		view_wifi = MainView.getLayoutInflater().inflate(R.layout.wifi_manager, null);

		LinearLayout_WifiFunctionList = view_wifi.findViewById(R.id.LinearLayout_WifiFunctionList);
		LinearLayout_WifiConnectList = view_wifi.findViewById(R.id.LinearLayout_WifiConnectList);
		Switch_wifiSwitch = view_wifi.findViewById(R.id.Switch_wifiSwitch);
		TextView_currentConnectStatus = view_wifi.findViewById(R.id.TextView_currentConnectStatus);
		Spinner_wifiLists = view_wifi.findViewById(R.id.Spinner_wifiLists);
		EditText_wifiPwd = view_wifi.findViewById(R.id.EditText_wifiPwd);
		Button_wifiConnect = view_wifi.findViewById(R.id.Button_wifiConnect);
		RelativeLayout_currentConnectedNetwork = view_wifi.findViewById(R.id.RelativeLayout_currentConnectedNetwork);
		RelativeLayout_NearbyAvailableNetworks = view_wifi.findViewById(R.id.RelativeLayout_NearbyAvailableNetworks);
		RelativeLayout_EditPwd = view_wifi.findViewById(R.id.RelativeLayout_EditPwd);
		RelativeLayout_TextPwd = view_wifi.findViewById(R.id.RelativeLayout_TextPwd);
		TextView_TextPwd = view_wifi.findViewById(R.id.TextView_TextPwd);
		TextView_title = view_wifi.findViewById(R.id.TextView_title);
		TextView_wifiSwitch = view_wifi.findViewById(R.id.TextView_wifiSwitch);
		TextView_currentConnectHead = view_wifi.findViewById(R.id.TextView_currentConnectHead);
		TextView_NearbyAvailableNetworks = view_wifi.findViewById(R.id.TextView_NearbyAvailableNetworks);
		TextView_wifiLists = view_wifi.findViewById(R.id.TextView_wifiLists);
		TextView_TextPwd_head = view_wifi.findViewById(R.id.TextView_TextPwd_head);
		EditText_wifiPwd.setOnClickListener(new EditTextOnClickListener(MainView));
	
		TextView_connectResult = view_wifi.findViewById(R.id.TextView_connectResult);

		LinearLayout_wifiMenu = (LinearLayout)MainView.getLayoutInflater().inflate(R.layout.popup_wifimenu, null);
		PopupWindow_wifiMenu = new PopupWindow(LinearLayout_wifiMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Colour 0 is fully transparent; with a background drawable set the focusable popup can be
		// dismissed by touching outside it.
		popupBackground = new ColorDrawable(00000000);
		PopupWindow_wifiMenu.setFocusable(true);
		PopupWindow_wifiMenu.setBackgroundDrawable(popupBackground);
		PopupWindow_wifiMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isShowPopupMenu = false;
			}
		});

		// On GP700Y models the password is typed into a TextView through the app's pinyin keyboard
		// instead of an EditText.
		if(Config.isGP700YModel()){
			RelativeLayout_EditPwd.setVisibility(View.GONE);
			RelativeLayout_TextPwd.setVisibility(View.VISIBLE);
		}

		// The page's own actions: open the nearby list, the menu of the connected network, connect.
		View.OnClickListener actionClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Rebuilds the spinner from a fresh scan each time the pane opens; the
				// item-selected listener set in initData stays on the spinner across adapter
				// changes.
				if (view == RelativeLayout_NearbyAvailableNetworks) {
					scanWifiList();
					if (Spinner_wifiLists != null) {
						String[] wifiLists = ArrayListToArrayWithString();
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainView, getSpinnerItemLayout(), wifiLists);
						adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
						Spinner_wifiLists.setAdapter(adapter);
						currentSelectWifi = 0;
						Spinner_wifiLists.setSelection(0, true);
						AndroidUtil.setDropDownWidth(MainView, Spinner_wifiLists, wifiLists);
					}
					changeShowType(showType_WifiConnect);
				} else if (view == RelativeLayout_currentConnectedNetwork) {
					handleCurrentConnected();
				} else if (view == Button_wifiConnect) {
					connectCurrentWifi();
				} else {
					disconncetWifi();
				}
			}
		};
		RelativeLayout_NearbyAvailableNetworks.setOnClickListener(actionClickListener);
		RelativeLayout_currentConnectedNetwork.setOnClickListener(actionClickListener);
		Button_wifiConnect.setOnClickListener(actionClickListener);
		LinearLayout_wifiMenu.setOnClickListener(actionClickListener);

		RelativeLayout_TextPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MainView.getPinYinInputManager().showKeyBoardView(TextView_TextPwd);
			}
		});

	}
	
	public  View getView() {
		return view_wifi;
	}

	/**
	 * Reads the skin type first because getSpinnerItemLayout depends on it. The checked listener
	 * is attached before setChecked, so MainView's listener may fire for the initial state.
	 */
	public void initData() {
		skinType = AndroidUtil.loadSharedPreferences(MainView, "SkinType", Constant.getDefaultSkinType());

		wifiIsOpen = WifiUtil.wifiIsEnable(MainView);
		if(Switch_wifiSwitch!=null) {
			Switch_wifiSwitch.setOnCheckedChangeListener(MainView.getCompondButtonCheckedChangeListener());
			Switch_wifiSwitch.setChecked(wifiIsOpen);
		}

		// With Wi-Fi off the list is emptied, giving an empty spinner.
		if (wifiIsOpen) {
			scanWifiList();
		}else{
			wifiList.clear();
		}
		updateConnectStatus();
		
		if(Spinner_wifiLists!=null) {
			String[] wifiLists = ArrayListToArrayWithString();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainView, getSpinnerItemLayout(), wifiLists);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_wifiLists.setAdapter(adapter);
			Spinner_wifiLists.setOnItemSelectedListener(MainView.getAdapterViewSelectedListener());
			Spinner_wifiLists.setSelection(0, true);
			AndroidUtil.setDropDownWidth(MainView, Spinner_wifiLists, wifiLists);
		}

		changeShowType(showType_WifiFunction);
	}

	/**
	 * Element i is the SSID of wifiList.get(i), so a spinner position is a valid wifiList index;
	 * an empty list gives an empty array.
	 */
	public String[] ArrayListToArrayWithString() {

		String[] strs = new String[wifiList.size()];

		for (int i = 0; i < wifiList.size(); i++) {
			strs[i] = wifiList.get(i).SSID;
		}
		return strs;
	}

	public void changeShowType(int type) {
		if (type == showType_WifiFunction) {
			// Applies only when leaving the connect pane; a switch to the connect pane, or from
			// the function pane, always goes ahead.
			if(showType == showType_WifiConnect){
				View currentFocus = MainView.getCurrentFocus();
				// 输入框有内容或下拉框展开时，本次返回只处理它们，不切换页面
				if (currentFocus != null && currentFocus instanceof EditText) {
					if (EditText_wifiPwd.getText().length() > 0 || isEditTextNull) {
						return;
					}
				} else if (Spinner_wifiLists.isDropDownMenuShown()) {
					Spinner_wifiLists.setDropDownMenuShown(false);
					return;
				}
			}
			 
			LinearLayout_WifiFunctionList.setVisibility(View.VISIBLE);
			LinearLayout_WifiConnectList.setVisibility(View.GONE);
			AndroidUtil.requestFocusAfterLayout(Switch_wifiSwitch);
		} else if (type == showType_WifiConnect) {
			LinearLayout_WifiFunctionList.setVisibility(View.GONE);
			LinearLayout_WifiConnectList.setVisibility(View.VISIBLE);
		}
		
		// Resets run for both panes, so entering either one starts with an empty password and
		// result text.
		isEditTextNull = false;
		isShowPopupMenu = false;
		showType = type;
		isClickConnect = false;
		TextView_connectResult.setText("");
		EditText_wifiPwd.setText("");
		TextView_TextPwd.setText("");


		// Focus chains must be rebuilt after the visibility changes above so hidden views drop
		// out.
		refreshOtherNextFocusId();

		inputCurrentFocus();


	}

	private void inputCurrentFocus() {
		View currentFocus = MainView.getCurrentFocus();
		Log.i("inputCurrentFocus", "currentFocus:" + currentFocus);
	}

	public void logTest()
	{
		Log.i(TAG,"logTest1:"+Spinner_wifiLists.isScrollContainer()+":"+Spinner_wifiLists.isDropDownMenuShown()+":"+Spinner_wifiLists.hasNestedScrollingParent()+":"+PopupWindow_wifiMenu.isShowing());
	}

	/**
	 * Consumes every back event (down and up) and no other key. Down only records the
	 * password-field state; up acts only on GP700Y models, through handleBackBroadCast.
	 */
	public boolean handleKey(KeyEvent event)
	{
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		int repeatCount = event.getRepeatCount();
		inputCurrentFocus();
		if(keyCode == KeyEvent.KEYCODE_BACK){
			View currentFocus = MainView.getCurrentFocus();

			if(action == KeyEvent.ACTION_DOWN){

				if (currentFocus != null && currentFocus instanceof EditText) {
					// Example: a first press on an empty field gives false, so the next switch may
					// leave the pane; a held key or a non-empty field gives true and keeps the
					// pane.
					if (repeatCount == 0 && EditText_wifiPwd.getText().length() == 0) {
						isEditTextNull = false;
					} else {
						isEditTextNull = true;
					}
				}

			}else if(action == KeyEvent.ACTION_UP){
				if(Config.isGP700YModel()) {
					handleBackBroadCast();
				}

			}
			return true;
		}
		return false;
	}

	/**
	 * Connect pane returns to the function pane, subject to changeShowType's checks. On the
	 * function pane, an open popup flag is cleared; otherwise the page closes by popping
	 * MainView's content stack, or by setCurrentPage(3) when it is the only content view.
	 */
	public void handleBackBroadCast() {
		if (showType == showType_WifiConnect) {
			changeShowType(showType_WifiFunction);
		} else if (showType == showType_WifiFunction) {
			if (isShowPopupMenu) {
				isShowPopupMenu = false;
			} else {

				if (MainView.getContentViewListSize() > 1) {
					MainView.removeTopContentView();
				} else {
					MainView.setCurrentPage(3);
				}


			}
		}
	}

	/**
	 * Puts the connected network first: a scan of [A, B, C] with B connected gives [B, A, C]. A
	 * null scan leaves wifiList empty. The returned list itself is changed by the remove call.
	 */
	public void scanWifiList(){
		wifiList.clear();
		List<ScanResult> mScanResults = WifiUtil.scanWifiInfo(MainView);
		if(mScanResults!=null) {
			for (ScanResult mScanResult : mScanResults) {
				Log.i(TAG,"scanWifiList:"+mScanResult.SSID);
			}

			ScanResult connectScanResult = null;
			for (ScanResult scanResult : mScanResults) {
				if (WifiUtil.WifiIsConnected(scanResult.SSID, MainView)) {
					connectScanResult = scanResult;
					break;
				}
			}

			if (connectScanResult != null) {
				mScanResults.remove(connectScanResult);
				wifiList.add(connectScanResult);
			}

			wifiList.addAll(mScanResults);
		}

		inputWifiName();
		refreshOtherNextFocusId();

	}


	public void inputWifiName() {
		for (ScanResult scanResult : wifiList) {
			Log.i(TAG, "inputWifiName:" + scanResult.SSID);
		}
	}

	public  void setSelectWifi(int position){
		currentSelectWifi = position;
	}


	/**
	 * An index with no entry, as on an empty list, throws inside the try and is only printed.
	 * Selecting the already connected SSID just shows the connected text; otherwise the password
	 * is read from whichever entry row is visible and handed to WifiUtil.addNetWork, whose result
	 * is only logged.
	 */
	public void connectCurrentWifi() {
		try {
			isClickConnect = true;
			ScanResult scanResult = wifiList.get(currentSelectWifi);
			Log.i(TAG, "connectCurrentWifi:" + WifiUtil.getConnectedWifiName(MainView) + ":" + scanResult.SSID);
			if (WifiUtil.getConnectedWifiName(MainView).equals(scanResult.SSID)) {
				setConnectWifiResult("已连接");
			} else {
			String wifiPas = "";
			if (AndroidUtil.isVisible(RelativeLayout_EditPwd)) {
				wifiPas = EditText_wifiPwd.getText().toString();
			} else if (AndroidUtil.isVisible(RelativeLayout_TextPwd)) {
				wifiPas = TextView_TextPwd.getText().toString();
			}
				
				boolean addNetResult = WifiUtil.addNetWork(MainView, wifiList.get(currentSelectWifi), wifiPas);
				Log.i(TAG, "connectCurrentWifi:" + addNetResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The popup opens only while this page is MainView's current content, the function pane is
	 * shown and Wi-Fi is connected.
	 */
	public void handleCurrentConnected() {
		if (MainView.getContentView() == getView()) {
			if (showType == showType_WifiFunction && WifiUtil.isWifiConnect(MainView)) {
				isShowPopupMenu = true;
				AndroidUtil.showAtLocation(MainView, PopupWindow_wifiMenu, Gravity.CENTER, 0, 0);
				
			}
		}
	}

	/**
	 * Result text is shown only on the connect pane and cleared on the other.
	 */
	public void setConnectWifiResult(String result){
		if(showType ==showType_WifiConnect){
			TextView_connectResult.setText(result);
		}else{
			TextView_connectResult.setText("");
		}
	}

	/**
	 * Dismisses the popup, then passes the current network's id to WifiUtil.forgetNetwork when
	 * Wi-Fi is connected and its info is available.
	 */
	public void disconncetWifi()
	{
		AndroidUtil.dismissPopupWindow(PopupWindow_wifiMenu);
		if(WifiUtil.isWifiConnect(MainView))
		{
			WifiInfo currentWifiInfo = WifiUtil.getCurrentWifiInfo(MainView);
			if(currentWifiInfo!=null) {
				WifiUtil.forgetNetwork(MainView, currentWifiInfo.getNetworkId());

			}

		}
	}

	/**
	 * Repeated statuses are dropped. The text depends on the previous status: from anything but
	 * CONNECTING, only CONNECTING shows the connecting text; from CONNECTING, DISCONNECTED shows
	 * failure, CONNECTED shows success, and anything else stays connecting. So CONNECTING then
	 * CONNECTED shows success, while CONNECTED then DISCONNECTED leaves the text empty.
	 */
	public void notifyWifiConnectStatus(String status)
	{
		if(this.lastStatus.equals(status)){
			return ;
		}

		String result = "";

		Log.i(TAG,"notifyWifiConnectStatus:"+status+":showType:"+showType);

			if(!this.lastStatus.equals("CONNECTING")) {
				if (status.equals("CONNECTING")) {
					result = "连接中";
				}
			}else{
				if(status.equals("DISCONNECTED")){
					result = "连接失败";
				}
				else if(status.equals("CONNECTED")){
					result = "连接成功";
				}
				else {
					result = "连接中";
				}
			}

			// Refreshes the current-network label on every new status, whatever pane is shown.
			updateConnectStatus();

		Log.i(TAG,"notifyWifiConnectStatus:result:"+result);
		lastStatus = status;

		if(showType ==showType_WifiConnect){
			TextView_connectResult.setText(result);
		}else{
			TextView_connectResult.setText("");
		}

	}

	/**
	 * 更新当前Wifi连接状态
	 */
    public void updateConnectStatus() {
		// An empty name means no connection and shows the not-connected text instead of a blank.
		String connectWifiName = WifiUtil.getConnectedWifiName(MainView);
		if (connectWifiName.equals("")) {
			TextView_currentConnectStatus.setText("未连接");
		} else {
			TextView_currentConnectStatus.setText(connectWifiName);
		}

	}

    public int getSpinnerItemLayout()
    {
    	if(skinType==Constant.SkinType_Black)
        {
    		return R.layout.simple_spinner_item_custom;
        }
        else
        {
        	return R.layout.simple_spinner_item_black;
        }
    }
    
    /**
     * Builds two separate focus chains, one per pane, from only the visible views, so key
     * navigation never lands on a hidden view. On the connect pane the EditText is added when its
     * row is visible, but for the text entry the row itself is added, as it holds the click
     * listener.
     */
    public void refreshOtherNextFocusId(){
    	List<View> focusableViewList = new ArrayList<View>();
    	if(AndroidUtil.isVisible(Switch_wifiSwitch)){
    		focusableViewList.add(Switch_wifiSwitch);
    	}
    	if(AndroidUtil.isVisible(RelativeLayout_currentConnectedNetwork)){
    		focusableViewList.add(RelativeLayout_currentConnectedNetwork);
    	}
    	if(AndroidUtil.isVisible(RelativeLayout_NearbyAvailableNetworks)){
    		focusableViewList.add(RelativeLayout_NearbyAvailableNetworks);
    	}
    	AndroidUtil.refreshNextFocusUpDownId(focusableViewList);
    	AndroidUtil.refreshNextFocusLeftRightId(focusableViewList);

    	Log.i(TAG,"refreshOtherNextFocusId:focusableViewList:"+focusableViewList);
    	
    	List<View> focusableViewList2 = new ArrayList<View>();
    	if(AndroidUtil.isVisible(Spinner_wifiLists)){
    		focusableViewList2.add(Spinner_wifiLists);
    	}
    	if(AndroidUtil.isVisible(RelativeLayout_EditPwd)){
    		focusableViewList2.add(EditText_wifiPwd);
    	}
    	if(AndroidUtil.isVisible(RelativeLayout_TextPwd)){
    		focusableViewList2.add(RelativeLayout_TextPwd);
    	}
    	if(AndroidUtil.isVisible(Button_wifiConnect)){
    		focusableViewList2.add(Button_wifiConnect);
    	}

		Log.i(TAG,"refreshOtherNextFocusId:focusableViewList2:"+focusableViewList2);
    	AndroidUtil.refreshNextFocusUpDownId(focusableViewList2);
    	AndroidUtil.refreshNextFocusLeftRightId(focusableViewList2);
    }

	
}
