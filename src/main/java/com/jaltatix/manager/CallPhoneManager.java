/*
 * The dialog and its number field are built once per instance on first use and reused, and each
 * show clears the previous number. Confirming with the OK button or the D-pad center key passes
 * the text to callPhone, which starts a call only for non-empty input that passes the permission
 * check.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

/**
 * Shows a phone-number dialog and places a call directly. A single instance is kept per
 * MainView.
 */
public class CallPhoneManager {
    private static final String TAG = CallPhoneManager.class.getSimpleName();
    private static CallPhoneManager instance;
    private MainView mainView;
    private AlertDialog AlertDialog_callPhone;
    private EditText EditText_phoneNumber;

    private CallPhoneManager(MainView mainView) {
        this.mainView = mainView;
    }

    public static CallPhoneManager getInstance(MainView mainView) {
        // Passing a different MainView makes a new instance and so a new dialog, which ties the
        // dialog to the MainView given last.
        if (instance == null || instance.mainView != mainView) {
            instance = new CallPhoneManager(mainView);
        }
        return instance;
    }

    public void showCallPhoneDialog() {
        if (AlertDialog_callPhone == null) {
            EditText_phoneNumber = new EditText(mainView);
            EditText_phoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
            // The D-pad center key acts like OK. Back deletes one character while text remains,
            // and only returns false for default handling once the field is empty.
            EditText_phoneNumber.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        AndroidUtil.dismissDialog(AlertDialog_callPhone);
                        String key = EditText_phoneNumber.getText().toString();
                        callPhone(key);
                        return true;
                    }

                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        String key = EditText_phoneNumber.getText().toString();
                        if (key.length() > 0) {
                            // For example, "1234" becomes "123" and the cursor moves to the end.
                            key = key.substring(0, key.length() - 1);
                            EditText_phoneNumber.setText(key);
                            EditText_phoneNumber.setSelection(key.length());
                            return true;
                        }
                    }

                    return false;
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
            builder.setIcon(AndroidUtil.getDrawableResourceId("icon_call"));
            builder.setTitle(mainView.getString(R.string.Call));
            builder.setView(EditText_phoneNumber);
            builder.setPositiveButton(mainView.getString(R.string.ok), new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String key = EditText_phoneNumber.getText().toString();
                    callPhone(key);
                }
            });
            builder.setNegativeButton(mainView.getString(R.string.cancel), null);
            AlertDialog_callPhone = builder.create();
        }
        // Stops a second show from clearing the number while the dialog is already open.
        if (AlertDialog_callPhone.isShowing()) {
            return;
        }
        EditText_phoneNumber.getText().clear();
        AndroidUtil.setAlertDialogWindow(AlertDialog_callPhone);
        AlertDialog_callPhone.show();
    }

    protected void callPhone(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Without the call permission, no call is made.
            if (AndroidUtil.checkCallPhonePermission(mainView)) {
                Log.d(TAG, "call:" + phoneNumber);
                // fromParts builds the tel URI from the raw number without any manual escaping.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null));//直接拨打该号码
                mainView.startActivity(intent);
            }
        }
    }
}
