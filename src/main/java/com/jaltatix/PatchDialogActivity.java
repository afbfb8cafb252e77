/*
 * Shown after an app error. onCreate reports the ErrorContent text together with device info
 * through AppAction. Once the window gains focus, the activity either restarts the app at once or,
 * when Config.needShowExceptionDialog() allows it, shows a dialog two seconds later. The dialog
 * offers restart or exit, and exit stops PocService, finishes the activity, clears notifications
 * and exits the app.
 */
package com.jaltatix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class PatchDialogActivity extends BaseActivity {
    private static final String TAG = PatchDialogActivity.class.getSimpleName();

    private String exceptionContent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because the dialog built later in showExceptionDialog displays the same
        // text.
        exceptionContent = getIntent().getStringExtra("ErrorContent");
        Log.e(TAG, "exceptionContent：" + exceptionContent);
        String string = AndroidUtil.getDeviceInfo(this);
        AppAction.getInstance(this).sendException(string + exceptionContent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Config.needShowExceptionDialog()) {
            if (hasFocus) {
                // Posted with a 2000 ms delay; the isFinishing check skips the dialog if the
                // activity closed in the meantime. Each gain of focus posts another dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        showExceptionDialog();
                    }
                }, 2000);
            }
        } else {
            AndroidUtil.restartApp(getApplicationContext());
        }
    }

    public void showExceptionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PatchDialogActivity.this);

        // Small screens get only the message; larger ones also get the app name as title and an
        // exclamation icon.
        if (AndroidUtil.isSmallScreen(this)) {
            builder.setMessage(exceptionContent);
        } else {
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(exceptionContent);
            builder.setIcon(AndroidUtil.getDrawableResourceId("exclamation"));
        }
        builder.setPositiveButton(R.string.restart, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtil.restartApp(getApplicationContext());
            }
        });

        builder.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                exit();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Dismiss and cancel both call exit, so closing the dialog without pressing a button also
        // ends the app.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exit();
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                exit();
            }
        });
        // The dialog height is set to 70% of the screen height after show(), e.g. 854 px on a 1220
        // px screen.
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        attributes.height = (int) (AndroidUtil.getScreenHeightPixels(this) *  0.7);
        alertDialog.getWindow().setAttributes(attributes);
    }

    /**
     * The service is stopped and the activity finished before notifications are cleared and
     * AndroidUtil.exit runs.
     */
    protected void exit() {
        stopService(new Intent(PatchDialogActivity.this, PocService.class));
        finish();
        MyNotificationManager.CancelAllNotification(PatchDialogActivity.this);
        AndroidUtil.exit("PatchDialogActivity", this);
    }
}
