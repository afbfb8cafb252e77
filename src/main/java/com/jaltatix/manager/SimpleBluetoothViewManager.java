/*
 * Holds a simple status screen with two text fields, one for the account and one for the status.
 * The screen is inflated once in the constructor and filled by three methods for the logged-out,
 * logging-in and online states. Only ConstructLoginingView puts the screen into the main view; the
 * other two only change its text.
 */
package com.jaltatix.manager;

import android.view.View;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;

public class SimpleBluetoothViewManager {
    private static final String TAG = "SimpleBluetoothViewManager";

    private MainView mainView;
    private TextView TextView_currentAccount;
    private TextView TextView_currentStatus;

    public View View_Bluetooth_Simple;

    public SimpleBluetoothViewManager(MainView mainView) {
        this.mainView = mainView;
        initView();
    }

    public void initView() {
        View_Bluetooth_Simple = mainView.getLayoutInflater().inflate(R.layout.simple_bluetooth, null);
        TextView_currentAccount = (TextView) View_Bluetooth_Simple.findViewById(R.id.TextView_currentAccount);
        TextView_currentStatus = (TextView) View_Bluetooth_Simple.findViewById(R.id.TextView_currentStatus);
    }

    public void ConstructLoginView() {
        // Both fields get the not-logged-in text, so no old account name stays visible after
        // logout.
        TextView_currentAccount.setText(mainView.getString(R.string.nowIsNotLogged));
        TextView_currentStatus.setText(mainView.getString(R.string.nowIsNotLogged));
    }

    public View getView() {
        return View_Bluetooth_Simple;
    }

    public void ConstructMainView() {
        // The account text is read from the service, so the service must be available when this
        // runs.
        TextView_currentAccount.setText(mainView.getService().GetAccount());
        TextView_currentStatus.setText(mainView.getString(R.string.online));
    }

    public void ConstructLoginingView() {
        mainView.setContentView(View_Bluetooth_Simple);
        TextView_currentStatus.setText(mainView.getString(R.string.logining));
    }
}
