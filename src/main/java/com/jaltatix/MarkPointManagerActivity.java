/*
 * Lists the mark points held in the FenceManager singleton and lets the user toggle, rename,
 * re-icon, delete, upload and download them. FenceAdapter keeps no copy of its own and reads
 * getFenceMarkList() on every call, so each change to that shared list is followed by saveFence()
 * and, where rows must redraw, notifyDataSetChanged(). A long press opens a popup whose edit and
 * delete buttons carry the row position as their tag, and editfence and deletefence read that tag
 * back, so the popup must be shown before either runs. Upload and download each run on their own
 * thread, and the field holding that thread doubles as a busy flag that its callbacks clear.
 */
package com.jaltatix;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.FenceManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MarqueeTextViewInterface;

public class MarkPointManagerActivity extends BaseActivity {
    private static final String TAG = "MarkPointManagerActivity";

    private ListView ListView_markPointList;
    /**
     * These three row views are reassigned on every getView call, so they only ever point at the
     * row bound most recently; nothing outside getView reads them.
     */
    private MarqueeTextViewInterface TextView_oneMarkPointName;
    private CheckBox CheckBox_markPointCheck;
    private ImageView ImageView_MarkPoint;
    /**
     * ARGB value 0 gives a fully transparent color, which the long-press listener sets as the
     * popup's background.
     */
    private ColorDrawable cd;
    /**
     * The popup and its inflated content are built once in initView and reused for every long
     * press, with only the button tags changing.
     */
    private PopupWindow fenceMenu;
    private View view;
    private Button item_edit_pup;
    private Button item_delect_pup;
    private Button item_toFenceuser_pup;
    /**
     * Reassigned each time the edit dialog is built, so it refers to the icon row of the most
     * recent dialog.
     */
    private LinearLayout LinearLayout_markerIcon;
    private FenceAdapter fenceadapter;
    /**
     * One listener instance serves every row; it finds the row through the position stored in the
     * checkbox tag.
     */
    private CheckedChangeListener checkedChangeListener = new CheckedChangeListener();
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because initView looks its views up with
        // findViewById.
        setContentView(R.layout.markpoint_manager);
        initView();

        // Replaces the current thread's StrictMode policy with one that permits every operation,
        // so StrictMode reports nothing for this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }
    
    private void initView() {
        ListView_markPointList = (ListView) findViewById(R.id.ListView_markPointList);
        cd = new ColorDrawable(0);
        fenceadapter = new FenceAdapter();
        // The adapter is bound here, and every row it shows comes straight from FenceManager's
        // list.
        ListView_markPointList.setAdapter(fenceadapter);ListView_markPointList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ListView_markPointList.setOnItemLongClickListener(new FenceitemLongClickListener());
        ListView_markPointList.setOnItemClickListener(new FenceListItemClickListener());

        view = getLayoutInflater().inflate(R.layout.popup_fence_menu, null);
        fenceMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        item_edit_pup = (Button) view.findViewById(R.id.Button_editfence);
        item_delect_pup = (Button) view.findViewById(R.id.Button_deletefence);
        item_toFenceuser_pup = (Button) view.findViewById(R.id.Button_toFenceuser);
        // The third popup button is hidden, so the menu offers only edit and delete for mark
        // points.
        item_toFenceuser_pup.setVisibility(View.GONE);
        //对应显示
        item_edit_pup.setText(getString(R.string.EditMarkerPoint));
        item_delect_pup.setText(getString(R.string.RemoveMarkerPoint));
        Log.i(TAG, "size" + FenceManager.getInstance(this).getFenceMarkList().size());
    }

    /**
     * The View parameter gives this the signature an XML onClick handler needs; it only runs the
     * normal back behaviour.
     */
    public void onMarkPointBack(View view) {
        super.onBackPressed();
    }

