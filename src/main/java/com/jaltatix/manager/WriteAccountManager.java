/*
 * Applies account, password, dealer password, server IP and area settings, saving each to shared
 * preferences or to a local file and announcing every outcome through service.voice.
 * Dealer-password checks take one of two paths. The local path compares against a SHA-1 hash
 * stored in a file. The server path calls AppAction.setDealearPassword. Which path runs depends on
 * the type argument, the Config override and whether AndroidUtil.getOnlySign returns a value.
 * setV2 lets setAccountAndPassword run only after that check. setIP, setArea and
 * setAccountAndPassword finish by refreshing the main view when one exists and then calling
 * postCheckLoginCallback.
 */
package com.jaltatix.manager;

import android.text.TextUtils;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

public class WriteAccountManager
{
    private PocService service;
    private static WriteAccountManager instance = null;

    /**
     * Only the first call uses the service argument; later calls return the existing instance and
     * ignore whatever service they pass.
     */
    public static WriteAccountManager getInstance(PocService service)
    {
        if (instance == null)
        {
            instance = new WriteAccountManager(service);
        }
        return instance;
    }

    private WriteAccountManager(PocService service)
    {
        this.service = service;
    }
    private static final String TAG = "WriteAccountManager";

    /**
     * Both passwords are hashed with SHA-1 before any comparison or storage. An empty string stays
     * empty and null becomes "", so an unset password compares as "". The local file is used when
     * the type is 1 or when no device sign is available; every other case goes to the server with
     * mode 2.
     */
    public void saveDealerPassword(String originPassword, String newPassword, int type)
    {
        // Forcing type 2 sends the call to the server, unless getOnlySign returns null, in which
        // case the local file is still used.
        if (Config.forceUseServerDealerPassword()) type = 2;

        if(!TextUtils.isEmpty(originPassword)){
            originPassword = AndroidUtil.getSha1(originPassword);
        }else if (originPassword == null){
            originPassword = "";
        }

        if(!TextUtils.isEmpty(newPassword)){
            newPassword = AndroidUtil.getSha1(newPassword);
        }else if (newPassword == null){
            newPassword = "";
        }

        String only = AndroidUtil.getOnlySign(service);
        if(only == null || type == 1){
            String path = Config.getLocalDealearPasswordFilePath(service);
            String password = CommonUtil.readFileContent(path);

            // An empty or missing stored value means no dealer password is set yet, so any origin
            // password passes; otherwise the hashed origin must equal the stored hash exactly.
            if(!TextUtils.isEmpty(password) && !password.equals(originPassword)){
                service.voice(service.getString(R.string.DealearPasswordError), true);
                return;
            }
            // The new hash replaces the file content; an empty newPassword writes "", which clears
            // the dealer password just as clearDealearPassword does.
            if(CommonUtil.writeFileContent(path, newPassword)){
                service.voice(service.getString(R.string.setDealearPasswordSuccessfully), false);
            }else {
                service.voice(service.getString(R.string.setDealearPasswordFailed), false);
            }
        }else {
            AppAction.getInstance(service).setDealearPassword(only, originPassword, newPassword, 2, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    // Reply codes: "0" asks the user to try again, "1" reports a wrong password,
                    // "2" and "4" report success and "3" reports failure; any other reply speaks
                    // nothing.
                    if(data.equals("0")){
                        service.voice(service.getString(R.string.tryAgain), true);
                    }else if(data.equals("1")){
                        service.voice(service.getString(R.string.DealearPasswordError), true);
                    }else if(data.equals("2")){
                        service.voice(service.getString(R.string.setDealearPasswordSuccessfully), false);
                    }else if(data.equals("3")){
                        service.voice(service.getString(R.string.setDealearPasswordFailed), false);
                    }else if(data.equals("4")){
                        service.voice(service.getString(R.string.setDealearPasswordSuccessfully), false);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    service.voice(msg, true);
                }
            });
        }
    }

    /**
     * Writes an empty string without checking the old password; the checks in saveDealerPassword
     * and setV2 treat an empty file as having no password.
     */
    public void clearDealearPassword()
    {
        String path = Config.getLocalDealearPasswordFilePath(service);
        if(CommonUtil.writeFileContent(path, "")){
            service.voice(service.getString(R.string.SuccessfulSetup), true);
        }else {
            service.voice(service.getString(R.string.operationFailed), true);
        }
    }

    /**
     * With type 0 the account and password are written with no dealer check. The method returns
     * only when both values are null; if just one is null it proceeds, and setAccountAndPassword
     * skips empty values.
     */
    public void setV2(String account, String password, String originPassword, int type)
    {
        if (account==null && password==null) return;

        if (Config.forceUseServerDealerPassword()) type = 2;

        Log.e("setV2", "passwordType:" + type);

        if(type == 0){
            setAccountAndPassword(account, password);
            return;
        }

        if(!TextUtils.isEmpty(originPassword)){
            originPassword = AndroidUtil.getSha1(originPassword);
        }else if (originPassword == null){
            originPassword = "";
        }

        // The same rule as in saveDealerPassword decides between the local file and the server.
        String onlySign = AndroidUtil.getOnlySign(service);
        if(onlySign == null || type == 1){
            String path = Config.getLocalDealearPasswordFilePath(service);
            String password2 = CommonUtil.readFileContent(path);
            if(!TextUtils.isEmpty(password2)){
                if(!password2.equals(originPassword)){
                    service.voice(service.getString(R.string.DealearPasswordError), true);
                    return;
                }
            }

            // The account is written before any new dealer password is stored, so a failed file
            // write afterwards does not undo it.
            setAccountAndPassword(account, password);

            // On first use, when no dealer password is stored, the supplied origin becomes the
            // stored one; for example, with an empty file and originPassword "1234", the SHA-1 of
            // "1234" is written and success is spoken.
            if(TextUtils.isEmpty(password2) && !TextUtils.isEmpty(originPassword)) {
                if(CommonUtil.writeFileContent(path, originPassword)) {
                    service.voice(service.getString(R.string.setDealearPasswordSuccessfully), false);
                }else {
                    service.voice(service.getString(R.string.setDealearPasswordFailed), false);
                }
            }

        }else {
            // The server path verifies with mode 1 and an empty new password. The account is
            // written only for replies other than "0" and "1"; "2" and "3" then also speak a
            // prompt.
            AppAction.getInstance(service).setDealearPassword(onlySign, originPassword, "", 1, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    if(data.equals("0")){
                        service.voice(service.getString(R.string.tryAgain), true);
                    }else if(data.equals("1")){
                        service.voice(service.getString(R.string.DealearPasswordError), true);
                    }else {
                        setAccountAndPassword(account, password);

                        if(data.equals("2")){
                            service.voice(service.getString(R.string.setDealearPasswordSuccessfully), false);
                        }else if(data.equals("3")){
                            service.voice(service.getString(R.string.setDealearPasswordFailed), false);
                        }else if(data.equals("4")){

                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    service.voice(msg, true);
                }
            });
        }

    }

    /**
     * A null IP is ignored with no prompt, and a malformed one speaks IPError and saves nothing.
     */
    public void setIP(String ip)
    {
        Log.e("set ip", ip);
        if (ip != null)
        {
            if (AndroidUtil.IsIpAddress(ip))
            {
                AndroidUtil.saveSharedPreferences(service, "Ip1", ip);
                // A valid IP also switches the country index to the custom entry of the current
                // country and the login mode to custom, so the next login check uses this address.
                AndroidUtil.saveSharedPreferences(service, "CountryIndex", CountryMap.getCountry().getCustom1());
                AndroidUtil.saveSharedPreferences(service, "LoginMode", Constant.LoginMode_Custom);

                service.voice(service.getString(R.string.SetIPSuccess), false);
                if (service.getMainView() != null)
                {
                    service.getMainView().setIP(ip);
                }

                service.postCheckLoginCallback();
            }
            else
            {
                service.voice(service.getString(R.string.IPError), false);
            }
        }
    }

    /**
     * An empty account or password leaves the stored value untouched, but the view refresh and
     * login check below still run.
     */
    public void setAccountAndPassword(String account, String password)
    {
        Log.e("set account", account);
        // The password is masked before logging and never written to the log.
        Log.e("set password", TextUtils.isEmpty(password) ? "" : "******");
        if (!TextUtils.isEmpty(account))
        {
            AndroidUtil.saveSharedPreferences(service, "Account", account);
            service.voice(service.getString(R.string.WriteAccountSuccess), false);
        }
        if (!TextUtils.isEmpty(password)) {
            if (Config.EnableEncryptionPassword()) {
                // a 40-character value is taken as an already hashed SHA-1 password
                if(password.length()!=40) {
                    // The plain text is kept under Constant.UnencryptedPassword next to the hash;
                    // a 40-character input stores only the value given.
                    AndroidUtil.saveSharedPreferences(service, "Password", AndroidUtil.getSha1(password));
                    AndroidUtil.saveSharedPreferences(service, Constant.UnencryptedPassword, password);
                }else{
                    AndroidUtil.saveSharedPreferences(service, "Password", password);
                }
            }else{
                AndroidUtil.saveSharedPreferences(service, "Password", password);
            }
            service.voice(service.getString(R.string.WritePasswordSuccess), false);
        }

        if (service.getMainView() != null)
        {
            service.getMainView().updateAccountPwdTextView();
        }

        service.postCheckLoginCallback();
    }

    /**
     * A countryName that matches an entry exactly replaces the index argument; with no match the
     * given index is kept. For example, with names {"A","B"} and countryName "B", index becomes 1.
     */
    public void setArea(int index, String countryName)
    {
        Log.e("set area", index+"");
        if (countryName != null)
        {
            for (int i = 0; i< PocService.getCountryNames(service).length; i++)
            {
                if (PocService.getCountryNames(service)[i].equals(countryName))
                {
                    index = i;
                    break;
                }
            }
        }

        // The index is bounded by the country URL array, and an out-of-range index returns
        // silently with nothing saved or spoken.
        if (index >= 0 && index < PocService.getCountryUrls(service).length)
        {
            AndroidUtil.saveSharedPreferences(service, "CountryIndex", index);
            // Besides the index, records that the area was chosen manually and switches the login
            // mode to country.
            AndroidUtil.saveSharedPreferences(service, "HasManualSetCountry", true);
            AndroidUtil.saveSharedPreferences(service, "LoginMode", Constant.LoginMode_County);

            service.voice(service.getString(R.string.SetAreaSuccess), false);

            // The chosen index is sent as a decimal string.
            CCTManager.LocationToLauncherBrocast(service,index + "");

            if (service.getMainView() != null)
            {
                service.getMainView().setArea(index);
            }

            service.postCheckLoginCallback();
        }
    }
}
