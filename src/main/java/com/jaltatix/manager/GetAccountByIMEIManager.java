/*
 * Gets the login account and password from a server by sending the device model joined to an IMEI,
 * or to the SIM ICCID. It then saves the reply in shared preferences and starts a new login when
 * the credentials changed. getAccountByIMEI decides whether a request is due and picks the first
 * valid identifier. requestAccountByIMEI sends it and, on failure, retries with the next
 * identifier in the order slot 0, slot 1, ICCID. The singleton's flags are shared across these
 * calls, so only one request runs at a time. checkCannotEditAccount later compares the saved login
 * with the saved server reply.
 */
package com.jaltatix.manager;

import android.os.Build;
import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.entity.User;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

public class GetAccountByIMEIManager {
	private static final String TAG = "GetAccountByIMEIManager";
	private PocService service;
	
	/**
	 * Set only on a successful reply; manual calls are throttled against it to one every 10
	 * seconds.
	 */
	private long lastReloadAccountPwdTime;
	/**
	 * Set before a request is sent and cleared in both callbacks, so a second request made while
	 * one is pending is dropped.
	 */
	private boolean hasRequestAccountPwd = false;
	/**
	 * Becomes true after the first successful reply and stays true, so automatic calls from then
	 * on do nothing.
	 */
	private boolean hasReloadAccountPwd = false;
	
	private static GetAccountByIMEIManager instance;
	
	private GetAccountByIMEIManager(PocService service){
		this.service = service;
	}
	
	/**
	 * The service passed on the first call is kept, and later arguments are ignored.
	 */
	public static GetAccountByIMEIManager getInstance(PocService service){
		if(instance == null)
			instance = new GetAccountByIMEIManager(service);
		return instance;
	}
	
	public void getAccountByIMEI(boolean auto){
		Log.e("reloadAccountPwd", "auto:"+auto);
		Log.i("reloadAccountPwd", "CanGetAccountByIMEI"+Config.CanGetAccountByIMEI());
		if (Config.CanGetAccountByIMEI()) {
			Log.i("reloadAccountPwd", "checkPhonePermission");
			if (!AndroidUtil.checkPhonePermission(service))
				return;
			Log.i("reloadAccountPwd", "checkNetWork");
			if (!service.checkNetWork(false))
				return;
			Log.i("reloadAccountPwd", "hasReloadAccountPwd:"+hasReloadAccountPwd);
			// An automatic call passes only until a reply has succeeded. A manual call passes only
			// when 10000 ms have gone by since the last success. For example, a manual call 4000
			// ms after a success is skipped.
			if((!auto || !hasReloadAccountPwd) && (auto || System.currentTimeMillis() - lastReloadAccountPwdTime >= 10000)){
				String accountCache = AndroidUtil.loadSharedPreferences(service, "Account", null);
				String passwordCache = AndroidUtil.loadSharedPreferences(service, "Password", null);
				boolean canGetAccountByIMEI = (boolean) AndroidUtil.loadSharedPreferences(service, "CanGetAccountByIMEI", false);
				Log.i("reloadAccountPwd", "CanGetAccountByIMEI:"+canGetAccountByIMEI);
				Log.i("reloadAccountPwd", "isEmpty(account):"+TextUtils.isEmpty(accountCache));
				Log.i("reloadAccountPwd", "isEmpty(password):"+TextUtils.isEmpty(passwordCache));
				// Manual calls always request. Automatic calls request only when the stored flag
				// is set or the cached account or password is empty.
				if(!auto || canGetAccountByIMEI || TextUtils.isEmpty(accountCache) || TextUtils.isEmpty(passwordCache)) {
					// Indexes 0 and 1 are read, so the array must hold at least two entries.
					String IMEIs[] = service.getIMEI();
					String iccid = AndroidUtil.getICCID(service);
					// The index 0, 1 or 2 is passed on so the failure handler knows which
					// fallbacks are left.
					if(CommonUtil.isAvailableIMEI(IMEIs[0])){
						requestAccountByIMEI(IMEIs[0], 0, auto);
					}else if(CommonUtil.isAvailableIMEI(IMEIs[1])){
						requestAccountByIMEI(IMEIs[1], 1, auto);
					}else if(Config.canGetAccountByICCID() && CommonUtil.isAvailableICCID(iccid)){
						requestAccountByIMEI(iccid, 2, auto);
					}
				}
			}
		}
	}
	