    /**
     * Null means no upload is running; it is set when a thread starts and cleared in both upload
     * callbacks.
     */
    private UploadFenceThread uploadFenceThread;
    public void uploadFence(View view) {
        // A second tap while an upload is in flight only shows a toast and starts nothing.
        if (uploadFenceThread != null) {
            AndroidUtil.showToast(this, getString(R.string.uploading));
            return;
        }
        uploadFenceThread = new UploadFenceThread();
        uploadFenceThread.start();
    }

    /**
     * Null means idle; the download callbacks set it back to null when they finish.
     */
    private DownloadFenceThread downthread;
    public void downloadFence(View view) {
        if (downthread != null) {
            AndroidUtil.showToast(this, getString(R.string.downloading));
            return;
        }
        downthread = new DownloadFenceThread();
        downthread.start();
        // The same toast is shown on the first tap and on a repeated one, so the user sees the
        // message either way.
        AndroidUtil.showToast(this, getString(R.string.downloading));
    }

    public void deletefence(View view) {
        // The popup is dismissed first; the position comes from the tag the long-press listener
        // put on this button.
        AndroidUtil.dismissPopupWindow(fenceMenu);
        final int position = (Integer) view.getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(MarkPointManagerActivity.this);
        builder.setTitle(getString(R.string.prompt));
        builder.setMessage(R.string.SureRemoveMarkerPoint);
        builder.setIcon(AndroidUtil.getDrawableResourceId("markerpoint_blue"));
        // OK gets a null listener here and a real one after show(), because dialog buttons exist
        // only once the dialog is shown. Setting the Button's own OnClickListener also replaces
        // the default handler that closes the dialog, so it closes only through dismissDialog.
        builder.setNeutralButton(R.string.ok, null);
        // The empty listener leaves Cancel with the dialog's default behaviour of closing it
        // without touching the list.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);

        Button button_ok = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is a primitive int, so List.remove(int) removes by index. The list is
                // then persisted and the adapter told to re-read it, in that order.
                FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().remove(position);
                FenceManager.getInstance(MarkPointManagerActivity.this).saveFence();
                fenceadapter.notifyDataSetChanged();
                AndroidUtil.dismissDialog(alertDialog);
            }
        });
    }

    public void editfence(View view) {
        // Same setup as deletefence: the popup closes and the row index comes from the button tag.
        AndroidUtil.dismissPopupWindow(fenceMenu);
        final int position = (Integer) view.getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(MarkPointManagerActivity.this);
        builder.setTitle(getString(R.string.MarkPoint));
        View contentView = getLayoutInflater().inflate(R.layout.dialog_createfence, null);
        builder.setView(contentView);
        builder.setIcon(AndroidUtil.getDrawableResourceId("markerpoint_blue"));
        builder.setNeutralButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);

        final EditText EditText_fenceName = (EditText) contentView.findViewById(R.id.EditText_fenceName);
        // The field is prefilled with the current name and the cursor placed after its last
        // character; for a name of length 4 the selection is set to 4.
        EditText_fenceName.setText(FenceManager.getInstance(this).getFenceMarkList().get(position).getName().toString());
        EditText_fenceName.setSelection(FenceManager.getInstance(this).getFenceMarkList().get(position).getName().toString().length());
        // Hidden or shown by the text watcher below; the OK handler reads its visibility to decide
        // whether to save.
        final TextView TextView_fenceNameRepeat = (TextView) contentView.findViewById(R.id.TextView_fenceNameRepeat);
        final Spinner Spinner_markerIconselect = (Spinner) contentView.findViewById(R.id.Spinner_markerIconselect);
        LinearLayout_markerIcon  = (LinearLayout) contentView.findViewById(R.id.LinearLayout_markerIcon);
        // The icon picker row is shown in this dialog so the mark point's icon can be chosen.
        LinearLayout_markerIcon.setVisibility(View.VISIBLE);
        Spinner_markerIconselect.setAdapter(new MarkerIconAdapter());
        // The tag holds the spinner's 0-based position, and OK stores it plus one. It starts at
        // the mark's current icon, so a user who never touches the spinner keeps that icon.
        // Picking position 2 saves 3, which the list shows as marker_3.
        Integer currentIcon = FenceManager.getInstance(this).getFenceMarkList().get(position).getExtra_data();
        // A null icon maps to index 0; a stored 3 maps to index 2.
        int currentIndex = currentIcon == null ? 0 : currentIcon - 1;
        Spinner_markerIconselect.setTag(currentIndex);
        // The bounds check uses the spinner's count of 3, so a stored 5 gives index 4 and no
        // selection. The tag still holds 4, so unless a selection event replaces it, OK writes 5
        // back unchanged.
        if (currentIndex >= 0 && currentIndex < Spinner_markerIconselect.getCount())
            Spinner_markerIconselect.setSelection(currentIndex);
        Spinner_markerIconselect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "position" + position);
                // Each selection overwrites the tag, which is what the OK handler reads.
                Spinner_markerIconselect.setTag(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        EditText_fenceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the typed text with every other mark's name, skipping the one being
                // edited. The first exact, case-sensitive match shows the warning and stops; with
                // no match it ends hidden. With names A, B, C and index 1 being edited, typing A
                // matches at j = 0 and shows the warning.
                for (int j = 0; j < FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().size(); j++) {
                    if (j != position && EditText_fenceName.getText().toString().equals(FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(j).getName())) {
                        TextView_fenceNameRepeat.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        TextView_fenceNameRepeat.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        Button button_ok = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fenceNameText = EditText_fenceName.getText().toString();
                // An empty field is saved as the localized Unnamed string rather than as an empty
                // name.
                if (TextUtils.isEmpty(fenceNameText))
                    fenceNameText = getString(R.string.Unnamed);
                // While the duplicate warning is visible OK returns without saving, and the dialog
                // stays open because the default close handler was replaced.
                if (TextView_fenceNameRepeat.getVisibility() == View.VISIBLE)
                    return;
                // Name and icon are written into the shared list object itself, then saveFence
                // persists it and notifyDataSetChanged makes FenceAdapter re-read the row.
                FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position).setName(fenceNameText);
                // extra_data stores the marker icon as a 1-based index
                FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position).setExtra_data((int)Spinner_markerIconselect.getTag()+1);
                FenceManager.getInstance(MarkPointManagerActivity.this).saveFence();
                fenceadapter.notifyDataSetChanged();
                AndroidUtil.dismissDialog(alertDialog);
            }
        });
    }

    private class DownloadFenceThread extends Thread {
        public void run(){
            // Account and last id come from shared preferences; the id defaults to 0 when none is
            // stored.
            final String account = (String) AndroidUtil.loadSharedPreferences(MarkPointManagerActivity.this, "LastAccount", null);
            // The local file is named from the package directory plus the account; for account
            // user1 it ends in user1-data.json.
            final String localPath = AndroidUtil.getPackageDir(MarkPointManagerActivity.this) + account + "-data.json";
            long lastId = AndroidUtil.loadSharedPreferences(MarkPointManagerActivity.this, Constant.LastId, (long) 0);
            AppAction.getInstance(MarkPointManagerActivity.this).downloadFence(lastId, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    // Once the activity is finishing, the response is neither written nor
                    // reloaded.
                    if (isFinishing())
                        return;
                    // The downloaded text is written to the local file before FenceManager
                    // reloads, and the adapter then redraws from the reloaded list.
                    CommonUtil.writeFileContent(localPath, data);
                    FenceManager.getInstance(MarkPointManagerActivity.this).loadFence();
                    fenceadapter.notifyDataSetChanged();
                    AndroidUtil.showToast(MarkPointManagerActivity.this, getString(R.string.DownloadSuccess));
                    downthread = null;
                }

                @Override
                public void onFailure(String errorEvent) {
                    // The failure text is shown to the user as given by the callback.
                    AndroidUtil.showToast(MarkPointManagerActivity.this, errorEvent);
                    downthread = null;
                }
            });
        }
    }

    private class UploadFenceThread extends Thread {
        public void run(){
            // Builds one JSON string of all fences for the stored account and sends it with the
            // last id.
            final String account = (String) AndroidUtil.loadSharedPreferences(MarkPointManagerActivity.this, "LastAccount", null);
            long lastId = AndroidUtil.loadSharedPreferences(MarkPointManagerActivity.this, Constant.LastId, (long) 0);
            String json = FenceManager.getInstance(MarkPointManagerActivity.this).getAllFenceString(MarkPointManagerActivity.this, account);
            AppAction.getInstance(MarkPointManagerActivity.this).uploadFence(lastId, json, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    // A successful upload changes nothing locally; it only reports success and
                    // clears the busy field.
                    AndroidUtil.showToast(MarkPointManagerActivity.this, getString(R.string.UploadSuccess));
                    uploadFenceThread = null;
                }

                @Override
                public void onFailure(String errorEvent) {
                    AndroidUtil.showToast(MarkPointManagerActivity.this, errorEvent);
                    uploadFenceThread = null;
                }
            });
        }
    }

    /**
     * Count and items are read live from FenceManager's list, so after any removal
     * notifyDataSetChanged must run before the next layout. getItemId returns the position, so ids
     * shift after a delete.
     */
    private class FenceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().size();
        }

        @Override
        public Object getItem(int position) {
            return FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; their child views are still looked up each time.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.markpoint_item, null);
            }
            TextView_oneMarkPointName = (MarqueeTextViewInterface) convertView.findViewById(R.id.TextView_oneMarkPointName);
            CheckBox_markPointCheck = (CheckBox) convertView.findViewById(R.id.CheckBox_markPointCheck);
            ImageView_MarkPoint = (ImageView) convertView.findViewById(R.id.ImageView_MarkPoint);
            // The listener is detached before setChecked so that binding a recycled row does not
            // fire onCheckedChanged, which would save and toast. It is attached again once the
            // state is set.
            CheckBox_markPointCheck.setOnCheckedChangeListener(null);
            // A mark with no inuse value is shown checked, but that value is not written back
            // here.
            if (FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position).getInuse() == null || FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position).getInuse().equals("") )
                CheckBox_markPointCheck.setChecked(true);
            else
                CheckBox_markPointCheck.setChecked(FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position).getInuse());
            CheckBox_markPointCheck.setOnCheckedChangeListener(checkedChangeListener);

            // The tag tells the shared listener which list entry a tap belongs to; it is refreshed
            // on every bind because recycled rows change position.
            CheckBox_markPointCheck.setTag(position);

            Integer iconId = FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position).getExtra_data();
            // A missing icon is set to 1 in memory and drawn as marker_1; it reaches storage only
            // when a later saveFence runs.
            if (iconId == null){
                FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position).setExtra_data(1);
                ImageView_MarkPoint.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_1"));
            }
            else if(iconId==1)
                ImageView_MarkPoint.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_1"));
            else if(iconId==2)
                ImageView_MarkPoint.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_2"));
            else if(iconId==3)
                ImageView_MarkPoint.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_3"));
            else if(iconId==4)
                ImageView_MarkPoint.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_busstop"));
            else if(iconId==5)
                ImageView_MarkPoint.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_school"));
            else if(iconId==6)
                ImageView_MarkPoint.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_hospital"));
            else if(iconId==7)
                ImageView_MarkPoint.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_park"));
            else if(iconId==8)
                ImageView_MarkPoint.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_scenic_spot"));
            else if(iconId==9)
                ImageView_MarkPoint.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_agricultural_market"));
            else if(iconId==10)
                ImageView_MarkPoint.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_commercial_complex"));
            else if(iconId==11)
                ImageView_MarkPoint.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_checking_point"));

            String name = FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position).getName();
            TextView_oneMarkPointName.setText(name);
            ((TextView) TextView_oneMarkPointName).setTextColor(Color.BLACK);
            return convertView;
        }
    }

    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The row comes from the tag set in getView, not from the checkbox's place in the
            // list.
            int position = (Integer) buttonView.getTag();
            if (isChecked){
                FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position).setInuse(true);
                AndroidUtil.showToast(MarkPointManagerActivity.this, getString(R.string.MarkerPointInuse));
            }
            else{
                FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position).setInuse(false);
                AndroidUtil.showToast(MarkPointManagerActivity.this, getString(R.string.MarkerPointNotInuse));
            }
            // Every toggle is persisted at once, whether it turned the mark on or off.
            FenceManager.getInstance(MarkPointManagerActivity.this).saveFence();
            Log.i(TAG, "setOnCheckedChangeListener: "+isChecked);
        }
    }

    class FenceitemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            // Both buttons are made visible and tagged with the pressed row so that editfence and
            // deletefence know which entry to act on.
            item_delect_pup.setVisibility(View.VISIBLE);
            item_edit_pup.setVisibility(View.VISIBLE);

            item_delect_pup.setTag(position);
            item_edit_pup.setTag(position);
            // Making the popup focusable lets it take key events such as back while it is shown.
            fenceMenu.setFocusable(true);
            fenceMenu.setBackgroundDrawable(cd);
            AndroidUtil.showAtLocation(MarkPointManagerActivity.this, fenceMenu, Gravity.CENTER, 0, 0);
            // Returning true consumes the long press, so the item click listener does not also
            // fire for it.
            return true;
        }
    }

    class FenceListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                // Tapping anywhere on a row flips that row's checkbox and the mark's inuse flag,
                // then saves the list.
                CheckBox clickCheckBox = (CheckBox)view.findViewById(R.id.CheckBox_markPointCheck);
                if(!clickCheckBox.isChecked()){
                    clickCheckBox.setChecked(true);
                    FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position).setInuse(true);
                    AndroidUtil.showToast(MarkPointManagerActivity.this, getString(R.string.MarkerPointInuse));
                }
                else{
                    clickCheckBox.setChecked(false);
                    FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position).setInuse(false);
                    AndroidUtil.showToast(MarkPointManagerActivity.this, getString(R.string.MarkerPointNotInuse));
                }
                FenceManager.getInstance(MarkPointManagerActivity.this).saveFence();
                Log.i(TAG, "fenceListItemClickListener: "+clickCheckBox.isChecked());
            } catch (Exception e) {
                Log.e(TAG, "fenceListItemClickListener: "+e.getMessage());
            }
        }
    }

    /**
     * Spinner positions are the stored icon value minus one, matching FenceAdapter's mapping:
     * position 3 here is icon value 4, marker_busstop.
     */
    private class MarkerIconAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The spinner offers only positions 0 to 2, so only marker_1 to marker_3 can be
            // picked.
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return FenceManager.getInstance(MarkPointManagerActivity.this).getFenceMarkList().get(position).getExtra_data();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.spinner_img_item, null);
            // The cast requires the root of spinner_img_item to be an ImageView.
            ImageView ImageView_temp = (ImageView) convertView;
            if(position==0)
                ImageView_temp.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_1"));
            else if(position==1)
                ImageView_temp.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_2"));
            else if(position==2)
                ImageView_temp.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_3"));
            else if(position==3)
                ImageView_temp.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_busstop"));
            else if(position==4)
                ImageView_temp.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_school"));
            else if(position==5)
                ImageView_temp.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_hospital"));
            else if(position==6)
                ImageView_temp.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_park"));
            else if(position==7)
                ImageView_temp.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_scenic_spot"));
            else if(position==8)
                ImageView_temp.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_agricultural_market"));
            else if(position==9)
                ImageView_temp.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_commercial_complex"));
            else if(position==10)
                ImageView_temp.setBackground(AndroidUtil.getDrawableResource(MarkPointManagerActivity.this, "marker_checking_point"));
            return convertView;
        }
    }
}
