/*
 * Shows the patrol points (rules) from the running service's patrol manager as a list, and marks
 * each one checked in or not by matching it against patrol records loaded from the database for
 * yesterday's date. Two spinners set patrolPointType and showPatrolCheck. Each selection rebuilds
 * filterPatrolPointlist through filterPatrolPoint and refreshes the adapter. For every row it
 * binds, the adapter calls getCheckedPatrolRule, which uses withinTimePeriod to test a record's
 * event time against the rule's start and end. The full rule list and the filtered list start as
 * the same object, so filterPatrolPoint builds a new list rather than changing the shared one.
 */
package com.jaltatix;

import android.graphics.drawable.Drawable;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.PatrolRecord;
import com.jaltatix.patrol2.PatrolRule;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PatrolPointActivity extends BaseActivity {
    private static final String TAG="PatrolPointActivity";
    private DataBaseManager dataBaseManager;
    /**
     * Records loaded once in intView; getCheckedPatrolRule searches only these when deciding
     * whether a rule was checked in.
     */
    private ArrayList<PatrolRecord> patrolRecordlist = new ArrayList<>();
    /**
     * Every rule from the patrol manager: the source that filterPatrolPoint filters and the table
     * getCheckedPatrolRule looks a rule's time window up in.
     */
    private ArrayList<PatrolRule> patrolPointlist = new ArrayList<>();
    /**
     * Rules currently shown by the adapter; replaced by a new list on each spinner change, never
     * edited in place.
     */
    private ArrayList<PatrolRule> filterPatrolPointlist = new ArrayList<>();
    private ListView ListView_patrolRecord;
    private RelativeLayout RelativeLayout_onePatrolRecord;
    private TextView TextView_recordSecond;
    private TextView TextView_recordFourth;
    private TextView TextView_patrolRecord;
    private TextView TextView_clear;
    private LinearLayout LinearLayout_filter;
    private Spinner Spinner_patrolType;
    private Spinner Spinner_patrolCheckedIn;
    private MarqueeTextView TextView_recordFirst;
    private MarqueeTextView TextView_recordThird;
    /**
     * Date-only pattern, used both for the query date and to give a bare time-of-day bound the
     * event's own date in withinTimePeriod.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Key read from shared preferences (default 0) and passed to the record query.
     */
    private long lastId;
    private PatrolPointAdapter patrolPointAdapter;
    /**
     * Selected index of Spinner_patrolType: 0 all, 1 NFC, 2 GPS, 3 Bluetooth BLE.
     */
    private int patrolPointType=0;
    /**
     * Selected index of Spinner_patrolCheckedIn: 0 all, 1 checked in, 2 not checked in.
     */
    private int showPatrolCheck=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_record);
        // intView attaches the adapter while the rule lists are still empty; initData then swaps
        // in the manager's rules, and because the adapter reads the field on each call, the list's
        // first layout sees them.
        intView();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        initData();
    }

    private void intView() {
        lastId = AndroidUtil.loadSharedPreferences(this, Constant.LastId, (long) 0);
        dataBaseManager = DataBaseManager.getInstance(this);
        //Query records by yesterday's date
        Date date = new Date();
        // Subtracting one day from the current date gives yesterday, and its yyyy-MM-dd string is
        // passed with lastId to the query; whatever that returns is the only data the check-in
        // marks are computed from.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        Date enddate = calendar.getTime();
        String dateYesterday =dateFormat.format(enddate.getTime());
        patrolRecordlist = dataBaseManager.getPatrolRecordByDate(lastId,dateYesterday);
        Log.i(TAG, "patrolRecordlist:" + patrolRecordlist.size());
        ListView_patrolRecord = (ListView) findViewById(R.id.ListView_patrolRecord);
        patrolPointAdapter = new PatrolPointAdapter();
        ListView_patrolRecord.setAdapter(patrolPointAdapter);
        ListView_patrolRecord.setDividerHeight(0);
        TextView_patrolRecord = (TextView) findViewById(R.id.TextView_patrolRecord);
        TextView_clear = (TextView)findViewById(R.id.TextView_clear);
        TextView_patrolRecord.setText(getString(R.string.PatrolPointQuery));
        // The same patrol_record layout as the record screen is reused, so its title is replaced
        // with the point-query text, its clear action is hidden and the filter bar is shown.
        TextView_clear.setVisibility(View.GONE);

        Spinner_patrolType = (Spinner) findViewById(R.id.Spinner_patrolType);
        Spinner_patrolType.setOnItemSelectedListener(new MyOnItemSelecetListener());
        // The entry order is significant: filterPatrolPoint reads the selected index as
        // patrolPointType, so reordering these entries changes which site types each entry
        // selects.
        String[] patrolType={getString(R.string.All),"NFC",getString(R.string.GPS),getString(R.string.BluetoothBLE)};
        AndroidUtil.setDropDownWidth(this,Spinner_patrolType,patrolType);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                getSpinnerItemLayout(),patrolType);
        Spinner_patrolType.setAdapter(adapter);

        Spinner_patrolCheckedIn = (Spinner) findViewById(R.id.Spinner_patrolCheckedIn);
        Spinner_patrolCheckedIn.setOnItemSelectedListener(new MyOnItemSelecetListener());
        // Indexes 1 and 2 are read as showPatrolCheck by filterPatrolPoint, so this order must
        // match that method.
        String[] checkedIn={getString(R.string.All),getString(R.string.CheckedIn),getString(R.string.DidNotCheckIn)};
        AndroidUtil.setDropDownWidth(this,Spinner_patrolCheckedIn,checkedIn);
        ArrayAdapter<String> checkedInAdapter = new ArrayAdapter<String>(this,
                getSpinnerItemLayout(),checkedIn);
        Spinner_patrolCheckedIn.setAdapter(checkedInAdapter);
        LinearLayout_filter = (LinearLayout) findViewById(R.id.LinearLayout_filter);
        LinearLayout_filter.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // If the service's main view or its patrol manager is absent, or getRules returns null,
        // both lists stay empty and no rows are shown.
        if(PocService.Self.getMainView()!=null&&PocService.Self.getMainView().getPatrolManager()!=null){
            ArrayList<PatrolRule> list = PocService.Self.getMainView().getPatrolManager().getRules();
            if (list != null) {
                // Both fields refer to the same list object until the first spinner selection
                // replaces filterPatrolPointlist.
                patrolPointlist = list;
                filterPatrolPointlist = list;
            }
        }
    }

    public  int  getSpinnerItemLayout(){
        // With the black skin the custom item layout is used; any other stored skin value uses
        // simple_spinner_item_black.
        int skinType = (int) AndroidUtil.loadSharedPreferences(this, "SkinType", Constant.getDefaultSkinType());
        if(skinType==Constant.SkinType_Black){
            return R.layout.simple_spinner_item_custom;
        }
        return R.layout.simple_spinner_item_black;
    }

    /**
     * Walks patrolPointlist in order. Because && binds tighter than ||, the type test reads: type
     * 0 passes all; 1 passes site types 1 and 3; 2 passes 2 and 5; 3 passes 6. Example: with type
     * 2, site type 5 passes but site type 6 does not. The check-in test then keeps all (0), only
     * rules getCheckedPatrolRule finds a record for (1), or only those it doesn't (2); any other
     * value keeps none.
     */
    public ArrayList<PatrolRule> filterPatrolPoint(){
        ArrayList<PatrolRule> patrolRules = new ArrayList<>() ;
        for (PatrolRule rule:patrolPointlist){
            if(patrolPointType==1&&(rule.getSite_type()==1||rule.getSite_type()==3)||patrolPointType==2&&(rule.getSite_type()==2||rule.getSite_type()==5)
                    ||patrolPointType==3&&rule.getSite_type()==6||patrolPointType==0) {
                if (showPatrolCheck == 0) {
                    patrolRules.add(rule);
                }else if (showPatrolCheck == 1){
                    PatrolRecord record = getCheckedPatrolRule(rule.getRule_id());
                    if(record!=null){
                        patrolRules.add(rule);
                    }
                }else if (showPatrolCheck == 2){
                    PatrolRecord record = getCheckedPatrolRule(rule.getRule_id());
                    if(record==null){
                        patrolRules.add(rule);
                    }
                }
            }
        }
        return patrolRules;
    }

    public void onPatrolRecordBack(View view) {
        super.onBackPressed();
    }

    /**
     * Takes the time window from the first rule in patrolPointlist with this id. It returns the
     * first record whose rule id matches and whose event time falls inside that window; failing
     * that, it retries by comparing each record's patrol point id with the rule's site id. Returns
     * null when no rule has this id, when neither pass matches, or when an exception is caught
     * before a match.
     */
    private PatrolRecord getCheckedPatrolRule(int ruleId){
        PatrolRecord checkedRecord = null;
        try{
            Log.i(TAG, "getCheckedPatrolRule:" + patrolRecordlist);
            Log.i(TAG, "getCheckedPatrolRule:ruleId:" + ruleId);
            PatrolRule checkRule = null;
            for (PatrolRule rule:patrolPointlist){
                //Match only ruleId
                if(rule.getRule_id()==ruleId){
                    checkRule = rule;
                    break;
                }
            }
            if(checkRule!=null){
                for (PatrolRecord record:patrolRecordlist) {
                    if(record.getRuleId()==ruleId&&withinTimePeriod(record.getEventTime(),checkRule.getStart_time(),checkRule.getEnd_time())) {
                        checkedRecord = record;
                        break;
                    }
                }
            }
            Log.i(TAG, "getCheckedPatrolRule:checkedRecord:" + checkedRecord);
            if(checkedRecord==null){
                Log.i(TAG, "getCheckedPatrolRule:checkPatrolrule:" + checkRule);
                // Fallback pass: a record carrying this site id but a different rule id still
                // counts, provided its time falls in this rule's window.
                if (checkRule != null) {
                    for (PatrolRecord record : patrolRecordlist) {
                        if (record.getPatrolPointId() == checkRule.getSite_id()&&withinTimePeriod(record.getEventTime(),checkRule.getStart_time(),checkRule.getEnd_time())) {
                            checkedRecord = record;
                            break;
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return checkedRecord;
    }

    /**
     * Returns true only when the event time lies strictly between start and end. An event exactly
     * on a bound returns false, and so do a null string and any parse failure, because the
     * exception is caught.
     */
    public boolean withinTimePeriod(String currentTimeStr,String startTimeStr,String endTimeStr) {
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentTime = new Date();
            currentTime.setTime(sdf.parse(currentTimeStr).getTime());
            Date startTime = new Date();
            Date endTime = new Date();
            Date currentDate = new Date();
            String currentTimeMimute= dateFormat.format(currentTime);
            // A bound shorter than 10 characters is taken as a time of day and prefixed with the
            // event's date; a full "yyyy-MM-dd HH:mm:ss" string is used as it stands. Example: an
            // event on day D with start "22:00:00" gives a start of 22:00:00 on D.
            if(startTimeStr.length()<10){
                startTimeStr= currentTimeMimute+" "+startTimeStr;
            }
            if(endTimeStr.length()<10){
                endTimeStr= currentTimeMimute+" "+endTimeStr;
            }
            startTime.setTime(sdf.parse(startTimeStr).getTime());
            endTime.setTime(sdf.parse(endTimeStr).getTime());
            Log.i(TAG,"withinTimePeriod1:"+sdf.format(startTime)+":"+sdf.format(endTime));
            Date nextStartTime = null;
            Date nextEndTime = null;
            // An overnight window uses the event time to choose which
            // bound to move by a day. Example: event at 23:30 on day D with window
            // 22:00:00-06:00:00. The event is after 06:00 on D, so the end moves to 06:00 on D+1,
            // and the event counts.
            if(startTime.after(endTime)) {
                if (currentTime.after(endTime)) {
                    Calendar calender = Calendar.getInstance();
                    calender.setTime(endTime);
                    calender.add(Calendar.DATE, 1);
                    nextEndTime = calender.getTime();
                    endTime = nextEndTime;
                } else {
                    // The event is on or before the end, so the start moves back a day. Example:
                    // for an event at 02:00 on D with window 22:00:00-06:00:00, the start becomes
                    // 22:00 on D-1 and the event counts.
                    Calendar calender = Calendar.getInstance();
                    calender.setTime(startTime);
                    calender.add(Calendar.DATE, -1);
                    nextStartTime = calender.getTime();
                    startTime = nextStartTime;
                }
            }
            Log.i(TAG,"withinTimePeriod2:"+sdf.format(startTime)+":"+sdf.format(endTime));
            if(currentTime.after(startTime)&&currentTime.before(endTime)){
                return true;
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * The adapter displays the collection content
     *
     */
    private class PatrolPointAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the field on every call, so reassigning filterPatrolPointlist takes effect
            // after notifyDataSetChanged.
            return filterPatrolPointlist.size();
        }

        @Override
        public Object getItem(int position) {
            return filterPatrolPointlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // convertView is recycled when given, and every text, drawable and background below is
            // rewritten, so nothing from a previous row carries over.
            if (null == convertView) {
                view = getLayoutInflater().inflate(R.layout.patrol_record__item, null);
            } else {
                view = convertView;
            }
            // These activity fields are overwritten on every call and only refer to the row
            // currently being bound.
            RelativeLayout_onePatrolRecord = (RelativeLayout) view.findViewById(R.id.RelativeLayout_onePatrolRecord);
            TextView_recordFirst = (MarqueeTextView) view.findViewById(R.id.TextView_recordFirst);
            TextView_recordSecond = (TextView) view.findViewById(R.id.TextView_recordSecond);
            TextView_recordThird = (MarqueeTextView) view.findViewById(R.id.TextView_recordThird);
            TextView_recordFourth = (TextView) view.findViewById(R.id.TextView_recordFourth);
            RelativeLayout_onePatrolRecord.setBackground(ContextCompat.getDrawable(PatrolPointActivity.this, AndroidUtil.getDrawableResourceId("shape_patrolrecord_third")));
            PatrolRule rule = filterPatrolPointlist.get(position);
            String text = getString(R.string.PatrolPointName)+"："+rule.getSite_name();
            TextView_recordFirst.setText(text);
            // GPS is the default label, so site types 2 and 5, and any type other than 1, 3 or 6,
            // show as GPS.
            String patrolPointType = getString(R.string.GPS);
            if(rule.getSite_type()==1||rule.getSite_type()==3){
                patrolPointType = "NFC";
            }else if(rule.getSite_type()==6){
                patrolPointType = getString(R.string.BluetoothBLE);
            }
            text = getString(R.string.PatrolPointType)+"："+patrolPointType;
            TextView_recordSecond.setText(text);
            text = getString(R.string.Time)+"："+rule.getStart_time()+"-"+rule.getEnd_time();
            TextView_recordThird.setText(text);
            // Check-in status is recomputed by scanning both lists each time a row is bound; it is
            // not cached.
            PatrolRecord record = getCheckedPatrolRule(rule.getRule_id());
            if(record!=null){
                text = getString(R.string.CheckedIn)+"-"+record.getEventTime();
                TextView_recordFourth.setText(text);
                Drawable drawable = AndroidUtil.getDrawableResource(PatrolPointActivity.this, "checked");
                // setCompoundDrawables draws a drawable only within bounds already set, so each
                // icon is given 50 by 50 pixels first.
                drawable.setBounds(0, 0, 50, 50);
                TextView_recordFourth.setCompoundDrawables(drawable, null, null, null);
            }else{
                TextView_recordFourth.setText(getString(R.string.DidNotCheckIn));
                Drawable drawable = AndroidUtil.getDrawableResource(PatrolPointActivity.this, "close");
                drawable.setBounds(0, 0, 50, 50);
                TextView_recordFourth.setCompoundDrawables(drawable, null, null, null);
            }

            TextView_recordFourth.setCompoundDrawablePadding(20);
            TextView_recordFourth.setGravity(Gravity.CENTER_VERTICAL);

            if (TextView_recordFirst instanceof MarqueeTextView) {
                TextView_recordFirst.setIsFocused(true);
            }
            if (TextView_recordThird instanceof MarqueeTextView) {
                TextView_recordThird.setIsFocused(true);
            }
            view.setTag(position);
            return view;
        }
    }

    /**
     * spinner Item
     */
    class MyOnItemSelecetListener implements AdapterView.OnItemSelectedListener {
        /**
         * Callback for the selected item
         */
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long id) {
            // A single listener serves both spinners and tells them apart by view id; either
            // change reruns filterPatrolPoint with both current selections and redraws the list.
            int viewId = adapterView.getId();
            if(viewId==R.id.Spinner_patrolType){
                patrolPointType = position;
            }else if(viewId==R.id.Spinner_patrolCheckedIn){
                showPatrolCheck = position;
            }
            filterPatrolPointlist = filterPatrolPoint();
            patrolPointAdapter.notifyDataSetChanged();
        }

        /**
         * Callback for no selection
         */
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }
}
