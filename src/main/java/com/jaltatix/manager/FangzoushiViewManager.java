/*
 * Builds and drives a call-status screen that exists only when Config.VersionType equals
 * Config.VERSION_Fangzoushi, along with password dialogs shown when the user tries to leave it.
 * getView inflates the layout on first use through initView, which sizes the content area from the
 * screen width and then sets the idle status. updateStatus swaps the icon and prompt text for each
 * of four call states. After the end state, a callback on the main view's handler returns the
 * screen to idle three seconds later unless another status arrives first. The back-key dialog
 * checks a password kept in shared preferences and opens the default home launcher on a match,
 * while changePassword replaces that stored password.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FangzoushiViewManager {
    private static final String TAG = "FangzoushiViewManager";

    /**
     * Call states passed to updateStatus; any other value only records itself and hides
     * TextView_info3.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_END = 3;

    /**
     * Last status given to updateStatus; SetIdleCallback reads it to decide whether the delayed
     * return to idle still applies.
     */
    private int currentStatus;

    private TextView TextView_info2;
    private TextView TextView_info3;
    private ImageView ImageView_icon1;
    private GifImageView GifImageView_background;
    private RelativeLayout RelativeLayout_content;

    /**
     * A single shared instance, so removeCallbacks in updateStatus can cancel a pending delayed
     * return to idle.
     */
    private SetIdleCallback setIdleCallback = new SetIdleCallback();

    private GifDrawable wave_green;
    private GifDrawable wave_red;

    /**
     * Root of the inflated layout; it stays null while the version check in initView fails, so
     * getView then returns null.
     */
    public View View_shangchang;

    private MainView mainView;

    public FangzoushiViewManager(MainView mainView) {
        this.mainView = mainView;
    }

    /**
     * Must run before updateStatus or setTextViewInfo3Text, since those dereference the views
     * found here whenever the version check passes.
     */
    public void initView() {
        if (Config.VersionType == Config.VERSION_Fangzoushi) {
            View_shangchang = mainView.getLayoutInflater().inflate(R.layout.fangzoushi, null);
            TextView_info2 = View_shangchang.findViewById(R.id.TextView_info2);
            TextView_info3 = View_shangchang.findViewById(R.id.TextView_info3);
            ImageView_icon1 = View_shangchang.findViewById(R.id.ImageView_icon1);
            GifImageView_background = View_shangchang.findViewById(R.id.GifImageView_background);
            RelativeLayout_content = View_shangchang.findViewById(R.id.RelativeLayout_content);
            try {
                wave_green = new GifDrawable(mainView.getResources(), AndroidUtil.getDrawableResourceId("wave_green"));
                wave_red = new GifDrawable(mainView.getResources(), AndroidUtil.getDrawableResourceId("wave_red"));
            } catch (Exception e) {
            }

            // Called only after every view above is assigned, because updateStatus writes to them.
            updateStatus(STATUS_IDLE);
            GifImageView_background.setBackgroundColor(mainView.getResources().getColor(R.color.transparent));
            GifImageView_background.setVisibility(View.GONE);

            if (AndroidUtil.isSmallScreen(mainView)) {
                View_shangchang.setBackgroundResource(AndroidUtil.getDrawableResourceId("background_hxts"));
                int screenWidthPixels = AndroidUtil.getScreenWidthPixels(mainView);
                int ratioValue = 3100;
                // The content side is width*800/3100, so a 1080-pixel-wide screen gives
                // 864000/3100 = 278 after integer truncation, and the icon side is
                // width*1600/9300, here 185.
                int size = screenWidthPixels * 800 / ratioValue;
                AndroidUtil.updateViewSize(RelativeLayout_content, size, size);
                int size1 = screenWidthPixels * 1600 / (ratioValue * 3);
                AndroidUtil.updateViewSize(ImageView_icon1, size1, size1);

                TextView_info2.setTextSize(10);
                TextView_info3.setTextSize(10);
                // The negative top margin pulls the third line up toward the second on small
                // screens, where the text is also shrunk.
                AndroidUtil.setViewMargin(TextView_info3, 0, -20, 0, 0);
            } else {
                View_shangchang.setBackgroundResource(AndroidUtil.getDrawableResourceId("background_hxts"));
                int screenWidthPixels = AndroidUtil.getScreenWidthPixels(mainView);
                int ratioValue = 4000;
                // The larger divisor gives smaller shares than the small-screen branch: at 1080
                // pixels wide the content area is 1080*800/4000 = 216 and the icon 1080*1600/12000
                // = 144.
                int size = screenWidthPixels * 800 / ratioValue;
                AndroidUtil.updateViewSize(RelativeLayout_content, size, size);
                int size1 = screenWidthPixels * 1600 / (ratioValue * 3);
                AndroidUtil.updateViewSize(ImageView_icon1, size1, size1);
            }
        }
    }

    /**
     * Inflates lazily on the first call; if the version check fails, each call re-runs initView to
     * no effect and returns null.
     */
    public View getView() {
        if (View_shangchang == null) {
            initView();
        }
        return View_shangchang;
    }

    /**
     * Shortcut for the non-busy case, so a sending status shows the plain waiting text.
     */
    public void updateStatus(int status) {
        updateStatus(status, false);
    }

    /**
     * isGroupBusy only changes the prompt text of STATUS_SENDING and is ignored for the other
     * states.
     */
    public void updateStatus(int status, boolean isGroupBusy) {
        if (Config.VersionType == Config.VERSION_Fangzoushi) {
            Log.i(TAG, "updateStatus:" + status);
            currentStatus = status;
            // Any new status cancels a pending return to idle, so a call starting within three
            // seconds of the last one ending is not overwritten by the idle screen.
            mainView.getHandler().removeCallbacks(setIdleCallback);

            // Hidden by default and shown again only for STATUS_CONNECTED, so the third line is
            // visible solely during a call.
            TextView_info3.setVisibility(View.INVISIBLE);

            if (status == STATUS_IDLE) {
                ImageView_icon1.setImageResource(AndroidUtil.getDrawableResourceId("video_call2"));
                TextView_info2.setText("点击呼叫协助");

            } else if (status == STATUS_SENDING) {
                if (isGroupBusy) {
                    TextView_info2.setText("对方正在通话中，请稍等...");
                } else {
                    TextView_info2.setText("呼叫中请等待...");
                }

                ImageView_icon1.setImageResource(AndroidUtil.getDrawableResourceId("video_call2"));

            } else if (status == STATUS_CONNECTED) {
                TextView_info2.setText("通话中...");
                ImageView_icon1.setImageResource(AndroidUtil.getDrawableResourceId("video_end2"));

                TextView_info3.setVisibility(View.VISIBLE);

            } else if (status == STATUS_END) {
                TextView_info2.setText("通讯已结束");
                ImageView_icon1.setImageResource(AndroidUtil.getDrawableResourceId("video_end2"));

                // Schedules the return to idle in 3000 ms; SetIdleCallback re-checks that the
                // status is still STATUS_END before acting.
                mainView.getHandler().postDelayed(setIdleCallback,3000);
            }
        }
    }

    /**
     * Text set here persists while the line is hidden, so it appears once the status becomes
     * STATUS_CONNECTED.
     */
    public void setTextViewInfo3Text(String text) {
        if (Config.VersionType == Config.VERSION_Fangzoushi) {
            TextView_info3.setText(text);
        }
    }

    /**
     * Posts to the main view's handler so the dialog is built on that handler's thread. The
     * positive button is labelled cancel and the negative one ok; the ok button's listener is
     * replaced after show so an empty or wrong password keeps the dialog open instead of closing
     * it.
     */
    public void handleBackKeyOnFangzoushiView() {
        mainView.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mainView);
                dialog.setTitle(mainView.getString(R.string.InputPassword));
                View dialog_checkAuth = mainView.getLayoutInflater().inflate(R.layout.dialog_checkauth, null);
                dialog.setView(dialog_checkAuth);
                dialog.setIcon(AndroidUtil.getDrawableResourceId("alert"));
                dialog.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                dialog.setNeutralButton(R.string.ChangePassword, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changePassword();
                    }
                });
                dialog.setNegativeButton(R.string.ok, null);
                AlertDialog alertDialog = dialog.create();
                AndroidUtil.setAlertDialogWindow(alertDialog);
                alertDialog.show();
                AndroidUtil.setAlertDialogButton(alertDialog, false);

                // getButton returns null before show, so this lookup must follow
                // alertDialog.show().
                Button button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText EditText_auth = dialog_checkAuth.findViewById(R.id.EditText_auth);
                        String password = EditText_auth.getText().toString();

                        // Empty input gets both a toast and a spoken prompt through the service,
                        // and the dialog stays open.
                        if (TextUtils.isEmpty(password)) {
                            AndroidUtil.showToast(mainView, mainView.getString(R.string.InputPassword));
                            mainView.getService().voice(mainView.getString(R.string.InputPassword));
                            return;
                        }

                        // The stored password falls back to a built-in default when none has been
                        // saved, so the check works before changePassword is ever used.
                        String AuthPassword = AndroidUtil.loadSharedPreferences(mainView, "AuthPassword", "88888888");

                        if (AuthPassword.equals(password)) {
                            // On a match, leaves for the default home launcher; if none is found,
                            // the dialog still closes without starting anything.
                            ActivityInfo activityInfo = AndroidUtil.getDefaultHomeLauncherApp(mainView);
                            if (activityInfo != null) {
                                AndroidUtil.startActivity(mainView.getApplicationContext(), activityInfo.applicationInfo.packageName, activityInfo.name);
                            }

                            AndroidUtil.dismissDialog(alertDialog);
                        } else {
                            AndroidUtil.showToast(mainView, mainView.getString(R.string.IncorrectPassword));
                            mainView.getService().voice(mainView.getString(R.string.IncorrectPassword));
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the same override pattern as the back-key dialog: ok closes the dialog only after the
     * old password matches the stored one, and any non-empty new password is saved as typed.
     */
    public void changePassword() {
        View view = mainView.getLayoutInflater().inflate(R.layout.dialog_editdealearpassword, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(mainView);
        dialog.setTitle(mainView.getString(R.string.ChangePassword));
        dialog.setView(view);
        dialog.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        dialog.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog.setNegativeButton(R.string.ok, null);
        AlertDialog AlertDialog_editDealearPassword = dialog.create();
        AndroidUtil.setAlertDialogWindow(AlertDialog_editDealearPassword);
        AlertDialog_editDealearPassword.show();
        AndroidUtil.setAlertDialogButton(AlertDialog_editDealearPassword, false);
        AndroidUtil.setAlertDialogTextSize(AlertDialog_editDealearPassword);

        Button button = AlertDialog_editDealearPassword.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up through the dialog after show, when its content view is attached.
                EditText EditText_oldPassword = AlertDialog_editDealearPassword.findViewById(R.id.EditText_oldPassword);
                EditText EditText_newPassword = AlertDialog_editDealearPassword.findViewById(R.id.EditText_newPassword);

                String oldPassword = EditText_oldPassword.getText().toString();
                String newPassword = EditText_newPassword.getText().toString();

                if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.InputPassword));
                    mainView.getService().voice(mainView.getString(R.string.InputPassword));
                    return;
                }

                String AuthPassword = AndroidUtil.loadSharedPreferences(mainView, "AuthPassword", "88888888");

                if (AuthPassword.equals(oldPassword)) {
                    // Overwrites the key read by handleBackKeyOnFangzoushiView, so the new
                    // password takes effect at the next back-key prompt.
                    AndroidUtil.saveSharedPreferences(mainView, "AuthPassword", newPassword);
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.changePasswordSuccessfully));
                    mainView.getService().voice(mainView.getString(R.string.changePasswordSuccessfully));

                    AndroidUtil.dismissDialog(AlertDialog_editDealearPassword);
                } else {
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.IncorrectPassword));
                    mainView.getService().voice(mainView.getString(R.string.IncorrectPassword));
                }
            }
        });
    }

    // Returns the view to idle once the end status has been shown.
    class SetIdleCallback implements Runnable {

        @Override
        public void run() {
            // Returns to idle only if the status is still STATUS_END when the delay expires.
            if (currentStatus == STATUS_END) {
                updateStatus(STATUS_IDLE);
            }
        }
    }
}