	public void requestAccountByIMEI(final String IMEI, final int IMEIID, final boolean auto) {
		if(hasRequestAccountPwd)
			return;
		hasRequestAccountPwd = true;
		String imeiStr = Build.MODEL + "-" + IMEI;
		Log.e("requestAccountByIMEI",imeiStr);
		AppAction.getInstance(service).reloadAccountPwd(imeiStr, new ActionCallbackListener<User>() {
			@Override
			public void onSuccess(User user) {
				lastReloadAccountPwdTime = System.currentTimeMillis();
				hasReloadAccountPwd = true;
				hasRequestAccountPwd = false;
				// Clears the stored flag, so a later automatic call with a full cache sends no
				// request.
				AndroidUtil.saveSharedPreferences(service, "CanGetAccountByIMEI", false);
				String account = user.getAccount();
				String password = user.getPassword();
				Log.e("imei_account", account);
				// The reply is saved even when a value is null; the else branch then clears both
				// keys.
				AndroidUtil.saveSharedPreferences(service, "IMEIAccount", account);
				AndroidUtil.saveSharedPreferences(service, "IMEIPassword", password);
				if (account != null && password != null) {
					String accountCache = AndroidUtil.loadSharedPreferences(service, "Account", null);
					String passwordCache = AndroidUtil.loadSharedPreferences(service, "Password", null);
					// A cached password that is not 40 characters long is hashed with getSha1
					// first, so it can be compared in the same form as the server password (40 is
					// the length of a hex SHA-1 digest).
					if(!TextUtils.isEmpty(passwordCache) && passwordCache.length() != 40)
						passwordCache = AndroidUtil.getSha1(passwordCache);
					// The service announces, saves, refreshes the view and logs in only when the
					// account or password differs, so an unchanged reply causes no new login.
					if(!account.equals(accountCache) || !password.equals(passwordCache))
					{
						service.voice(service.getString(R.string.reloadSuccess), false);
						AndroidUtil.saveSharedPreferences(service, "Account", account);
						AndroidUtil.saveSharedPreferences(service, "Password", password);
						if(service.getMainView() != null)
							service.getMainView().updateAccountPwdTextView();
						service.OnLogin(true);
					}
				}else{
					if(!auto)
						service.voice(service.getString(R.string.UnboundAccount), false);
					AndroidUtil.saveSharedPreferences(service, "IMEIAccount", null);
					AndroidUtil.saveSharedPreferences(service, "IMEIPassword", null);
				}
			}

			@Override
			public void onFailure(String errorEvent) {
				Log.e("onFailure",errorEvent);
				// The flag is cleared before any retry; otherwise the recursive
				// requestAccountByIMEI call would return at once.
				hasRequestAccountPwd = false;
				String IMEIs[] = service.getIMEI();
				String iccid = AndroidUtil.getICCID(service);

				// Fallbacks: index 0 tries slot 1, then ICCID; index 1 tries ICCID; index 2 has
				// none left. For example, if slot 0 fails, slot 1 is invalid and the ICCID is
				// valid and allowed, the retry uses index 2. The error is spoken only for manual
				// calls.
				if(IMEIID == 0 && CommonUtil.isAvailableIMEI(IMEIs[1])){
					requestAccountByIMEI(IMEIs[1], 1, auto);
				}else if(IMEIID == 0 && Config.canGetAccountByICCID() && CommonUtil.isAvailableICCID(iccid)){
					requestAccountByIMEI(iccid, 2, auto);
				}else if(IMEIID == 1 && Config.canGetAccountByICCID() && CommonUtil.isAvailableICCID(iccid)){
					requestAccountByIMEI(iccid, 2, auto);
				}else{
					if (!auto) {
						service.voice(errorEvent, false);
					}
				}
			}
		});
	}
	
	public void notifyOnline(){
		checkCannotEditAccount();
	}

	public void checkCannotEditAccount() {
		String accountCache = AndroidUtil.loadSharedPreferences(service, "Account", null);
		String passwordCache = AndroidUtil.loadSharedPreferences(service, "Password", null);
		String accountIMEICache = AndroidUtil.loadSharedPreferences(service, "IMEIAccount", null);
		String passwordIMEICache = AndroidUtil.loadSharedPreferences(service, "IMEIPassword", null);
		// Uses the same 40-character normalisation as onSuccess, so the comparison with the stored
		// server password lines up.
		if(!TextUtils.isEmpty(passwordCache) && passwordCache.length() != 40)
			passwordCache = AndroidUtil.getSha1(passwordCache);
		// Editing is locked only when both cached values are non-empty and equal to the
		// server-provided ones, and the configuration enables the lock.
		if (!TextUtils.isEmpty(accountCache) && accountCache.equals(accountIMEICache)
				&& !TextUtils.isEmpty(passwordCache) && passwordCache.equals(passwordIMEICache)) {
			if (Config.cannotEditAccountAfterGetAccountByIMEI()) {
				if (service.getMainView() != null) {
					service.getMainView().getLoginManager()
							.setCannotEditAccount();
				}
			}
		}
	}
}
