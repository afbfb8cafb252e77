/*
 * Builds and drives a home screen of module icons for the main activity. It inflates one layout
 * and, by Config skin and version checks, shows a single grid, a pager with one icon per page, or,
 * for skin type 3, a pager of paged grids. initIconList fills iconList in a fixed order, and
 * onItemClick_MyGridView switches on those same indexes, so the list order and the click mapping
 * must change together. Every adapter renders its cells through getConvertView_main2, which reads
 * iconList, ViewNumCount and the column count. updatePrivilege rebuilds the list and the page
 * grids, and the Construct methods swap the activity content and refresh the labels and adapters.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Icon;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;
import com.jaltatix.view.MyGridView;
import com.jaltatix.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the inflated view and its child widgets as fields, so every public method assumes the
 * constructor has already run initView.
 */
public class ZfyViewManager {

    private static final String TAG = "ZfyViewManager";

    /**
     * Root of the inflated layout; it is what getView returns and what the Construct methods pass
     * to setContentView.
     */
    public View View_Main2;
    private MainView mainView;
    private MyGridView GridView_main2;
    private MyViewPager ViewPager_main2;
    private TextView TextView_currentGroupName;
    private MarqueeTextView TextView_currentUserName;
    private TextView TextView_error;
    private LinearLayout LinearLayout_main2_title;
    private ArrayList<Icon> iconList = new ArrayList<Icon>();
    private Main2PagerClickListener main2PagerClickListener = new Main2PagerClickListener();
    private ArrayList<View> pageViewList_main2 = new ArrayList<View>();
    /**
     * ViewNumColumns is replaced by getViewNumColumns in initView, and ViewPageNums becomes its
     * square, so 3 columns give 9 cells per page. ViewNumCount is the number of real icons and is
     * reset to 9 or 10 by updateMyGridView.
     */
    private int ViewNumColumns = 3;
    private int ViewPageNums = 9;//一页的图标
    private int ViewNumCount = 9;
    /**
     * A 1x1 placeholder that the paged adapters' getItem returns for cells past the last icon.
     */
    private View nullView;
    private MyGridViewAdapter myGridViewAdapter;
    /**
     * Holds one grid and its wrapping layout per page, cleared and rebuilt by updateMyGridView;
     * GridViewDataChange walks gridViewList to refresh each grid.
     */
    private List<MyGridView> gridViewList = new ArrayList<>();
    private List<LinearLayout> linearLayout_gridList = new ArrayList<>();
    /**
     * Pixel sizes read at the end of initView; only the skin-type-3 two-column sizing in
     * getConvertView_main2 uses them.
     */
    private int dp20,dp5,dpscreenHeight;
    /**
     * Drawable resource names that are looked up by name. initIconList overwrites them with
     * suffixed variants for skin types 2 and 3, but skin type 2 keeps the default face recognition
     * name.
     */
    private String moduleIcon_PTT = "module_ptt",moduleIcon_VideoRecord = "module_video_record",moduleIcon_Map = "module_map",moduleIcon_File = "module_file",moduleIcon_FileUpload = "module_file_upload",moduleIcon_VideoUpload = "module_video_upload",moduleIcon_AudioRecord = "module_audio_record",moduleIcon_Message = "module_message",moduleIcon_Setting = "module_setting",moduleIcon_FaceRecognition = "module_face_recognition";
    /**
     * Badge view of the cell at index 7. It is captured when that cell is bound, so it stays null
     * until then.
     */
    private ImageView ImageView_message_number;
    /**
     * Set in initIconList from a video privilege check. It decides whether the face recognition
     * icon is added and, through updateMyGridView, whether ViewNumCount is 10 or 9.
     */
    private boolean isSupportFaceRecognition = false;

    public ZfyViewManager(MainView mainView_) {
        this.mainView = mainView_;
        initView();
    }

