package com.jaltatix;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.PatrolRecord;
import com.jaltatix.patrol2.PatrolUploadResultMsg;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * The events reported after one patrol check-in (the record whose id comes as extra "recordId"):
 * ticked results and text (types 1, 2) and files (3 picture, 4 audio, 5 video), which open on tap.
 */
public class PatrolEventActivity extends BaseActivity {
    private static final String TAG = "PatrolEventActivity";
    private ArrayList<PatrolRecord> patrolEventList = new ArrayList<>();
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patrol_event);
        int recordId = getIntent().getIntExtra("recordId", 0);
        patrolEventList = DataBaseManager.getInstance(this).getPatrolEvent(recordId);
        Log.i(TAG, "recordId:" + recordId + ",events:" + patrolEventList.size());
        ListView listView = (ListView) findViewById(R.id.ListView_patrolEvent);
        listView.setAdapter(new PatrolEventAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PatrolRecord event = patrolEventList.get(position);
                if (event.getEventType() > 2 && event.getContent() != null) {
                    AndroidUtil.openFile(PatrolEventActivity.this, new File(event.getContent()));
                }
            }
        });
    }

    public void onPatrolEventBack(View view) {
        super.onBackPressed();
    }

    private String getTypeName(int eventType) {
        switch (eventType) {
            case 3:
                return getString(R.string.Picture);
            case 4:
                return getString(R.string.Audio);
            case 5:
                return getString(R.string.Video);
            default:
                return getString(R.string.Event);
        }
    }

    private class PatrolEventAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return patrolEventList.size();
        }

        @Override
        public Object getItem(int position) {
            return patrolEventList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.patrol_event__item, null);
            PatrolRecord event = patrolEventList.get(position);
            TextView TextView_recordFirst = (TextView) view.findViewById(R.id.TextView_recordFirst);
            TextView TextView_recordSecond = (TextView) view.findViewById(R.id.TextView_recordSecond);
            TextView TextView_recordFourth = (TextView) view.findViewById(R.id.TextView_recordFourth);
            TextView_recordFirst.setText(getTypeName(event.getEventType()));
            TextView_recordFirst.setTextColor(PlatformApiHelper.getColor(PatrolEventActivity.this, R.color.info));
            String content = event.getContent();
            if (event.getEventType() == 1 && content != null) {
                // a ticked result is stored as the JSON that was sent
                PatrolUploadResultMsg msg = gson.fromJson(content, PatrolUploadResultMsg.class);
                content = msg.getEvent() + " -> " + msg.getResult();
            } else if (event.getEventType() > 2 && content != null) {
                // files show their name only
                content = content.substring(content.lastIndexOf("/") + 1);
            }
            TextView_recordSecond.setText(content);
            TextView_recordFourth.setText(getString(R.string.Time) + "：" + event.getEventTime());
            return view;
        }
    }
}
