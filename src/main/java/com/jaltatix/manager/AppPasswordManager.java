/*
 * Guards settings and other actions behind an app password kept in shared preferences under
 * "AppPassword_" plus the saved account. A checkAppPassword overload records the pending event or
 * message view. It then either fetches the password from the server through AppAction, when
 * needLoadAppPassword is set and the service reports privilege 512, or goes straight to
 * realCheckAppPassword. That method runs the action at once when no password is stored and
 * otherwise shows a cached input dialog. The dialog's OK button compares the entry with the stored
 * password before running the matching action.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.entity.AppPassword;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class AppPasswordManager {
	private static final String TAG = "AppPasswordManager";
	public static AppPasswordManager instance = null;
	
	public MainView mainView;
	public AppAction appAction;
	/**
	 * Names the action to run once access is granted, such as "Setting", "UDisk" or "OnExit". Null
	 * leads to the default settings action.
	 */
	private String currentEvent;
	/**
	 * Starts true, so the first check asks the server; it is set false after a successful fetch,
	 * so later checks use the stored value.
	 */
	public boolean needLoadAppPassword = true;
	/**
	 * Stops a second fetch from starting while one is in flight; cleared in both callbacks.
	 */
	public boolean hasRequest = false;
	/**
	 * When true, the next showCheckAuthDialog drops the cached dialog and builds a new one.
	 */
	private boolean needResetPassword = false;
	public AlertDialog checkAuthDialog;
	/**
	 * Passed to clearRealMessage when the check began from the message detail screen.
	 */
	private View checkMessageView;
	
	public AppPasswordManager(MainView mainView) {
		this.mainView = mainView;
		appAction = AppAction.getInstance(mainView);
	}
	
	public void loadUserAppPwd() {
		if(hasRequest)
			return;
		// Without a saved account there is nothing to fetch, so it returns before setting
		// hasRequest.
		final String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
		if(TextUtils.isEmpty(account))
			return;
		
		hasRequest = true;
		appAction.getUserAppPwd(account, new ActionCallbackListener<AppPassword>() {
			
			@Override
			public void onSuccess(AppPassword appPassword) {
				hasRequest = false;
				Log.e(TAG, "getUserAppPwd code:" + appPassword.getCode());
				Log.e(TAG, "getUserAppPwd pwd:" + (appPassword.getAppPwd() != null));
				// A code of 1 stores the fetched password; any other code stores null, which
				// realCheckAppPassword treats as no password, so the action runs with no prompt.
				// For account "a" the key is "AppPassword_a".
				if(appPassword.getCode() == 1)
					AndroidUtil.saveSharedPreferences(mainView, "AppPassword_" + account, appPassword.getAppPwd());
				else
					AndroidUtil.saveSharedPreferences(mainView, "AppPassword_" + account, null);
				setNeedLoadAppPassword(false);
				// Resumes the check that started the fetch, using the currentEvent and
				// checkMessageView it recorded.
				realCheckAppPassword(true);
			}
			
			@Override
			public void onFailure(String error_msg) {
				// needLoadAppPassword stays true here, so the next check asks the server again; no
				// action runs this time.
				hasRequest = false;
				AndroidUtil.showToast(mainView, error_msg);
			}
		});
	}
	
	public void checkAppPassword() {
		Log.e(TAG, "checkAppPassword needLoadAppPassword:" + needLoadAppPassword);
		currentEvent = null;
		if(needLoadAppPassword  && mainView.getService().hasSelfVideoPrivilege(512)){
			AndroidUtil.showToast(mainView, mainView.getString(R.string.PleaseWait));
			loadUserAppPwd();
		}else{
			// Without that privilege, any stored password for the account is cleared, so the
			// action runs without a prompt.
			if(!mainView.getService().hasSelfVideoPrivilege(512)){
				String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
				AndroidUtil.saveSharedPreferences(mainView, "AppPassword_"+account, null);
			}
			realCheckAppPassword(false);
		}
	}
	
	/**
	 * Same flow as the no-argument overload, but it keeps the event so the granted path can act on
	 * it.
	 */
	public void checkAppPassword(String currentEvent) {
		Log.e(TAG, "checkAppPassword needLoadAppPassword:" + needLoadAppPassword);
		this.currentEvent = currentEvent;
		if(needLoadAppPassword  && mainView.getService().hasSelfVideoPrivilege(512)){
			AndroidUtil.showToast(mainView, mainView.getString(R.string.PleaseWait));
			loadUserAppPwd();
		}else{
			if(!mainView.getService().hasSelfVideoPrivilege(512)){
				String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
				AndroidUtil.saveSharedPreferences(mainView, "AppPassword_"+account, null);
			}
			realCheckAppPassword(false);
		}
	}
	
	/**
	 * Same flow again, keeping the message view for clearRealMessage and clearing any earlier
	 * event.
	 */
	public void checkAppPassword(View messageView) {
		checkMessageView = messageView;
		currentEvent = null;
		Log.e(TAG, "checkAppPassword needLoadAppPassword:" + needLoadAppPassword);
		if(needLoadAppPassword  && mainView.getService().hasSelfVideoPrivilege(512)){
			AndroidUtil.showToast(mainView, mainView.getString(R.string.PleaseWait));
			loadUserAppPwd();
		}else{
			if(!mainView.getService().hasSelfVideoPrivilege(512)){
				String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
				AndroidUtil.saveSharedPreferences(mainView, "AppPassword_"+account, null);
			}
			realCheckAppPassword(false);
		}
	}
	
	public void realCheckAppPassword(boolean isLoaded) {
		String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
		String appPassword = AndroidUtil.loadSharedPreferences(mainView, "AppPassword_" + account, null);
		String saveAppPassword = AndroidUtil.loadSharedPreferences(mainView, "SaveAppPassword_" + account, null);
		
		Log.e(TAG, "realCheckAppPassword appPassword:" + (appPassword != null));
		Log.e(TAG, "realCheckAppPassword saveAppPassword:" + (saveAppPassword != null));
		
		// With no stored password, the action runs directly. The branches are tried in order and
		// the first matching configuration wins.
		if(appPassword == null) {
			if(Config.isSimpleViewVersion()) {
				mainView.setContentView(mainView.getSimpleSettingViewManager().getView());
			} else if(Config.IsVersionType(Config.VERSION_Tpoc) && currentEvent != null) {
				if(currentEvent.equals("OnExit")) {
					mainView.OnExit();
				}
			} else if(Config.needSafeMode() && currentEvent != null) {
				if(currentEvent.equals("Setting"))
					AndroidUtil.startActivity(mainView.getApplicationContext(), android.provider.Settings.ACTION_SETTINGS);
				else if(currentEvent.equals("UDisk"))
					mainView.getService().setUsbStorageMode(true);
			} else {
				if(!Config.isTDPTTVersion())
					mainView.getSettingManager().expandSettingGroup();
				else {
					if(mainView.getContentView() == mainView.getDetailMessageManager().getView()) {
						mainView.clearRealMessage(checkMessageView);
					} else {
						if(mainView.getTdPTTViewManager() != null)
							mainView.getTdPTTViewManager().expandSettingGroup();
					}
				}
			}
			return;
		}
		
		// With a stored password, both branches show the input dialog.
		if(appPassword.equals(saveAppPassword))
			showCheckAuthDialog();
		else
			showCheckAuthDialog();
	}
	
	public void setResetPassword(boolean isReset) {
		needResetPassword = isReset;
	}
	
	public void showCheckAuthDialog() {
		// The reset flag is used up here, so one reset rebuilds the dialog only once.
		if(needResetPassword) {
			checkAuthDialog = null;
			needResetPassword = false;
		}
		
		if(checkAuthDialog == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
			builder.setTitle(mainView.getString(R.string.InputPassword));
			final View dialog_checkAuth = mainView.getLayoutInflater().inflate(R.layout.dialog_checkauth, null);
			builder.setView(dialog_checkAuth);
			builder.setIcon(AndroidUtil.getDrawableResourceId("alert")); 
			final EditText EditText_auth = (EditText) dialog_checkAuth.findViewById(R.id.EditText_auth);
			builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					EditText EditText_auth = (EditText) dialog_checkAuth.findViewById(R.id.EditText_auth);
					String auth_pwd = EditText_auth.getText().toString();
					String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
					// The stored password is read again at click time, so the current value is
					// used even if it changed after the dialog was built. A null value lets any
					// entry through.
					String appPassword = AndroidUtil.loadSharedPreferences(mainView, "AppPassword_" + account, null);
					Log.e(TAG, "checkAppPassword appPassword:" + (appPassword != null));
					Log.e(TAG, "checkAppPassword auth_pwd:" + !auth_pwd.isEmpty());
					
					if(appPassword != null && !appPassword.equals(auth_pwd)) {
						AndroidUtil.showToast(mainView, mainView.getString(R.string.IncorrectPassword));
					} else {
						if(Config.isSimpleViewVersion()) {
							mainView.setContentView(mainView.getSimpleSettingViewManager().getView());
						} else if(Config.isTDPTTVersion()) {
							if(mainView.getContentView() == mainView.getDetailMessageManager().getView()) {
								mainView.clearRealMessage(checkMessageView);
							} else {
								if(mainView.getTdPTTViewManager() != null)
									mainView.getTdPTTViewManager().expandSettingGroup();
							}
						}  else if(Config.needSafeMode() && currentEvent != null) {
							if(currentEvent.equals("Setting"))
								AndroidUtil.startActivity(mainView.getApplicationContext(), android.provider.Settings.ACTION_SETTINGS);
							else if(currentEvent.equals("UDisk"))
								mainView.getService().setUsbStorageMode(true);
							// Only this branch empties the entry box, so only here does the reused
							// dialog open blank next time.
							EditText_auth.setText("");
						} else if(Config.IsVersionType(Config.VERSION_Tpoc) && currentEvent != null) {
							if(currentEvent.equals("OnExit")) {
								mainView.OnExit();
							}
						} else if(Config.IsVersionType(Config.VERSION_Zfy_AWM)){
							if(mainView.getContentView() == mainView.getDetailMessageManager().getView()) {
								mainView.clearRealMessage(checkMessageView);
							} else {
								mainView.getSettingManager().expandSettingGroup();
							}
						} else {
							mainView.getSettingManager().expandSettingGroup();
						}
						// The accepted entry is saved under "SaveAppPassword_" plus the account,
						// the key realCheckAppPassword reads.
						AndroidUtil.saveSharedPreferences(mainView, "SaveAppPassword_" + account, auth_pwd);
					}
				}
			});
			// Cancel only closes the dialog; no action runs.
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			checkAuthDialog = builder.create();
		}
		// Runs on every show, for a new dialog and a reused one alike.
		AndroidUtil.setAlertDialogWindow(checkAuthDialog);
		checkAuthDialog.show();
		// Called after show(), since an AlertDialog creates its buttons only when it is shown.
		AndroidUtil.setAlertDialogButton(checkAuthDialog, false);
	}
	
	public void setNeedLoadAppPassword(boolean need) {
		needLoadAppPassword = need;
		Log.e(TAG, "setNeedLoadAppPassword:" + need);
	}
}
