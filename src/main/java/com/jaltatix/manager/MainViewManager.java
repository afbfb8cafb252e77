/*
 * Builds and drives the main screen. It inflates one of two layouts, wraps it in a FrameLayout,
 * fills a ViewPager with page views taken from MainView's other managers, and binds up to four
 * tabs to those pages. Every page view and every used tab carries its page type as an Integer tag,
 * so selecting by type goes through getPagePosition, then ViewPager.setCurrentItem, then
 * MainPageChangeListener.onPageSelected, which repaints the tabs and tells MainView which page is
 * showing. Tab bar and PTT button visibility come from a shared set of hide flags plus screen size
 * and preferences, and adjustBottomBar reruns after each change. The speak button forwards presses
 * and releases to the service's PTT calls, and handleBackKeyOnMainView decides per page and per
 * service show type what Back does.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jaltatix.MainView;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MyViewPager;

import java.util.ArrayList;

/**
 * One instance owns the main view tree, and the constructor wires everything at once. MainView
 * must therefore already return its group, message, map and other managers, because
 * setPageViewList and the posted focus runnable call them without null checks.
 */
public class MainViewManager {
	private static final String TAG = MainViewManager.class.getSimpleName();
	/**
	 * Page type ids, stored as Integer tags on page views and on tab layouts. They are not
	 * ViewPager positions, which shift with the set of enabled pages. Page_Contact is handled in
	 * onPageSelected but setPageViewList never assigns it.
	 */
	public static final int Page_Group = 0;
	public static final int Page_Map = 1;
	public static final int Page_Message = 2;
	public static final int Page_Setting = 3;
	public static final int Page_Car = 4;
	public static final int Page_Workflow = 5;
    public static final int Page_Contact = 6;
    public static final int Page_IndoorMap = 7;

	/**
	 * Back policy for the group page and some other pages. ToGroup switches the service back to
	 * show type 1 or to the group page. TaskToBack sends the task to the background.
	 */
	public static final int BackMode_ToGroup = 0;
	public static final int BackMode_TaskToBack = 1;
	private MainView mainView;
	private int currentBackMode = BackMode_ToGroup;
	/**
	 * Pages in ViewPager order. The adapter reads this list directly, so every change must be
	 * followed by notifyDataSetChanged. It can hold more pages than there are tabs, for example an
	 * indoor map page that never gets a visible tab.
	 */
	private ArrayList<View> pageViewList = new ArrayList<View>();
	/**
	 * Page type that initData saves as the last page. -1 means unset. The field is static and
	 * nothing resets it, so every instance created after setFirstPage applies it again.
	 */
	private static int FirstPage = -1;
	/**
	 * Hide flag seeded into hideBottomFlagList by initData. Like FirstPage it is static and is
	 * never cleared, so each later instance starts with the bottom area hidden under this flag.
	 */
	private static String FirstHideBottomFlag;
	/**
	 * After initView this holds the FrameLayout wrapper, not the inflated layout.
	 */
	public View View_Main;
	private TextView TextView_tab1;
	private TextView TextView_tab2;
	private TextView TextView_tab3;
	private TextView TextView_tab4;
	private ImageView ImageView_tab1;
	private ImageView ImageView_tab2;
	private ImageView ImageView_tab3;
	private ImageView ImageView_tab4;
	private LinearLayout LinearLayout_tab1;
	private LinearLayout LinearLayout_tab2;
	private LinearLayout LinearLayout_tab3;
	private LinearLayout LinearLayout_tab4;
	private View View_line;
	private View View_middle;
	private Button Button_speak;
	private LinearLayout LinearLayout_tab;
    private RelativeLayout RelativeLayout_main;
    private RelativeLayout RelativeLayout_warning;

	private TextView TextView_main_error;
	private ImageView ImageView_warning;
	private TextView TextView_warning;
	private ImageView ImageView_setting;
    private RelativeLayout RelativeLayout_showSpeaker;
    private ImageView ImageView_action;
    private TextView TextView_speaker;
	private MyViewPager ViewPager_main;
	private SpeakButtonTounchHandler speakButtonTounchHandler;
	private SpeakButtonKeyListener speakButtonKeyListener = new SpeakButtonKeyListener();
	private MyViewClickListener myViewClickListener = new MyViewClickListener();
	private MainPagerAdapter PagerAdapter_main;
	private MainPageChangeListener mainPageChangeListener;
    /**
     * True when the big-PTT layout is in use. updatePTTButtonVisibility then leaves the button as
     * the layout defines it.
     */
    private boolean isBigPTT;

    /**
     * initData must run before initView. initView ends with updateBottomVisibility, which reads
     * the hide flags that initData seeds.
     */
    public MainViewManager(MainView mainView){
        this.mainView = mainView;
        initData();
        initView();
    }

    public View getView(){
        return this.View_Main;
    }

    /**
     * Storing FirstPage under Constant.LastPage lets setPageViewList open that page when the
     * DefaultMenu preference is 0.
     */
    public void initData(){
        if(FirstPage>=0){
            AndroidUtil.saveSharedPreferences(mainView, Constant.LastPage, MainViewManager.FirstPage);
        }
        if(FirstHideBottomFlag!=null){
            hideBottomFlagList.add(FirstHideBottomFlag);
        }
    }

