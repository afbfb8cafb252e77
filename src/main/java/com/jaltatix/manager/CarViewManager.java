/*
 * Runs the driver's ride-order screen. It keeps the in-memory list allOrders in step with the
 * local order database and moves each order through its statuses: 0 new, 6 requesting, 1 received,
 * 7 finishing, 5 finished and 8 taken by another driver. Server calls go through AppAction. A
 * one-second Timer posts work to the main handler: the countdown that rotates the current order,
 * auto-play, marker expiry, nearby-driver polling and throttled driver-info queries. Playback
 * callbacks carry flags of the form "OrderId:<id>" so they can find their order. A lazily created
 * Baidu map shows the driver, the passenger, the route and other drivers, and most state changes
 * end in updateOrderView.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jaltatix.HistoryOrderActivity;
import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.car.audio.Vocoder;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.database.car.CarDataBaseManager;
import com.jaltatix.entity.Driver;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.entity.Order;
import com.jaltatix.entity.Passenger;
import com.jaltatix.entity.Voice;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;
import com.jaltatix.view.MyViewPager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CarViewManager {
	private static final String TAG = CarViewManager.class.getSimpleName();
	private MainView mainView;

	private LinearLayout LinearLayout_driver_top;
	private LinearLayout LinearLayout_order;
	public View View_Car;
	private View allOrderView;
	private TextView TextView_driver_name;
	private TextView TextView_driver_unit;
	private TextView TextView_todayReceiveOrderNumber;
	private TextView TextView_monthReceiveOrderNumber;
	private TextView TextView_finishOrderNumber;
	private LinearLayout LinearLayout_todayReceiveOrderNumber;
	private LinearLayout LinearLayout_monthReceiveOrderNumber;
	private LinearLayout LinearLayout_remainReceiveOrderNumber;
	private TextView TextView_remainReceiveOrderNumber;
	private TextView Button_switchReceiveOrder;
	private TextView TextView_SwitchGroup;

	private RelativeLayout RelativeLayout_title;
	private RelativeLayout RelativeLayout_mapContent;
	private LinearLayout LinearLayout_RobbedOrderView;
	private LinearLayout LinearLayout_HistoryOrderView;
	private LinearLayout LinearLayout_aboveMap;
	private ImageView ImageView_driver_head;
	private LinearLayout LinearLayout_promoteAPP;
	private TextView TextView_title;
	private ImageView ImageView_back;
	private ImageView ImageView_expandMap;
	private LinearLayout LinearLayout_title_left;

	private MyViewPager ViewPager_carOrder;
	private OrderPagerAdapter orderPagerAdapter;
	private MyOnAttachStateChangeListener myOnAttachStateChangeListener;

	private CarDataBaseManager dataBaseManager;
	private PassengerPhoneClickListener passengerPhoneClickListener = new PassengerPhoneClickListener();
	private SpeakTouchListener speakTouchListener = new SpeakTouchListener();
	private SpeakKeyListener speakKeyListener = new SpeakKeyListener();
	/**
	 * When false the driver has paused taking orders: updateOrderView hides the order panel and
	 * count badge, and setCurrentOrder and checkPlayCurrentOrder no longer auto-play. Only
	 * switchReceiveOrder changes it.
	 */
	private boolean isRecevingOrder = true;
	/**
	 * Orders on screen, in arrival order. Index i here is also the pager page index, the list row
	 * index and the index into orderViewList whose view renders the order.
	 */
	private ArrayList<Order> allOrders = new ArrayList<Order>();
	/**
	 * The order the pager and list focus on. While a received order (status 1 or 7) exists,
	 * setCurrentOrder refuses every other target, so this stays on the received order.
	 */
	private Order currentOrder;

	private AllOrdersListViewAdapter allOrdersListViewAdapter;

	private int finishOrderNumber;
	private int todayReceiveOrderNumber;
	private int monthReceiveOrderNumber;
	private int remainReceiveOrderNumber;
	/**
	 * Seconds left before checkSwitchCurrentOrder rotates to another order. -1 means no countdown
	 * has started, and setCurrentOrder sets it back to -1 for each new target.
	 */
	private int switchCurrentOrderCountDownTime;

	private boolean isRecording = false;
	/**
	 * Encoded voice for the message being recorded. startRecord resets it, handlePCMData appends
	 * 10-byte frames and stopRecord sends its contents to the passenger.
	 */
	private ByteArrayOutputStream codeDataStream = new ByteArrayOutputStream();

	/**
	 * Id of a voice order whose playback waits for its download. On success getOrderVoice plays
	 * that order and on failure clears the id. 0 means nothing is waiting.
	 */
	private long playOrderIdAfterDownload;
	private boolean isPlayingPassengerVoice = false;

	/**
	 * Set when an order becomes received while the all-orders list is open, so that
	 * handleFinishOrderResult can switch back to the list once that same order finishes.
	 */
	private long needShowAllOrdersAfterFinishOrderId;
	/**
	 * One-shot guards. Database waiting orders are merged into allOrders only once. The
	 * unfinished-order query repeats until one answer arrives. onOffline clears
	 * hasGetUnFinishedOrder, so the query runs again after reconnecting.
	 */
	private boolean hasHandleWaitingOrder = false;
	private boolean hasGetUnFinishedOrder = false;

	private boolean hasInitBaiduMap = false;

	/**
	 * Markers for drivers who took an order elsewhere. When the map does not exist yet, their
	 * options wait in the second list, and initBaiduMap turns them into markers. Both lists expire
	 * in checkRemoveReceiveOrderDriverMarker.
	 */
	private ArrayList<Marker> receivedOrderDriverMarkerList = new ArrayList<Marker>();
	private ArrayList<MarkerOptions> receivedOrderDriverMarkerOptions = new ArrayList<MarkerOptions>();

	// 地图模块
	// 通用
	private BaiduMap baiduMap;
	private RoutePlanSearch mSearch;
	private DrivingRoutePlanOption drivingRoutePlanOption;
	DrivingRouteOverlay drivingRouteOverlay;
	private String locationTime;
	private LatLng LatLng_baidu;
	/**
	 * Marker draw order: nearby drivers lowest, then the passenger, then drivers who took an
	 * order, which are drawn on top.
	 */
	private static final int zIndex_Driver = 11;
	private static final int zIndex_Passenger = 12;
	private static final int zIndex_ReceivedOrderDriver = 13;
	/**
	 * Nearby-driver markers keyed by the driver id as a string. During a poll, the second list
	 * holds the keys not yet seen in the answer, and those markers are removed.
	 */
	private HashMap<String, Marker> nearbyDriverMarkerMap = new HashMap<String, Marker>();
	private ArrayList<String> needRemoveDriverMarkerList = new ArrayList<String>();
	private MyAlertDialog openOrderMenuDialog;
	private float accuracy;
	private float orientation;
	/**
	 * Time of the last accepted orientation value; setOrientation ignores values that arrive
	 * within 300 ms of it.
	 */
	private long lastSetOrientationTime;
	// baidu
	private BitmapDescriptor BitmapDescriptor_baidu_passenger;
	private TextureMapView MapView_baidu;
	public View View_BaiduMap;
	private Marker Marker_baidu_passenger;
	public Marker showInfoWindowMarker_baidu;
	/**
	 * Guards checkFirstSetCenter_baidu so the first location fix centres the map at zoom 20 only
	 * once.
	 */
	private boolean HasSetCenter_baidu = false;
	/**
	 * When true, the next driving-route result also zooms the map to fit the whole route, and then
	 * the flag is cleared.
	 */
	public boolean needZoomToSpanPaddingBounds = false;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * False from the moment an order is received until the driver comes within 50 m of the
	 * passenger. While false, every location update asks for a new route to the passenger.
	 */
	private boolean hasArriverAddress = true;
	/**
	 * Last time the map was touched; updateMyLocation does not recentre the map until the
	 * configured idle time has passed since this.
	 */
	public long lastTouchMapTime;

	/**
	 * Ten order pages inflated once in initView and reused by index. OrderPagerAdapter and
	 * updateOrderView both take page i from here for allOrders.get(i).
	 */
	private ArrayList<View> orderViewList = new ArrayList<View>();
	private MyAlertDialog openNaviAppDialog;
	private RelativeLayout RelativeLayout_allOrder;
	private ImageView ImageView_allOrder;
	private TextView TextView_allOrderSize;

	/**
	 * Marker icons cached by driver name, so repeated polls do not inflate and render the same
	 * label again.
	 */
	private HashMap<String, BitmapDescriptor> HashMap_bitmapDescriptor_car = new HashMap<String, BitmapDescriptor>();
	/**
	 * Throttle timestamps. Nearby drivers are polled once per GPS interval. Driver info and
	 * unfinished orders are fetched at most every 5000 ms.
	 */
	private long lastGetNearbyDriverTime = 0;
	private ImageView ImageView_myCarPos;
	private long lastGetDriverInfoAndUnFinishorderTime = 0;
	/**
	 * Set by the first successful driver-info answer and cleared by onOffline. While false,
	 * getDriverInfoAndUnFinishOrder repeats the query.
	 */
	private boolean hasGetDriverInfoSuccessfull = false;
	private boolean isMapExpended = false;
	/**
	 * Number of listed orders never marked as shown as current. updateOrderView keeps the order
	 * panel open while it is above zero.
	 */
	private int notAlreadyShowAsCurrentOrderCount = 0;

	/**
	 * Views are built first because toCurrentOrder and updateOrderView use them. Order handling
	 * and the timer start only when Config.SupportCar is set, and an exception there is logged,
	 * not thrown.
	 */
	public CarViewManager(MainView mainView) {
		this.mainView = mainView;
		initView();
		dataBaseManager = CarDataBaseManager.getInstance(mainView);
		if (Config.SupportCar) {
			try {
				toCurrentOrder();
				updateOrderView("init");
				startTimer();
			} catch (Exception e) {
				Log.i(TAG, "init" + e.getMessage());
			}
		}
	}

	/**
	 * Adds the orders the database reports as waiting, skipping ids already listed. It runs once
	 * per instance, after the first unfinished-order answer, so a restored received order is
	 * listed before them.
	 */
	private void handleWaitingOrder() {
		if (!hasHandleWaitingOrder) {
			hasHandleWaitingOrder = true;
			ArrayList<Order> waitingOrders = dataBaseManager.getWaitingOrders();
			for (Order order : waitingOrders) {
				if (getOrder(order.getId()) == null) {
					addOrder(order);
				}
			}
		}
	}

	/**
	 * Inflates the car layout and the separate all-orders list, wires their listeners and then
	 * hides parts by device. Small screens, simple PTT drivers and some models lose the map, title
	 * and extras. The g25 version and the T200 model get their own counter and title layout.
	 */
	public void initView() {
		View_Car = mainView.getLayoutInflater().inflate(R.layout.car, null);

		TextView_driver_name = (TextView) View_Car.findViewById(R.id.TextView_driver_name);
		TextView_driver_unit = (TextView) View_Car.findViewById(R.id.TextView_driver_unit);
		TextView_todayReceiveOrderNumber = (TextView) View_Car.findViewById(R.id.TextView_todayReceiveOrderNumber);
		TextView_monthReceiveOrderNumber = (TextView) View_Car.findViewById(R.id.TextView_monthReceiveOrderNumber);
		TextView_finishOrderNumber = (TextView) View_Car.findViewById(R.id.TextView_finishOrderNumber);
		Button_switchReceiveOrder = (TextView) View_Car.findViewById(R.id.Button_switchReceiveOrder);
		TextView_remainReceiveOrderNumber = (TextView) View_Car.findViewById(R.id.TextView_remainReceiveOrderNumber);
		LinearLayout_order = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_order);
		LinearLayout_driver_top = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_driver_top);
		RelativeLayout_title = (RelativeLayout) View_Car.findViewById(R.id.RelativeLayout_title);
		TextView_title = (TextView) View_Car.findViewById(R.id.TextView_title);

		LinearLayout_todayReceiveOrderNumber = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_todayReceiveOrderNumber);
		LinearLayout_monthReceiveOrderNumber = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_monthReceiveOrderNumber);
		LinearLayout_remainReceiveOrderNumber = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_remainReceiveOrderNumber);
		RelativeLayout_mapContent = (RelativeLayout) View_Car.findViewById(R.id.RelativeLayout_mapContent);
		LinearLayout_RobbedOrderView = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_RobbedOrderView);
		ImageView_driver_head = (ImageView) View_Car.findViewById(R.id.ImageView_driver_head);
		LinearLayout_promoteAPP = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_promoteAPP);
		ImageView_myCarPos = (ImageView) View_Car.findViewById(R.id.ImageView_myCarPos);
		LinearLayout_HistoryOrderView = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_HistoryOrderView);
		ImageView_expandMap = (ImageView) View_Car.findViewById(R.id.ImageView_expandMap);
		LinearLayout_aboveMap = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_aboveMap);
		RelativeLayout_allOrder = (RelativeLayout) View_Car.findViewById(R.id.RelativeLayout_allOrder);
		ImageView_allOrder = (ImageView) View_Car.findViewById(R.id.ImageView_allOrder);
		TextView_allOrderSize = (TextView) View_Car.findViewById(R.id.TextView_allOrderSize);
		ImageView_back = (ImageView) View_Car.findViewById(R.id.ImageView_back);
		LinearLayout_title_left = (LinearLayout) View_Car.findViewById(R.id.LinearLayout_title_left);

		ImageView_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toCurrentOrder();
			}
		});

		myOnAttachStateChangeListener = new MyOnAttachStateChangeListener();

		LinearLayout_HistoryOrderView.setOnClickListener(this::openHistoryOrderView);
		ImageView_expandMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchExpendUpMap();
			}
		});

		if (AndroidUtil.isSmallScreen(mainView) || Config.isSimplePTTCarDriver() || Build.MODEL.equals("B5-Pro")) {
			RelativeLayout_title.setVisibility(View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_mapContent, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_expandMap, View.GONE);
			AndroidUtil.setViewVisibility(LinearLayout_RobbedOrderView, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_driver_head, View.GONE);
			AndroidUtil.setViewVisibility(TextView_driver_unit, View.GONE);
			AndroidUtil.setViewVisibility(LinearLayout_promoteAPP, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_myCarPos, View.GONE);
		}
		// Small screens and simple PTT drivers also lose the today and month counters. The g25 and
		// T200 branches below show the today counter again.
		if (AndroidUtil.isSmallScreen(mainView) || Config.isSimplePTTCarDriver()) {
			LinearLayout_todayReceiveOrderNumber.setVisibility(View.GONE);
			LinearLayout_monthReceiveOrderNumber.setVisibility(View.GONE);
		}

		if (Config.IsVersionType(Config.VERSION_PTTCar_TianTian)) {
			AndroidUtil.setViewVisibility(LinearLayout_promoteAPP, View.GONE);
		}

		if (Config.IsVersionType(Config.Version_puxing_g25)) {
			LinearLayout_todayReceiveOrderNumber.setVisibility(View.VISIBLE);
			LinearLayout_remainReceiveOrderNumber.setVisibility(View.GONE);
			TextView_title.setTextSize(16);
			AndroidUtil.updateViewSize(RelativeLayout_title, ViewGroup.LayoutParams.MATCH_PARENT, mainView.getResources().getDimensionPixelOffset(R.dimen.dp30));
			LinearLayout_title_left.setVisibility(View.GONE);
		}

		if (Build.MODEL.equals("T200")) {
			LinearLayout_todayReceiveOrderNumber.setVisibility(View.VISIBLE);
			LinearLayout_remainReceiveOrderNumber.setVisibility(View.GONE);
			AndroidUtil.setViewVisibility(ImageView_expandMap, View.GONE);
			AndroidUtil.setViewVisibility(LinearLayout_RobbedOrderView, View.GONE);
			AndroidUtil.setViewVisibility(LinearLayout_promoteAPP, View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_mapContent, View.GONE);
			AndroidUtil.setViewVisibility(ImageView_myCarPos, View.GONE);
		}

		// order
		Button_switchReceiveOrder.setText(mainView.getString(R.string.ReceivingOrder));
		// The all-orders list has its own layout. toAllOrder adds it into LinearLayout_order and
		// toCurrentOrder removes it, while the pager is hidden or shown in turn.
		allOrderView = mainView.getLayoutInflater().inflate(R.layout.car_all_order, null);
		ListView_allOrders = (ListView) allOrderView.findViewById(R.id.ListView_allOrders);
		ListView_allOrders.setOnItemClickListener(new AllOrdersListViewItemClickListener());
		ListView_allOrders.setOnItemSelectedListener(new AllOrdersListViewItemSelectedListener());
		ListView_allOrders.setOnItemLongClickListener(new AllOrdersListViewItemLongClickListener());
		ListView_allOrders.setFocusable(true);
		ListView_allOrders.setFocusableInTouchMode(true);
		ListView_allOrders.setOnTouchListener(new AllOrdersListViewTouchListener());
		ListView_allOrders.addOnAttachStateChangeListener(myOnAttachStateChangeListener);
		allOrdersListViewAdapter = new AllOrdersListViewAdapter();
		ListView_allOrders.setAdapter(allOrdersListViewAdapter);

		// group
		TextView_SwitchGroup = (TextView) View_Car.findViewById(R.id.TextView_SwitchGroup);

		// order pager
		ViewPager_carOrder = (MyViewPager) View_Car.findViewById(R.id.ViewPager_carOrder);
		// Pages are changed from code: setCurrentOrder calls setCurrentItem, and onPageSelected
		// then resizes the pager for that index and syncs currentOrder.
		ViewPager_carOrder.setAutoHeight(true);
		ViewPager_carOrder.setFocusable(false);
		ViewPager_carOrder.setCanScroll(false);
		orderViewList.clear();
		// Inflates ten order pages once. Their request and finish buttons read the Order stored in
		// the button's tag, and setOrderViewData rewrites that tag on every refresh, so a page
		// follows whatever order now sits at its index.
		for (int i = 0; i < 10; i++) {
			View noteView = mainView.getLayoutInflater().inflate(R.layout.car_order, null);
			noteView.findViewById(R.id.ImageView_order_request).setOnClickListener(this::requestOrder);
			noteView.findViewById(R.id.ImageView_order_finish).setOnClickListener(this::finishOrder);
			orderViewList.add(noteView);
		}
		orderPagerAdapter = new OrderPagerAdapter();
		ViewPager_carOrder.setAdapter(orderPagerAdapter);
		orderPagerAdapter.notifyDataSetChanged();
		MyOrderPageChangeListener myOrderPageChangeListener = new MyOrderPageChangeListener();
		ViewPager_carOrder.addOnPageChangeListener(myOrderPageChangeListener);
	}

	private ListView ListView_allOrders;

	public void callCurrentOrder() {
		if (currentOrder != null && currentOrder.getTel() != null) {
			AndroidUtil.callPhone(mainView, currentOrder.getTel());
		}
	}

	public View getView() {
		return View_Car;
	}

	/**
	 * Called when the service comes online. It first deletes timed-out waiting orders from the
	 * database, so getWaitingOrderIds no longer sends them. It then starts the throttled queries
	 * and recounts finished orders.
	 */
	public void onOnline() {
		try {
			deleteOrderByTimeOut();
			getDriverInfoAndUnFinishOrder();
			updateFinishOrderNumber();
		} catch (Exception e) {
			Log.i(TAG, "onOnline" + e.getMessage());
		}
	}

	/**
	 * Runs at most once per 5000 ms. The timer calls it every second while online, so each query
	 * repeats about every five seconds until it has succeeded once. For example, calls at 0 s, 1 s
	 * and 6 s send requests only at 0 s and 6 s.
	 */
	private void getDriverInfoAndUnFinishOrder() {
		if (System.currentTimeMillis() - lastGetDriverInfoAndUnFinishorderTime > 5000) {
			lastGetDriverInfoAndUnFinishorderTime = System.currentTimeMillis();
			Log.i(TAG, "getDriverInfoAndUnFinishOrder:hasGetDriverInfoSuccessfull:" + hasGetDriverInfoSuccessfull);
			if (!hasGetDriverInfoSuccessfull) {
				// The ids of the database waiting orders go along, comma-joined, to the
				// driver-info request.
				String orderId = getWaitingOrderIds();
				AppAction.getInstance(mainView).getDriverInfo(mainView.getAccount(), orderId, new ActionCallbackListener<Driver>() {

					@Override
					public void onSuccess(Driver data) {
						// Checked again inside the callback because several retries may be in
						// flight; only the first success updates the counters and handles the ids.
						if (!hasGetDriverInfoSuccessfull) {
							hasGetDriverInfoSuccessfull = true;
							if (data != null) {
								TextView_driver_name.setText(data.getName());
								TextView_driver_unit.setText(data.getService_unit());
								todayReceiveOrderNumber = data.getTodayOrderCount();
								monthReceiveOrderNumber = data.getMonthOrderCount();
								remainReceiveOrderNumber = data.getReceiveNumber();
								updateDriverInfoView();
								// Ids returned with the driver info count as gone: each is removed
								// from the screen by cancelOrder and deleted from the database.
								if (data.getOrderIds() != null) {
									for (long id : data.getOrderIds()) {
										long orderId = id;
										cancelOrder(orderId, null, null);
										dataBaseManager.deleteOrder(orderId);
									}
								}
								AndroidUtil.saveSharedPreferences(mainView, Constant.DriverTel, data.getTel());
							}
						}
					}

					@Override
					public void onFailure(String errorMessage) {

					}
				});
			}
			Log.i(TAG, "getDriverInfoAndUnFinishOrder:hasGetUnFinishedOrder:" + hasGetUnFinishedOrder);
			if (!hasGetUnFinishedOrder) {
				// The answer's byte body in data.second is a binary order record that parseOrder
				// decodes. A null or short body yields no order, but the waiting orders are still
				// merged.
				AppAction.getInstance(mainView).getUnFinishedOrder(mainView.getService().getId(), new ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>>() {
					@Override
					public void onSuccess(Pair<Map<String, List<String>>, byte[]> data) {
						Log.i(TAG, "getUnFinishedOrder:first:" + data.first);
						Log.i(TAG, "getUnFinishedOrder:second:" + (data.second == null ? "null" : data.second.length));
						if (!hasGetUnFinishedOrder) {
							hasGetUnFinishedOrder = true;
							Order order = parseOrder(data.second);
							Log.i(TAG, "getDriverInfoAndUnFinishOrder:order:" + order);
							// A decoded order is restored as received only if its id is not listed
							// yet; handleWaitingOrder runs after it either way.
							if (order != null && getOrder(order.getId()) == null) {
								notifyUnfinishedOrder(order);
							}
							handleWaitingOrder();
						}

					}

					@Override
					public void onFailure(String errorMessage) {

					}
				});
			}
		}
	}

	/**
	 * The finished count is the number of database orders stored under the account saved as
	 * LastAccount, not the size of allOrders.
	 */
	public void updateFinishOrderNumber() {
		String lastAccount = AndroidUtil.loadSharedPreferences(mainView, "LastAccount", null);
		finishOrderNumber = dataBaseManager.getAllOrders(lastAccount).size();
		TextView_finishOrderNumber.setText("" + finishOrderNumber);
	}

	/**
	 * Joins the waiting order ids with commas; for example ids 5, 9 and 12 give "5,9,12", and no
	 * waiting orders give an empty string.
	 */
	private String getWaitingOrderIds() {
		ArrayList<Order> waitingOrders = dataBaseManager.getWaitingOrders();
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < waitingOrders.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(waitingOrders.get(i).getId());
		}
		return sb.toString();
	}

	/**
	 * Decodes a record of at least 32 bytes, else returns null. Byte 0 is the command, bytes 1-8
	 * the id, 9-10 the mile field and 11-12 the fee. From offset 13 come the time, source,
	 * destination, URL and phone strings, in that order.
	 */
	public Order parseOrder(byte[] data) {
		int originCount = 32;
		if (data == null) {
			return null;
		}
		if (data.length < originCount) {
			return null;
		}
		// Voice commands (APP or phone) give type 2, and anything else gives type 1. APP commands,
		// voice or text, set supportMsg to 1, which later shows the speak button on received
		// orders.
		byte commandType = data[0];
		int type = 1;
		if (COMMAND_ORDER_VOICE_APP == commandType || COMMAND_ORDER_VOICE_PHONE == commandType) {
			type = 2;
		}
		int supportMsg = 0;
		if (COMMAND_ORDER_VOICE_APP == commandType || COMMAND_ORDER_TEXT_APP == commandType) {
			supportMsg = 1;
		}
		long id = ByteUtil.bytes2Long(data, 1);
		short mile = ByteUtil.bytes2Short(data, 9);
		short fee = ByteUtil.bytes2Short(data, 11);
		// get time
		String time = ByteUtil.getStringData(data, data.length, 13);
		int start = 13;
		if (time != null) {
			start += time.getBytes().length;
		}
		start++;
		// get src
		String src = ByteUtil.getStringData(data, data.length, start);
		// A missing source, destination or URL still takes one byte, so the fields after it are
		// read from the next offset.
		if (src == null) {
			start++;
		} else {
			start += (src.getBytes().length + 1);
		}
		// get des
		String des = ByteUtil.getStringData(data, data.length, start);
		if (des == null) {
			start++;
		} else {
			start += (des.getBytes().length + 1);
		}
		// get url
		String url = ByteUtil.getStringData(data, data.length, start);
		if (url == null) {
			start++;
		} else {
			start += (url.getBytes().length + 1);
		}
		// get tel
		String tel = ByteUtil.getStringData(data, data.length, start);
		Order order = new Order();
		order.setDes(des);
		order.setFee(fee);
		order.setId(id);
		order.setMile(mile);
		order.setSrc(src);
		order.setSupportMsg(supportMsg);
		order.setTel(tel);
		order.setTime(time);
		order.setType(type);
		order.setUrl(url);
		return order;
	}

	/**
	 * Shows the three counters. The remaining count turns the danger colour when it is at or below
	 * the warn threshold from preferences: with a threshold of 5, a remaining count of 5 shows red
	 * and 6 shows black.
	 */
	protected void updateDriverInfoView() {
		Log.i(TAG, "updateDriverInfoView");
		TextView_todayReceiveOrderNumber.setText(todayReceiveOrderNumber + "");
		TextView_monthReceiveOrderNumber.setText(monthReceiveOrderNumber + "");
		TextView_remainReceiveOrderNumber.setText(remainReceiveOrderNumber + "");

		int warn = AndroidUtil.loadSharedPreferences(mainView, Constant.WarnReceiveOrderNumber, Constant.getDefaultWarnReceiveOrderNumber());
		if (remainReceiveOrderNumber <= warn) {
			TextView_remainReceiveOrderNumber.setTextColor(mainView.getResources().getColor(R.color.text_danger));
		} else {
			TextView_remainReceiveOrderNumber.setTextColor(mainView.getResources().getColor(R.color.black));
		}
	}

	/**
	 * Stops any speech, then toggles receiving. While an order is received, stopping is refused
	 * with a spoken notice. Restarting plays the current order again if it is still new and
	 * unplayed. Both paths end by returning to the single-order view.
	 */
	public void switchReceiveOrder() {
		try {
			mainView.getService().ttsStop("switchReceiveOrder", true);
			if (isRecevingOrder) {
				if (getReceivedOrder() != null) {
					voiceBroadcast(mainView.getString(R.string.HasUnfinishedOrder), true);
					return;
				} else {
					Log.i(TAG, "switchReceiveOrder:false");
					isRecevingOrder = false;
					Button_switchReceiveOrder.setText(mainView.getString(R.string.StartReceiveOrder));
					voiceBroadcast(mainView.getString(R.string.StopReceiveOrder), true);
				}
			} else {
				Log.i(TAG, "switchReceiveOrder:true");
				isRecevingOrder = true;
				Button_switchReceiveOrder.setText(mainView.getString(R.string.ReceivingOrder));
				voiceBroadcast(mainView.getString(R.string.StartReceiveOrder), true);
				if (currentOrder != null && currentOrder.getStatus() == 0 && !currentOrder.isAlreadyPlayed()) {
					playOrder(currentOrder, "switchReceiveOrder");
				}
			}
			toCurrentOrder();
			updateOrderView("switchReceiveOrder");
		} catch (Exception e) {
			Log.i(TAG, "switchReceiveOrder" + e.getMessage());
		}
	}

	/**
	 * Handles an order announced by id. It is ignored while an order is received or when the id is
	 * already listed. At the configured maximum, the first new order that is not current is
	 * removed to make room. The order is then stored in the database and listed.
	 */
	public void incomeOrder(long id) {
		try {
			Log.i(TAG, "incomeOrder:id:" + id);
			if (getReceivedOrder() == null && getOrder(id) == null) {
				Log.i(TAG, "incomeOrder:1");
				int max = AndroidUtil.loadSharedPreferences(mainView, Constant.MaxOrderCount, Constant.getDefaultMaxOrderCount());
				// Example: with a maximum of 5 and five orders listed, one is removed first, so
				// there are five again after the add.
				if (allOrders.size() == max) {
					removeOrder(getFirstRemoveOrder().getId(), null);
				}
				Log.i(TAG, "incomeOrder:2");
				Order order = getNewOrder(id);
				Log.i(TAG, "incomeOrder:3");
				addOrderToDataBase(order);
				Log.i(TAG, "incomeOrder:4");
				addOrder(order);
				if (showAllOrders) {
					if (!isPlaying() && getReceivedOrder() == null) {
						Log.i(TAG, "incomeOrder:5");
						setCurrentOrder(order);
					}
				} else {
					// In single-order view the new order becomes current only when no countdown is
					// running (the value is -1 or 0), so a countdown already in progress on
					// another order is not cut short.
					if (!isPlaying() && getReceivedOrder() == null && switchCurrentOrderCountDownTime <= 0) {
						Log.i(TAG, "incomeOrder:5");
						setCurrentOrder(order);
					}
				}

				// With the preference on and receiving active, the app is brought to the front and
				// the main view manager is switched to page 4.
				boolean isToFront = AndroidUtil.loadSharedPreferences(mainView, Constant.ToFrontWhenIncomeOrder, Constant.getDefaultToFrontWhenIncomeOrder());
				if (isRecevingOrder && isToFront) {
					AndroidUtil.startMainActivity(mainView.getApplicationContext(), mainView.getPackageName());
					mainView.getMainViewManager().setCurrentPage(4);
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "incomeOrder" + e.getMessage());
		}
	}

	/**
	 * Builds an Order from the PocEngine note with the same id and returns null when no note has
	 * it. The note type 1 stays 1 and any other value becomes voice type 2. The incoming time is
	 * stamped for the request delay in requestOrder.
	 */
	private Order getNewOrder(long id) {
		int pocIndex = getOrderPocIndex(id);
		if (pocIndex >= 0) {
			Order order = new Order();
			// get note type
			int type = mainView.getService().getPocEngine().GetNoteType(pocIndex);
			// get note time
			String time = mainView.getService().getPocEngine().GetNoteDatetime(pocIndex);
			// get note src
			String src = mainView.getService().getPocEngine().GetNoteSrc(pocIndex);
			// get note des
			String des = mainView.getService().getPocEngine().GetNoteDes(pocIndex);
			// get note tel
			String tel = mainView.getService().getPocEngine().GetNoteTel(pocIndex);
			// get note url
			String url = mainView.getService().getPocEngine().GetNoteUrl(pocIndex);
			// get note data
			byte[] data = mainView.getService().getPocEngine().GetNoteData(pocIndex);
			// get note supportMsg
			int supportMsg = mainView.getService().getPocEngine().GetNoteSupportMsg(pocIndex);

			Log.i(TAG, "getNewOrder:id:" + id);
			Log.i(TAG, "getNewOrder:type:" + type);
			Log.i(TAG, "getNewOrder:time:" + time);
			Log.i(TAG, "getNewOrder:src:" + src);
			Log.i(TAG, "getNewOrder:url:" + url);
			Log.i(TAG, "getNewOrder:des:" + des);
			Log.i(TAG, "getNewOrder:tel:" + tel);
			Log.i(TAG, "getNewOrder:supportMsg:" + supportMsg);
			Log.i(TAG, "getNewOrder:data:" + (data == null ? "null" : data.length));
			order.setId(id);
			order.setDes(des);
			order.setSrc(src);
			order.setUrl(url);
			order.setImcomeTime(System.currentTimeMillis());
			if (type == 1) {
				order.setType(1);
			} else {
				order.setType(2);
			}
			order.setTime(time);
			order.setTel(tel);
			order.setSupportMsg(supportMsg);
			return order;
		}
		return null;
	}

	/**
	 * Appends the order and recounts unshown orders. Pages are rebuilt with notifyDataSetChanged
	 * so the pager gains a page. The order becomes current when nothing is current or when it is
	 * already received (status 1).
	 */
	public void addOrder(Order order) {
		if (order != null) {
			allOrders.add(order);
			updateNotAlreadyShowAsCurrentOrderCount();
			Log.i(TAG, "addOrder：updateOrderView");
			updateOrderView("addOrder", true);
			Log.i(TAG, "addOrder：currentOrder：" + currentOrder);
			if (currentOrder == null || order.getStatus() == 1) {
				Log.i(TAG, "addOrder：setCurrentOrder");
				setCurrentOrder(order);
			}
			Log.i(TAG, "addOrder：Passenger Lat：" + order.getPassenger().getLat());
			// A latitude of 0 means no passenger position yet, so it is fetched; voice orders
			// without audio start their download too.
			if (order.getPassenger().getLat() == 0) {
				Log.i(TAG, "addOrder：getPassengerInfo");
				getPassengerInfo(order);
			}
			if (order.getType() == 2 && order.getData() == null) {
				Log.i(TAG, "addOrder：getOrderVoice");
				getOrderVoice(order);
			}
		}
	}

	/**
	 * When the answer arrives, the order is looked up again by id because it may have been removed
	 * meanwhile. Counts always update, but in-memory coordinates only for text orders, while the
	 * database gets every field. If the order is the received one, the passenger marker is shown.
	 */
	public void getPassengerInfo(Order order) {
		if (order != null) {
			final long id = order.getId();
			AppAction.getInstance(mainView).getPassengerInfo(order.getUrl(), order.getId(), new ActionCallbackListener<Passenger>() {

				@Override
				public void onSuccess(Passenger data) {
					Order currentOrder = getOrder(id);
					if (currentOrder != null) {
						currentOrder.getPassenger().setCall_car_count(data.getCall_car_count());
						currentOrder.getPassenger().setComplain_count(data.getComplain_count());
						if (currentOrder.getType() == 1) {
							currentOrder.getPassenger().setLat(data.getLat());
							currentOrder.getPassenger().setLng(data.getLng());
						}
						dataBaseManager.updateOrderPassengerInfo(id, data.getCall_car_count(), data.getComplain_count(), data.getLat(), data.getLng());
						updateOrderView("getPassengerInfo");
						if (currentOrder == getReceivedOrder()) {
							showPassengerLocation();
						}
					}
				}

				@Override
				public void onFailure(String errorMessage) {

				}
			});
		}
	}

	/**
	 * downloadStatus 1 marks a download in flight, so the timer's repeated calls do not start a
	 * second one. Both callbacks find the order again by id and reset the status to 0.
	 */
	private void getOrderVoice(Order order) {
		try {
			if (order.getDownloadStatus() == 1) {
				return;
			}
			final long id = order.getId();
			order.setDownloadStatus(1);
			Log.i(TAG, "getOrderVoice:begin");
			AppAction.getInstance(mainView).getOrderVoice(mainView.getService().getId(), order.getId(), order.getUrl(), getOrderAuth(order.getId()), new ActionCallbackListener<byte[]>() {

				@Override
				public void onSuccess(byte[] data) {
					Log.i(TAG, "getOrderVoice:onSuccess");
					Order order = getOrder(id);
					if (order != null) {
						order.setDownloadStatus(0);
						if (data != null && data.length > 0) {
							order.setData(data);
							dataBaseManager.updateOrderData(id, data);
							updateOrderView("getOrderVoice");
							// Plays the audio only if this order is the one waiting for its
							// download and nothing else order-related is playing.
							if (playOrderIdAfterDownload == order.getId() && !isPlaying()) {
								playOrder(order, "getOrderVoice");
							}
						}
					}
				}

				@Override
				public void onFailure(String errorMessage) {
					Log.i(TAG, "getOrderVoice:onFailure");
					Order order = getOrder(id);
					if (order != null) {
						order.setDownloadStatus(0);
						if (playOrderIdAfterDownload == order.getId()) {
							playOrderIdAfterDownload = 0;
						}
					}
				}
			});
		} catch (Exception e) {
			Log.i(TAG, "getOrderVoice" + e.getMessage());
		}

	}

	private void updateOrderView(String tag) {
		updateOrderView(tag, false);
	}

	/**
	 * Refreshes the whole order UI from allOrders: the count badge, which panel shows, every
	 * page's content and tag, the list, the switch button and the focus order. Pass true after
	 * adding or removing orders, so the pager recreates its pages; content-only updates skip that.
	 */
	private void updateOrderView(String tag, boolean notifyDataSetChanged) {
		try {
			Log.i(TAG, "updateOrderView:tag:" + tag);
			Log.i(TAG, "updateOrderView:ReceivedOrder:" + getReceivedOrder());
			Log.i(TAG, "updateOrderView:notifyDataSetChanged:" + notifyDataSetChanged);
			// show/hide allOrderView title
			if (allOrders.size() > 0 && isRecevingOrder) {
				RelativeLayout_allOrder.setVisibility(View.VISIBLE);
				TextView_allOrderSize.setText("" + allOrders.size());
			} else {
				RelativeLayout_allOrder.setVisibility(View.GONE);
			}
			// show/hide LinearLayout_order
			Log.i(TAG, "updateOrderView:allOrders.size:" + allOrders.size());
			Log.i(TAG, "updateOrderView:notAlreadyShowAsCurrentOrderCount:" + notAlreadyShowAsCurrentOrderCount);
			// The order panel replaces the driver header while receiving, if there is an unshown
			// order, a received order or the open all-orders view. The title with the order count
			// shows only in the all-orders view.
			if ((notAlreadyShowAsCurrentOrderCount > 0 || getReceivedOrder() != null || showAllOrders) && isRecevingOrder) {
				LinearLayout_order.setVisibility(View.VISIBLE);
				LinearLayout_driver_top.setVisibility(View.GONE);
				if (showAllOrders) {
					RelativeLayout_title.setVisibility(View.VISIBLE);
					TextView_title.setText(mainView.getString(R.string.AllOrder) + "(" + allOrders.size() + ")");
				} else {
					RelativeLayout_title.setVisibility(View.GONE);
				}
			} else {
				LinearLayout_order.setVisibility(View.GONE);
				LinearLayout_driver_top.setVisibility(View.VISIBLE);
				RelativeLayout_title.setVisibility(View.GONE);
			}
			// refresh
			for (int i = 0; i < allOrders.size(); i++) {
				Order order = allOrders.get(i);
				View orderView = orderViewList.get(i);
				if (order != null) {
					setOrderViewData(orderView, order);
					orderView.setTag(order);
				}
			}
			allOrdersListViewAdapter.notifyDataSetChanged();
			updateSwitchReceiveOrderButtonVisibility();

			refreshNextFocusId();

			Log.i(TAG, "updateOrderView:notifyDataSetChanged:" + notifyDataSetChanged);
			if (notifyDataSetChanged) {
				orderPagerAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Log.i(TAG, "" + e.getMessage());
		}
	}

	/**
	 * Matches by object identity, not by id. It returns 0 when the order is not in the list,
	 * including null, so callers then land on the first page and row.
	 */
	private int getIndexForAllOrder(Order order) {
		for (int i = 0; i < allOrders.size(); i++) {
			if (order == allOrders.get(i)) {
				Log.i(TAG, "getIndexForAllOrder:" + i);
				return i;
			}
		}
		Log.i(TAG, "getIndexForAllOrder:" + 0);
		return 0;
	}

	/**
	 * Moves focus to target: selects its page and list row, stops the outgoing order's audio, and
	 * marks the outgoing order as shown if its playback had started. It then restarts the
	 * countdown and auto-plays the target if it is new and unplayed. With a received order
	 * present, only that order is accepted.
	 */
	private void setCurrentOrder(Order target) {
		try {
			if (getReceivedOrder() != null && target != getReceivedOrder()) {
				Log.i(TAG, "setCurrentOrder:has Received Order");
			} else {
				if (currentOrder != target) {
					int indexForAllOrder = getIndexForAllOrder(target);
					ViewPager_carOrder.setCurrentItem(indexForAllOrder);
					setAllOrdersListViewSelection(getIndexForAllOrder(target));
					if (currentOrder != null && isPlayingOrder(currentOrder.getId())) {
						mainView.getService().ttsStop("setCurrentOrder", true);
					}

					if (currentOrder != null) {
						Log.i(TAG, "setCurrentOrder:currentOrder:" + currentOrder.getId());
						// An outgoing order counts as shown only if its playback started (hasPlay,
						// set in onVoicePlayStart). Orders left before playing stay candidates for
						// getNextCurrentOrder.
						if (currentOrder.isHasPlay()) {
							currentOrder.setAlreadyShowAsCurrentOrder(true);
							updateNotAlreadyShowAsCurrentOrderCount();
						}
					}
					if (target != null) {
						Log.i(TAG, "setCurrentOrder:target:" + target.getId());
						Log.i(TAG, "setCurrentOrder:target:index:" + getIndexForAllOrder(target));
						// -1 makes the next timer tick in checkSwitchCurrentOrder start a fresh
						// countdown for this order.
						switchCurrentOrderCountDownTime = -1;
						// Auto-play needs a new (status 0), unplayed order that is not already
						// playing, with receiving on and the service online.
						if (target.getStatus() == 0 && !target.isAlreadyPlayed() && isRecevingOrder && !isPlayingOrder(target.getId()) && mainView.getService().isOnLine()) {
							playOrder(target, "setCurrentOrder");
						}
					}
					// In single-order view, focus goes to the request button on the target's page
					// once layout has run.
					if (!showAllOrders) {
						int orderIndex = getOrderIndex(target.getId());
						if (orderIndex >= 0) {
							AndroidUtil.requestFocusAfterLayout(orderViewList.get(orderIndex).findViewById(R.id.ImageView_order_request));
						}
					}
				}
				// Assigned after the checks above, which compare against the previous current
				// order; it is also reassigned when target is already current.
				currentOrder = target;

			}

		} catch (Exception e) {
			Log.i(TAG, "" + e.getMessage());
		}
	}

	/**
	 * Fills one car_order view, a pager page or a list row, from an order. Text orders show source
	 * and destination, and voice orders show their length and play state. Request controls show
	 * for status 0 or 6 and finish controls for other statuses. Tappable views get the order as
	 * their tag, and focus links are rebuilt from the visible controls.
	 */
	public void setOrderViewData(View orderView, Order order) {
		try {
			Log.i(TAG, "setOrderViewData:" + order.getId());
			Log.i(TAG, "setOrderViewData:1");
			LinearLayout LinearLayout_order_src = (LinearLayout) orderView.findViewById(R.id.LinearLayout_order_src);
			LinearLayout LinearLayout_order_des = (LinearLayout) orderView.findViewById(R.id.LinearLayout_order_des);
			LinearLayout LinearLayout_order_tel = (LinearLayout) orderView.findViewById(R.id.LinearLayout_order_tel);
			LinearLayout LinearLayout_order_type = (LinearLayout) orderView.findViewById(R.id.LinearLayout_order_type);
			RelativeLayout RelativeLayout_order_voice = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_voice);
			RelativeLayout RelativeLayout_order_request = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_request);
			RelativeLayout RelativeLayout_order_finish = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_finish);
			TextView TextView_order_type = (TextView) orderView.findViewById(R.id.TextView_order_type);
			TextView TextView_order_time = (TextView) orderView.findViewById(R.id.TextView_order_time);
			MarqueeTextViewInterface TextView_order_src = (MarqueeTextViewInterface) orderView.findViewById(R.id.TextView_order_src);
			MarqueeTextViewInterface TextView_order_des = (MarqueeTextViewInterface) orderView.findViewById(R.id.TextView_order_des);
			TextView TextView_order_tel = (TextView) orderView.findViewById(R.id.TextView_order_tel);
			TextView TextView_order_voice_time = (TextView) orderView.findViewById(R.id.TextView_order_voice_time);
			TextView TextView_order_voice_status = (TextView) orderView.findViewById(R.id.TextView_order_voice_status);
			ImageView ImageView_order_request = (ImageView) orderView.findViewById(R.id.ImageView_order_request);
			ImageView ImageView_order_request_small = (ImageView) orderView.findViewById(R.id.ImageView_order_request_small);
			ImageView ImageView_order_finish = (ImageView) orderView.findViewById(R.id.ImageView_order_finish);
			ImageView ImageView_order_finish_small = (ImageView) orderView.findViewById(R.id.ImageView_order_finish_small);
			ImageView ImageView_order_voice = (ImageView) orderView.findViewById(R.id.ImageView_order_voice);
			TextView TextView_order_request = (TextView) orderView.findViewById(R.id.TextView_order_request);
			TextView TextView_order_request_small = (TextView) orderView.findViewById(R.id.TextView_order_request_small);
			TextView TextView_order_finish = (TextView) orderView.findViewById(R.id.TextView_order_finish);
			TextView TextView_order_finish_small = (TextView) orderView.findViewById(R.id.TextView_order_finish_small);
			TextView TextView_order_countdown = (TextView) orderView.findViewById(R.id.TextView_order_countdown);
			TextView TextView_order_countdown_small = (TextView) orderView.findViewById(R.id.TextView_order_countdown_small);
			TextView TextView_order_passenger = (TextView) orderView.findViewById(R.id.TextView_order_passenger);
			LinearLayout LinearLayout_order_passenger = (LinearLayout) orderView.findViewById(R.id.LinearLayout_order_passenger);
			RelativeLayout RelativeLayout_order_speak = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_speak);
			ImageView ImageView_order_speak = (ImageView) orderView.findViewById(R.id.ImageView_order_speak);
			ImageView ImageView_order_next = (ImageView) orderView.findViewById(R.id.ImageView_order_next);
			ImageView ImageView_order_pre = (ImageView) orderView.findViewById(R.id.ImageView_order_pre);
			LinearLayout LinearLayout_order_time = (LinearLayout) orderView.findViewById(R.id.LinearLayout_order_time);
			RelativeLayout RelativeLayout_order_content = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_content);
			LinearLayout LinearLayout_order_left = (LinearLayout) orderView.findViewById(R.id.LinearLayout_order_left);
			RelativeLayout RelativeLayout_openNaviApp = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_openNaviApp);
			RelativeLayout RelativeLayout_order_finish_small = (RelativeLayout) orderView.findViewById(R.id.RelativeLayout_order_finish_small);

			// set src&des or voice
			if (order.getType() == 1) {
				LinearLayout_order_src.setVisibility(View.VISIBLE);
				LinearLayout_order_des.setVisibility(View.VISIBLE);
				RelativeLayout_order_voice.setVisibility(View.GONE);
				TextView_order_type.setText(mainView.getString(R.string.TextOrder));
				// Text and marquee settings are applied only when the shown text differs from the
				// order's, so an unchanged field is left as it is.
				if (!((TextView) TextView_order_src).getText().toString().equals(order.getSrc())) {
					TextView_order_src.setText(order.getSrc());
					Log.i(TAG, "setOrderViewData:2");
					if (AndroidUtil.isSmallScreen(mainView)) {
						((TextView) TextView_order_src).setSingleLine(true);
						((TextView) TextView_order_src).setEllipsize(TextUtils.TruncateAt.MARQUEE);
						((TextView) TextView_order_src).setMarqueeRepeatLimit(-1);
						TextView_order_src.setIsFocused(true);
					}
				}

				if (!((TextView) TextView_order_des).getText().toString().equals(order.getDes())) {
					TextView_order_des.setText(order.getDes());
					Log.i(TAG, "setOrderViewData:3");
					if (AndroidUtil.isSmallScreen(mainView)) {
						((TextView) TextView_order_des).setSingleLine(true);
						((TextView) TextView_order_des).setEllipsize(TextUtils.TruncateAt.MARQUEE);
						((TextView) TextView_order_des).setMarqueeRepeatLimit(-1);
						TextView_order_des.setIsFocused(true);
					}
				}

				// openNaviApp
				Log.i(TAG, "setOrderViewData:4");
				// The navigation button shows only for received text orders, and not for simple
				// PTT drivers or on small screens.
				if (RelativeLayout_openNaviApp != null && order.getStatus() == 1) {
					if (Config.isSimplePTTCarDriver() || AndroidUtil.isSmallScreen(mainView)) {
						RelativeLayout_openNaviApp.setVisibility(View.GONE);
					} else {
						RelativeLayout_openNaviApp.setVisibility(View.VISIBLE);
					}
				} else {
					RelativeLayout_openNaviApp.setVisibility(View.GONE);
				}
			} else {
				LinearLayout_order_src.setVisibility(View.GONE);
				LinearLayout_order_des.setVisibility(View.GONE);
				RelativeLayout_order_voice.setVisibility(View.VISIBLE);
				TextView_order_type.setText(mainView.getString(R.string.VoiceOrder));

				if (order.getData() != null && order.getData().length != 0) {
					int voiceLength;
					// While this order plays and a remaining time is known, the countdown from
					// onVoicePlayProgress is shown; otherwise the full length is worked out from
					// the data size.
					if (isPlayingOrder(order.getId()) && order.getPlayRemainTime() > 0) {
						voiceLength = order.getPlayRemainTime();
					} else {
						voiceLength = CommonUtil.getVoiceSecond(order.getData().length);
					}
					TextView_order_voice_time.setText(String.format(mainView.getString(R.string.Second), voiceLength));
					// For new or requesting orders the label shows Playing in the danger colour,
					// Played in green or NotPlayed in black. For other statuses it appears only
					// while playing.
					if (order.getStatus() == 0 || order.getStatus() == 6) {
						TextView_order_voice_status.setVisibility(View.VISIBLE);
						if (isPlayingOrder(order.getId())) {
							TextView_order_voice_status.setText("(" + mainView.getString(R.string.Playing) + ")");
							TextView_order_voice_status.setTextColor(mainView.getResources().getColor(R.color.text_danger));
						} else {
							if (order.isAlreadyPlayed()) {
								TextView_order_voice_status.setText("(" + mainView.getString(R.string.Played) + ")");
								TextView_order_voice_status.setTextColor(mainView.getResources().getColor(R.color.text_success));
							} else {
								TextView_order_voice_status.setText("(" + mainView.getString(R.string.NotPlayed) + ")");
								TextView_order_voice_status.setTextColor(mainView.getResources().getColor(R.color.text_black));
							}
						}
					} else {
						if (isPlayingOrder(order.getId())) {
							TextView_order_voice_status.setVisibility(View.VISIBLE);
							TextView_order_voice_status.setText("(" + mainView.getString(R.string.Playing) + ")");
							TextView_order_voice_status.setTextColor(mainView.getResources().getColor(R.color.text_danger));
						} else {
							TextView_order_voice_status.setVisibility(View.GONE);
						}
					}
				} else {
					TextView_order_voice_time.setText(mainView.getString(R.string.NoData));
					TextView_order_voice_status.setVisibility(View.GONE);
				}

				if (RelativeLayout_openNaviApp != null) {
					RelativeLayout_openNaviApp.setVisibility(View.GONE);
				}
			}
			Log.i(TAG, "setOrderViewData:5");
			if (order.getTel() != null) {
				LinearLayout_order_tel.setVisibility(View.VISIBLE);
				TextView_order_tel.setText(order.getTel());
				TextView_order_tel.setTextColor(mainView.getResources().getColor(R.color.text_success));
			} else {
				LinearLayout_order_tel.setVisibility(View.GONE);
			}
			if (AndroidUtil.isSmallScreen(mainView)) {
				setImageResource(ImageView_order_request, AndroidUtil.getDrawableResourceId("selector_success"));
				setImageResource(ImageView_order_finish, AndroidUtil.getDrawableResourceId("selector_danger"));
				AndroidUtil.updateViewSize(ImageView_order_request, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp40));
				AndroidUtil.updateViewSize(ImageView_order_finish, ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(mainView, R.dimen.dp40));
			} else {
				setImageResource(ImageView_order_request, AndroidUtil.getDrawableResourceId("selector_oval_success"));
				setImageResource(ImageView_order_request_small, AndroidUtil.getDrawableResourceId("selector_oval_success"));
			}
			Log.i(TAG, "setOrderViewData:6");
			// For new or requesting orders the request button shows, or turns invisible and keeps
			// its space while another order is received. Other statuses show the finish button,
			// plus the speak button when the order supports messages.
			if (order.getStatus() == 0 || order.getStatus() == 6) {
				if (getReceivedOrder() == null) {
					RelativeLayout_order_request.setVisibility(View.VISIBLE);
				} else {
					RelativeLayout_order_request.setVisibility(View.INVISIBLE);
				}
				RelativeLayout_order_finish.setVisibility(View.GONE);
				RelativeLayout_order_speak.setVisibility(View.GONE);

			} else {
				RelativeLayout_order_request.setVisibility(View.GONE);
				RelativeLayout_order_finish.setVisibility(View.VISIBLE);
				if (order.getSupportMsg() == 1) {
					RelativeLayout_order_speak.setVisibility(View.VISIBLE);
				} else {
					RelativeLayout_order_speak.setVisibility(View.GONE);
				}
			}
			Log.i(TAG, "setOrderViewData:7");
			// The request label reads RequestingOrder while a request is pending. Orders with a
			// phone number read Call because requestOrder dials them. All others read
			// RequestOrder.
			if (order.getStatus() == 6) {
				TextView_order_request.setText(mainView.getString(R.string.RequestingOrder));
				TextView_order_request_small.setText(mainView.getString(R.string.RequestingOrder));
			} else {
				if (order.getTel() != null) {
					TextView_order_request.setText(mainView.getString(R.string.Call));
					TextView_order_request_small.setText(mainView.getString(R.string.Call));
				} else {
					TextView_order_request.setText(mainView.getString(R.string.RequestOrder));
					TextView_order_request_small.setText(mainView.getString(R.string.RequestOrder));
				}
			}
			AndroidUtil.setViewVisibility(LinearLayout_order_type, View.GONE);
			// On g25, received orders show an APP or phone order label taken from supportMsg and
			// hide the large finish button. On T200 the large finish button is always hidden and
			// the small one shows for received orders.
			if (Config.IsVersionType(Config.Version_puxing_g25)) {
				if (order.getStatus() == 1) {
					AndroidUtil.setViewVisibility(LinearLayout_order_type, View.VISIBLE);
					AndroidUtil.setViewVisibility(RelativeLayout_order_finish, View.GONE);
					if (order.supportMsg()) {
						TextView_order_type.setText("APP订单");
					} else {
						TextView_order_type.setText("电话订单");
					}
				}
			} else if (Build.MODEL.equals("T200")) {
				AndroidUtil.setViewVisibility(RelativeLayout_order_finish, View.GONE);
				if (order.getStatus() == 1) {
					AndroidUtil.setViewVisibility(RelativeLayout_order_finish_small, View.VISIBLE);
				} else {
					AndroidUtil.setViewVisibility(RelativeLayout_order_finish_small, View.GONE);
				}
			}

			Log.i(TAG, "setOrderViewData:8");
			Log.i(TAG, "setOrderViewData:switchCurrentOrderCountDownTime:" + switchCurrentOrderCountDownTime);
			Log.i(TAG, "setOrderViewData:NextCurrentOrder:" + getNextCurrentOrder());
			// The countdown shows only on the current order while it runs. On small screens a
			// RequestOrder label also gets the number, for example "RequestOrder(7)".
			if (order == getCurrentOrder() && switchCurrentOrderCountDownTime > 0) {
				TextView_order_countdown.setText(switchCurrentOrderCountDownTime + "");
				TextView_order_countdown_small.setText(switchCurrentOrderCountDownTime + "");
				if (TextView_order_request.getText().toString().equals(mainView.getString(R.string.RequestOrder))) {
					if (AndroidUtil.isSmallScreen(mainView)) {
						TextView_order_request.setText(mainView.getString(R.string.RequestOrder) + "(" + switchCurrentOrderCountDownTime + ")");
					}
				}
			} else {
				TextView_order_countdown.setText("");
				TextView_order_countdown_small.setText("");
			}

			if (order.getStatus() == 7) {
				TextView_order_finish.setText(mainView.getString(R.string.FinishingOrder));
				TextView_order_finish_small.setText(mainView.getString(R.string.FinishingOrder));
			} else {
				TextView_order_finish.setText(mainView.getString(R.string.Finish));
				TextView_order_finish_small.setText(mainView.getString(R.string.Finish));
			}

			// Passenger statistics show once a call count of 0 or more has been stored; the two
			// numbers are coloured through HTML font tags.
			if (order.getPassenger().getCall_car_count() >= 0) {
				LinearLayout_order_passenger.setVisibility(View.VISIBLE);
				TextView_order_passenger.setText(Html.fromHtml("打车" + "<font color='#a94442'>" + order.getPassenger().getCall_car_count() + "</font>" + "次，被投诉" + "<font color='#a94442'>"
						+ order.getPassenger().getComplain_count() + "</font>次"));
			} else {
				LinearLayout_order_passenger.setVisibility(View.GONE);
			}

			// The previous and next arrows show only with two or more orders and no received
			// order, and only where a neighbour exists in that direction.
			ImageView_order_next.setVisibility(View.INVISIBLE);
			ImageView_order_pre.setVisibility(View.INVISIBLE);
			if (allOrders.size() > 1) {
				if (getReceivedOrder() == null) {
					if (getNextOrder(order) != null) {
						ImageView_order_next.setVisibility(View.VISIBLE);
					}
					if (getPreOrder(order) != null) {
						ImageView_order_pre.setVisibility(View.VISIBLE);
					}
				}
			}

			Log.i(TAG, "setOrderViewData:9");
			// set speak
			ImageView_order_speak.setOnTouchListener(speakTouchListener);
			ImageView_order_speak.setOnKeyListener(speakKeyListener);
			TextView_order_time.setText(order.getTime());
			LinearLayout_order_tel.setOnClickListener(passengerPhoneClickListener);

			Log.i(TAG, "setOrderViewData:10");
			LinearLayout_order_tel.setTag(order.getTel());
			setImageViewTag(ImageView_order_request, order);
			setImageViewTag(ImageView_order_request_small, order);
			setImageViewTag(ImageView_order_finish, order);
			setImageViewTag(ImageView_order_finish_small, order);
			setImageViewTag(ImageView_order_voice, order);
			RelativeLayout_order_voice.setTag(order);
			ImageView_order_speak.setTag(order);
			if (AndroidUtil.isSmallScreen(mainView)) {
				LinearLayout_order_passenger.setVisibility(View.GONE);
				TextView_order_countdown.setVisibility(View.GONE);
				ImageView_order_speak.setVisibility(View.GONE);

				Log.i(TAG, "setOrderViewData:11");
				if (order.getType() == 2) {
					AndroidUtil.setViewMargin(RelativeLayout_order_finish, 5, 10, 5, 0);
					AndroidUtil.setViewMargin(LinearLayout_order_left, 10, 0, 0, 0);
				} else {
					AndroidUtil.setViewMargin(RelativeLayout_order_finish, 5, 0, 5, 0);
					AndroidUtil.setViewMargin(LinearLayout_order_left, 0, 0, 0, 0);
				}
				Log.i(TAG, "setOrderViewData:12");
				AndroidUtil.setViewMargin(RelativeLayout_order_content, 0, 0, 0, 0);
				RelativeLayout_order_content.setPadding(0, 0, 0, 0);
				AndroidUtil.setViewMargin(RelativeLayout_order_request, 0, 10, 5, 0);
				AndroidUtil.updateViewSize(RelativeLayout_order_request, 90, 23);
				AndroidUtil.updateViewSize(ImageView_order_request, 90, 23);
				AndroidUtil.updateViewSize(ImageView_order_finish, 90, 23);

				AndroidUtil.setViewMargin(ImageView_order_pre, 0, 12, 0, 0);
				AndroidUtil.setViewMargin(ImageView_order_next, 0, 12, 0, 0);

				AndroidUtil.updateViewSize(ImageView_order_pre, 23, 28);
				AndroidUtil.updateViewSize(ImageView_order_next, 23, 28);

				ImageView_order_pre.setFocusable(false);
				ImageView_order_next.setFocusable(false);

				Log.i(TAG, "setOrderViewData:13");
			}
			// The voice area can take focus only while the current order is received.
			if (currentOrder != null && currentOrder.getStatus() == 1) {
				RelativeLayout_order_voice.setFocusable(true);
			} else {
				RelativeLayout_order_voice.setFocusable(false);
			}

			Log.i(TAG, "setOrderViewData:14");
			// Focus links connect the visible controls in the order phone, voice, request, finish;
			// hidden ones are left out of the chain.
			ArrayList<View> viewList = new ArrayList<View>();
			if (AndroidUtil.isVisible(LinearLayout_order_tel)) {
				viewList.add(LinearLayout_order_tel);
			}
			if (AndroidUtil.isVisible(RelativeLayout_order_voice)) {
				viewList.add(RelativeLayout_order_voice);
			}
			if (AndroidUtil.isVisible(RelativeLayout_order_request)) {
				viewList.add(ImageView_order_request);
			}
			if (AndroidUtil.isVisible(RelativeLayout_order_finish)) {
				viewList.add(ImageView_order_finish);
			}

			AndroidUtil.refreshNextFocusUpDownId(viewList);
			AndroidUtil.refreshNextFocusLeftRightId(viewList);
			Log.i(TAG, "setOrderViewData:15");
		} catch (Exception e) {
			Log.i(TAG, "setOrderViewData" + e.getMessage());
		}
	}

	private void setImageResource(ImageView imageView, int resId) {
		Log.i(TAG, "setImageResource:begin");
		imageView.setImageResource(resId);
		Log.i(TAG, "setImageResource:end");
	}

	private void setImageViewTag(ImageView imageVIew, Order order) {
		imageVIew.setTag(order);
	}

	/**
	 * When the all-orders list is attached (toAllOrder adds it), the row of the current order is
	 * selected; detaching only logs.
	 */
	class MyOnAttachStateChangeListener implements View.OnAttachStateChangeListener {

		@Override
		public void onViewDetachedFromWindow(View v) {
			Log.i(TAG, "onViewDetachedFromWindow:" + v);
		}

		@Override
		public void onViewAttachedToWindow(View v) {
			Log.i(TAG, "onViewAttachedToWindow:" + v);
			if (v == ListView_allOrders) {
				if (currentOrder != null) {
					int indexForAllOrder = getIndexForAllOrder(currentOrder);
					setAllOrdersListViewSelection(indexForAllOrder);
				}
			}
		}

	}

	class PassengerPhoneClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag holds the phone number set in setOrderViewData. Simple PTT drivers hear it
			// spoken instead of it being dialled.
			final String tel = (String) v.getTag();
			Log.i(TAG, "PassengerPhoneClickListener:tel：" + tel);
			if (tel != null) {
				if (Config.isSimplePTTCarDriver()) {
					voiceBroadcast("号码：" + tel, false);
				} else {
					AndroidUtil.callPhone(mainView, tel);
				}
			}
		}
	}

	/**
	 * Pressing starts recording, and releasing or cancelling stops it. Returning false leaves the
	 * event for other handlers too.
	 */
	public class SpeakTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startRecord();
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				stopRecord();
			}
			return false;
		}
	}

	public class SpeakKeyListener implements View.OnKeyListener {

		/**
		 * Only the D-pad centre key is handled. A repeat count of 0 keeps a held key from
		 * restarting the recording. The key is consumed on both down and up.
		 */
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getRepeatCount() == 0) {
						startRecord();
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					stopRecord();
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * Ignored while recording is already on. The previous recording is cleared before
	 * AudioRecordManager starts, then a cue sound plays and the recording banner shows.
	 */
	public void startRecord() {
		if (!isRecording) {
			codeDataStream.reset();
			AudioRecordManager.getInstance(mainView.getService()).StartRecord("Car", 0);
			mainView.getService().getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("voice11"), false);
			isRecording = true;
			updateWarningView();
		}
	}

	/**
	 * Stops recording, plays the cue and clears the banner, then sends the encoded bytes to the
	 * current order's passenger. Fewer than 500 bytes, which is under 50 frames of 10 bytes from
	 * handlePCMData, is rejected with a too-short toast.
	 */
	public void stopRecord() {
		try {
			AudioRecordManager.getInstance(mainView.getService()).StopRecord("Car");
			mainView.getService().getSoundPlayManager().playRaw(AndroidUtil.getRawResourceId("voice11"), false);
			isRecording = false;
			updateWarningView();
			byte[] data = codeDataStream.toByteArray();
			Log.i(TAG, "stopRecord:size:" + codeDataStream.size());
			Log.i(TAG, "stopRecord:data:" + data.length);
			if (data.length < 500) {
				AndroidUtil.showToast(mainView, "讲话时长太短啦！");
				return;
			}
			if (currentOrder != null) {
				String url = currentOrder.getUrl();
				AppAction.getInstance(mainView).sendMsgToPassenger(mainView.getService().getId(), currentOrder.getId(), url, getOrderAuth(currentOrder.getId()), data,
						new ActionCallbackListener<String>() {

							@Override
							public void onSuccess(String data) {

							}

							@Override
							public void onFailure(String errorMessage) {
								AndroidUtil.showToast(mainView, mainView.getString(R.string.SendVoiceFailed));
							}
						});
			}
		} catch (Exception e) {
			Log.i(TAG, "" + e.getMessage());
		}
	}

	/**
	 * Scans the PocEngine note list for the id and returns its position, or -1 when it is absent;
	 * getNewOrder reads every field of the order from that position.
	 */
	public int getOrderPocIndex(long id) {
		int orderCount = mainView.getService().getPocEngine().GetNoteCount();
		for (int i = 0; i < orderCount; i++) {
			if (mainView.getService().getPocEngine().GetNoteId(i) == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Toggles between the single-order pager and the all-orders list. On small screens the list
	 * cannot open while an order is received.
	 */
	public void switchOrderMode() {
		if (showAllOrders) {
			toCurrentOrder();
		} else {
			if (AndroidUtil.isSmallScreen(mainView)) {
				if (getReceivedOrder() != null) {
					return;
				}
			}
			toAllOrder();
		}
		updateOrderView("switchOrderMode");
	}

	/**
	 * Null until the first toCurrentOrder call, which the constructor makes, sets it to false;
	 * then true only while the all-orders list is shown.
	 */
	private Boolean showAllOrders = null;

	/**
	 * Acts when the mode is unset or the list is shown: it removes the list view and shows the
	 * pager again.
	 */
	public void toCurrentOrder() {
		try {
			if (showAllOrders == null || showAllOrders) {
				Log.i(TAG, "toCurrentOrder");
				showAllOrders = false;
				LinearLayout_order.removeView(allOrderView);
				ViewPager_carOrder.setVisibility(View.VISIBLE);
				Log.i(TAG, "toCurrentOrder:ViewPager_carOrder:VISIBLE");
				updateOrderView("toAllOrder");
			}
		} catch (Exception e) {
			Log.i(TAG, "toCurrentOrder" + e.getMessage());
		}
	}

	/**
	 * Opens the list only when orders exist. On g25 every order is marked unplayed and the first
	 * becomes current, so the orders can be heard again from the start.
	 */
	public void toAllOrder() {
		try {
			if (!showAllOrders && allOrders.size() > 0) {
				Log.i(TAG, "toAllOrder");
				showAllOrders = true;
				ViewPager_carOrder.setVisibility(View.GONE);
				Log.i(TAG, "toAllOrder:ViewPager_carOrder:GONE");
				LinearLayout_order.addView(allOrderView);
				if (Config.IsVersionType(Config.Version_puxing_g25)) {
					resetAllOrderNotPlay();
					if (allOrders.size() > 0) {
						setCurrentOrder(allOrders.get(0));
					}
				}
				updateOrderView("toAllOrder");
			}
		} catch (Exception e) {
			Log.i(TAG, "toAllOrder" + e.getMessage());
		}
	}

	/**
	 * Hidden while an order is received. Otherwise, while receiving on a screen that is not big
	 * (or on T200), it shows only when the order panel is gone. In every other case it shows.
	 */
	public void updateSwitchReceiveOrderButtonVisibility() {
		if (getReceivedOrder() != null) {
			Button_switchReceiveOrder.setVisibility(View.GONE);
			Log.i(TAG, "updateSwitchReceiveOrderButtonVisibility:GONE");
		} else {
			if (isRecevingOrder && (!AndroidUtil.isBigScreen(mainView) || Build.MODEL.equals("T200"))) {
				if (LinearLayout_order.getVisibility() == View.GONE) {
					Button_switchReceiveOrder.setVisibility(View.VISIBLE);
				} else {
					Button_switchReceiveOrder.setVisibility(View.GONE);
					Log.i(TAG, "updateSwitchReceiveOrderButtonVisibility:GONE");
				}
			} else {
				Button_switchReceiveOrder.setVisibility(View.VISIBLE);
				Log.i(TAG, "updateSwitchReceiveOrderButtonVisibility:VISIBLE");
			}
		}
	}

	/**
	 * Removes an order that was cancelled or taken elsewhere. byWorkRequest, when given, reads
	 * "name;lat;lng;license". With the announce preference on and receiving active, the taker's
	 * name is queued for speech, with the place from success if the address preference is on.
	 * Valid coordinates also put that driver on the map.
	 */
	public void cancelOrder(long id, String byWorkRequest, String success) {
		try {
			if (byWorkRequest != null) {
				Log.i(TAG, "cancelOrder:info:" + byWorkRequest);
				String[] infos = byWorkRequest.split(";");
				if (infos.length >= 4) {
					String name = infos[0];
					String lat = infos[1];
					String lng = infos[2];
					String license = infos[3];
					boolean voiceReceivedOrderDriver = AndroidUtil.loadSharedPreferences(mainView, Constant.VoiceReceivedOrderDriver, Constant.getDefaultVoiceReceivedOrderDriver());
					boolean voiceReceivedOrderDriverAddress = AndroidUtil.loadSharedPreferences(mainView, Constant.VoiceReceivedOrderDriverAddress, Constant.getDefaultVoiceReceivedOrderDriverAddress());

					if (voiceReceivedOrderDriver && !TextUtils.isEmpty(name) && isRecevingOrder) {
						if (voiceReceivedOrderDriverAddress && !TextUtils.isEmpty(success)) {
							mustPlayCarInfo(name + "在" + success + "接单成功");
						} else {
							mustPlayCarInfo(name + "接单成功");
						}
						if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
							double latTarget = Double.parseDouble(lat);
							double lngTarget = Double.parseDouble(lng);
							// Coordinates must be non-zero and inside ±90 and ±180. For example
							// "name;30.5;114.3;license" places a marker, while "name;0;0;license"
							// places none.
							if (Math.abs(latTarget) < 90 && Math.abs(latTarget) > 0 && Math.abs(lngTarget) < 180 && Math.abs(lngTarget) > 0) {
								showReceiveOrderDriverMarker(name, license, latTarget, lngTarget);
							}
						}
					}
				}
			}
			// byWorkRequest is passed on as byWho, so a taken order is stored with the other
			// driver and status 8.
			removeOrder(id, byWorkRequest);
		} catch (Exception e) {
			Log.i(TAG, "cancelOrder" + e.getMessage());
		}
	}

	/**
	 * Queues the text in the MustPlayVoiceManager list and speaks it right away only when no TTS
	 * or audio is playing.
	 */
	public void mustPlayCarInfo(String info) {
		Log.i(TAG, "mustPlayCarInfo:" + info);
		mainView.getService().getMustPlayVoiceManager().getVoiceList().add(info);
		if (!mainView.getService().isMyTTSPlaying() && !mainView.getService().isAudioPlaying()) {
			mainView.getService().voice(info, true);
		}
	}

	/**
	 * Persists the outcome, then removes. Received, finishing and status-3 orders are saved with
	 * status 3 and the count is refreshed. byWho saves the other driver and status 8. The order's
	 * audio stops, and cancelling the received order is announced.
	 */
	public void removeOrder(long id, String byWho) {
		try {
			Order order = getOrder(id);
			Log.i(TAG, "removeOrder:" + id + ":" + byWho);
			if (order != null) {
				if (order.getStatus() == 1 || order.getStatus() == 7 || order.getStatus() == 3) {
					dataBaseManager.updateOrderStatus(id, 3);
					updateFinishOrderNumber();
				}
				if (byWho != null) {
					dataBaseManager.updateOrderRobbedDriver(id, byWho);
					dataBaseManager.updateOrderStatus(id, 8);
					order.setStatus(8);
				}
				Log.i(TAG, "cancelOrder:" + order);
				if (isPlayingOrder(order.getId())) {
					mainView.getService().ttsStop("cancelOrder", true);
				}
				if (order == getReceivedOrder()) {
					voiceBroadcast(mainView.getString(R.string.ReceivedOrderCanceled), true);
				}
				realRemoveOrder(order);
			}
		} catch (Exception e) {
			Log.i(TAG, "" + e.getMessage());
		}
	}

	/**
	 * Drops an order from the screen. For the received order, the passenger marker and route are
	 * cleared. A new current order is picked: the first never-shown order, else the first listed,
	 * or the single view when the list is empty. Only new or requesting orders are deleted from
	 * the database.
	 */
	private void realRemoveOrder(Order order) {
		try {
			Log.i(TAG, "realRemoveOrder:order:" + order);
			if (order != null) {
				if (order == getReceivedOrder()) {
					Log.i(TAG, "realRemoveOrder:removePassenger");
					removePassenger();
					updateMyLocation();
				}
				allOrders.remove(order);
				updateNotAlreadyShowAsCurrentOrderCount();
				updateOrderView("realRemoveOrder", true);

				if (order == currentOrder) {
					currentOrder = null;
					if (allOrders.size() > 0) {
						Order target = getNextCurrentOrder();
						if (target != null) {
							setCurrentOrder(target);
						} else {
							setCurrentOrder(allOrders.get(0));
						}
					} else {
						toCurrentOrder();
					}
				}

				if (order.getStatus() == 6 || order.getStatus() == 0) {
					dataBaseManager.deleteOrder(order.getId());
					Log.i(TAG, "dataBase delete order:" + order.getId());
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "realRemoveOrder" + e.getMessage());
		}
	}

	/**
	 * Linear search by id; returns the first match or null.
	 */
	private Order getOrder(long id) {
		for (int i = 0; i < allOrders.size(); i++) {
			if (allOrders.get(i).getId() == id) {
				return allOrders.get(i);
			}
		}
		return null;
	}

	/**
	 * Restores an order the server still reports as received. Missing audio is taken from the
	 * database copy, the order is announced and forced to status 1, and addOrder makes it current.
	 * Arrival checking restarts, the next route zooms the map, and focus goes to the finish
	 * button.
	 */
	public void notifyUnfinishedOrder(Order order) {
		try {
			if (order.getData() == null) {
				Order o = dataBaseManager.getOrder(order.getId());
				if (o != null) {
					order.setData(o.getData());
				}
			}
			voiceBroadcast(mainView.getString(R.string.HasUnfinishedOrder), false);
			order.setStatus(1);
			addOrder(order);
			hasArriverAddress = false;
			if (showAllOrders) {
				needShowAllOrdersAfterFinishOrderId = order.getId();
			}
			toCurrentOrder();
			setNeedZoomToSpanPaddingBounds(true);
			// currentOrder is the restored order here, since addOrder makes any status-1 order
			// current.
			int orderIndex = getOrderIndex(currentOrder.getId());
			if (orderIndex >= 0) {
				AndroidUtil.requestFocusAfterLayout(orderViewList.get(orderIndex).findViewById(R.id.ImageView_order_finish));
			}
		} catch (Exception e) {
			Log.i(TAG, "notifyUnfinishedOrder" + e.getMessage());
		}
	}

	/**
	 * Opens a confirmation dialog; the order comes from the tapped button's tag.
	 */
	public void finishOrder(View view) {
		Order tag = (Order) view.getTag();
		finishOrderWhenAlert(tag);
	}

	public void finishOrderWhenAlert(final Order order) {
		AndroidUtil.alert(mainView, mainView.getString(R.string.prompt), mainView.getString(R.string.SureFinishOrder), R.string.cancel, null, 0, null, R.string.ok,
				new FinishOrderClickListener(order), null);
	}

	/**
	 * Acts only on received orders (status 1). It stops speech, announces, shows a loading dialog
	 * and sets status 7 before the server call, because handleFinishOrderResult acts only on
	 * orders still at 7.
	 */
	public void finishOrder(Order order) {
		if (order != null) {
			try {
				Log.i(TAG, "finishOrder:" + order.getId());
				if (order.getStatus() == 1) {
					mainView.getService().ttsStop("finishOrder", true);
					voiceBroadcast(mainView.getString(R.string.Finish), true);
					mainView.showLoadingDialog(mainView.getString(R.string.PleaseWait));
					order.setStatus(7);
					final long id = order.getId();
					AppAction.getInstance(mainView).finishOrder(mainView.getService().getId(), order.getId(), order.getUrl(), getOrderAuth(order.getId()),
							new ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>>() {

								@Override
								public void onSuccess(Pair<Map<String, List<String>>, byte[]> data) {
									mainView.dismissLoadingDialog();
									if (getOrder(id) != null) {
										List<String> headerField_Result = data.first.get("Result");
										Log.e(TAG, "finishOrder:HeaderField_Result:" + headerField_Result);
										if (headerField_Result == null) {
											handleFinishOrderResult(id, -1);
										} else {
											// A Result header above 0 means success. For example
											// "1" succeeds, while "0" or a missing header fails
											// and sets status 1 again.
											int Result = Integer.valueOf(headerField_Result.get(0));
											if (Result > 0) {
												handleFinishOrderResult(id, 0);
											} else {
												handleFinishOrderResult(id, -1);
											}
										}
									} else {
										handleFinishOrderResult(id, -1);
									}
								}

								@Override
								public void onFailure(String errorMessage) {
									mainView.dismissLoadingDialog();
									handleFinishOrderResult(id, -1);
								}
							});
				}
			} catch (Exception e) {
				Log.i(TAG, "finishOrder" + e.getMessage());
			}
		}
	}

	public void finishCurrentOrder() {
		finishOrder(currentOrder);
	}

	public void requestOrder(View view) {
		Order order = (Order) view.getTag();
		if (order != null) {
			requestOrder(order);
		}
	}

	/**
	 * Makes the order current, then requests it if it is new and no other request is pending.
	 * Voice orders must finish playing first. Text orders may wait for the incoming delay. Phone
	 * orders are dialled instead of requested. A real request sets status 6 and waits for
	 * handleRequestOrderResult.
	 */
	public void requestOrder(final Order order) {
		if (order != null) {
			try {
				Log.i(TAG, "requestOrder:" + order.getId());
				if (currentOrder != order) {
					Log.i(TAG, "requestOrder:setCurrentOrder");
					setCurrentOrder(order);
				}
				Log.i(TAG, "requestOrder:1");
				if (order.getStatus() == 0) {
					if (getRequestingOrder() == null) {
						boolean isDelay = AndroidUtil.loadSharedPreferences(mainView, Constant.RequestOrderDelay, Constant.getDefaultRequestOrderDelay());
						// With the delay preference on, a text order cannot be requested within
						// 3000 ms of arrival: a tap 2 s after arrival is ignored, one at 3.5 s
						// goes ahead.
						if (order.getType() == 2) {
							if (!order.isAlreadyPlayed()) {
								if (!isPlayingOrder(order.getId())) {
									playOrder(order, "requestOrder");
								}
								AndroidUtil.showToast(mainView, mainView.getString(R.string.PleaseRequestOrderAfterPlay));
								return;
							}
						} else {
							if (order.getType() == 1) {
								if (isDelay) {
									if (System.currentTimeMillis() - order.getImcomeTime() < 3000) {
										return;
									}
								}
							}
						}
						// tel
						if (order.getTel() != null) {
							AndroidUtil.callPhone(mainView, order.getTel());
							return;
						}
						// request
						final long id = order.getId();
						Log.i(TAG, "requestOrder:3");
						AppAction.getInstance(mainView).requestOrder(mainView.getService().getId(), order.getId(), order.getUrl(), getOrderAuth(order.getId()),
								new ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>>() {

									@Override
									public void onSuccess(Pair<Map<String, List<String>>, byte[]> data) {
										mainView.dismissLoadingDialog();
										List<String> headerField_Result = data.first.get("Result");
										List<String> headerField_NoteTel = data.first.get("NoteTel");
										List<String> headerField_reason = data.first.get("reason");

										Log.e(TAG, "requestOrder:headerField:" + data.first);
										Log.e(TAG, "requestOrder:HeaderField_Result:" + headerField_Result);
										Log.e(TAG, "requestOrder:HeaderField_NoteTel:" + headerField_NoteTel);
										Log.e(TAG, "requestOrder:headerField_reason:" + headerField_reason);
										int reason = 0;
										if (headerField_reason != null) {
											reason = Integer.valueOf(headerField_reason.get(0));
										}
										// Success needs both Result and NoteTel headers. The
										// reason header chooses the failure message, and reasons 2
										// and 3 also remove the order from the screen.
										if (headerField_Result == null || headerField_NoteTel == null) {
											handleRequestOrderResult(id, -1, null, 0, reason);
										} else {
											int Result = Integer.valueOf(headerField_Result.get(0));
											String tel = headerField_NoteTel.get(0);
											if (tel != null) {
												handleRequestOrderResult(id, 0, tel, Result, reason);
												return;
											} else {
												handleRequestOrderResult(id, -1, null, Result, reason);
											}
										}
										String info;
										if (reason == 1) {
											info = mainView.getString(R.string.NoReceiveOrderNumber);
										} else if (reason == 2) {
											info = mainView.getString(R.string.OtherDriverReceivedOrder);
											removeOrder(id, null);
										} else if (reason == 3) {
											info = mainView.getString(R.string.OrderCanceled);
											removeOrder(id, null);
										} else {
											info = mainView.getString(R.string.RequestOrderFailed);
										}
										voiceBroadcast(info, false);
									}

									@Override
									public void onFailure(String errorMessage) {
										mainView.dismissLoadingDialog();
										handleRequestOrderResult(id, -1, null, 0, 0);
									}
								});
						// These run right after the request call is issued: speech stops, any
						// pending download playback is dropped, and the order shows as requesting
						// behind a loading dialog.
						mainView.getService().ttsStop("requestOrder", true);
						playOrderIdAfterDownload = 0;
						order.setStatus(6);
						updateOrderView("requestOrder");
						mainView.showLoadingDialog(mainView.getString(R.string.PleaseWait));
						voiceBroadcast(mainView.getString(R.string.RequestOrder), false);
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "requestOrder" + e.getMessage());
			}

		}
	}

	public void playCurrentOrder() {
		playOrder(currentOrder, "playCurrentOrder");
	}

	public void requestCurrentOrder() {
		requestOrder(currentOrder);
	}

	/**
	 * resultCode 0 marks the order received with the returned phone number and updates counters,
	 * database, map and focus. A Result above 0 sets remaining to Result - 1, so 5 becomes 4. Any
	 * other code puts the order back to status 0.
	 */
	public void handleRequestOrderResult(long id, int resultCode, final String NoteTel, int Result, int reason) {
		try {
			Order order = getOrder(id);
			if (order != null) {
				Log.i(TAG, "handleRequestOrderResult:" + order.getId());
				if (resultCode == 0) {
					voiceBroadcast(mainView.getString(R.string.RequestOrderSuccess), false);
					order.setTel(NoteTel);
					order.setStatus(1);
					setCurrentOrder(order);
					hasArriverAddress = false;
					if (Result > 0) {
						remainReceiveOrderNumber = Result - 1;
					}
					todayReceiveOrderNumber++;
					monthReceiveOrderNumber++;
					updateDriverInfoView();
					if (showAllOrders) {
						needShowAllOrdersAfterFinishOrderId = order.getId();
					}
					toCurrentOrder();
					dataBaseManager.updateOrderStatus(id, 1);
					dataBaseManager.updateOrderTel(id, NoteTel);
					String account = AndroidUtil.loadSharedPreferences(mainView, "LastAccount", null);
					dataBaseManager.updateOrderAccount(id, account);
					setNeedZoomToSpanPaddingBounds(true);
					boolean isAutoCall = AndroidUtil.loadSharedPreferences(mainView, Constant.AutoCallAfterReceiveOrder, Constant.getDefaultAutoCallAfterReceiveOrder());
					if (isAutoCall) {
						AndroidUtil.showToast(mainView, "即将拨号");
						// With auto-call on, the phone number is dialled 2000 ms later after a
						// toast.
						mainView.getHandler().postDelayed(new Runnable() {

							@Override
							public void run() {
								mainView.callPhone(NoteTel);
							}
						}, 2000);
					}
					showPassengerLocation();
					updateMyLocation();
					int orderIndex = getOrderIndex(currentOrder.getId());
					if (orderIndex >= 0) {
						AndroidUtil.requestFocusAfterLayout(orderViewList.get(orderIndex).findViewById(R.id.ImageView_order_finish));
					}
				} else {
					order.setStatus(0);
				}

				updateOrderView("handleRequestOrderResult");
			}
		} catch (Exception e) {
			Log.i(TAG, "handleRequestOrderResult" + e.getMessage());
		}
	}

	/**
	 * After the insert, if the account now has more rows than the configured maximum, the row from
	 * getFirstOrderId is deleted; one row per insert. For example, a maximum of 100 and a count of
	 * 101 removes one row.
	 */
	protected void addOrderToDataBase(Order order) {
		dataBaseManager.addOrder(order);
		int max = AndroidUtil.loadSharedPreferences(mainView, Constant.MaxOrderRecordCount, Constant.getDefaultMaxOrderRecordCount());
		String account = AndroidUtil.loadSharedPreferences(mainView, "LastAccount", null);
		int count = dataBaseManager.getOrderCount(account);
		Log.i(TAG, "addOrder:count:" + count);
		if (count > max) {
			long id = dataBaseManager.getFirstOrderId(account);
			Log.i(TAG, "addOrder:id:" + id);
			dataBaseManager.deleteOrder(id);
		}
	}

	/**
	 * Acts only if the order is still listed and at status 7. Success sets status 5, clears the
	 * passenger and route, returns to the list if needed and saves status 5. Failure restores
	 * status 1 and announces it.
	 */
	public void handleFinishOrderResult(final long id, int resultCode) {
		try {
			Order order = getOrder(id);
			if (order != null && order.getStatus() == 7) {
				Log.i(TAG, "handleFinishOrderResult:" + order.getId());
				if (resultCode == 0) {
					order.setStatus(5);
					if (needShowAllOrdersAfterFinishOrderId == id) {
						toAllOrder();
					}
					removePassenger();
					updateMyLocation();
					dataBaseManager.updateOrderStatus(id, 5);
					voiceBroadcast(mainView.getString(R.string.FinishOrderSuccess), false);
					// Removal and recount run 2000 ms later on the main handler; removeOrder looks
					// the id up again, so nothing happens if the order is already gone.
					mainView.getHandler().postDelayed(new Runnable() {

						@Override
						public void run() {
							removeOrder(id, null);
							updateFinishOrderNumber();
						}
					}, 2000);
				} else {
					order.setStatus(1);
					voiceBroadcast(mainView.getString(R.string.FinishOrderFailed), false);
					updateOrderView("handleFinishOrderResult");
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "" + e.getMessage());
		}

	}

	/**
	 * Holds the order captured when the confirmation opened and finishes that order on OK.
	 */
	class FinishOrderClickListener implements DialogInterface.OnClickListener {
		private Order order;

		public FinishOrderClickListener(Order order) {
			this.order = order;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			finishOrder(order);
		}
	}

	class StopReceiveOrderClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switchReceiveOrder();
		}
	}

	/**
	 * Speaks through the service with the flag "OrderId:-1", which the playback callbacks parse in
	 * the same way as order flags.
	 */
	private void voiceBroadcast(String voice, boolean interrupt) {
		mainView.getService().voice(voice, interrupt, false, true, false, "OrderId:-1");
	}

	/**
	 * SHA-1 of the stored password text followed by the decimal order id; for id 42 the input is
	 * the password text with "42" appended.
	 */
	public String getOrderAuth(long id) {
		String pd = AndroidUtil.loadSharedPreferences(mainView, "Password", null);
		return AndroidUtil.getSha1(pd + id);
	}

	/**
	 * Plays only when no order is received or this one is. Text orders are spoken by TTS at the
	 * stored speed. Voice orders play their encoded data, or start a download and remember the id
	 * so getOrderVoice plays it afterwards.
	 */
	public void playOrder(Order order, String tag) {
		if (order != null) {
			if (getReceivedOrder() == null || order == getReceivedOrder()) {
				Log.i(TAG, "playOrder:tag:" + tag);
				Log.i(TAG, "playOrder:" + order.getId());
				if (order.getType() == 1) {
					String info = "信息:" + order.getSrc() + mainView.getString(R.string.To) + order.getDes();
					float speed = AndroidUtil.loadSharedPreferences(mainView, Constant.PlayOrderSpeed, Float.valueOf(Constant.getDefaultPlayOrderSpeed()));
					// The service gets a "speed:<value>;content:<text>;" string, for example
					// "speed:1.0;content:<info>;" at speed 1.0.
					String ttsSpeakText = "speed:" + speed + ";content:" + info + ";";
					mainView.getService().TTSSpeak(ttsSpeakText, true, false, true, "OrderId:" + order.getId());
					updateOrderView("playOrder");
					playOrderIdAfterDownload = 0;
				} else {
					if (order.getData() != null) {
						playOrderIdAfterDownload = 0;
						mainView.getService().playEncodedData(order.getData(), 1, false, true, true, "OrderId:" + order.getId());
						order.setPlayRemainTime(0);
						updateOrderView("playOrder");
					} else {
						playOrderIdAfterDownload = order.getId();
						getOrderVoice(order);
					}
				}
			}

		}
	}

	/**
	 * A flag "OrderId:<id>" clears the remaining-time display of that order. When no
	 * passenger-voice flag (-2) is left current or queued, the passenger-voice flag and banner are
	 * cleared.
	 */
	public void onPlayTTSEnd(String flag) {
		if (flag.startsWith("OrderId:")) {
			String idString = flag.split(":")[1];
			long id = Long.valueOf(idString);
			Order order = getOrder(id);
			if (order != null) {
				Log.i(TAG, "onPlayTTSEnd:" + order.getId());
				order.setPlayRemainTime(0);
				updateOrderView("onPlayTTSEnd");
			}
		}
		if (!isPlayingPassengerVoice()) {
			isPlayingPassengerVoice = false;
			updateWarningView();
		}
	}

	/**
	 * Marks the order as fully played in memory and in the database, which lets requestOrder
	 * accept voice orders and lets the countdown start.
	 */
	public void onVoiceRealPlayEnd(String flag) {
		if (flag.startsWith("OrderId:")) {
			String idString = flag.split(":")[1];
			long id = Long.valueOf(idString);
			Order order = getOrder(id);
			if (order != null) {
				Log.i(TAG, "onVoiceRealPlayEnd:" + order.getId());
				order.setAlreadyPlayed(true);
				order.setPlayRemainTime(0);
				dataBaseManager.updateOrderAlreadyPlayed(order.getId(), true);
				updateOrderView("onVoiceRealPlayEnd");
			}
		}
	}

	private Timer timer;

	/**
	 * Starts once and ticks every 1000 ms. Each tick posts its work to the main handler, so all of
	 * it runs on the main thread with the views.
	 */
	public void startTimer() {
		Log.i(TAG, "startTimer");
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					mainView.getHandler().post(new Runnable() {

						@Override
						public void run() {
							checkSwitchCurrentOrder();
							checkPlayCurrentOrder();
							checkRemoveReceiveOrderDriverMarker();
							checkGetNearbyDriver();
							// Retries the current voice order's download whenever no download is
							// in flight and no audio is stored yet.
							if (currentOrder != null && currentOrder.getType() == 2 && currentOrder.getDownloadStatus() == 0 && currentOrder.getData() == null) {
								getOrderVoice(currentOrder);
							}
							if (mainView.getService().isOnLine()) {
								getDriverInfoAndUnFinishOrder();
							}
						}
					});
				}
			}, 0, 1000);
		}
	}

	public void stopTimer() {
		Log.i(TAG, "stopTimer");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Auto-plays the current order when it is new, unplayed, nothing is playing, receiving is on,
	 * the service is online, the unfinished-order answer has arrived and the order panel is
	 * visible.
	 */
	private void checkPlayCurrentOrder() {
		if (currentOrder != null && currentOrder.getStatus() == 0) {
			if (!currentOrder.isAlreadyPlayed()) {
				if (isRecevingOrder && !isPlaying() && mainView.getService().isOnLine()) {
					if (hasGetUnFinishedOrder && LinearLayout_order.isShown()) {
						Log.i(TAG, "checkPlayCurrentOrder:" + isRecevingOrder);
						playOrder(currentOrder, "checkPlayCurrentOrder");
					}
				}
			}
		}
	}

	/**
	 * Used by the order menu dialog: makes the tagged order current, plays it and closes the
	 * dialog.
	 */
	public void playOrder(View view) {
		Order order = (Order) view.getTag();
		if (currentOrder != order) {
			setCurrentOrder(order);
		}
		playOrder(order, "playOrder");
		AndroidUtil.dismissMyAlertDialog(openOrderMenuDialog);
	}

	public void callOrder(View view) {
		Order order = (Order) view.getTag();
		if (order.getTel() != null) {
			AndroidUtil.callPhone(mainView, order.getTel());
		}
		AndroidUtil.dismissMyAlertDialog(openOrderMenuDialog);
	}

	// 策略：1.到设置的秒数自动切换
	// 2.语音播放完毕按照设定的秒数切换
	protected void checkSwitchCurrentOrder() {
		// The countdown runs only while receiving with a visible panel and a current new order
		// that is not playing, and that is either text or already fully played. Otherwise the
		// countdown resets to -1.
		if (isRecevingOrder && allOrders.size() > 0 && currentOrder != null && currentOrder.getStatus() == 0 && !isPlayingOrder(currentOrder.getId())
				&& (currentOrder.getType() == 1 || currentOrder.isAlreadyPlayed()) && LinearLayout_order.isShown()) {
			// Starting uses the order's saved countdown, raised to at least min, or max when none
			// is saved. With min 5 and max 10: nothing saved gives 10, a saved 3 gives 5, and a
			// saved 7 gives 7.
			if (switchCurrentOrderCountDownTime == -1) {
				int max = AndroidUtil.loadSharedPreferences(mainView, Constant.MaxOrderCountDownTime, Constant.getDefaultMaxOrderCountDownTime());
				int min = AndroidUtil.loadSharedPreferences(mainView, Constant.MinOrderCountDownTime, Constant.getDefaultMinOrderCountDownTime());
				if (currentOrder.getCountDownTime() == -1) {
					switchCurrentOrderCountDownTime = max;
				} else {
					if (currentOrder.getCountDownTime() < min) {
						switchCurrentOrderCountDownTime = min;
					} else {
						switchCurrentOrderCountDownTime = currentOrder.getCountDownTime();
					}
				}
				updateOrderView("checkSwitchCurrentOrder");
			} else {
				if (switchCurrentOrderCountDownTime > 0) {
					switchCurrentOrderCountDownTime--;
					if (switchCurrentOrderCountDownTime == 0) {
						currentOrder.setCountdownEnded(true);
					}
					updateOrderView("checkSwitchCurrentOrder");
				}
			}
			// The remaining value is stored on the order, so a later return to it resumes from
			// there instead of starting again.
			currentOrder.setCountDownTime(switchCurrentOrderCountDownTime);
			Log.i(TAG, "switchCurrentOrder:" + switchCurrentOrderCountDownTime);
			// At zero the order is marked countdown-ended and focus moves to the first never-shown
			// order. If none is left, the current order stays.
			if (switchCurrentOrderCountDownTime == 0) {
				if (allOrders.size() > 1) {
					Order target = getNextCurrentOrder();
					if (target != null) {
						setCurrentOrder(target);
					}
				}
			}
		} else {
			if (switchCurrentOrderCountDownTime != -1) {
				switchCurrentOrderCountDownTime = -1;
				updateOrderView("checkSwitchCurrentOrder");
			}
		}
	}

	/**
	 * Does not wrap around: with three orders, the last one returns null, and with a single order
	 * the result is always null.
	 */
	private Order getNextOrder(Order target) {
		if (allOrders.size() > 1) {
			int index = (getOrderIndex(target.getId()) + 1);
			if (index == allOrders.size()) {
				return null;
			}
			return allOrders.get(index);
		}
		return null;
	}

	private Order getPreOrder(Order target) {
		if (allOrders.size() > 1) {
			int index = (getOrderIndex(target.getId()) - 1);
			if (index < 0) {
				return null;
			}
			return allOrders.get(index);
		}
		return null;
	}

	/**
	 * First listed order other than the current one that was never marked as shown as current, or
	 * null.
	 */
	private Order getNextCurrentOrder() {
		for (int i = 0; i < allOrders.size(); i++) {
			if (allOrders.get(i) != currentOrder && !allOrders.get(i).isAlreadyShowAsCurrentOrder()) {
				return allOrders.get(i);
			}
		}
		return null;
	}

	public int getOrderIndex(long id) {
		for (int i = 0; i < allOrders.size(); i++) {
			if (allOrders.get(i).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * First order with status 1 or 7. Most of the class treats a non-null result as locking the
	 * screen on that order.
	 */
	public Order getReceivedOrder() {
		Order order = null;
		for (int i = 0; i < allOrders.size(); i++) {
			if (allOrders.get(i).getStatus() == 1 || allOrders.get(i).getStatus() == 7) {
				order = allOrders.get(i);
				break;
			}
		}
		return order;
	}

	private Order getRequestingOrder() {
		Order order = null;
		for (int i = 0; i < allOrders.size(); i++) {
			if (allOrders.get(i).getStatus() == 6) {
				order = allOrders.get(i);
				break;
			}
		}
		return order;
	}

	public void onVoicePlayStart(String flag) {
		if (flag.startsWith("OrderId:")) {
			String idString = flag.split(":")[1];
			long id = Long.valueOf(idString);
			Order order = getOrder(id);
			if (order != null) {
				Log.i(TAG, "onVoicePlayStart:" + order.getId());
				order.setHasPlay(true);
			}
		}
	}

	/**
	 * First new order (status 0) that is not current, or null; incomeOrder drops it when the list
	 * is full.
	 */
	private Order getFirstRemoveOrder() {
		for (int i = 0; i < allOrders.size(); i++) {
			if (allOrders.get(i) != currentOrder && allOrders.get(i).getStatus() == 0) {
				return allOrders.get(i);
			}
		}
		return null;
	}

	public void notifyPassageLocation(long id, String info) {
		Order order = getOrder(id);
		if (order != null) {
			Log.i(TAG, "notifyPassageLocation:" + order.getId());
		}
	}

	public boolean isRecording() {
		return isRecording;
	}

	/**
	 * Command bytes read from byte 0 of a record by parseOrder to set its type and message
	 * support.
	 */
	private static final int COMMAND_ORDER_TEXT_APP = 112;
	private static final int COMMAND_ORDER_CANCEL = 113;
	private static final int COMMAND_ORDER_VOICE_APP = 114;
	private static final int COMMAND_MSG = 115;
	private static final int COMMAND_ORDER_TEXT_PHONE = 116;
	private static final int COMMAND_ORDER_VOICE_PHONE = 117;
	private static final int COMMAND_LENGTH = 1;

	// encodes recorded PCM in 320-byte frames into 10-byte frames
	public void handlePCMData(byte[] pcmData) {
		// Example: 1000 PCM bytes give 3 frames (960 bytes) and 30 encoded bytes; the trailing 40
		// bytes are not encoded.
		Log.i(TAG, "handlePCMData:" + pcmData.length);
		int frameCount = pcmData.length / 320;
		byte[] pcmFrame = new byte[320];
		byte[] encodedFrame = new byte[10];
		for (int i = 0; i < frameCount; i++) {
			System.arraycopy(pcmData, i * 320, pcmFrame, 0, 320);
			Vocoder.Encode(pcmFrame, encodedFrame);
			try {
				codeDataStream.write(encodedFrame);
				Log.i(TAG, "handlePCMData:write:" + 10);
			} catch (IOException e) {
				Log.i(TAG, "handlePCMData:Exception:" + e.getMessage());
			}
		}
	}

	/**
	 * True when the current voice, while continue-play is on, or any queued voice has a flag
	 * starting with "OrderId:".
	 */
	public boolean isPlaying() {
		Voice voice1 = AudioPlayManager.getInstance(mainView.getService()).getCurrentVoice();
		boolean isContinuePlay = AudioPlayManager.getInstance(mainView.getService()).isContinuePlay();
		if (voice1 != null && isContinuePlay) {
			if (voice1.getFlag() != null && voice1.getFlag().startsWith("OrderId:")) {
				return true;
			}
		}
		for (Voice voice : AudioPlayManager.getInstance(mainView.getService()).getPlayDataQueue()) {
			if (voice != null && voice.getFlag() != null && voice.getFlag().startsWith("OrderId:")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Like isPlaying, but compares the id after the colon; for example "OrderId:42" matches only
	 * id 42.
	 */
	public boolean isPlayingOrder(long id) {
		Voice voice1 = AudioPlayManager.getInstance(mainView.getService()).getCurrentVoice();
		boolean isContinuePlay = AudioPlayManager.getInstance(mainView.getService()).isContinuePlay();
		if (voice1 != null && isContinuePlay) {
			if (voice1.getFlag() != null && voice1.getFlag().startsWith("OrderId:")) {
				long targetId = Long.valueOf(voice1.getFlag().split(":")[1]);
				if (targetId == id) {
					return true;
				}
			}
		}
		for (Voice voice : AudioPlayManager.getInstance(mainView.getService()).getPlayDataQueue()) {
			if (voice != null && voice.getFlag() != null && voice.getFlag().startsWith("OrderId:")) {
				long targetId = Long.valueOf(voice.getFlag().split(":")[1]);
				if (targetId == id) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when the current or a queued voice carries the passenger-message flag "OrderId:-2".
	 */
	public boolean isPlayingPassengerVoice() {
		boolean isPlayingPassengerVoice = false;
		Voice voice1 = AudioPlayManager.getInstance(mainView.getService()).getCurrentVoice();
		boolean isContinuePlay = AudioPlayManager.getInstance(mainView.getService()).isContinuePlay();
		if (voice1 != null && isContinuePlay) {
			if (voice1.getFlag() != null && voice1.getFlag().startsWith("OrderId:-2")) {
				return true;
			}
		}
		for (Voice voice : AudioPlayManager.getInstance(mainView.getService()).getPlayDataQueue()) {
			if (voice != null && voice.getFlag() != null && voice.getFlag().startsWith("OrderId:-2")) {
				return true;
			}
		}
		return isPlayingPassengerVoice;
	}

	/**
	 * Converts the bytes not yet played into seconds with CommonUtil.getVoiceSecond; only positive
	 * values are stored and shown on the order.
	 */
	public void onVoicePlayProgress(String flag, int playedBytes) {
		if (flag.startsWith("OrderId:")) {
			String idString = flag.split(":")[1];
			long id = Long.valueOf(idString);
			Order order = getOrder(id);
			if (order != null) {
				Log.i(TAG, "onVoicePlayProgress:" + order.getId() + ",playPosition:" + playedBytes);
				int remainTime = CommonUtil.getVoiceSecond(order.getData().length - playedBytes);
				if (remainTime > 0) {
					order.setPlayRemainTime(remainTime);
					updateOrderView("onVoicePlayProgress");
				}
			}
		}
	}

	/**
	 * Downloads a passenger message and plays it under the -2 flag with the banner shown. A Remain
	 * header above 0 fetches the next one, so the calls chain until Remain reaches 0; for example
	 * Remain 2 triggers one more request.
	 */
	public void notifyPassengerMsg(final long id) {
		Log.i(TAG, "notifyPassengerMsg:" + id);
		Order order = getOrder(id);
		if (order != null) {
			String url = order.getUrl();
			AppAction.getInstance(mainView).getPassengerMsg(mainView.getService().getId(), order.getId(), url, getOrderAuth(order.getId()),
					new ActionCallbackListener<Pair<Map<String, List<String>>, byte[]>>() {

						@Override
						public void onSuccess(Pair<Map<String, List<String>>, byte[]> data) {
							// 语音数据
							isPlayingPassengerVoice = true;
							Log.i(TAG, "getPassengerMsg:data:" + data.second.length);
							mainView.getService().playEncodedData(data.second, 1, false, true, false, "OrderId:-2");
							updateWarningView();
							List<String> headerField_Result = data.first.get("Remain");
							Log.i(TAG, "getPassengerMsg:headerField_Remain:" + headerField_Result);
							if (headerField_Result != null) {
								int remain = Integer.valueOf(headerField_Result.get(0));
								Log.i(TAG, "getPassengerMsg:remain:" + remain);
								if (remain > 0) {
									notifyPassengerMsg(id);
								}
							}

						}

						@Override
						public void onFailure(String errorMessage) {
						}
					});
		}
	}

	/**
	 * Passenger-message playback takes priority over recording in the banner; with neither, the
	 * banner is hidden.
	 */
	protected void updateWarningView() {
		if (isPlayingPassengerVoice) {
			mainView.getMainViewManager().updateWarningView(View.VISIBLE, AndroidUtil.getDrawableResourceId("order_play"),
					mainView.getString(R.string.PlayingPassengerVoice));
		} else if (isRecording) {
			mainView.getMainViewManager().updateWarningView(View.VISIBLE, AndroidUtil.getDrawableResourceId("order_record"), mainView.getString(R.string.RecordingVoice));
		} else {
			mainView.getMainViewManager().updateWarningView(View.GONE, 0, null);
		}
	}

	public void doOnShowCar() {
		setMap();
		resumeMap();
	}

	/**
	 * Skipped on screenless and small devices and on B5-Pro. When the Baidu map is enabled, it is
	 * created once, placed into the map container and centred on the last known position.
	 */
	public void setMap() {
		if (!Config.isNoScreenDevice() && !mainView.isSmallScreen() && !Build.MODEL.equals("B5-Pro")) {
			Log.i(TAG, "enableBaiduMap:" + Config.enableBaiduMap(mainView.getApplicationContext()));
			try {
				if (Config.enableBaiduMap(mainView.getApplicationContext())) {
					initBaiduMap();
					RelativeLayout_mapContent.removeAllViews();
					RelativeLayout_mapContent.addView(View_BaiduMap);
					updateMyLocation();
				}
			} catch (Exception e) {
				Log.i(TAG, "setMap:" + e.getMessage());
			}
		}
	}

	/**
	 * Runs once. Privacy consent is set before SDK initialisation, and then the map view, touch
	 * listener and passenger icon are created. Parked driver markers are added unless one with the
	 * same license already exists.
	 */
	public void initBaiduMap() {
		if (!hasInitBaiduMap) {
			SDKInitializer.setAgreePrivacy(mainView.getApplicationContext(), true);
			SDKInitializer.initialize(mainView.getApplicationContext());
			initBitmapDescriptor_baidu();
			View_BaiduMap = mainView.getLayoutInflater().inflate(R.layout.baidumap_car, null);
			MapView_baidu = (TextureMapView) View_BaiduMap.findViewById(R.id.bmapView);
			baiduMap = MapView_baidu.getMap();
			MapView_baidu.showZoomControls(true);
			baiduMap.setMyLocationEnabled(true);
			baiduMap.setOnMapTouchListener(new MyOnMapTouchListener());
			hasInitBaiduMap = true;

			baiduMap.getUiSettings().setRotateGesturesEnabled(false);

			for (MarkerOptions option : receivedOrderDriverMarkerOptions) {
				String license = option.getExtraInfo().getString("license");
				if (getReceivedOrderDriverMarker(license) == null) {
					Marker marker = (Marker) baiduMap.addOverlay(option);
					receivedOrderDriverMarkerList.add(marker);
					Log.e(TAG, "add ReceiveOrderDriverMarker:" + marker);
				}
			}

		}
	}

	class MyOnMapTouchListener implements BaiduMap.OnMapTouchListener {

		@Override
		public void onTouch(MotionEvent event) {
			Log.i(TAG, "map onTouch");
			lastTouchMapTime = System.currentTimeMillis();
		}

	}

	/**
	 * Pushes the last position, accuracy and heading to the map. Compass mode is used only with
	 * the preference on and a received order whose passenger position is known. Normal mode resets
	 * rotation and overlook to 0.
	 */
	public void setMyLocationData_baidu() {
		if (LatLng_baidu != null) {
			if (baiduMap != null) {
				MyLocationData myLocationData = new MyLocationData.Builder().accuracy(accuracy).latitude(LatLng_baidu.latitude).longitude(LatLng_baidu.longitude).direction(orientation).build();
				baiduMap.setMyLocationData(myLocationData);

				MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
				boolean isCompassMode = AndroidUtil.loadSharedPreferences(mainView, Constant.CompassModeAfterReceiveOrder, Constant.getDefaultCompassModeAfterReceiveOrder());
				if (isCompassMode && getReceivedOrder() != null && getReceivedOrder().getPassenger().getLat() != 0) {
					locationMode = MyLocationConfiguration.LocationMode.COMPASS;
				}

				MyLocationConfiguration conf = new MyLocationConfiguration(locationMode, true, null);
				baiduMap.setMyLocationConfiguration(conf);
				Log.i(TAG, "setMyLocationData_baidu");
				if (locationMode == MyLocationConfiguration.LocationMode.NORMAL) {
					MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(baiduMap.getMapStatus()).rotate(0).overlook(0).build());
					baiduMap.setMapStatus(msu);
				}
			}
		}
	}

	public void checkFirstSetCenter_baidu() {
		if (!HasSetCenter_baidu && baiduMap != null) {
			setCenter_baidu(LatLng_baidu, 20f);
			HasSetCenter_baidu = true;
		}
	}

	/**
	 * Scales the passenger drawable to 25 by 35 dp before turning it into the marker icon.
	 */
	public void initBitmapDescriptor_baidu() {
		BitmapDescriptor_baidu_passenger = BitmapDescriptorFactory
				.fromBitmap(AndroidUtil.zoomBitmap(BitmapFactory.decodeResource(mainView.getResources(), AndroidUtil.getDrawableResourceId("position_passenger")),
						AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp35)));
	}

	/**
	 * Finds a taker marker by the license stored in its extra bundle; null when none matches.
	 */
	private Marker getReceivedOrderDriverMarker(String license) {
		for (Marker marker : receivedOrderDriverMarkerList) {
			if (marker.getExtraInfo().getString("license").equals(license)) {
				return marker;
			}
		}
		return null;
	}

	/**
	 * Only a received order with a known passenger latitude is drawn; arrival checking and the
	 * route follow from checkArrivedStartAddress.
	 */
	public void showPassengerLocation() {
		if (getReceivedOrder() != null && getReceivedOrder().getPassenger().getLat() != 0) {
			showPassengerLocation_baidu(getReceivedOrder().getPassenger().getLat(), getReceivedOrder().getPassenger().getLng());
			checkArrivedStartAddress();
		}
	}

	/**
	 * Creates the passenger marker once and afterwards only moves it. This does nothing until the
	 * map exists.
	 */
	public void showPassengerLocation_baidu(double lat, double lng) {
		if (baiduMap != null) {
			if (Marker_baidu_passenger == null) {
				MarkerOptions option = new MarkerOptions().position(new LatLng(lat, lng)).zIndex(zIndex_Passenger).icon(BitmapDescriptor_baidu_passenger);
				Marker_baidu_passenger = (Marker) baiduMap.addOverlay(option);
			} else {
				Marker_baidu_passenger.setPosition(new LatLng(lat, lng));
			}
			Log.i(TAG, "showPassengerLocation_baidu");
		}
	}

	/**
	 * Creates the route search on first use; the result arrives asynchronously in
	 * BaiduOnGetRoutePlanResultListener.onGetDrivingRouteResult.
	 */
	public void updateRouteOverlay_baidu(LatLng ss, LatLng ee) {
		try {
			if (baiduMap != null) {
				Log.i(TAG, "passengerDrivingSearch_baidu");
				if (mSearch == null) {
					mSearch = RoutePlanSearch.newInstance();
					mSearch.setOnGetRoutePlanResultListener(new BaiduOnGetRoutePlanResultListener());
					drivingRoutePlanOption = new DrivingRoutePlanOption();
				}
				PlanNode stNode = PlanNode.withLocation(ss);
				PlanNode enNode = PlanNode.withLocation(ee);
				drivingRoutePlanOption.from(stNode).to(enNode);
				mSearch.drivingSearch(drivingRoutePlanOption);
			}
		} catch (Exception e) {
			Log.i(TAG, "passengerDrivingSearch_baidu:" + e.getMessage());
		}
	}

	/**
	 * Clears the passenger marker and the route overlay; called when the received order finishes
	 * or is removed.
	 */
	public void removePassenger() {
		Log.i(TAG, "removePassenger");
		if (Marker_baidu_passenger != null) {
			Marker_baidu_passenger.remove();
			Marker_baidu_passenger = null;
		}
		removeRouteOverlay_baidu();
	}

	class BaiduOnGetRoutePlanResultListener implements OnGetRoutePlanResultListener {

		@Override
		public void onGetTransitRouteResult(TransitRouteResult arg0) {

		}

		@Override
		public void onGetMassTransitRouteResult(
				MassTransitRouteResult massTransitRouteResult) {

		}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

		}

		/**
		 * The old route is replaced only when at least one route line came back, and the first
		 * line is drawn. If zooming was requested, the map fits the waypoints of every step.
		 */
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			try {
				Log.i(TAG, "onGetDrivingRouteResult");
				if (baiduMap == null) {
					return;
				}
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
				if (result.getRouteLines().size() > 0) {
					removeRouteOverlay_baidu();
					DrivingRouteLine drivingRouteLine = result.getRouteLines()
							.get(0);
					overlay.setData(drivingRouteLine);
					overlay.addToMap();
					drivingRouteOverlay = overlay;
					if (needZoomToSpanPaddingBounds) {
						needZoomToSpanPaddingBounds = false;
						if (drivingRouteLine.getAllStep() != null
								&& drivingRouteLine.getAllStep().size() > 0) {
							List<DrivingRouteLine.DrivingStep> list = drivingRouteLine
									.getAllStep();
							int size = list.size();
							List<LatLng> latLngs = new ArrayList<LatLng>();
							// The last waypoint of each step is dropped, except for the final
							// step. For example, steps with 3 and 4 waypoints give 2 + 4 = 6
							// points.
							for (int i = 0; i < size; i++) {
								if (i == size - 1) {
									latLngs.addAll(list.get(i).getWayPoints());
								} else {
									latLngs.addAll(list
											.get(i)
											.getWayPoints()
											.subList(
													0,
													list.get(i).getWayPoints()
															.size() - 1));
								}

							}
							zoomToSpanPaddingBounds_baidu(latLngs);
						}
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "onGetDrivingRouteResult:" + e.getMessage());
			}
		}

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

		}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {
		}

	}

	/**
	 * Always updates the location layer, but recentres only when the map has not been touched for
	 * the configured seconds; with 10 s, the map recentres 10000 ms after the last touch.
	 */
	private void updateMyLocation() {
		setMyLocationData_baidu();
		int timeCount = AndroidUtil.loadSharedPreferences(mainView, Constant.AutoToMyPositionTime, Constant.getDefaultAutoToMyPositionTime());
		if (System.currentTimeMillis() - lastTouchMapTime > timeCount * 1000) {
			if (LatLng_baidu != null) {
				setCenter_baidu(LatLng_baidu, null);
			}
		}
	}

	private void removeRouteOverlay_baidu() {
		try {
			Log.i(TAG, "removeRouteOverlay_baidu");
			if (drivingRouteOverlay != null) {
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay = null;
			}
		} catch (Exception e) {
			Log.i(TAG, "removeRouteOverlay:" + e.getMessage());
		}
	}

	/**
	 * A null zoom keeps the current zoom level and moves only the centre.
	 */
	public void setCenter_baidu(LatLng LatLng, Float Zoom) {
		if (LatLng != null && baiduMap != null) {
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(LatLng);
			if (Zoom != null) {
				builder.zoom(Zoom);
			}
			try {
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			} catch (Exception e) {
				Log.e("toPosition_baidu", "" + e.getMessage());
			}
		}
	}

	/**
	 * Fits the map to all points with padding 50 on each side; an empty list changes nothing.
	 */
	public void zoomToSpanPaddingBounds_baidu(List<LatLng> points) {
		try {
			if (baiduMap != null) {
				if (points.size() > 0) {
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					for (LatLng point : points) {
						builder.include(point);
					}
					baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), 50, 50, 50, 50));
					Log.i(TAG, "zoomToSpanPaddingBounds_baidu");
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "zoomToSpanPaddingBounds_baidu:" + e.getMessage());
		}
	}

	/**
	 * Drops taker markers and parked options older than the configured seconds; with 30 s, any
	 * entry whose stored time is more than 30000 ms old is removed.
	 */
	public void checkRemoveReceiveOrderDriverMarker() {
		int time = AndroidUtil.loadSharedPreferences(mainView, Constant.ShowReceiveOrderDriverTime, Constant.getDefaultShowReceiveOrderDriverTime(mainView));
		long interval = time * 1000;
		// 地图模块
		ArrayList<Marker> removeList = new ArrayList<Marker>();
		for (Marker marker : receivedOrderDriverMarkerList) {
			long time2 = marker.getExtraInfo().getLong("time");
			if (System.currentTimeMillis() - time2 > interval) {
				marker.remove();
				removeList.add(marker);
				Log.e(TAG, "removeReceiveOrderDriverMarker:marker:" + marker);
			}
		}
		receivedOrderDriverMarkerList.removeAll(removeList);
		ArrayList<MarkerOptions> removeOptionList = new ArrayList<MarkerOptions>();
		for (MarkerOptions markerOption : receivedOrderDriverMarkerOptions) {
			long time2 = markerOption.getExtraInfo().getLong("time");
			if (System.currentTimeMillis() - time2 > interval) {
				removeOptionList.add(markerOption);
				Log.e(TAG, "removeReceiveOrderDriverMarker:markerOption:" + markerOption);
			}
		}
		receivedOrderDriverMarkerOptions.removeAll(removeOptionList);

	}

	/**
	 * Ignored if a marker with this license exists. The name and license are rendered into a
	 * bitmap icon, and the time and license go into the marker's bundle for expiry and lookup.
	 * Without a map the options are parked, and the view is centred on the driver either way.
	 */
	public void showReceiveOrderDriverMarker(String name, String license, double lat, double lng) {
		if (getReceivedOrderDriverMarker(license) != null) {
			Log.e(TAG, "showReceiveOrderDriverMarker already exist");
			return;
		}
		// 地图模块
		TextView textView = (TextView) mainView.getLayoutInflater().inflate(R.layout.received_order_driver, null);
		textView.setText(name + license);
		BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(AndroidUtil.convertViewToBitmap(textView));
		LatLng latLng = new LatLng(lat, lng);
		Bundle bundle = new Bundle();
		bundle.putLong("time", System.currentTimeMillis());
		bundle.putString("license", license);
		MarkerOptions markerOptions = new MarkerOptions().position(latLng).extraInfo(bundle).zIndex(zIndex_ReceivedOrderDriver).icon(descriptor);
		if (baiduMap != null) {
			Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
			receivedOrderDriverMarkerList.add(marker);
		} else {
			receivedOrderDriverMarkerOptions.add(markerOptions);
		}
		setCenter_baidu(latLng, null);
		Log.e(TAG, "showReceiveOrderDriverMarker:lat:" + lat + ",lng:" + lng);
	}

	public void setNeedZoomToSpanPaddingBounds(boolean b) {
		needZoomToSpanPaddingBounds = b;
	}

	/**
	 * When getLocationWhere() returns 0 the coordinates are converted with CoordinateUtil.wgs2bd
	 * first; the result goes to onReceiveLocation.
	 */
	public void onReceiveBaiduLocation(BDLocation location) {
		float radius = location.getRadius();
		double latitude, longitude;
		if (location.getLocationWhere() == 0) {
			double[] gcj = CoordinateUtil.wgs2bd(location.getLatitude(), location.getLongitude());
			latitude = gcj[0];
			longitude = gcj[1];
		} else {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
		onReceiveLocation((float) latitude, (float) longitude, radius);
	}

	/**
	 * Stores the position converted by wgs2bdLatLng with its accuracy, then updates the map,
	 * centres it on the first fix and checks arrival at the passenger.
	 */
	public void onReceiveLocation(float Lat, float Lng, float accuracy) {
		Log.i(TAG, "onReceiveLocation:" + Lat + ",lng:" + Lng);
		Date date = new Date(System.currentTimeMillis());
		locationTime = dateFormat.format(date);
		this.accuracy = accuracy;
		LatLng_baidu = CoordinateUtil.wgs2bdLatLng(Lat, Lng);
		Log.i(TAG, "onReceiveLocation:lat:" + LatLng_baidu.latitude + ",lng:" + LatLng_baidu.longitude);
		updateMyLocation();
		checkFirstSetCenter_baidu();
		checkArrivedStartAddress();
	}

	public void toMyPosition() {
		setCenter_baidu(LatLng_baidu, null);
	}

	/**
	 * Resumes the map view if one exists, and registers the orientation sensor even without a map.
	 */
	public void resumeMap() {
		Log.i(TAG, "resumeMap");
		try {
			if (MapView_baidu != null) {
				MapView_baidu.onResume();
			}
		} catch (Exception e) {

		}
		MySensorManager.getInstance(mainView.getService()).registerOrientationSensorListener(Constant.SensorFlag_Car);
	}

	/**
	 * Accepts a heading at most every 300 ms; values that arrive 100 ms apart are dropped until
	 * 300 ms have passed.
	 */
	public void setOrientation(float values) {
		if (System.currentTimeMillis() - lastSetOrientationTime > 300) {
			Log.i(TAG, "setOrientation" + ":" + values);
			lastSetOrientationTime = System.currentTimeMillis();
			orientation = values;
			updateMyLocation();
		}
	}

	public void pauseMap(String tag) {
		Log.i(TAG, "pauseMap:" + tag);
		try {
			if (MapView_baidu != null) {
				MapView_baidu.onPause();
			}
			MySensorManager.getInstance(mainView.getService()).unregisterOrientationSensorListener(Constant.SensorFlag_Car);
		} catch (Exception e) {
			Log.i(TAG, "pauseMap:" + e.getMessage());
		}

	}

	public void destroyMap() {
		Log.i(TAG, "destroyMap");
		if (MapView_baidu != null) {
			MapView_baidu.onDestroy();
		}
		MySensorManager.getInstance(mainView.getService()).unregisterOrientationSensorListener(Constant.SensorFlag_Car);
	}

	/**
	 * Polls once per GPS interval while the car view is shown, the preference is on, the service
	 * is online and a position is known. Every existing key is marked for removal first. Returned
	 * drivers move or create markers and lose that mark, and the marked rest are removed. Example:
	 * markers 3 and 7 with an answer of 7 and 9 move 7, create 9 and remove 3.
	 */
	public void checkGetNearbyDriver() {
		boolean showNearbyDriver = AndroidUtil.loadSharedPreferences(mainView, Constant.ShowNearbyDriver, Constant.getDefaultShowNearbyDriver());
		if (System.currentTimeMillis() - lastGetNearbyDriverTime > mainView.getService().GetGpsInterval() * 1000) {
			if (mainView.isShowingCarView() && showNearbyDriver) {
				if (mainView.getService().isOnLine() && LatLng_baidu != null) {
					lastGetNearbyDriverTime = System.currentTimeMillis();
					needRemoveDriverMarkerList.clear();
					for (String key : nearbyDriverMarkerMap.keySet()) {
						needRemoveDriverMarkerList.add(key);
					}
					AppAction.getInstance(mainView).getNearByOrgDrivers((float) LatLng_baidu.latitude, (float) LatLng_baidu.longitude, mainView.getService().getId(),
							new ActionCallbackListener<List<Driver>>() {

								@Override
								public void onSuccess(List<Driver> data) {
									// 更新位置
									Log.i(TAG, "checkGetNearbyDriver:Size:" + data.size());
									for (Driver driver : data) {
										// The driver's own id is skipped, so no marker is drawn
										// for it.
										if (driver.getId() == mainView.getService().getId()) {
											continue;
										}
										Log.i(TAG, "checkGetNearbyDriver:Name:" + driver.getName());
										LatLng latLng = new LatLng(driver.getLat(), driver.getLng());
										Marker marker = nearbyDriverMarkerMap.get(driver.getId() + "");
										if (marker != null) {
											marker.setPosition(latLng);
											Log.i(TAG, "checkGetNearbyDriver:already exist");
										} else {
											Log.i(TAG, "checkGetNearbyDriver:create");
											BitmapDescriptor icon = getBaiduBitmapDescriptorWithName(driver
													.getName());
											MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(icon).zIndex(zIndex_Driver);
											if (baiduMap != null) {
												marker = (Marker) baiduMap.addOverlay(markerOption);
												nearbyDriverMarkerMap.put(driver.getId() + "", marker);
											}
										}
										needRemoveDriverMarkerList.remove(driver.getId() + "");
									}
									for (String id : needRemoveDriverMarkerList) {
										Marker marker = nearbyDriverMarkerMap.get(id);
										if (marker != null) {
											marker.remove();
										}
										nearbyDriverMarkerMap.remove(id);
										Log.i(TAG, "checkGetNearbyDriver:remove:" + id);
									}
									needRemoveDriverMarkerList.clear();
								}

								@Override
								public void onFailure(String errorMessage) {

								}
							});
				}
			}
		}
	}

	public void removeAllDriverMarkers() {
		for (Marker marker : nearbyDriverMarkerMap.values()) {
			marker.remove();
		}
		nearbyDriverMarkerMap.clear();
	}

	/**
	 * Icons are cached by name, so drivers sharing a name share one icon.
	 */
	private BitmapDescriptor getBaiduBitmapDescriptorWithName(String name) {
		BitmapDescriptor bitmapDescriptor = HashMap_bitmapDescriptor_car.get(name);
		Log.i(TAG, "bitmapDescriptor" + bitmapDescriptor);
		if (bitmapDescriptor == null) {
			LinearLayout LinearLayout_car = (LinearLayout) mainView.getLayoutInflater().inflate(R.layout.map_mark_car, null);
			ImageView ImageView_icon = (ImageView) LinearLayout_car.findViewById(R.id.ImageView_icon);
			setImageResource(ImageView_icon, AndroidUtil.getDrawableResourceId("icon_car"));
			TextView TextView_name = (TextView) LinearLayout_car.findViewById(R.id.TextView_name);
			TextView_name.setText(name);
			bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(AndroidUtil.convertViewToBitmap(LinearLayout_car));
			HashMap_bitmapDescriptor_car.put(name, bitmapDescriptor);
		}
		return bitmapDescriptor;
	}

	/**
	 * Checks arrival only while it is pending for a received order with a known passenger
	 * position. Within 50 m it announces arrival once and removes the route. Farther away it asks
	 * for a new route from the current position.
	 */
	public void checkArrivedStartAddress() {
		if (!hasArriverAddress) {
			if (getReceivedOrder() != null && LatLng_baidu != null) {
				if (getReceivedOrder().getPassenger().getLat() != 0) {
					double lat = getReceivedOrder().getPassenger().getLat();
					double lng = getReceivedOrder().getPassenger().getLng();
					LatLng ss = new LatLng(LatLng_baidu.latitude, LatLng_baidu.longitude);
					LatLng ee = new LatLng(lat, lng);
					double dist = DistanceUtil.getDistance(ss, ee);
					Log.i(TAG, "checkArrivedStartAddress:dist：" + dist);
					if (dist <= 50) {
						voiceBroadcast("已经到达乘车点", false);
						hasArriverAddress = true;
						removeRouteOverlay_baidu();
					} else {
						updateRouteOverlay_baidu(LatLng_baidu, ee);
					}
				}
			}
		}
	}

	/**
	 * Opens the history activity with type 1, or type 2 in openRobbedOrderView, unless that
	 * activity is already in front.
	 */
	public void openHistoryOrderView(View view) {
		if (!AndroidUtil.getFrontActivityName(mainView).equals(
				"com.jaltatix.HistoryOrderActivity")) {
			Intent intent = new Intent();
			intent.setClass(mainView, HistoryOrderActivity.class);
			intent.putExtra("type", 1);
			mainView.startActivity(intent);
		}
	}

	public void openRobbedOrderView(View view) {
		if (!AndroidUtil.getFrontActivityName(mainView).equals(
				"com.jaltatix.HistoryOrderActivity")) {
			Intent intent = new Intent();
			intent.setClass(mainView, HistoryOrderActivity.class);
			intent.putExtra("type", 2);
			mainView.startActivity(intent);
		}
	}

	/**
	 * Moves to the neighbour in list order without wrapping; nothing happens with fewer than two
	 * orders.
	 */
	public void nextOrder() {
		Log.i(TAG, "nextOrder:allOrders:" + allOrders.size());
		if (currentOrder != null && allOrders.size() > 1) {
			Order target = getNextOrder(currentOrder);
			Log.i(TAG, "nextOrder:getNextOrder:" + target);
			if (target != null) {
				setCurrentOrder(target);
				updateOrderView("nextOrder");
			}
		}
	}

	public void preOrder() {
		Log.i(TAG, "preOrder:allOrders:" + allOrders.size());
		if (currentOrder != null && allOrders.size() > 1) {
			Order target = getPreOrder(currentOrder);
			Log.i(TAG, "preOrder:getPreOrder:" + target);
			if (target != null) {
				setCurrentOrder(target);
				updateOrderView("preOrder");
			}
		}
	}

	/**
	 * Back leaves the all-orders list first. Without a received order, it then asks whether to
	 * stop receiving, or focuses the switch button when already stopped.
	 */
	public void handleBackKey() {
		if (isRecevingOrder && showAllOrders && allOrders.size() > 0) {
			toCurrentOrder();
		} else if (getReceivedOrder() == null) {
			if (isRecevingOrder) {
				AndroidUtil.alert(mainView, mainView.getString(R.string.prompt), mainView.getString(R.string.SureStopReceiveOrder), R.string.ok,
						new StopReceiveOrderClickListener(), 0, null, R.string.cancel, null, null);
			} else {
				AndroidUtil.requestFocusAfterLayout(Button_switchReceiveOrder);
			}
		}
	}

	/**
	 * Keeps currentOrder in step with the page shown and resizes the pager for that page.
	 */
	class MyOrderPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			Log.i(TAG, "onPageSelected:" + index);
			try {
				ViewPager_carOrder.resetHeight(index);

				setCurrentOrder(allOrders.get(index));
			} catch (Exception e) {
				Log.i(TAG, "onPageSelected:" + e.getMessage());
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}

	/**
	 * Pages are taken from orderViewList by position. Returning POSITION_NONE makes the pager drop
	 * and rebuild every page on notifyDataSetChanged, so the pages follow allOrders after orders
	 * are added or removed.
	 */
	public class OrderPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return allOrders.size();
		}

		/**
		 * 判断要显示的组件，用来与instantiateItem 返回的组件对比 返回true显示instantiateItem 创建的组件，如果不希望显示
		 * 则返回false
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * 创建要显示的组件
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View noteView = orderViewList.get(position);
			Log.i(TAG, "OrderPagerAdapter:noteView:" + noteView);
			ViewPager_carOrder.setViewForPosition(noteView, position);
			container.addView(noteView);
			Log.i(TAG, "OrderPagerAdapter:instantiateItem:" + position);
			return noteView;
		}

		/**
		 * 销毁要隐藏的组件
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(orderViewList.get(position));
			Log.i(TAG, "OrderPagerAdapter:destroyItem:" + position);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * Drops the received order from the screen without changing its database row. Both query
	 * guards are cleared, so the next online pass can restore it through getUnFinishedOrder.
	 */
	public void onOffline() {
		Log.i(TAG, "onOffline");
		Log.i(TAG, "onOffline：order size:" + allOrders.size());
		Log.i(TAG, "onOffline：getReceivedOrder：" + getReceivedOrder());
		if (getReceivedOrder() != null) {
			realRemoveOrder(getReceivedOrder());
		}
		hasGetUnFinishedOrder = false;
		hasGetDriverInfoSuccessfull = false;
	}

	public void onLogout() {
	}

	public void updateGroupButton() {
		long groupId = mainView.getService().GetActiveGroupId();
		Log.i(TAG, "updateGroupButton:" + groupId);
		// A positive group id other than 0xffffffffL shows the leave label; any other value shows
		// the enter label.
		if (groupId > 0 && groupId != 0xffffffffL) {
			TextView_SwitchGroup.setText(mainView.getString(R.string.leaveGroup));
		} else {
			TextView_SwitchGroup.setText(mainView.getString(R.string.enterGroup));
		}
	}

	public class AllOrdersListViewItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i(TAG, "AllOrdersListViewItemClickListener:" + position);
			try {
				setCurrentOrder(allOrders.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class AllOrdersListViewItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			Log.i(TAG, "AllOrdersListViewItemSelectedListener:" + position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	public class AllOrdersListViewItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			return false;
		}

	}

	public class AllOrdersListViewTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	}

	/**
	 * Rows use the same car_order layout as the pages. After setOrderViewData, the large controls
	 * are hidden and a small request or finish button follows the status. The current row gets the
	 * stronger background, and small screens hide the small buttons too.
	 */
	private class AllOrdersListViewAdapter extends BaseAdapter {

		public AllOrdersListViewAdapter() {
		}

		@Override
		public int getCount() {
			return allOrders.size();
		}

		@Override
		public Object getItem(int index) {
			return allOrders.get(index);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int index, View convertView,
				ViewGroup arg2) {
			if (convertView == null) {
				convertView = mainView.getLayoutInflater().inflate(R.layout.car_order, null);
			}

			Order order = allOrders.get(index);
			if (order != null) {
				setOrderViewData(convertView, order);
				RelativeLayout RelativeLayout_order_request_small = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_order_request_small);
				RelativeLayout RelativeLayout_order_request = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_order_request);
				RelativeLayout RelativeLayout_order_finish = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_order_finish);
				RelativeLayout RelativeLayout_order_finish_small = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_order_finish_small);
				RelativeLayout RelativeLayout_order_content = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_order_content);
				RelativeLayout RelativeLayout_order_speak = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_order_speak);
				ImageView ImageView_order_next = (ImageView) convertView.findViewById(R.id.ImageView_order_next);
				ImageView ImageView_order_pre = (ImageView) convertView.findViewById(R.id.ImageView_order_pre);
				LinearLayout LinearLayout_order_robbedDriver = (LinearLayout) convertView.findViewById(R.id.LinearLayout_order_robbedDriver);
				RelativeLayout RelativeLayout_order_right = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_order_right);
				ImageView ImageView_order_request_small = (ImageView) convertView.findViewById(R.id.ImageView_order_request_small);
				RelativeLayout RelativeLayout_openNaviApp = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_openNaviApp);

				RelativeLayout_order_content.setBackgroundResource(AndroidUtil.getDrawableResourceId("shape_yellow_light"));
				if (order.getType() == 2) {
					order.isAlreadyPlayed();
				}
				if (order == currentOrder) {
					RelativeLayout_order_content.setBackgroundResource(AndroidUtil.getDrawableResourceId("shape_yellow"));
				}
				RelativeLayout_order_finish.setVisibility(View.GONE);
				RelativeLayout_order_request.setVisibility(View.GONE);
				RelativeLayout_order_speak.setVisibility(View.GONE);

				ImageView_order_next.setVisibility(View.GONE);
				ImageView_order_pre.setVisibility(View.GONE);
				RelativeLayout_openNaviApp.setVisibility(View.GONE);
				LinearLayout_order_robbedDriver.setVisibility(View.GONE);
				if (order.getStatus() == 0 || order.getStatus() == 6) {
					if (getReceivedOrder() == null) {
						RelativeLayout_order_request_small.setVisibility(View.VISIBLE);
					} else {
						RelativeLayout_order_request_small.setVisibility(View.INVISIBLE);
					}
					RelativeLayout_order_finish_small.setVisibility(View.GONE);
				} else {
					RelativeLayout_order_request_small.setVisibility(View.GONE);
					RelativeLayout_order_finish_small.setVisibility(View.VISIBLE);
				}
				if (mainView.isSmallScreen()) {
					RelativeLayout_order_request_small.setVisibility(View.GONE);
					RelativeLayout_order_finish_small.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}

	/**
	 * Toggles the map between expanded, with the views above it hidden, and normal, swapping the
	 * arrow icon.
	 */
	public void switchExpendUpMap() {
		if (isMapExpended) {
			isMapExpended = false;
			setImageResource(ImageView_expandMap, R.drawable.expand_up);
			LinearLayout_aboveMap.setVisibility(View.VISIBLE);
		} else {
			isMapExpended = true;
			setImageResource(ImageView_expandMap, R.drawable.expand_down);
			LinearLayout_aboveMap.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes focus first, then sets the selection in a posted runnable so it applies after the
	 * pending layout.
	 */
	public void setAllOrdersListViewSelection(final int position) {
		ListView_allOrders.setFocusableInTouchMode(true);
		ListView_allOrders.requestFocusFromTouch();
		ListView_allOrders.post(new Runnable() {

			@Override
			public void run() {
				AndroidUtil.setSelection(ListView_allOrders, position);
			}
		});
	}

	/**
	 * Recounts orders never marked as shown as current; called after every add, remove or mark,
	 * because updateOrderView keeps the panel open on this count.
	 */
	void updateNotAlreadyShowAsCurrentOrderCount() {
		Log.i(TAG, "updateNotAlreadyShowAsCurrentOrderCount");
		notAlreadyShowAsCurrentOrderCount = 0;
		for (int i = 0; i < allOrders.size(); i++) {
			if (!allOrders.get(i).isAlreadyShowAsCurrentOrder()) {
				notAlreadyShowAsCurrentOrderCount++;
			}
		}
	}

	/**
	 * Deletes database waiting orders older than the timeout in minutes, parsing their time with
	 * the yyyy-MM-dd HH:mm:ss format; 30 minutes means 1,800,000 ms. Times that fail to parse are
	 * logged and skipped.
	 */
	private void deleteOrderByTimeOut() {
		ArrayList<Order> waitingOrders = dataBaseManager.getWaitingOrders();
		long current = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		for (Order order : waitingOrders) {
			try {
				java.util.Date dateTime = dateFormat.parse(order.getTime());
				calendar.setTime(dateTime);
				long timeMillis = calendar.getTimeInMillis();
				if (current - timeMillis >= AndroidUtil.loadSharedPreferences(mainView, Constant.OrderTimeout, Constant.getDefaultOrderTimeout()) * 60 * 1000) {
					Log.i(TAG, "deleteOrderByTimeOut:" + order.getId());
					dataBaseManager.deleteOrder(order.getId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Counts listed orders whose countdown has not reached zero.
	 */
	public int getNotCountdownEndedOrderCount() {
		int count = 0;
		for (Order order : allOrders) {
			if (!order.isCountdownEnded()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Handles D-pad keys only when online, with the order panel shown and no received order. Left
	 * and up go to the previous order, right and down to the next, and centre requests a new
	 * current order. All five keys are consumed on both down and up, but they act only on up.
	 */
	public boolean dispatchKeyEvent(int keyCode, int action) {
		Log.i(TAG, "dispatchKeyEvent:" + keyCode + "," + action);
		Log.i(TAG, "dispatchKeyEvent:CurrentFocus:" + mainView.getCurrentFocus());
		if (mainView.getService().isOnLine()) {
			if (LinearLayout_order.isShown()) {
				if (getReceivedOrder() == null) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						if (action == KeyEvent.ACTION_UP) {
							if (getReceivedOrder() == null) {
								Log.i(TAG, "dispatchKeyEvent:preOrder");
								preOrder();
							}
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						if (action == KeyEvent.ACTION_UP) {
							if (getReceivedOrder() == null) {
								Log.i(TAG, "dispatchKeyEvent:nextOrder");
								nextOrder();
							}
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						if (action == KeyEvent.ACTION_UP) {
							if (getReceivedOrder() == null) {
								Log.i(TAG, "dispatchKeyEvent:preOrder");
								preOrder();
							}
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						if (action == KeyEvent.ACTION_UP) {
							if (getReceivedOrder() == null) {
								Log.i(TAG, "dispatchKeyEvent:nextOrder");
								nextOrder();
							}
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
						if (action == KeyEvent.ACTION_UP) {
							if (currentOrder.getStatus() == 0) {
								requestCurrentOrder();
								Log.i(TAG, "dispatchKeyEvent:requestCurrentOrder");
							}
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Opens the car view if needed and then the all-orders list, but only when a current order
	 * exists.
	 */
	public void toAllOrderView() {
		if (currentOrder != null) {
			if (allOrders.size() > 0) {
				if (!mainView.isShowingCarView()) {
					mainView.setContentView(getView());
				}
				toAllOrder();
			}
		}
	}

	/**
	 * Clears the played flag on every listed order in memory only; the database keeps its flag.
	 */
	public void resetAllOrderNotPlay() {
		for (Order order : allOrders) {
			order.setAlreadyPlayed(false);
		}
	}

	/**
	 * Chains focus through the visible header controls in a fixed order; hidden ones are skipped.
	 */
	public void refreshNextFocusId() {
		ArrayList<View> list = new ArrayList<View>();
		if (AndroidUtil.isVisible(TextView_SwitchGroup)) {
			list.add(TextView_SwitchGroup);
		}
		if (AndroidUtil.isVisible(LinearLayout_HistoryOrderView)) {
			list.add(LinearLayout_HistoryOrderView);
		}
		if (AndroidUtil.isVisible(LinearLayout_RobbedOrderView)) {
			list.add(LinearLayout_RobbedOrderView);
		}
		if (AndroidUtil.isVisible(Button_switchReceiveOrder)) {
			list.add(Button_switchReceiveOrder);
		}
		AndroidUtil.refreshNextFocusUpDownId(list);
		AndroidUtil.refreshNextFocusLeftRightId(list);
	}

	/**
	 * Builds a small menu for the current order with call and play entries, each shown only when a
	 * phone number or audio exists. The divider appears only when both entries show.
	 */
	public void openOrderMenu() {
		if (currentOrder != null) {
			if (currentOrder.getTel() != null || currentOrder.getData() != null) {
				View orderMenuView = mainView.getLayoutInflater().inflate(R.layout.dialog_order_menu, null);
				View itemCall = orderMenuView.findViewById(R.id.LinearLayout_order_tel);
				View itemPlay = orderMenuView.findViewById(R.id.LinearLayout_order_play);
				View View_line = orderMenuView.findViewById(R.id.View_line);
				if (currentOrder.getTel() != null) {
					AndroidUtil.setViewVisibility(itemCall, View.VISIBLE);
				} else {
					AndroidUtil.setViewVisibility(itemCall, View.GONE);
				}
				if (currentOrder.getData() != null) {
					AndroidUtil.setViewVisibility(itemPlay, View.VISIBLE);
				} else {
					AndroidUtil.setViewVisibility(itemPlay, View.GONE);
				}
				if (AndroidUtil.isVisible(itemCall) && AndroidUtil.isVisible(itemPlay)) {
					AndroidUtil.setViewVisibility(View_line, View.VISIBLE);
				} else {
					AndroidUtil.setViewVisibility(View_line, View.GONE);
				}
				itemCall.setTag(currentOrder);
				itemPlay.setTag(currentOrder);
				openOrderMenuDialog = AndroidUtil.alert(mainView, orderMenuView);
			}
		}
	}

	public Order getCurrentOrder() {
		return currentOrder;
	}

	public boolean isReceivingOrder() {
		return isRecevingOrder;
	}

	/**
	 * Offered only for a received text order. The destination entry and its divider are hidden
	 * when the destination is null or reads "未知" or "目的地".
	 */
	public void openNaviApp() {
		View View_selectNavi = mainView.getLayoutInflater().inflate(R.layout.dialog_selectnavi, null);
		if (getReceivedOrder() != null) {
			if (getReceivedOrder().getType() == 1) {
				if (getReceivedOrder().getDes() != null) {
					String des = getReceivedOrder().getDes();
					if (des.equals("未知") || des.equals("目的地")) {
						View itemDes = View_selectNavi.findViewById(R.id.LinearLayout_order_des);
						View itemLine = View_selectNavi.findViewById(R.id.View_line);
						AndroidUtil.setViewVisibility(itemDes, View.GONE);
						AndroidUtil.setViewVisibility(itemLine, View.GONE);
					}
				} else {
					View itemDes = View_selectNavi.findViewById(R.id.LinearLayout_order_des);
					View itemLine = View_selectNavi.findViewById(R.id.View_line);
					AndroidUtil.setViewVisibility(itemDes, View.GONE);
					AndroidUtil.setViewVisibility(itemLine, View.GONE);
				}
				openNaviAppDialog = AndroidUtil.alert(mainView, View_selectNavi);
			}
		}
	}

	/**
	 * Passes the address text of the received order to AndroidUtil.naviToAddress and closes the
	 * selection dialog; naviToDes below does the same with the destination.
	 */
	public void naviToSrc() {
		if (getReceivedOrder() != null) {
			if (getReceivedOrder().getSrc() != null) {
				String src = getReceivedOrder().getSrc();
				AndroidUtil.naviToAddress(mainView, null, null, src);
				AndroidUtil.dismissMyAlertDialog(openNaviAppDialog);
			}
		}
	}

	public void naviToDes() {
		if (getReceivedOrder() != null) {
			if (getReceivedOrder().getDes() != null) {
				String des = getReceivedOrder().getDes();
				AndroidUtil.naviToAddress(mainView, null, null, des);
				AndroidUtil.dismissMyAlertDialog(openNaviAppDialog);
			}
		}
	}

}