    public void initView() {
        // Inflated without a parent, so the view stays detached until a Construct method hands it
        // to setContentView.
        View_Main2 = mainView.getLayoutInflater().inflate(R.layout.main2, null);
        TextView_currentGroupName = (TextView) View_Main2.findViewById(R.id.TextView_currentGroupName);
        TextView_currentUserName = (MarqueeTextView) View_Main2.findViewById(R.id.TextView_currentUserName);
        GridView_main2 = (MyGridView) View_Main2.findViewById(R.id.GridView_main);
        TextView_error = (TextView) View_Main2.findViewById(R.id.TextView_error);
        LinearLayout_main2_title = (LinearLayout) View_Main2.findViewById(R.id.LinearLayout_title);
        ViewPager_main2 = (MyViewPager) View_Main2.findViewById(R.id.ViewPager_main);
        // Columns must be known before ViewPageNums is set, because the paged adapters and click
        // listeners multiply ViewPageNums by the page number.
        ViewNumColumns = getViewNumColumns();
        ViewPageNums = ViewNumColumns * ViewNumColumns;
        Main2PagerAdapter main2VpAdapter = new Main2PagerAdapter();
        ViewPager_main2.setAdapter(main2VpAdapter);
        // Skin types 1 and 2 show only the single grid. Other skins show the pager only when
        // Config asks for it; otherwise the layout's own visibility stands. Skin type 3 takes that
        // path, and updateMyGridView later replaces the pager adapter with one of page grids.
        if (Config.getZfyVersionSkinType() == 1 || Config.getZfyVersionSkinType() == 2){
            ViewPager_main2.setVisibility(View.GONE);
            GridView_main2.setVisibility(View.VISIBLE);
        }else if (Config.useZfyPagerView()){
            ViewPager_main2.setVisibility(View.VISIBLE);
            GridView_main2.setVisibility(View.GONE);
        }
        nullView = new View(mainView);
        ViewGroup.LayoutParams nullViewLayoutParams = new ViewGroup.LayoutParams(1, 1);
        nullView.setLayoutParams(nullViewLayoutParams);
        TextView_currentUserName.setText(mainView.getString(R.string.nowIsNotLogged));
        TextView_currentGroupName.setText(mainView.getString(R.string.notInGroup));
        // The black version check comes first, so it wins over skin type 2. Both branches give a
        // blue title, a white user name panel and a watcher that restores that panel after every
        // text change.
        if (Config.IsVersionType(Config.VERSION_ZfyYiYun_Black)){
            AndroidUtil.setBackgroundResource(LinearLayout_main2_title,AndroidUtil.getDrawableResourceId("background_blue"),true);
            AndroidUtil.setBackgroundResource(TextView_currentUserName,AndroidUtil.getDrawableResourceId("background_white"),true);
            View_Main2.setBackgroundColor(Color.parseColor("#1F2531"));
            TextView_currentUserName.setTextColor(mainView.getResources().getColor(R.color.text_blue));
            TextView_currentUserName.addTextChangedListener(new CurrentUserNameTextWatcher());
        }else if (Config.getZfyVersionSkinType() == 2){
            AndroidUtil.setBackgroundResource(LinearLayout_main2_title,AndroidUtil.getDrawableResourceId("background_blue"),true);
            AndroidUtil.setBackgroundResource(TextView_currentUserName,AndroidUtil.getDrawableResourceId("background_white"),true);
            View_Main2.setBackgroundColor(mainView.getResources().getColor(R.color.background_gray));
            TextView_currentUserName.setTextColor(mainView.getResources().getColor(R.color.text_blue));
            TextView_currentUserName.addTextChangedListener(new CurrentUserNameTextWatcher());
        }else if (Config.getZfyVersionSkinType() == 3){
            int blueColor = Color.parseColor("#414141");
            int grayColor = Color.parseColor("#989898");
            LinearLayout_main2_title.setBackgroundColor(blueColor);
            TextView_currentUserName.setTextColor(grayColor);
        }
        // The error icon is sized to 30dp square; setCompoundDrawables needs bounds set
        // beforehand, or the drawable is not drawn.
        Drawable drawable =mainView.getResources().getDrawable(AndroidUtil.getDrawableResourceId("error"));
        drawable.setBounds(0,0, AndroidUtil.getDp(mainView, R.dimen.dp30), AndroidUtil.getDp(mainView, R.dimen.dp30));
        TextView_error.setCompoundDrawables(drawable, null, null, null);
        ((MarqueeTextView) TextView_currentGroupName).setIsFocused(true);
        TextView_currentUserName.setIsFocused(true);
        // The list must be filled before the adapters are created and the pager is notified, since
        // their counts come from iconList.
        initIconList();
        myGridViewAdapter = new MyGridViewAdapter();
        main2VpAdapter.notifyDataSetChanged();
        GridView_main2.setAdapter(myGridViewAdapter);
        GridView_main2.setOnItemClickListener(new MyGridViewClickListener());
        // Margins are changed in place on the existing LayoutParams objects rather than by calling
        // setLayoutParams.
        if (Config.VersionType == Config.VERSION_zfy_jy) {
            ViewGroup.MarginLayoutParams nameTextLayoutParams = (ViewGroup.MarginLayoutParams) TextView_currentGroupName.getLayoutParams();
            nameTextLayoutParams.setMargins(0, 0, 0, 0);
            ViewGroup.MarginLayoutParams userNameTextLayoutParams = (ViewGroup.MarginLayoutParams) TextView_currentUserName.getLayoutParams();
            userNameTextLayoutParams.setMargins(0, 0, 0, userNameTextLayoutParams.bottomMargin);
            ViewGroup.MarginLayoutParams gridViewLayoutParams = (ViewGroup.MarginLayoutParams) GridView_main2.getLayoutParams();
            gridViewLayoutParams.setMargins(gridViewLayoutParams.leftMargin, 0, gridViewLayoutParams.rightMargin, 0);
        }
        if (Config.VersionType == Config.VERSION_zfy_fl || Config.VersionType == Config.VERSION_zfy_klx) {
            TextView_currentGroupName.setTextSize(25);
            TextView_currentUserName.setTextSize(22);
        }
        // Builds page grids only for skin type 3; for other skins it just clears the page lists
        // and sets ViewNumCount.
        updateMyGridView();
        dp20 = AndroidUtil.getDp(mainView,R.dimen.dp20);
        dp5 = AndroidUtil.getDp(mainView,R.dimen.dp5);
        dpscreenHeight = AndroidUtil.getScreenHeightPixels(mainView);
        int screenWidthPixels = AndroidUtil.getScreenWidthPixels(mainView);
        Log.i(TAG,"dpscreenHeight:"+dpscreenHeight+":"+screenWidthPixels+":"+dp20);

    }

