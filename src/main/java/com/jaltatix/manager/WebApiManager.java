/*
 * Runs every web API call as a blocking POST against a base URL that getUrl picks from a static IP
 * setting or from the device's country, and parses the JSON reply's code. URLs carry an empty
 * ;jsessionid= marker that request fills from saveSessionId, the only state shared across calls. A
 * 1001 reply sets off a two-step login (random, then organization login), which stores a new
 * session id; the original request is then resent once. The SHA-1 and HMAC-SHA1 helpers are static
 * and use none of this state.
 */
package com.jaltatix.manager;

import com.alibaba.fastjson.JSONObject;
import com.jaltatix.MyApplication;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.engine.HttpEngine;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class WebApiManager {

    /**
     * Single shared instance; the service passed to the first getInstance call is kept, and
     * arguments to later calls are ignored.
     */
    private static WebApiManager instance;

    private static final String TAG = WebApiManager.class.getSimpleName();
    private static final String URL_CN = "https://www.cn-server.example/ptt/";
    private static final String URL_EN = "https://www.intl-server.example/ptt/";

    private PocService service;

    /**
     * Session id taken from the login's random step; logout sets it to null, so later URLs keep an
     * empty placeholder until the next login.
     */
    String saveSessionId;

    private WebApiManager(PocService service){
        this.service = service;
    }

    public static  WebApiManager getInstance(PocService service)
    {
        if (instance == null) {
            instance = new WebApiManager(service);
        }
        return instance;
    }

    public void logout(){
        saveSessionId = null;
    }


    interface ApiCallBack{
        void onResult(String result);
    }

    /**
     * Each endpoint leaves the ;jsessionid= marker empty for request to fill, and passes
     * needTryLogin true so an expired-session reply gets one login and retry.
     */
    public void getOrgFence(ActionCallbackListener<String> listener)
    {
        request(getUrl()+"orgMap;jsessionid=?method=getOrgMap&limit=1000&page=0", listener,true);
    }

    public void getOrgIndoorMap(ActionCallbackListener<String> listener)
    {
        request(getUrl()+"orgIndoorMap;jsessionid=?method=getOrgIndoorMap", listener,true);
    }

    public void getImageRecognition(ActionCallbackListener<String> listener)
    {
        request(getUrl()+"user;jsessionid=?method=getImageRecognition", listener,true);
    }

    public void getUserByAccount(String account,ActionCallbackListener<String> listener)
    {
        request(getUrl()+"user;jsessionid=?method=get&user_account="+account, listener,true);
    }

    public void getOrgIcon(ActionCallbackListener<String> listener)
    {
        request(getUrl()+"orgIcon;jsessionid=?method=get", listener, true);
    }

    public void request(final String url, final ActionCallbackListener<String> listener, final boolean needTryLogin)
    {

        // the login url carries the password, keep it out of the log
        Log.i(TAG,"request:url:"+url.replaceAll("pwd=[^&]*","pwd=***"));
        Log.i(TAG,"request:needTryLogin:"+needTryLogin);

        final String finalUrl;
        if(saveSessionId!=null) {
            finalUrl = url.replace(";jsessionid=",";jsessionid="+saveSessionId);
        }
        else {
            finalUrl = url;
        }


        // The reply is returned here, so every listener callback below runs on the caller's thread
        // before request returns.
        String result = HttpEngine.getInstance().requestHttp(finalUrl,"POST",null,null,0);

        Log.i(TAG,"request:result:"+result);
        if(result!=null) {
            JSONObject jsonObject = JSONObject.parseObject(result);
            int code = jsonObject.getIntValue("code");
            Log.i(TAG,"request:code:"+code);
            // On 1001, login stores a fresh session id; its success resends the original unfilled
            // URL, now filled from the new id, with needTryLogin false, so a second 1001 goes to
            // onSuccess instead of looping.
            if(code==1001  && needTryLogin){
                login(new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        request(url,listener,false);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        listener.onFailure(errorMessage);
                    }

                });
            }else if(code==0){
                listener.onSuccess(result);
            }else{
                listener.onSuccess(result);
            }
        }else {
            listener.onFailure(result);
        }

    }


    /**
     * Works only while the service is online. Because both inner requests pass needTryLogin false,
     * the login reply reaches listener.onSuccess whatever its code.
     */
    private void login(final ActionCallbackListener<String> listener)
    {
        Log.i(TAG,"login");


        if(service.isOnLine()) {
            final String finalUrl = getUrl();


            // The random URL has no placeholder, so no old session id is sent with it.
            request(finalUrl+"random", new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(final String data) {

                    JSONObject jsonObject = JSONObject.parseObject(data);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject == null) {
                        listener.onFailure(data);
                        return;
                    }
                    String sessionId =  dataObject.getString("sessionId");
                    Log.i(TAG,"login:sessionId:"+sessionId);
                    // Stored before the login POST so that request splices this id into that URL's
                    // placeholder.
                    saveSessionId = sessionId;

                    String account = service.GetAccount();

                    String pwd = service.GetPassword();

                    long userId = service.getId();
                    // Integer division keeps the part of the id above 65536, e.g. userId 196613
                    // gives orgId 3.
                    long orgId = userId/65536;

                    Log.i(TAG,"login:account:"+account);
                    Log.i(TAG,"login:userId:"+userId);
                    Log.i(TAG,"login:orgId:"+orgId);

                    request(finalUrl+"organization;jsessionid=?method=login&account="+encodeParam(account)+"&pwd="+encodeParam(pwd)+"&operation=pc&orgId="+orgId+"&timeZoneOffset=-480", listener,false);

                }
                @Override
                public void onFailure(String errorMessage) {
                    listener.onFailure(errorMessage);
                }

            },false);

        }
        else {
            listener.onFailure(service.getString(R.string.nowIsNotLogged));
        }
    }


    /**
     * Null passes through; otherwise UTF-8 form encoding, e.g. "a b&c" becomes "a+b%26c", so the
     * value can't break the query string.
     */
    private static String encodeParam(String value)
    {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * A static IP wins, giving plain http to that IP on the saved CustomWebApiPort; otherwise the
     * country index picks one of the two https bases. Every base ends in /ptt/ so callers append
     * the endpoint directly.
     */
    private String getUrl()
    {
        String url;
        if(Config.getStaticIp(service)!=null)
        {
            int customWebApiPort = AndroidUtil.loadSharedPreferences(MyApplication.getContext(), "CustomWebApiPort",Constant.getDefaultCustomWepApiPort());
            url = "http://"+Config.getStaticIp(service)+":"+customWebApiPort+"/ptt/";
        }else {

            if(CountryMap.getCountry().isChina(PocService.getCountryIndex(service)))
            {
                url = URL_CN;
            }else{
                url = URL_EN;
            }
        }
        Log.i(TAG,"getUrl:"+url);
        return url;
    }


    /**
     * HMAC-SHA1 of value under key, rendered by ByteUtil.bytesToHex; both strings use the platform
     * default charset, and any exception gives null.
     */
    public static String hmacSha1(String key, String value) {
        try {
            // get an hmac_sha1 key from the raw key bytes
            byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            // get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            // compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(value.getBytes());
            return ByteUtil.bytesToHex(rawHmac);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Lowercase hex digest, two characters per byte (40 for SHA-1); %02x formats a Byte unsigned,
     * so -1 prints as ff. Any exception gives null.
     */
    public static String sha1(String data) {
        String sha1 = "";
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.reset();
            byte[] digest =  crypt.digest(data.getBytes());
            StringBuilder result = new StringBuilder();
            for(byte mByte : digest){
                result.append(String.format("%02x", new Object[]{mByte}));
            }
            sha1 = result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return sha1;
    }


}
