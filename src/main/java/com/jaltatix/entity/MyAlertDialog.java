/*
 * Bundles an AndroidX AlertDialog with its content view and its owning Activity, plus a dismissed
 * flag that callers set and read themselves. Nothing here shows, hides or listens to the dialog.
 */
package com.jaltatix.entity;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class MyAlertDialog {

    private AlertDialog alertDialog;
    private View view;
    private Activity activity;
    /**
     * Starts false and changes only through setDismiss, so it reflects what callers record rather
     * than the dialog's real visibility.
     */
    private boolean isDismiss = false;

    public MyAlertDialog(Activity activity, AlertDialog alertDialog, View view) {
        this.alertDialog = alertDialog;
        this.view = view;
        this.activity = activity;
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public boolean isDismiss() {
        return isDismiss;
    }

    public void setDismiss(boolean isDismiss) {
        this.isDismiss = isDismiss;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