    /**
     * Rebuilding iconList may add or drop the face recognition icon, which moves settings between
     * index 8 and 9. For that reason, ViewNumCount and the page grids are redone and the single
     * grid adapter is notified afterwards.
     */
    public void updatePrivilege() {
        initIconList();
        updateMyGridView();
        myGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * 更新权限之后更新页面数
     */
    private void updateMyGridView() {
        // Equal to ViewPageNums as set in initView.
        int pageNums = ViewNumColumns * ViewNumColumns;
        gridViewList.clear();
        linearLayout_gridList.clear();

        // Must run after initIconList, which sets the flag, so that ViewNumCount matches the 10 or
        // 9 icons that initIconList added.
        if (isSupportFaceRecognition){
            ViewNumCount = 10;
        }else {
            ViewNumCount = 9;
        }

        if(Config.getZfyVersionSkinType() == 3) {
            // Ceiling division. With 9 cells per page, 10 icons give 1 + 1 = 2 pages and 9 icons
            // give exactly 1. With 2 columns (4 cells per page), 9 icons give 2 + 1 = 3 pages.
            int pagerNums = ViewNumCount/pageNums+(ViewNumCount%pageNums>0?1:0);
            for (int i = 0; i < pagerNums; i++) {
                LinearLayout ll_bag = new LinearLayout(mainView);
                MyGridView gridView = new MyGridView(mainView);
                // Each page's adapter and listener get the page index, so page-local positions map
                // back to iconList indexes.
                gridView.setAdapter(new MyGridViewAdapter(i));
                gridView.setNumColumns(ViewNumColumns);
                gridView.setHorizontalScrollBarEnabled(false);
                gridView.setOnItemClickListener(new MyGridViewClickListener(i));
                gridView.setGravity(Gravity.CENTER);
                ll_bag.setGravity(Gravity.CENTER);
                ll_bag.setBackground(AndroidUtil.getDrawableResource(mainView,"zfy_bag"));
                ll_bag.addView(gridView);
                linearLayout_gridList.add(ll_bag);
                gridViewList.add(gridView);
            }
            Log.i(TAG,"gridViewList:"+gridViewList);

            // A new pager adapter is set on every call, replacing the Main2PagerAdapter set in
            // initView. It is given the same list object that was just cleared and refilled.
            MyGridAndPagerAdapter myGridAndPagerAdapter = new MyGridAndPagerAdapter(linearLayout_gridList);
            ViewPager_main2.setAdapter(myGridAndPagerAdapter);
        }
    }


    private void initIconList() {
        // Cleared first because updatePrivilege calls this again. The order of adds fixes the
        // indexes that onItemClick_MyGridView uses: 0 PTT, 1 video record, 2 video upload, 3 audio
        // record, 4 file manager, 5 and 6 version dependent, 7 a message-style entry, an optional
        // 8 for face recognition, and settings last.
        iconList.clear();
        if (Config.getZfyVersionSkinType() == 2){
            moduleIcon_PTT = "module_ptt2";
            moduleIcon_VideoRecord="module_video_record2";
            moduleIcon_Map="module_map2";
            moduleIcon_File="module_file2";
            moduleIcon_FileUpload="module_file_upload2";
            moduleIcon_VideoUpload="module_video_upload2";
            moduleIcon_AudioRecord="module_audio_record2";
            moduleIcon_Message="module_message2";
            moduleIcon_Setting="module_setting2";
        }else if (Config.getZfyVersionSkinType() == 3) {
            moduleIcon_PTT = "module_ptt3";
            moduleIcon_VideoRecord = "module_video_record3";
            moduleIcon_Map = "module_map3";
            moduleIcon_File = "module_file3";
            moduleIcon_FileUpload = "module_file_upload3";
            moduleIcon_VideoUpload = "module_video_upload3";
            moduleIcon_AudioRecord = "module_audio_record3";
            moduleIcon_Message = "module_message3";
            moduleIcon_Setting = "module_setting3";
            moduleIcon_FaceRecognition = "module_face_recognition2";

        }
        iconList.add(new Icon(AndroidUtil.getDrawableResourceId(moduleIcon_PTT), mainView.getString(R.string.PTTCall)));
        iconList.add(new Icon(AndroidUtil.getDrawableResourceId(moduleIcon_VideoRecord), mainView.getString(R.string.VideoRecord)));
        iconList.add(new Icon(AndroidUtil.getDrawableResourceId(moduleIcon_VideoUpload), mainView.getString(R.string.VideoUpload)));
        iconList.add(new Icon(AndroidUtil.getDrawableResourceId(moduleIcon_AudioRecord), mainView.getString(R.string.AudioRecord)));
        iconList.add(new Icon(AndroidUtil.getDrawableResourceId(moduleIcon_File), mainView.getString(R.string.FileManager)));
        // Both branches add two icons, so indexes 5 and 6 are filled whichever version is built.
        if (Config.VersionType == Config.VERSION_zfy_guangming) {
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_photo"), mainView.getString(R.string.TakePhoto)));
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_patrol"), mainView.getString(R.string.checkIn)));
        } else {
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId(moduleIcon_FileUpload), mainView.getString(R.string.FileUpload)));
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId(moduleIcon_Map), mainView.getString(R.string.tab2)));
        }
        // Each branch adds exactly one icon, at index 7.
        if (Config.isFangyuanVersion()) {
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId(moduleIcon_Message), mainView.getString(R.string.AppList)));
        } else if (Config.IsVersionType(Config.VERSION_Zfy_Rollaway)){
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId("module_rolling_car"), "溜车检测"));
        }else {
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId(moduleIcon_Message), mainView.getString(R.string.tab3)));
        }

        // The privilege is read from the service on each call, so the icon can appear or vanish
        // when updatePrivilege runs.
        isSupportFaceRecognition = mainView.getService().hasSelfVideoPrivilege(131072);
        if (isSupportFaceRecognition){
            iconList.add(new Icon(AndroidUtil.getDrawableResourceId(moduleIcon_FaceRecognition),mainView.getString(R.string.FaceRecognition)));
        }

        iconList.add(new Icon(AndroidUtil.getDrawableResourceId(moduleIcon_Setting), mainView.getString(R.string.setting)));
    }


    /**
     * Uses 2 columns when the shorter screen side is at most 480 px and 3 otherwise. For example,
     * 480x854 gives 2 and 720x1280 gives 3.
     */
    private int getViewNumColumns() {
        int screenWidthPixels = AndroidUtil.getScreenWidthPixels(mainView);
        int screenHeightPixels = AndroidUtil.getScreenHeightPixels(mainView);
        int ViewNumColumns;
        int min = screenWidthPixels;

        if (screenWidthPixels >= screenHeightPixels){
            min = screenHeightPixels;
        }else {
            min = screenWidthPixels;
        }

        if (min <= 480) {
            ViewNumColumns = 2;
        } else {
            ViewNumColumns = 3;
        }
        Log.i(TAG,"getViewNumColumns:"+ViewNumColumns);
        return ViewNumColumns;
    }

    /**
     * Shows the root view and resets both labels to the not-logged-in text, then refreshes the
     * single grid adapter and every page grid adapter.
     */
    public void ConstructLoginView() {
        mainView.setContentView(View_Main2);
        myGridViewAdapter.notifyDataSetChanged();
        TextView_currentGroupName.setText(mainView.getString(R.string.notInGroup));
        TextView_currentUserName.setText(mainView.getString(R.string.nowIsNotLogged));
        GridViewDataChange();
    }

    /**
     * Replaces the content only when the offline view is current, so a screen already shown stays
     * in place; the user label is refreshed either way.
     */
    public void ConstructMainView() {
        if (mainView.currentIsOfflineView()) {
            mainView.setContentView(View_Main2);
        }
        String userName = mainView.getService().GetSelfName();
        TextView_currentUserName.setText(mainView.getString(R.string.User) + ":" + userName);
        myGridViewAdapter.notifyDataSetChanged();
        GridViewDataChange();
    }

    /**
     * Notifies the page grid adapters one by one; the list is empty unless skin type 3 built
     * pages.
     */
    private void GridViewDataChange() {
        for (MyGridView gridView :
                gridViewList) {
            MyGridViewAdapter adapter = (MyGridViewAdapter)gridView.getAdapter();
            adapter.notifyDataSetChanged();

        }
    }

    public View getView() {
        return View_Main2;
    }

    /**
     * With ShowType 3 and no temporary group, only a log line is written and the group label keeps
     * its previous text. Otherwise the label shows either the not-in-group text or the active
     * group name.
     */
    public void updateTitle() {
        String groupName = mainView.getService().GetActiveGroupName();
        if (!mainView.getService().HasTmpGroup() && PocService.ShowType == 3) {
            Log.e("UpdateGroup", mainView.getString(R.string.buddyList));
        } else if (mainView.getService().isNotInGroup()) {
            Log.e("UpdateGroup", "isNotInGroup");
            TextView_currentGroupName.setText(mainView.getString(R.string.group) + ": " + mainView.getString(R.string.notInGroup));
        } else {
            Log.e("UpdateGroup", groupName);
            TextView_currentGroupName.setText(mainView.getString(R.string.group) + ":" + groupName);
        }
    }

    public void UpdateName() {
        TextView_currentUserName.setText(mainView.getString(R.string.User) + ":" + mainView.getService().GetSelfName());
    }

    /**
     * Skin type 3 shows its icons through the pager of page grids, so the pager is returned
     * instead of the single grid.
     */
    public View getGridView() {
        if (Config.getZfyVersionSkinType() == 3){
            return ViewPager_main2;
        }
        return GridView_main2;
    }

    /**
     * Posting defers the background reset until the title view's queue runs it on the UI thread.
     */
    public void onConfigurationChanged() {
        if (LinearLayout_main2_title != null)
            LinearLayout_main2_title.post(new Runnable() {

                @Override
                public void run() {
                    AndroidUtil.setBackgroundResource(LinearLayout_main2_title, AndroidUtil.getDrawableResourceId("background_blue"), true);
                }
            });
    }

    /**
     * Shows one icon per page: the count is the icon count, and each page is a cell built by
     * getConvertView_main2.
     */
    public class Main2PagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return iconList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // A page index seen before reuses and rebinds its cached view. A new index is
            // appended, which assumes that position equals the list size at that moment;
            // get(position) then returns the same view.
            if (pageViewList_main2.size() > position) {
                View oldView = pageViewList_main2.get(position);
                view = getConvertView_main2(oldView, position);
                pageViewList_main2.set(position, view);
            } else {
                view = getConvertView_main2(null, position);
                pageViewList_main2.add(view);
            }
            // The tag carries the icon index that Main2PagerClickListener reads.
            view.setTag(position);
            view.setOnClickListener(main2PagerClickListener);
            container.addView(view);
            return pageViewList_main2.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
         * so the pages pick up the rebuilt iconList.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    class Main2PagerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Unboxes the Integer tag set in instantiateItem; a view without a tag would throw
            // here.
            int tag = (int) view.getTag();
            onItemClick_MyGridView(tag);
        }
    }

    /**
     * One adapter class serves both layouts. The no-argument constructor lists all icons; a page
     * index limits it to one page of ViewPageNums cells.
     */
    class MyGridViewAdapter extends BaseAdapter {

        /**
         * -1 marks the unpaged mode.
         */
        private int pages = -1;

        public MyGridViewAdapter() {
        }

        public MyGridViewAdapter(int page) {
            this.pages = page;
        }

        @Override
        public int getCount() {
            // A paged grid always reports a full page, so the last page is padded with cells past
            // the real icons.
            if (pages > -1) {
                return ViewPageNums;
            } else {
                return iconList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (pages > -1) {
                // With 9 cells per page, page 1 position 0 gives index 9, which is the last icon
                // when ViewNumCount is 10; position 1 gives index 10 and returns nullView.
                int index = ViewPageNums * pages + position;
                if (index < ViewNumCount) {
                    return iconList.get(index);
                } else {
                    return nullView;
                }
            } else {
                return iconList.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (pages > -1) {
                int index = ViewPageNums * pages + position;
                // Indexes past the icons come back from getConvertView_main2 as an unbound cell.
                return getConvertView_main2(convertView, index);
            } else {
                return getConvertView_main2(convertView, position);
            }
        }

        @Override
        public CharSequence[] getAutofillOptions() {
            return null;
        }
    }

    /**
     * Pages are the prebuilt LinearLayout wrappers, each holding one page grid, added and removed
     * as the pager scrolls.
     */
    public class MyGridAndPagerAdapter extends PagerAdapter {
        List<LinearLayout> gridViewList;

        public MyGridAndPagerAdapter(List<LinearLayout> gridViewList) {
            this.gridViewList = gridViewList;
        }

        @Override
        public int getCount() {
            return gridViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = gridViewList.get(position);
            container.addView(view);
            return gridViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    class MyGridViewClickListener implements AdapterView.OnItemClickListener {
        private int pages = -1;

        MyGridViewClickListener() {

        }

        MyGridViewClickListener(int page) {
            this.pages = page;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            Log.i(TAG, "MyGridViewClickListener:onItemClick:" + position);
            if (pages > -1) {
                // Converts a page-local position to an iconList index; for example, page 1
                // position 0 with 9 cells per page gives 9.
                onItemClick_MyGridView(pages * ViewPageNums + position);
            } else {
                onItemClick_MyGridView(position);
            }

        }
    }


    /**
     * Dispatches by iconList index, so it must follow the order set in initIconList. Indexes at or
     * past ViewNumCount, such as padding cells, match no branch and do nothing.
     */
    public void onItemClick_MyGridView(int position) {
        if (position == 0) {
            mainView.setContentView(mainView.getGroupViewManager().getView());
        } else if (position == 1) {
            // Certain device models preview video instead of recording it.
            if (android.os.Build.MODEL.equals("A19S") || android.os.Build.MODEL.equals("DL10")) {
                mainView.getService().previewVideo();
            } else {
                mainView.getService().recordVideo();
            }
        } else if (position == 2) {
            mainView.getService().uploadVideo();
        } else if (position == 3) {
            mainView.getService().recordAudio();
        } else if (position == 4) {
            // A Config flag puts the file manager behind a password dialog. Otherwise it opens
            // directly, or opens an external activity on one device model.
            if (Config.needShowOpenFileManagerDialog()) {
                showOpenFileManagerDialog();
            } else {
                if (android.os.Build.MODEL.equals("tvz580")) {
                    AndroidUtil.startActivity(mainView.getApplicationContext(), "com.hytera.mediaplay", "com.hytera.mediaplay.view.activity.PbListActivity");
                } else {
                    mainView.getFileManager().showView(false, 0, 15, false, true);
                }
            }
        } else if (position == 5) {
            if (Config.VersionType == Config.VERSION_zfy_guangming) {
                mainView.getService().takePhoto();
            } else {
                mainView.getFileManager().showView(true, 0, 15, true, true);
            }
        } else if (position == 6) {
            if (Config.VersionType == Config.VERSION_zfy_guangming) {
                mainView.getService().pushCard("", 1);
            } else if (mainView.getCurrentStatus() != 2) {
                AndroidUtil.showToast(mainView, mainView.getString(R.string.nowIsNotLogged));
                mainView.voiceBroadcast(mainView.getString(R.string.nowIsNotLogged), true);
                return;
            } else {
                mainView.setContentView(mainView.getMapManager().getView());
            }
        } else if (position == 7) {
            if (Config.isFangyuanVersion()) {
                mainView.getAppListManager().showView();
            } else if (Config.IsVersionType(Config.VERSION_Zfy_Rollaway)) {
                RollawayDetectManager.getInstance(mainView).showView();
            }else {
                mainView.setContentView(mainView.getSortMessageManager().getView());
            }
        }else if (isSupportFaceRecognition && position == 8){
            if (PocService.Self.hasSelfVideoPrivilege(0x20000) == false) {
                AndroidUtil.alert(PocService.Self.getMainView(), PocService.Self.getString(R.string.noPrivilege));
                Log.i("FaceRecognitionManager", "权限不足");
            }
        }
        else if (position == ViewNumCount-1) {
            mainView.setContentView(mainView.getSettingManager().getView());
        }
    }

    public void hideErrorView() {
        TextView_error.setVisibility(View.GONE);
    }

    public void showErrorView() {
        TextView_error.setVisibility(View.VISIBLE);
    }

    public void notifyDataSetChanged() {
        myGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates a cell when none is passed in, then binds the image, name, badge, padding, image
     * size and text colour. For indexes past the real icons it returns the cell unbound, which is
     * how padding cells on the last page are produced.
     */
    public View getConvertView_main2(View convertView, int position) {
        if (convertView == null) {
            convertView = mainView.getLayoutInflater().inflate(R.layout.item_grid_icon, null);
        }
        if (position>ViewNumCount-1){
            return convertView;
        }
        Log.i(TAG, "getConvertView_main2:" + position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.ImageView_icon);
        TextView textView = (TextView) convertView.findViewById(R.id.TextView_name);
        ImageView imageView1 = (ImageView)convertView.findViewById(R.id.ImageView_messageNum);
        // The bitmap is created at a third of the screen width, square; the ImageView size set
        // below decides how it is displayed.
        imageView.setImageDrawable(AndroidUtil.createBitmapDrawable(mainView, iconList.get(position).getDrawableId(),
                AndroidUtil.getScreenWidthPixels(mainView) / 3, AndroidUtil.getScreenWidthPixels(mainView) / 3));
        textView.setText(iconList.get(position).getName());
        if (Config.VersionType == Config.VERSION_zfy_jy) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        } else if (android.os.Build.MODEL.equals("VT680Q")) {
            textView.setTextSize(AndroidUtil.getDp(mainView, R.dimen.dp10) + 4);
        }
        // Index 7 is the message-style icon. Its badge view is stored in ImageView_message_number
        // and shown when the count saved under message_ plus the service id is positive; every
        // other index hides its badge.
        if (position==7){
            int newMessageNum = AndroidUtil.loadSharedPreferences(mainView,"message_"+mainView.getService().getId(),0);
            ImageView_message_number = imageView1;
            if (newMessageNum>0){
                setMessageNumberImageViewVisibility(View.VISIBLE);
            }
        }else {
            imageView1.setVisibility(View.GONE);
        }
        // Skin types 1 and 2 give each cell a 5dp bottom padding, except indexes 6, 7 and 8, which
        // get none. Skin type 3 pads top and bottom by 5dp and sets 5dp vertical text margins.
        if (Config.getZfyVersionSkinType() == 2 || Config.getZfyVersionSkinType() == 1) {
            if (position == 6 || position == 7 || position == 8) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setPadding(0, 0, 0, AndroidUtil.getDp(mainView, R.dimen.dp5));
            }
        } else if (Config.getZfyVersionSkinType() == 3) {
            convertView.setPadding(0, AndroidUtil.getDp(mainView, R.dimen.dp5), 0, AndroidUtil.getDp(mainView, R.dimen.dp5));
            ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).setMargins(0, AndroidUtil.getDp(mainView, R.dimen.dp5), 0, AndroidUtil.getDp(mainView, R.dimen.dp5));

        }

        // Two-column sizing for skin type 3. The base is the smaller of the screen width and the
        // screen height minus twice dp20, and the icon is 3/8 of that base, less dp20 when the
        // base exceeds 320 px. For example, a base of 480 with dp20 at 40 px gives 240 - 60 - 40 =
        // 140 px.
        if (Config.getZfyVersionSkinType() == 3 && ViewNumColumns < 3) {

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            int screenWidthPixels = AndroidUtil.getScreenWidthPixels(mainView);
            int textSize = AndroidUtil.getSize(mainView,R.dimen.sp23);
            int screenImgWidth = 0;
            int imgWidth = dpscreenHeight-dp20-dp20;
            if (screenWidthPixels >= imgWidth){
                screenImgWidth = imgWidth;
            }else {
                screenImgWidth = screenWidthPixels;
            }
            if (ViewNumColumns == 1){
                layoutParams.width = layoutParams.height = screenImgWidth / 2;
                textSize = AndroidUtil.getSize(mainView,R.dimen.sp35);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }else if (ViewNumColumns == 2){
                if (screenImgWidth <= 320){
                    layoutParams.height = screenImgWidth / 2 - screenImgWidth / 8;
                    layoutParams.width = screenImgWidth / 2 - screenImgWidth / 8;
                    textSize = AndroidUtil.getSize(mainView,R.dimen.sp20);
                }else {
                    layoutParams.height = (screenImgWidth / 2 - screenImgWidth / 8) - dp20;
                    layoutParams.width = (screenImgWidth / 2 - screenImgWidth / 8) - dp20;
                }

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            imageView.setLayoutParams(layoutParams);
        } else if (Config.VersionType == Config.VERSION_zfy_fl||Config.VersionType == Config.VERSION_zfy_klx) {

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            layoutParams.height = AndroidUtil.getDp(mainView, R.dimen.dp80);
            layoutParams.width = AndroidUtil.getDp(mainView, R.dimen.dp80);
            imageView.setLayoutParams(layoutParams);
        } else {
            // One device model gets a fixed 120 px icon. All others use a third of the shorter
            // screen side minus 25dp; for example, 720 px gives 240 px minus 25dp.
            if (Build.MODEL.endsWith("CL200A")){
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = 120;
                layoutParams.width = 120;
                imageView.setLayoutParams(layoutParams);
            }else {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                int screenWidthPixels = AndroidUtil.getScreenWidthPixels(mainView);
                int screenHeightPixels = AndroidUtil.getScreenHeightPixels(mainView);
                int small_screen = 0;
                if (screenWidthPixels >= screenHeightPixels){
                    small_screen = screenHeightPixels;
                }else {
                    small_screen = screenWidthPixels;
                }

                layoutParams.height = small_screen / 3 - AndroidUtil.getDp(mainView, R.dimen.dp25);
                layoutParams.width = small_screen / 3 - AndroidUtil.getDp(mainView, R.dimen.dp25);
                imageView.setLayoutParams(layoutParams);
            }
        }

        // -1 is opaque white as an ARGB int, used for skin type 3 and for the black version on
        // skin 2; other skin 2 builds use black text.
        if(Config.getZfyVersionSkinType() == 2){
            if(Config.IsVersionType(Config.VERSION_ZfyYiYun_Black)){
                textView.setTextColor(-1);
            }else {
                textView.setTextColor(mainView.getResources().getColor(R.color.text_black));
            }
        }else if (Config.getZfyVersionSkinType() == 3){
            textView.setTextColor(-1);
        }

        // A focusable cell view would keep the grid from receiving item clicks, so focus is turned
        // off on each cell.
        convertView.setFocusable(false);

        return convertView;
    }

   /**
    * Does nothing until the index 7 cell has been bound. It never changes the badge for the two
    * versions whose index 7 icon is not the message list.
    */
   public void setMessageNumberImageViewVisibility(int visibility){
       if (ImageView_message_number != null) {
           if (!Config.isFangyuanVersion() && !Config.IsVersionType(Config.VERSION_Zfy_Rollaway)) {
               ImageView_message_number.setVisibility(visibility);
           }
       }
   }

    /**
     * Shows the root view only when the offline view is current, leaving labels and adapters
     * untouched.
     */
    public void ConstructLoginingView(){
        if(mainView.currentIsOfflineView()) {
            mainView.setContentView(View_Main2);
        }
    }

    class CurrentUserNameTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Re-applies the white background after every user name change, on the two skins that
         * install this watcher.
         */
        @Override
        public void afterTextChanged(Editable s) {
            Log.i("CurrentUserNameTextWatcher","text:"+s.toString());
            AndroidUtil.setBackgroundResource(TextView_currentUserName,AndroidUtil.getDrawableResourceId("background_white"),true);
        }
    }

    /**
     * Password gate for the file manager. The neutral button gets its own listener after show(),
     * so an empty or wrong entry leaves the dialog open; only a match opens the file manager and
     * dismisses the dialog.
     */
    public void showOpenFileManagerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.InputPassword));

        final View checkAuthView = mainView.getLayoutInflater().inflate(R.layout.dialog_checkauth, null);
        builder.setView(checkAuthView);

        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));

        builder.setNeutralButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog alertDialog = builder.create();

        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        // AlertDialog buttons exist only after show(), so the listener is attached here rather
        // than through setNeutralButton.
        AndroidUtil.setAlertDialogButton(alertDialog, false);

        Button PositiveButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        PositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String Pwd = ((EditText) checkAuthView.findViewById(R.id.EditText_auth)).getText().toString();

                if (TextUtils.isEmpty(Pwd)) {
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.InputPassword));
                } else {
                    // Compares the SHA-1 string of the input with the stored Password preference.
                    // When none is stored, the default is null, equals returns false, and every
                    // entry is rejected.
                    String correctPwd = AndroidUtil.loadSharedPreferences(mainView, "Password", null);
                    String pwdSha1 = AndroidUtil.getSha1(Pwd);

                    if (pwdSha1.equals(correctPwd)) {
                        if (android.os.Build.MODEL.equals("tvz580")) {
                            AndroidUtil.startActivity(mainView.getApplicationContext(), "com.hytera.mediaplay", "com.hytera.mediaplay.view.activity.PbListActivity");
                        } else {
                            mainView.getFileManager().showView(false, 0, 15, false, true);
                        }
                        alertDialog.dismiss();
                    } else {
                        AndroidUtil.showToast(mainView, mainView.getString(R.string.IncorrectPassword));
                    }
                }
            }
        });
    }

}