    public void initView(){
        // The configured big-PTT setting is kept only when the default enables it or the screen
        // counts as large. In every other case the normal layout is inflated.
        this.isBigPTT = Config.DisplayBigPTT(this.mainView);


        if (!Constant.getDefaultDisplayBigPTT(this.mainView) && !AndroidUtil.isLargeBigScreen(this.mainView)) {
            this.isBigPTT=false;
        }

        int resourceID = R.layout.main;
        if(this.isBigPTT){
            resourceID = R.layout.main_bigptt;
        }


        // The inflated layout goes inside a new FrameLayout, and View_Main then points at the
        // wrapper. getView therefore hands out the wrapper, and initFrameLayoutBackGroup can stack
        // a watermark on top. The findViewById calls below search through the wrapper into the
        // inflated tree.
        this.View_Main = this.mainView.getLayoutInflater().inflate(resourceID, null);
        this.frameLayout = new FrameLayout(mainView);
        frameLayout.addView(this.View_Main);
        this.View_Main=this.frameLayout;
        this.ViewPager_main = (MyViewPager) this.View_Main.findViewById(R.id.ViewPager_main);
        this.ViewPager_main.setFocusable(false);
        this.ViewPager_main.setCanScroll(false);
        this.TextView_tab1 = (TextView) this.View_Main.findViewById(R.id.TextView_tab1);
        this.TextView_tab2 = (TextView) this.View_Main.findViewById(R.id.TextView_tab2);
        this.TextView_tab3 = (TextView) this.View_Main.findViewById(R.id.TextView_tab3);
        this.TextView_tab4 = (TextView) this.View_Main.findViewById(R.id.TextView_tab4);
        this.ImageView_tab1 = (ImageView) this.View_Main.findViewById(R.id.ImageView_tab1);
        this.ImageView_tab2 = (ImageView) this.View_Main.findViewById(R.id.ImageView_tab2);
        this.ImageView_tab3 = (ImageView) this.View_Main.findViewById(R.id.ImageView_tab3);
        this.ImageView_tab4 = (ImageView) this.View_Main.findViewById(R.id.ImageView_tab4);
        this.LinearLayout_tab1 = (LinearLayout) this.View_Main.findViewById(R.id.LinearLayout_tab1);
        this.LinearLayout_tab2 = (LinearLayout) this.View_Main.findViewById(R.id.LinearLayout_tab2);
        this.LinearLayout_tab3 = (LinearLayout) this.View_Main.findViewById(R.id.LinearLayout_tab3);
        this.LinearLayout_tab4 = (LinearLayout) this.View_Main.findViewById(R.id.LinearLayout_tab4);

        this.Button_speak = (Button) this.View_Main.findViewById(R.id.Button_SpkBtn);
        this.LinearLayout_tab = (LinearLayout) this.View_Main.findViewById(R.id.LinearLayout_tab);
        this.View_line = this.View_Main.findViewById(R.id.ImageView_line);
        this.View_middle = this.View_Main.findViewById(R.id.View_middle);
        this.TextView_main_error = (TextView) this.View_Main.findViewById(R.id.TextView_error);
        this.RelativeLayout_main = (RelativeLayout) this.View_Main.findViewById(R.id.RelativeLayout_main);
        this.RelativeLayout_warning = (RelativeLayout) this.View_Main.findViewById(R.id.RelativeLayout_warning);
        this.ImageView_warning = (ImageView) this.View_Main.findViewById(R.id.ImageView_warning);
        this.TextView_warning = (TextView) this.View_Main.findViewById(R.id.TextView_warning);
        this.ImageView_setting = (ImageView) this.View_Main.findViewById(R.id.ImageView_setting);
        // These three views may be absent from a layout, which is why updateSpeakerView
        // null-checks them.
        this.RelativeLayout_showSpeaker=(RelativeLayout)this.View_Main.findViewById(R.id.RelativeLayout_showSpeaker);
        this.ImageView_action=(ImageView)this.View_Main.findViewById(R.id.ImageView_action);
        this.TextView_speaker=(TextView)this.View_Main.findViewById(R.id.TextView_speaker);
        if(Config.isSOLIDNETTe320()){
            if (this.RelativeLayout_showSpeaker!=null){
                int color = Color.parseColor("#ee262626");
                this.RelativeLayout_showSpeaker.setBackgroundColor(color);
            }
        }
        // The gear icon starts hidden. setPageViewList shows it later only when setting is enabled
        // but did not get a tab.
        AndroidUtil.setViewVisibility(this.ImageView_setting, View.GONE);
        // Order matters here. Entry i is tab i+1, and setPageViewList hands out page types to tabs
        // by this index.
        tabLinearLayouts.add(this.LinearLayout_tab1);
        tabLinearLayouts.add(this.LinearLayout_tab2);
        tabLinearLayouts.add(this.LinearLayout_tab3);
        tabLinearLayouts.add(this.LinearLayout_tab4);

        // A View keeps its touch listener and its click listener side by side. DoubleClickListener
        // normally leaves the touch unconsumed, so the click listener set below still fires on a
        // single tap.
        this.LinearLayout_tab1.setOnTouchListener(new DoubleClickListener(mainView, this.LinearLayout_tab1));
        this.LinearLayout_tab2.setOnTouchListener(new DoubleClickListener(mainView, this.LinearLayout_tab2));
        this.LinearLayout_tab3.setOnTouchListener(new DoubleClickListener(mainView, this.LinearLayout_tab3));
        this.LinearLayout_tab4.setOnTouchListener(new DoubleClickListener(mainView, this.LinearLayout_tab4));

        // Moves the tab bar to the top. The bar is aligned to the parent's top, the divider line
        // goes below the bar instead of above it, and the pager is placed below the line. This
        // replaces the bottom-bar rules that come from the layout.
        if (Config.isTopNavigation()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.LinearLayout_tab.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            this.LinearLayout_tab.setLayoutParams(params);

            RelativeLayout.LayoutParams params_line = (RelativeLayout.LayoutParams) this.View_line.getLayoutParams();
            params_line.removeRule(RelativeLayout.ABOVE);
            params_line.addRule(RelativeLayout.BELOW, this.LinearLayout_tab.getId());
            this.View_line.setLayoutParams(params_line);

            RelativeLayout.LayoutParams params_page = (RelativeLayout.LayoutParams) this.ViewPager_main.getLayoutParams();
            params_page.removeRule(RelativeLayout.ABOVE);
            params_page.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            params_page.addRule(RelativeLayout.CENTER_IN_PARENT);
            params_page.addRule(RelativeLayout.BELOW, this.View_line.getId());
            this.ViewPager_main.setLayoutParams(params_page);

            this.LinearLayout_tab.setBackgroundColor(mainView.getResources().getColor(R.color.black_oak));

        }

        // The adapter must be attached before setPageViewList runs, because that method notifies
        // the adapter and reads getCurrentItem.
        this.PagerAdapter_main = new MainPagerAdapter();
        this.ViewPager_main.setAdapter(this.PagerAdapter_main);
        this.mainPageChangeListener = new MainPageChangeListener();
        this.ViewPager_main.addOnPageChangeListener(mainPageChangeListener);
        this.LinearLayout_tab1.setOnClickListener(myViewClickListener);
        this.LinearLayout_tab2.setOnClickListener(myViewClickListener);
        this.LinearLayout_tab3.setOnClickListener(myViewClickListener);
        this.LinearLayout_tab4.setOnClickListener(myViewClickListener);
        this.Button_speak.setFocusable(true);
        this.speakButtonTounchHandler = new SpeakButtonTounchHandler();
        this.Button_speak.setOnTouchListener(speakButtonTounchHandler);
        this.Button_speak.setOnKeyListener(speakButtonKeyListener);

        // setCompoundDrawables draws using the drawable's own bounds. They are set to a 30dp
        // square first, because a drawable with empty bounds takes no space.
        Drawable rightheringImg = mainView.getResources()
                .getDrawable(AndroidUtil.getDrawableResourceId("error"));
        rightheringImg.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp30),
                AndroidUtil.getDp(mainView, R.dimen.dp30));
        this.TextView_main_error.setCompoundDrawables(rightheringImg, null, null, null);// 设置图片

        // Removing the ABOVE rule lets the pager extend into the space that the hidden bar and
        // line held.
        if (Config.isSimpleModeVersion()) {
            this.LinearLayout_tab.setVisibility(View.GONE);
            this.View_line.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.ViewPager_main.getLayoutParams();
            params.removeRule(RelativeLayout.ABOVE);
        }

        // These versions use a standby background for the speak button.
        // setSpeakButtonBackgroundResource changes it later only for the same versions.
        if (Config.VersionType == Config.VERSION_iptalkie || Config.VersionType == Config.Version_SIYABUSA) {
            this.Button_speak.setBackgroundResource(AndroidUtil.getDrawableResourceId("iptalkie_standby"));
        }

        // Forces the tab bar visible for these versions. updateBottomVisibility at the end can
        // still hide it again through simple mode or hide flags.
        if (Config.IsVersionType(Config.VERSION_T570) || Config.IsVersionType(Config.VERSION_V920)) {
            AndroidUtil.setViewVisibility(LinearLayout_tab, View.VISIBLE);
        }

        // Runs again inside setPageViewList. Both calls only post work, so the links reflect tab
        // visibility after this method returns.
        refreshMainNextFocusLeftRightId();

        setPageViewList();

        updateBottomVisibility();
    }

    /**
     * When visible, shows the speaker overlay with the given text, plus an rx or tx icon chosen by
     * isRx. When not visible, the overlay is hidden and its text and icon are left as they were.
     */
    public void updateSpeakerView(boolean visible,boolean isRx,String text){
        if(visible){
            AndroidUtil.setViewVisibility(this.RelativeLayout_showSpeaker, View.VISIBLE);
            if(this.TextView_speaker!=null){
                this.TextView_speaker.setText(text);
            }
            if(isRx){
                if(ImageView_action!=null){
                    this.ImageView_action.setImageResource(AndroidUtil.getDrawableResourceId("show_rx"));
                }
            }else{
                if(ImageView_action!=null){
                    this.ImageView_action.setImageResource(AndroidUtil.getDrawableResourceId("show_tx"));
                }
            }
        }else{
            AndroidUtil.setViewVisibility(this.RelativeLayout_showSpeaker, View.GONE);
        }
    }

    /**
     * Reports GONE when the layout has no tab bar, so callers never need a null check.
     */
    public int getPageTabVisibility(){
        if(this.LinearLayout_tab!=null){
            return this.LinearLayout_tab.getVisibility();
        }
        return View.GONE;
    }

    /**
     * getItemPosition returns POSITION_NONE, so this makes the pager drop and rebuild every page
     * from pageViewList.
     */
    public void notifyDataSetChanged() {
        if(this.PagerAdapter_main!=null){
            this.PagerAdapter_main.notifyDataSetChanged();
        }
    }

    /**
     * Ignored for all other versions, so their speak button keeps its selector.
     */
    public void setSpeakButtonBackgroundResource(int resid) {
        if (Config.VersionType == Config.VERSION_iptalkie || Config.VersionType == Config.Version_SIYABUSA) {
            this.Button_speak.setBackgroundResource(resid);
        }
    }

    /**
     * Shows the normal PTT selector while in a group and a grey button otherwise. Unlike
     * setSpeakButtonBackgroundResource, this applies to every version.
     */
    public void setYaesuSpeakButtonResource(boolean isInGroup) {
        if (isInGroup) {
            this.Button_speak.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_ptt"));
        } else {
            this.Button_speak.setBackgroundResource(AndroidUtil.getDrawableResourceId("ptt_grey"));
        }
    }

    /**
     * @return 指定view是否存在于pageviewlist中
     */
    public boolean contains(View v) {
        return this.pageViewList.contains(v);
    }

    // 获得pager
    public View getViewPager() {
        return this.ViewPager_main;
    }

    /**
     * Assumes the layout contains TextView_error. The view is not null-checked here or in
     * hideErrorView.
     */
    public void showErrorView() {
        this.TextView_main_error.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        this.TextView_main_error.setVisibility(View.GONE);
    }

    /**
     * The four tab containers, filled once in initView in tab order. A tag holds the page type the
     * tab opens, or null if none was ever assigned. Tags on tabs that are later hidden are not
     * cleared.
     */
    private ArrayList<LinearLayout> tabLinearLayouts = new ArrayList<LinearLayout>();

    /**
     * Rebuilds the pages in a fixed order: car, group, map, message, then workflow and setting in
     * an order that depends on VERSION_ZNYW, then indoor map. index is both the next page position
     * and the next free tab, so page i pairs with tab i while tabs remain. Group is always added,
     * so the list is never empty.
     */
    public void setPageViewList() {
        this.pageViewList.clear();

        int index = 0;
        boolean showSettingTag = false;
        // The steps up to message add at most four pages, so get(index) on the four-entry tab list
        // stays in range. The later steps need index < 4 guards.
        if (mainView.needShowCar()) {
            Log.d(TAG, "setPageViewList:car:" + index);
            pageViewList.add(this.mainView.getCarViewManager().getView());
            tabLinearLayouts.get(index).setTag(Page_Car);
            tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
            pageViewList.get(index).setTag(Page_Car);
            index++;
        }

        Log.d(TAG, "setPageViewList:group:" + index);
        pageViewList.add(this.mainView.getGroupViewManager().getView());
        tabLinearLayouts.get(index).setTag(Page_Group);
        tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
        pageViewList.get(index).setTag(Page_Group);
        index++;

        if (mainView.needShowMap()) {
            Log.d(TAG, "setPageViewList:map:" + index);
            pageViewList.add(this.mainView.getMapManager().getView());
            tabLinearLayouts.get(index).setTag(Page_Map);
            tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
            pageViewList.get(index).setTag(Page_Map);

            index++;
        }

        if (mainView.needShowMessage()) {
            Log.d(TAG, "setPageViewList:message:" + index);
            pageViewList.add(this.mainView.getSortMessageManager().getView());
            tabLinearLayouts.get(index).setTag(Page_Message);
            tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
            pageViewList.get(index).setTag(Page_Message);

            index++;
        }
        // In this version setting comes before workflow. The workflow page is added even when all
        // four tabs are taken. It then has no tab and is reached only through setCurrentPage or
        // changeCurrentNextPage.
        if(Config.IsVersionType(Config.VERSION_ZNYW)){
            if (Config.needShowSetting() && index < 4) {
                tabLinearLayouts.get(index).setTag(Page_Setting);
                tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
                Log.d(TAG, "setPageViewList:setting:" + index);
                pageViewList.add(this.mainView.getSettingManager().getView());
                pageViewList.get(index).setTag(Page_Setting);

                index++;
                showSettingTag = true;
            }

            if (mainView.needShowWorkflow() && this.ImageView_setting != null) {
                if (index < 4) {
                    tabLinearLayouts.get(index).setTag(Page_Workflow);
                    tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
                }
                Log.d(TAG, "setPageViewList:workflow:" + index);
                pageViewList.add(this.mainView.getWorkflowViewManager().getView());
                pageViewList.get(index).setTag(Page_Workflow);

                index++;
            }
        }else {
            // Outside ZNYW, workflow comes before setting, and it is skipped entirely when no tab
            // is free.
            if (mainView.needShowWorkflow() && this.ImageView_setting != null && index < 4) {
                tabLinearLayouts.get(index).setTag(Page_Workflow);
                tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
                Log.d(TAG, "setPageViewList:workflow:" + index);
                pageViewList.add(this.mainView.getWorkflowViewManager().getView());
                pageViewList.get(index).setTag(Page_Workflow);

                index++;
            }

            // When no tab is left, setting gets no page here. showSettingTag stays false, and the
            // gear icon below is shown instead.
            if (Config.needShowSetting() && index < 4) {
                tabLinearLayouts.get(index).setTag(Page_Setting);
                tabLinearLayouts.get(index).setVisibility(View.VISIBLE);
                Log.d(TAG, "setPageViewList:setting:" + index);
                pageViewList.add(this.mainView.getSettingManager().getView());
                pageViewList.get(index).setTag(Page_Setting);

                index++;
                showSettingTag = true;
            }

            // The indoor map page never gets a visible tab. The tab at its position is hidden but
            // keeps any earlier tag, and only the page view is tagged Page_IndoorMap. Example: car
            // off, map and message on, workflow and setting off gives group at 0, map at 1,
            // message at 2, indoor map at 3, with tab4 hidden.
            if (mainView.needShowIndoorMap()) {
                Log.d(TAG, "setPageViewList:indoormap(hidden):" + index);
                View _indoorMap = mainView.getIndoorMapViewManager().getView();
                _indoorMap.setTag(Page_IndoorMap);
                pageViewList.add(_indoorMap);
                if (index < 4) {
                    tabLinearLayouts.get(index).setVisibility(View.GONE);
                }
                index++;
            }
        }

        Log.d(TAG, "setPageViewList:showSettingTag:" + showSettingTag);
        Log.d(TAG, "setPageViewList:index:" + index);
        // Hides every tab after the last one used. Example: with only group and message, index is
        // 2, so tab3 and tab4 are hidden.
        for (int i = index; i < 4; i++) {
            tabLinearLayouts.get(i).setVisibility(View.GONE);
            Log.d(TAG, "setPageViewList:hide tag:" + i);
        }

        // When setting has its own tab, the gear icon and the setting page's back control are
        // hidden. Otherwise both are shown, provided setting is enabled.
        if(showSettingTag){
            AndroidUtil.setViewVisibility(ImageView_setting, View.GONE);
            if(mainView.getSettingManager()!=null){
                mainView.getSettingManager().updateBackVisibility(View.GONE);
            }
        }else{
            if (Config.needShowSetting()) {
                AndroidUtil.setViewVisibility(ImageView_setting, View.VISIBLE);
                if(mainView.getSettingManager()!=null){
                    mainView.getSettingManager().updateBackVisibility(View.VISIBLE);
                }
            }

        }

        // The adapter is refreshed first so the pager matches the new list. The later
        // onPageSelected call repaints the tabs and reports the current page even when the
        // position did not change, because the ViewPager fires that callback only on a change.
        this.PagerAdapter_main.notifyDataSetChanged();
        adjustBottomBar();

        refreshMainNextFocusLeftRightId();
        if (this.ViewPager_main.getCurrentItem()>=0){
            this.mainPageChangeListener.onPageSelected(this.ViewPager_main.getCurrentItem());
        }

        // Runs until it is applied once. DefaultMenu 0 restores the saved last page, forced to
        // group for VERSION_SimpleVideo. DefaultMenu 1 opens the map, and if the map page is
        // absent the flag stays set so a later rebuild tries again. Any other value leaves the
        // flag set and changes nothing.
        if (needSetDefaultMenu) {
            Integer defaultMenu = AndroidUtil.loadSharedPreferences(mainView, "DefaultMenu", Constant.getDefaultMenu());
            Integer lastPage = AndroidUtil.loadSharedPreferences(mainView, Constant.LastPage, Page_Group);
            Log.d(TAG, "defaultMenu:" + defaultMenu);
            Log.d(TAG, "lastPage:" + lastPage);
            if(Config.IsVersionType(Config.VERSION_SimpleVideo)){
                lastPage =Page_Group;
            }
            if (defaultMenu == 0) {
                setCurrentPage(lastPage);
                needSetDefaultMenu = false;
            }else if(defaultMenu == 1){
                if(getPagePosition(Page_Map)>=0){
                    setCurrentPage(Page_Map);
                    needSetDefaultMenu = false;
                }
            }
        }
    }

    /**
     * Wrapper created in initView. It is the parent of the inflated layout and of the optional
     * watermark view.
     */
    private FrameLayout frameLayout;
    /**
     * The weight sum is two per visible tab, so three visible tabs give 6. The bottom-navigation
     * branch also positions the PTT button against the bar and adds a gap when four tabs are
     * shown.
     */
    public void adjustBottomBar() {
        if (this.LinearLayout_tab == null) {
            return;
        }

        int sumWeightSum = getShowTagCount() * 2;
        View_middle.setVisibility(View.GONE);

        if (Config.isTopNavigation()) {
            this.LinearLayout_tab.setWeightSum(sumWeightSum);
        } else {
            if (AndroidUtil.isVisible(this.Button_speak)) {
                int height = this.LinearLayout_tab.getHeight();
                Log.e("adjustBottomBar", "pageViewList.size:" + this.pageViewList.size());
                // Margins are reset first so an old four-tab gap does not linger after the tab
                // count changes.
                AndroidUtil.setViewMargin(LinearLayout_tab2, 0, 0, 0, 0);
                AndroidUtil.setViewMargin(LinearLayout_tab3, 0, 0, 0, 0);
                // With 2 or 4 tabs the button's bottom margin is 0, and with 4 tabs tab2 and tab3
                // get 30dp on their inner sides. With 1 or 3 tabs the margin is the bar's height
                // minus 10, so a 120 px bar gives 110. Before the bar has been laid out,
                // getHeight() is 0 and the margin becomes -10.
                if (getShowTagCount() == 2 || getShowTagCount() == 4) {
                    if (getShowTagCount() == 4) {
                        AndroidUtil.setViewMargin(LinearLayout_tab2, 0, 0,
                                AndroidUtil.getDp(mainView, R.dimen.dp30), 0);
                        AndroidUtil.setViewMargin(LinearLayout_tab3,
                                AndroidUtil.getDp(mainView, R.dimen.dp30), 0, 0, 0);
                    }
                    height = 0;
                } else {
                    height -= 10;
                }
                ((ViewGroup.MarginLayoutParams) this.Button_speak.getLayoutParams()).setMargins(0, 0, 0, height);
            } else {
                AndroidUtil.setViewMargin(LinearLayout_tab2, 0, 0, 0, 0);
                AndroidUtil.setViewMargin(LinearLayout_tab3, 0, 0, 0, 0);
            }
            this.LinearLayout_tab.setWeightSum(sumWeightSum);

            Log.e("adjustBottomBar", "sumWeightSum:" + sumWeightSum);
        }
    }

    /**
     * Counts tabs that are visible one by one, whether or not the tab bar around them is visible.
     */
    private int getShowTagCount(){
        int count = 0;
        for (int i = 0; i < 4; i++) {
            if (AndroidUtil.isVisible(tabLinearLayouts.get(i))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Posted to MainView's handler so it runs after the visibility changes already queued. isShown
     * needs every ancestor visible as well. With the bar hidden no tab counts as shown: the
     * message list then points at tab1, and the group list keeps its earlier targets.
     */
    public void refreshMainNextFocusLeftRightId() {
        mainView.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The message list always moves right to tab4, whatever page tab4 holds.
                mainView.getSortMessageManager().getListView().setNextFocusRightId(LinearLayout_tab4.getId());

                if (LinearLayout_tab2.isShown()) {
                    mainView.getGroupViewManager().getListView().setNextFocusRightId(LinearLayout_tab2.getId());
                    mainView.getGroupViewManager().getListView().setNextFocusDownId(LinearLayout_tab2.getId());

                    mainView.getSortMessageManager().getListView().setNextFocusLeftId(LinearLayout_tab2.getId());
                    mainView.getSortMessageManager().getListView().setNextFocusDownId(LinearLayout_tab2.getId());
                } else {
                    mainView.getSortMessageManager().getListView().setNextFocusLeftId(LinearLayout_tab1.getId());
                    mainView.getSortMessageManager().getListView().setNextFocusDownId(LinearLayout_tab1.getId());

                    if (LinearLayout_tab3.isShown()) {
                        mainView.getGroupViewManager().getListView().setNextFocusRightId(LinearLayout_tab3.getId());
                        mainView.getGroupViewManager().getListView().setNextFocusDownId(LinearLayout_tab3.getId());
                    } else if (LinearLayout_tab4.isShown()) {
                        mainView.getGroupViewManager().getListView().setNextFocusRightId(LinearLayout_tab4.getId());
                        mainView.getGroupViewManager().getListView().setNextFocusDownId(LinearLayout_tab4.getId());
                    }
                }
            }
        });
    }

    /**
     * Opens the map only when the map page is currently in the pager and the screen is not small.
     */
    public void showMapView() {
        if (pageViewList.contains(this.mainView.getMapManager().getView())) {
            if (!this.mainView.isSmallScreen()) {
                this.setCurrentPage(Page_Map);
            }
        }
    }

    /**
     * Focuses the first shown tab among tab2 to tab4. tab1 is never chosen, so with only tab1
     * shown no focus request is made.
     */
    public void requestTabFocus() {
        if (this.LinearLayout_tab2.isShown()) {
            this.LinearLayout_tab2.requestFocus();
        } else if (this.LinearLayout_tab3.isShown()) {
            this.LinearLayout_tab3.requestFocus();
        } else if (LinearLayout_tab4.isShown()) {
            this.LinearLayout_tab4.requestFocus();
        }
    }

    /**
     * Checks for overlays first, the message detail and then the app list, and returns to the main
     * view from either. Otherwise it acts by the current page type. Every branch returns, so case
     * Page_Group never falls through.
     */
    public void handleBackKeyOnMainView() {
        Log.i(TAG, "handleBackKeyOnMainView");
        // dismissFullScreenPicture is checked first. Only when it reports that no full-screen
        // picture was closed does the detail close and focus move back to the message list.
        if (mainView.getContentView() == mainView.getDetailMessageManager().getView()) {
            if (!(mainView.getDetailMessageManager().dismissFullScreenPicture())) {
                mainView.getDetailMessageManager().OnMessageCloseFunctions();
                mainView.setContentView(getView());
                mainView.getSortMessageManager().listViewRequestFocus();
            }
        } else if (mainView.getContentView() == mainView.getAppListManager().getView()) {
            mainView.setContentView(getView());
        } else {
            int type = getCurrentPage();
            Log.i(TAG, "handleBackKeyOnMainView:ShowType:" + type);
            switch (type) {
                case Page_Group:
                    // PocService.ShowType is static state of the service. With type 1 and a
                    // virtual group's children showing, Back climbs one level: the parent index
                    // from the engine becomes the shown virtual group, or -1 when there is none,
                    // and show type 1 is reapplied.
                    if (PocService.ShowType == 1) {
                        if (mainView.getService().isShowingVirtualGroupChildren()) {
                            int virtualIndex = mainView.getService().getPocEngine()
                                    .getParentGroupIdx(mainView.getService().getCurrentShowVirtualGroupIdx());
                            if (virtualIndex >= 0) {
                                mainView.getService().setCurrentShowVirtualGroupIdx(virtualIndex);
                            } else {
                                mainView.getService().setCurrentShowVirtualGroupIdx(-1);
                            }
                            mainView.getService().changeShowType(1);
                            return;
                        } else {
                            // On model e690 at home, Back from a focused group list first moves
                            // focus to the camera control rather than leaving.
                            if (Build.MODEL.equals("e690")) {
                                if (AndroidUtil.IsHome(mainView)) {
                                    if (mainView.getGroupViewManager().getListView().hasFocus()) {
                                        mainView.getGroupViewManager().requestCameraFocus();
                                        return;
                                    }
                                }
                            }
                            Log.i(TAG, "handleBackKeyOnMainView:hasWindowFocus:" + mainView.hasWindowFocus());
                            // Leaving only happens while the window has focus. Otherwise Back is
                            // swallowed here. At home with car support it opens the car page
                            // instead. VP760 shows the simple login view rather than moving the
                            // task to the back.
                            if (mainView.hasWindowFocus()) {
                                if (AndroidUtil.IsHome(mainView) && Config.SupportCar) {
                                    setCurrentPage(Page_Car);
                                    return;
                                }
                                if (Config.IsVersionType(Config.VERSION_Simple_VP760)) {
                                    mainView.showSimpleLoginView();
                                } else {
                                    mainView.moveTaskToBack();
                                }
                            }
                            return;
                        }
                    } else if (PocService.ShowType == 6) {
                        mainView.getService().changeShowType(3);
                        return;
                    } else {
                        // A temporary group takes priority. Back calls inviteTmpGroup and does
                        // nothing else.
                        if (mainView.getService().HasTmpGroup()) {
                            mainView.getService().inviteTmpGroup();
                            return;
                        } else {
                            Log.i(TAG, "handleBackKeyOnMainView:currentBackMode:" + currentBackMode);
                            // In ToGroup mode, if the active group belongs to a virtual group
                            // while show type is 2, the parent virtual group is selected first, so
                            // show type 1 opens at that level.
                            if (currentBackMode == BackMode_ToGroup) {
                                if (mainView.getService().isInGroup() && PocService.ShowType == 2
                                        && PocEngine.HasVirtualGroup(mainView.getService().GetActiveGroupId())) {
                                    int virtualIndex = mainView.getService().getPocEngine()
                                            .getParentGroupIdx(mainView.getService().GetActiveGroupId());
                                    if (virtualIndex >= 0) {
                                        mainView.getService().setCurrentShowVirtualGroupIdx(virtualIndex);
                                    }
                                }
                                mainView.getService().changeShowType(1);
                            } else if (currentBackMode == BackMode_TaskToBack) {
                                if (AndroidUtil.IsHome(mainView) && Config.SupportCar) {
                                    setCurrentPage(Page_Car);
                                    return;
                                }
                                mainView.moveTaskToBack();
                            }
                            return;
                        }
                    }
                // These pages handle Back themselves.
                case Page_Car:
                    mainView.getCarViewManager().handleBackKey();
                    return;
                case Page_Workflow:
                    mainView.getWorkflowViewManager().handleBackKey();
                    return;
                case Page_IndoorMap:
                    mainView.getIndoorMapViewManager().handleBackKey();
                    return;
                // Reached for the map, message and setting pages, and for any other type.
                default:
                    // On these devices Back walks focus to the page's tab first. On message, the
                    // first Back focuses tab3, and a second Back while tab3 is focused opens the
                    // group page. Setting does the same with tab4. Other page types return without
                    // action on these devices.
                    if (Build.BOARD.equals("DJ016") || Config.isE8068Device() || Config.isN61Device()
                            || Config.isVPModel() || Config.IsVersionType(Config.VERSION_Hytera_P50_Pro)) {
                        if (type == Page_Group) {
                            LinearLayout_tab2.requestFocus();
                        } else if (type == Page_Message) {
                            if (LinearLayout_tab3.isFocused()) {
                                setCurrentPage(Page_Group);
                            } else {
                                LinearLayout_tab3.requestFocus();
                            }
                        } else if (type == Page_Setting) {
                            if (LinearLayout_tab4.isFocused()) {
                                setCurrentPage(Page_Group);
                            } else {
                                LinearLayout_tab4.requestFocus();
                            }
                        }
                    } else {
                        // On other devices, car-capable home installs go to the car page first. In
                        // ToGroup mode on a small screen or in simple mode, setting, map and
                        // message return to the group page. Everything else moves the task to the
                        // back.
                        if (AndroidUtil.IsHome(mainView) && Config.SupportCar) {
                            setCurrentPage(Page_Car);
                            return;
                        }
                        if ((currentBackMode == BackMode_ToGroup) && (mainView.isSmallScreen()||Config.isSimpleModeVersion())
                                && (type == Page_Setting || type == Page_Map || type == Page_Message)) {
                            setCurrentPage(Page_Group);
                            return;
                        }
                        mainView.moveTaskToBack();
                    }
                    return;
            }
        }
    }

    /**
     * Precedence: a small screen hides the button, then any hide flag hides it, then the
     * DisplayPTT preference decides. That preference defaults by whether the screen is big.
     * adjustBottomBar runs afterwards because the tab margins depend on the button's visibility.
     */
    public void updatePTTButtonVisibility() {
        if(isBigPTT){
            return ;
        }
        Boolean displayPTT = AndroidUtil.loadSharedPreferences(mainView, "DisplayPTT",
                Constant.getDefaultDisplayPTT(mainView.isBigScreen()));
        if (mainView.isSmallScreen()) {
            Button_speak.setVisibility(View.GONE);
        } else {
            if (hideBottomFlagList.size() > 0) {
                Button_speak.setVisibility(View.GONE);
            } else {
                if (displayPTT) {
                    Button_speak.setVisibility(View.VISIBLE);
                } else {
                    Button_speak.setVisibility(View.GONE);
                }
            }
        }

        adjustBottomBar();
    }


    public void setCurrentBackMode(int currentBackMode) {
        this.currentBackMode = currentBackMode;
    }

    /**
     * Starts true so the first setPageViewList picks the startup page. setNeedSetDefaultMenu(true)
     * makes the next rebuild apply it again.
     */
    private boolean needSetDefaultMenu = true;

    public void setNeedSetDefaultMenu(boolean needSetDefaultMenu) {
        this.needSetDefaultMenu = needSetDefaultMenu;
    }

    /**
     * True only when the focused view is one of the four tab containers. It is false when nothing
     * has focus.
     */
    public boolean isLinearLayoutfocus() {
        View view = mainView.getCurrentFocus();
        boolean isLinearLayout = (view != null) && (view == this.LinearLayout_tab1 || view == this.LinearLayout_tab2
                || view == this.LinearLayout_tab3 || view == this.LinearLayout_tab4);
        return isLinearLayout;
    }

    /**
     * index must be below pageViewList.size(), or the list throws. A negative index gives -1
     * instead. It relies on each page view having an Integer tag, which setPageViewList sets.
     */
    public int getPageType(int index) {
        if (index >= 0) {
            return (Integer) pageViewList.get(index).getTag();
        }
        return -1;
    }

    /**
     * Linear search that returns the first position with this type. It returns -1 when the type is
     * not in the current list, for example map when needShowMap is false.
     */
    public int getPagePosition(int pageType) {
        for (int index = 0; index < pageViewList.size(); index++) {
            if (getPageType(index) == pageType) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Does nothing when the type has no page. Otherwise ViewPager.setCurrentItem fires
     * onPageSelected when the position changes.
     */
    public void setCurrentPage(int pageType) {
        Log.i(TAG, "setCurrentPage:type:" + pageType);
        int index = getPagePosition(pageType);
        if (index>=0){
            Log.i(TAG, "setCurrentPage:setCurrentItem:" + index);
            this.ViewPager_main.setCurrentItem(index);
        }
    }

    /**
     * Type of the page at the pager's current position. It throws if that position is beyond the
     * page list.
     */
    private int getCurrentPage() {
        if(ViewPager_main.getCurrentItem()>=0){
            return getPageType(ViewPager_main.getCurrentItem());
        }
        return -1;
    }

    /**
     * Works on raw positions, bypassing the type lookup. It is used only by changeCurrentNextPage.
     */
    private void setCurrentItem(int index) {
        ViewPager_main.setCurrentItem(index);
    }

    /**
     * These checks compare the type at the current position, so they stay correct whatever
     * positions the enabled pages hold.
     */
    public boolean isShowingMessage() {
        return getCurrentPage() == Page_Message;
    }

    public boolean isShowingCar() {
        return getCurrentPage() == Page_Car;
    }

    public boolean isShowingWorkflow() {
        return getCurrentPage() == Page_Workflow;
    }

    public boolean isShowingIndoorMap() {
        return getCurrentPage() == Page_IndoorMap;
    }

    public boolean isShowingMap() {
        return getCurrentPage() == Page_Map;
    }

    public boolean isShowingGroup() {
        return getCurrentPage() == Page_Group;
    }

    public boolean isShowingSetting() {
        return getCurrentPage() == Page_Setting;
    }

    /**
     * Scans all four tabs in order, visible or not, and returns the first TextView inside the
     * first tab tagged with this type. It returns null when no tab has the type, as for
     * Page_IndoorMap. Integer.valueOf(type).equals copes with tabs whose tag is null.
     */
    public TextView getTabTextView(int type) {
        TextView textView = null;
        for (int i = 0; i < tabLinearLayouts.size(); i++) {
            if (Integer.valueOf(type).equals(tabLinearLayouts.get(i).getTag())) {
                textView = AndroidUtil.findTextview(tabLinearLayouts.get(i)).get(0);
                return textView;
            }
        }
        return null;
    }

    /**
     * Same lookup as getTabTextView, but returns the tab's first ImageView.
     */
    public ImageView getTabImageView(int type) {
        ImageView iv = null;
        for (int i = 0; i < tabLinearLayouts.size(); i++) {
            if (Integer.valueOf(type).equals(tabLinearLayouts.get(i).getTag())) {
                iv = AndroidUtil.findImageView(tabLinearLayouts.get(i)).get(0);
                return iv;
            }
        }
        return null;
    }

    /**
     * Sets every tab back to the default text color and redraws each icon as selected or not from
     * getCurrentPage. onPageSelected then only has to recolor the selected tab's text. Tabs with
     * no tag get only the color reset.
     */
    public void resetTabView() {
        for (int i = 0; i < tabLinearLayouts.size(); i++) {
            Log.d(TAG, "resetTabView:" + i);
            ImageView imageView = AndroidUtil.findImageView(tabLinearLayouts.get(i)).get(0);
            TextView textView = AndroidUtil.findTextview(tabLinearLayouts.get(i)).get(0);
            textView.setTextColor(mainView.getResources().getColor(R.color.text_default));
            Integer pageType=(Integer)tabLinearLayouts.get(i).getTag();
            Log.d(TAG, "resetTabView:pageType：" + pageType);
            if (pageType != null) {
                if (pageType == Page_Group) {
                    if (getCurrentPage() == Page_Group) {
                        // TD PTT builds use their own selected icon for the group tab, and for the
                        // map tab below.
                        if(Config.isTDPTTVersion()){
                            imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("ic_channels"));
                        }else{
                            imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("qunzu_blue"));
                        }
                    } else {
                        imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("qunzu"));
                    }

                    textView.setText(mainView.getString(R.string.tab1));
                    Log.d(TAG, "resetTabView:image：qunzu");
                } else if (pageType == Page_Map) {
                    if (getCurrentPage() == Page_Map) {
                        if(Config.isTDPTTVersion()){
                            imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("ic_contacts"));
                        }else{
                            imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("map_blue"));
                        }

                    } else {
                        imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("map"));
                    }
                    textView.setText(mainView.getString(R.string.tab2));
                    Log.d(TAG, "resetTabView:image：map");
                } else if (pageType == Page_Message) {
                    // Unread count comes from the preference "message_" plus the service id,
                    // defaulting to 0. Any value above 0 selects the dot variant of the icon.
                    int unReadCount = AndroidUtil.loadSharedPreferences(mainView,
                            "message_" + mainView.getService().getId(), 0);
                    if (getCurrentPage() == Page_Message) {
                        if (unReadCount > 0) {
                            imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("message_blue_dot"));
                        } else {
                            imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("message_blue"));
                        }
                    } else {
                        if (unReadCount > 0) {
                            imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("message_dot"));
                        } else {
                            imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("message"));
                        }
                    }
                    textView.setText(mainView.getString(R.string.tab3));
                    Log.d(TAG, "resetTabView:image：message");
                } else if (pageType == Page_Setting) {
                    if (getCurrentPage() == Page_Setting) {
                        imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("setting_blue"));
                    } else {
                        imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("setting"));
                    }
                    textView.setText(mainView.getString(R.string.tab4));
                    Log.d(TAG, "resetTabView:image：setting");
                } else if (pageType == Page_Car) {
                    if (getCurrentPage() == Page_Car) {
                        imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("car_blue"));
                    } else {
                        imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("car"));
                    }
                    textView.setText(mainView.getString(R.string.CallCar));
                    Log.d(TAG, "resetTabView:image：car");
                } else if (pageType == Page_Workflow) {
                    // The workflow red-dot preference defaults to true, so the dot variant shows
                    // until that preference is stored as false.
                    boolean displayWorkflowEntry = AndroidUtil.loadSharedPreferences(mainView,
                            "NeedShowWorkflowRedDot", true);
                    if (getCurrentPage() == Page_Workflow) {
                        if (displayWorkflowEntry) {
                            imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("workflow_blue_dot"));
                        } else {
                            imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("workflow_blue"));
                        }
                    } else {
                        if (displayWorkflowEntry) {
                            imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("workflow_dot"));
                        } else {
                            imageView.setBackgroundResource(AndroidUtil.getDrawableResourceId("workflow"));
                        }
                    }
                    textView.setText(mainView.getString(R.string.Workflow));
                    Log.d(TAG, "resetTabView:image：workflow");
                }
            }
        }
    }

    /**
     * Image and text are set only when showing, so hiding keeps the old content. Nothing happens
     * when the layout has no warning area.
     */
    public void updateWarningView(int visibility, int resid, String text) {
        if (RelativeLayout_warning != null) {
            RelativeLayout_warning.setVisibility(visibility);
            if(visibility==View.VISIBLE){
                ImageView_warning.setImageResource(resid);
                TextView_warning.setText(text);
            }
        }
    }

    /**
     * Cycles forward through all pages, including those without a tab, and wraps from last to
     * first. With 3 pages, position 2 goes to 0 and position 0 goes to 1.
     */
    public void changeCurrentNextPage() {
        int index = ViewPager_main.getCurrentItem();
        if (index>=0&&index < pageViewList.size() - 1) {
            index++;
            setCurrentItem(index);
        } else if (index == pageViewList.size() - 1) {
            setCurrentItem(0);
        }
    }

    /**
     * Created on the first watermark call and reused after that.
     */
    private ImageView imageView_NameWatermark;

    /**
     * Acts only for VERSION_BecorePTT. The watermark view is added to the FrameLayout after the
     * main layout, so it draws above it at half opacity. Later calls just swap in a fresh bitmap.
     * Any exception is logged and swallowed.
     */
    public void initFrameLayoutBackGroup() {
        try{
            if (Config.IsVersionType(Config.VERSION_BecorePTT)) {
                BitmapDrawable bm=new BitmapDrawable(this.mainView.getNameWatermark());

                if(imageView_NameWatermark==null){
                    imageView_NameWatermark=new ImageView(this.mainView);
                    imageView_NameWatermark.setAlpha(0.5f);
                    imageView_NameWatermark.setBackground(bm);
                    frameLayout.addView(imageView_NameWatermark);
                }else{
                    imageView_NameWatermark.setBackground(bm);
                }
            }

        }catch (Exception e){
            Log.i(TAG, "initFrameLayoutBackGroup:"+e.getMessage());
        }
    }

    /**
     * Set of reasons the bottom area is hidden. The tab bar and PTT button return only when it is
     * empty.
     */
    private ArrayList<String> hideBottomFlagList=new ArrayList<>();
    /**
     * Each flag counts once: adding an existing flag or removing an absent one changes nothing.
     * Example: hide "a", hide "b", then show "a" leaves "b", so the bottom stays hidden.
     */
    public void hideBottom(boolean hide,String flag){
        if(hide){
            if(!hideBottomFlagList.contains(flag)){
                hideBottomFlagList.add(flag);
            }
        }else{
            hideBottomFlagList.remove(flag);
        }
        Log.i(TAG, "hideBottom:"+hide);
        Log.i(TAG, "hideBottom:size:"+hideBottomFlagList.size());
        updateBottomVisibility();
    }

    /**
     * PTT button first, then the tab bar. Both read hideBottomFlagList.
     */
    public void updateBottomVisibility(){
        updatePTTButtonVisibility();
        updateTabVisibility();
    }

    /**
     * Leaves everything unchanged on model T640A, on small screens, or when the layout has no tab
     * bar. Hiding drops the pager's ABOVE rule so it can fill the space. Showing restores ABOVE
     * the divider only for bottom navigation, because top navigation places the pager BELOW the
     * line in initView.
     */
    public void updateTabVisibility() {
        Log.i(TAG, "updateTabVisibility:hideBottomSize:" + hideBottomFlagList.size());
        if( this.LinearLayout_tab==null||Build.MODEL.equals("T640A")||AndroidUtil.isSmallScreen(mainView)){
            return;
        }
        if (Config.isSimpleModeVersion() || hideBottomFlagList.size() > 0) {
            this.LinearLayout_tab.setVisibility(View.GONE);
            this.View_line.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.ViewPager_main.getLayoutParams();
            params.removeRule(RelativeLayout.ABOVE);
        } else {
            this.LinearLayout_tab.setVisibility(View.VISIBLE);
            this.View_line.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.ViewPager_main.getLayoutParams();
            if (!Config.isTopNavigation()) {
                params.addRule(RelativeLayout.ABOVE, this.View_line.getId());
            }
        }
    }

    /**
     * Takes a page type, not a position. Only instances created afterwards apply it.
     */
    public static void setFirstPage(int index){
        MainViewManager.FirstPage=index;
    }

    public static void setFirstHideBottomFlag(String flag){
        MainViewManager.FirstHideBottomFlag=flag;
    }

    /**
     * PagerAdapter适配器
     */
    public class MainPagerAdapter extends PagerAdapter {
        /**
         * Serves pageViewList directly, so the page count is whatever setPageViewList last built.
         */
        @Override
        public int getCount() {
            return pageViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the page view itself. A View can have only one parent, so destroyItem must
            // remove it before it is added again.
            container.addView(pageViewList.get(position));
            return pageViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and re-create all pages. This
            // is needed because setPageViewList rebuilds the list in place and positions can
            // shift.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object; // 判断是否由对象生成界面
        }
    }

    /**
     * Gesture listener put on each tab. A double tap on the tab tagged Page_Workflow shows a
     * loading toast and reloads the workflow page. Other tabs only log.
     */
    public class DoubleClickListener implements View.OnTouchListener{
        private GestureDetector gestureDetector;
        private View view;
        public DoubleClickListener(Context context,View view) {
            this.view=view;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    Log.i(TAG, "单击事件");
                    return super.onSingleTapConfirmed(e);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    Log.i(TAG, "双击事件");
                    // Reads the tag at tap time, so the action follows whatever page
                    // setPageViewList last gave this tab.
                    Integer pageType=(Integer)view.getTag();
                    if(pageType!=null){
                        if(pageType==Page_Workflow){
                            AndroidUtil.showToast(mainView,mainView.getString(R.string.Loading));
                            mainView.getWorkflowViewManager().loadUrl();
                        }
                    }
                    return super.onDoubleTap(e);
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The callbacks return their superclass results. The touch is therefore normally not
            // consumed, and the tab's click listener still runs.
            return gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * On model EDA52 a press only sends the com.jaltatix.ptt.switch broadcast, and release does
     * nothing. On other models a press starts PTT and marks the button as touched. Release or
     * cancel ends PTT, so transmission also stops when the gesture is taken away. Returning false
     * keeps the Button's own touch handling running.
     */
    public class SpeakButtonTounchHandler implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (Build.MODEL.equals("EDA52")) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AndroidUtil.sendBroadcast(mainView, "com.jaltatix.ptt.switch");
                }
                return false;
            } else {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mainView.getService().OnStartPtt();
                    mainView.getService().setIsTouchingPTT(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mainView.getService().OnEndPtt();
                    mainView.getService().setIsTouchingPTT(false);
                }
            }
            return false;
        }
    }

    public class SpeakButtonKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // D-pad center and Enter map key-down to starting PTT and key-up to ending it. Other
            // keys pass through, and returning false never consumes the key.
            if(keyCode==KeyEvent.KEYCODE_DPAD_CENTER||keyCode==KeyEvent.KEYCODE_ENTER){
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mainView.getService().OnStartPtt();

                }else if(event.getAction()==KeyEvent.ACTION_UP){
                    mainView.getService().OnEndPtt();
                }
            }
            return false;
        }

    }

    /**
     * Opens the page type stored in the clicked tab's tag, then saves it as the last page unless
     * it is Setting.
     */
    class MyViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.LinearLayout_tab1) {
                setCurrentPage((Integer)LinearLayout_tab1.getTag());
            } else if (id == R.id.LinearLayout_tab2) {
                // On ST devices and the toooair_nomap version, tab2 clicks are ignored. The early
                // return also skips saving the last page.
                if(Constant.isSTDevice()||(Config.VersionType==Config.VERSION_toooair_nomap)){
                    return;
                }
                setCurrentPage((Integer)LinearLayout_tab2.getTag());
            } else if (id == R.id.LinearLayout_tab3) {
                setCurrentPage((Integer)LinearLayout_tab3.getTag());
            } else if (id == R.id.LinearLayout_tab4) {
                setCurrentPage((Integer)LinearLayout_tab4.getTag());
            }
            // The saved value is read back by setPageViewList when DefaultMenu is 0.
            Integer tag = (Integer) v.getTag();
            if (tag!=Page_Setting){
                AndroidUtil.saveSharedPreferences(mainView,Constant.LastPage, tag);
            }
        }
    }

    class MainPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Order: reset all tabs, highlight the selected tab's text, notify MainView, then let the
         * group manager check its number-key state. setPageViewList also calls this directly after
         * a rebuild.
         */
        @Override
        public void onPageSelected(int index) {
            Log.i(TAG, "onPageSelected:" + index);
            resetTabView();
            int type = getPageType(index);
            Log.i(TAG, "onPageSelected:pageType:" + type);
            // Only the text color changes here, because resetTabView already chose the selected
            // icon.
            TextView textView = getTabTextView(type);
            if (textView != null) {
                ImageView imageView = getTabImageView(type);
                textView.setTextColor(mainView.getResources().getColor(R.color.text_select));
            }

            if (type == Page_Group) {
                mainView.doOnShowGroup();
            } else if (type == Page_Map) {
                mainView.doOnShowMap();
            } else if (type == Page_Message) {
                mainView.doOnShowMessage();
            } else if (type == Page_Setting) {
                mainView.doOnShowSetting();
            } else if (type == Page_Car) {
                mainView.doOnShowCar();
            } else if (type == Page_Workflow) {
                mainView.doOnShowWorkflow();
            }else if (type == Page_Contact){
                mainView.doOnShowWorkflow();
            } else if (type == Page_IndoorMap) {
                mainView.doOnShowIndoorMap();
            }

            // Runs after every page change, whichever page was selected.
            if(mainView.getGroupViewManager()!=null){
                mainView.getGroupViewManager().checkResetNumberKeyEnterGroup();
            }
        }



    }
}
