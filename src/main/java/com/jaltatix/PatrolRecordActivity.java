/*
 * Lists the patrol records the database returns for the stored lastId and labels each with the
 * name of the rule whose id it carries, taken from the service's patrol manager. initData runs
 * before intView, so the rules are in place before the adapter is attached. Tapping a row opens
 * PatrolEventActivity with that record's id. After confirmation, clearPatrolRecord deletes the
 * stored records and empties the in-memory list.
 */
package com.jaltatix;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.PatrolRecord;
import com.jaltatix.patrol2.PatrolRule;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextView;

import java.util.ArrayList;

public class PatrolRecordActivity extends BaseActivity {
    private static final String TAG="PatrolRecordActivity";
    private DataBaseManager dataBaseManager;
    /**
     * Loaded once in intView. The adapter and the click listener both index into it by position,
     * and the clear action empties it in place.
     */
    private ArrayList<PatrolRecord> patrolRecordlist = new ArrayList<>();
    /**
     * Used only to look up plan names; it stays empty when the service provides no rules.
     */
    private ArrayList<PatrolRule> patrolPointlist = new ArrayList<>();
    private ListView ListView_patrolRecord;
    private PatrolRecordListItemClickListener patrolRecordListItemClickListener;
    private RelativeLayout RelativeLayout_onePatrolRecord;
    private TextView TextView_recordFirst;
    private TextView TextView_recordSecond;
    private TextView TextView_recordFourth;
    private MarqueeTextView TextView_recordThird;
    private long lastId;
    private PatrolRecordAdapter patrolRecordAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_record);
        // Rules are loaded first, so getRuleName has data by the time rows are bound.
        initData();
        intView();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    private void intView() {
        lastId = AndroidUtil.loadSharedPreferences(this, Constant.LastId, (long) 0);
        dataBaseManager = DataBaseManager.getInstance(this);
        // Records keyed by lastId, read from shared preferences with a default of 0.
        patrolRecordlist = dataBaseManager.getPatrolRecord(lastId);
        ListView_patrolRecord = (ListView) findViewById(R.id.ListView_patrolRecord);
        patrolRecordAdapter = new PatrolRecordAdapter();
        patrolRecordListItemClickListener= new PatrolRecordListItemClickListener();
        ListView_patrolRecord.setOnItemClickListener(patrolRecordListItemClickListener);
        ListView_patrolRecord.setAdapter(patrolRecordAdapter);
        ListView_patrolRecord.setDividerHeight(0);
    }

    private void initData() {
        if(PocService.Self.getMainView()!=null&&PocService.Self.getMainView().getPatrolManager()!=null){
            ArrayList<PatrolRule> list = PocService.Self.getMainView().getPatrolManager().getRules();
            if (list != null) {
                patrolPointlist = list;
                Log.i(TAG,"patrolPointlist:"+patrolPointlist);
            }
        }
    }

    /**
     * Returns the name of the first rule whose id equals the record's rule id, or null when none
     * match; the adapter then leaves the plan part out of the label.
     */
    public String getRuleName(PatrolRecord patrolRecord){
        int ruleId = patrolRecord.getRuleId();
        Log.i(TAG,"patrolRecordruleId:"+ruleId);
        for (PatrolRule rule: patrolPointlist){
            if(rule.getRule_id()==ruleId){
                return rule.getRule_name();
            }
        }
        return null;
    }

    public void onPatrolRecordBack(View view) {
        super.onBackPressed();
    }

    /**
     * Clears all patrol records after confirmation
     */
    public void clearPatrolRecord(final View view) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PatrolRecordActivity.this);
        // The title and icon are added only on screens that are not small; the message is always
        // set.
        if (!AndroidUtil.isSmallScreen(this)) {
            alertDialogBuilder.setTitle(getString(R.string.clear));
            alertDialogBuilder.setIcon(AndroidUtil.getDrawableResourceId("question"));
        }
        alertDialogBuilder.setMessage(getString(R.string.sureClear));
        alertDialogBuilder.setPositiveButton(R.string.ok,new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                Log.i(TAG, "clearFenclearPatrolRecordceEvent:" + lastId);
                // The rows are deleted in the database first. Then the list object the adapter
                // reads is cleared and the adapter is notified, so the screen empties without a
                // reload.
                dataBaseManager.deleteAllPatrolRecord(lastId);
                patrolRecordlist.clear();
                patrolRecordAdapter.notifyDataSetChanged();
            }
        });

        alertDialogBuilder.setNegativeButton(R.string.cancel,new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        // Button and text styling come after show(), because an AlertDialog creates its buttons
        // only when it is shown.
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog);
        AndroidUtil.setAlertDialogTextSize(alertDialog);
    }


    /**
     * The adapter displays the collection content
     *
     */
    private class PatrolRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return patrolRecordlist.size();
        }

        @Override
        public Object getItem(int position) {
            return patrolRecordlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (null == convertView) {
                view = getLayoutInflater().inflate(R.layout.patrol_record__item, null);
            } else {
                view = convertView;
            }
            RelativeLayout_onePatrolRecord = (RelativeLayout) view.findViewById(R.id.RelativeLayout_onePatrolRecord);
            TextView_recordFirst = (TextView) view.findViewById(R.id.TextView_recordFirst);
            TextView_recordSecond = (TextView) view.findViewById(R.id.TextView_recordSecond);
            TextView_recordThird = (MarqueeTextView) view.findViewById(R.id.TextView_recordThird);
            TextView_recordFourth = (TextView) view.findViewById(R.id.TextView_recordFourth);
            RelativeLayout_onePatrolRecord.setBackground(ContextCompat.getDrawable(PatrolRecordActivity.this, AndroidUtil.getDrawableResourceId("shape_patrolrecord_first")));
            PatrolRecord record = patrolRecordlist.get(position);
            String text = getString(R.string.PatrolPointId)+"："+record.getPatrolPointId();
            // With a matching rule, the first line reads as the point-id label and id, followed by
            // the plan name in parentheses; without one, the parenthesis is left off.
            String planName = getRuleName(record);
            if(planName!=null){
                text += "("+getString(R.string.PlanName)+":"+planName+")";
            }
            TextView_recordFirst.setText(text);
            text = getString(R.string.PatrolPointName)+"："+record.getPatrolPointName();
            TextView_recordSecond.setText(text);
            // The third line is shown only when the record has content. It is hidden otherwise
            // because a recycled row may still have it visible from an earlier record.
            if(patrolRecordlist.get(position).getContent()!=null){
                TextView_recordThird.setIsFocused(true);
                TextView_recordThird.setVisibility(View.VISIBLE);
                text = getString(R.string.PunchLocation)+"："+record.getContent();
                TextView_recordThird.setText(text);
            }else{
                TextView_recordThird.setVisibility(View.GONE);
            }
            text = getString(R.string.Time)+"："+record.getEventTime();
            TextView_recordFourth.setText(text);
            view.setTag(position);
            return view;
        }
    }

    /**
     * list item click
     */
    class PatrolRecordListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes patrolRecordlist in the same order the adapter uses, and the
            // record's id is passed in the "recordId" extra.
            Intent intent = new Intent();
            intent.setClass(PatrolRecordActivity.this, PatrolEventActivity.class);
            intent.putExtra("recordId",patrolRecordlist.get(position).getId());
            startActivity(intent);
        }
    }
}
