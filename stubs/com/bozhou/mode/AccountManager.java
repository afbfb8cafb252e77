// Stand-in for the vendor framework's account display (the account shown on the device's own
// status area): not served by any registry. This device has no such area, so nothing is shown.
package com.bozhou.mode;

public class AccountManager {
    private static AccountManager instance;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void showNoLogin() {
    }

    public void showLogin(String userName, String groupName) {
    }
}
