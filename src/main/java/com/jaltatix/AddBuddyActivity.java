/*
 * Lets the user add another account as a buddy, either typed in or filled from a scanned QR code.
 * addBuddy reads the stored current account and the entered one, sends both through AppAction, and
 * maps the server's reply string to a tip shown under the field. toScan starts the scanner, and
 * onActivityResult writes its result back into the same field, so a scan only prefills the account
 * and the user still taps add.
 */
package com.jaltatix;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class AddBuddyActivity extends BaseActivity {
    private static final String TAG = "AddBuddyActivity";
    private Button Button_addBuddy;
    private EditText EditText_otherAccount;
    private TextView TextView_AddTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buddy_add);

        iniView();

        // Lifts every StrictMode thread restriction for the main thread, so disk or network work
        // done there is not flagged by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    private void iniView() {
        EditText_otherAccount = findViewById(R.id.EditText_otherAccount);
        TextView_AddTips = findViewById(R.id.TextView_AddTips);
        Button_addBuddy = findViewById(R.id.Button_addBuddy);

        // Under the Prip version type the account field accepts digits only; under NEXL the add
        // button is relabelled Save and given a different background.
        if (Config.IsVersionType(Config.VERSION_Prip)) {
            EditText_otherAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if (Config.IsVersionType(Config.VERSION_NEXL)) {
            Button_addBuddy.setText(getString(R.string.Save));
            Button_addBuddy.setBackground(getDrawable(R.drawable.selector_ptt_3dptt));
        }
    }

    public void addBuddy(View view) {
        final String otheraccount = EditText_otherAccount.getText().toString();

        if (TextUtils.isEmpty(otheraccount)) {
            TextView_AddTips.setText(getString(R.string.PleaseEnterAccount));
            return;
        }

        // The caller is the account saved under LastAccount; when none is saved, the method
        // returns without sending a request or showing a tip.
        final String account = AndroidUtil.loadSharedPreferences(this, "LastAccount", null);
        if (TextUtils.isEmpty(account)) {
            return;
        }

        AppAction.getInstance(this).addBuddy(account, otheraccount, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // Only the prefix is checked, so any reply that begins with addBuddySuccess counts
                // as success; a running PocService then reloads user data and is told which
                // account was added.
                if (data.startsWith("addBuddySuccess")) {
                    TextView_AddTips.setText(getString(R.string.AddSuccess));
                    if (PocService.Self != null) {
                        PocService.Self.updateUserData();
                        PocService.Self.notifyUserUpdateData(otheraccount);
                    }
                } else if (data.equals("accountNull") || data.equals("userNotExist") || data.equals("userNotSameOrg") || data.equals("userNotSameProxy")) {
                    TextView_AddTips.setText(getString(R.string.AccountNotExist));
                } else if (data.equals("addBuddyFailed")) {
                    TextView_AddTips.setText(getString(R.string.BuddyIsAdded));
                }
            }

            @Override
            public void onFailure(String msg) {
                AndroidUtil.alert(AddBuddyActivity.this, msg);
            }
        });
    }

    public void onAddBuddyBack(View view) {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those are handed to the superclass; null contents mean the scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null) {
            if (result.getContents() == null) {
                AndroidUtil.showToast(this, getString(R.string.CancelScan));
            } else {
                // The scanned text is trimmed and the cursor is placed after it, e.g. ' 1001 '
                // becomes '1001' with the selection at 4.
                EditText_otherAccount.setText(result.getContents().trim());
                EditText_otherAccount.setSelection(result.getContents().trim().length());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void toScan(View view) {
        IntentIntegrator integrator = new IntentIntegrator(this);
        // The scan times out after 20000 ms, that is 20 seconds.
        integrator.setTimeout(20000);
        integrator.setPrompt(getString(R.string.ScanQrCode));
        integrator.initiateScan();
    }
}
