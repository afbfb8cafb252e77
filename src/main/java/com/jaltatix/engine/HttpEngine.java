/*
 * Sends HTTP(S) requests and returns the response body, or the response headers and body together,
 * with null for every failure. The overloads with fewer parameters fill in defaults and call down
 * to the full requestHttp. That method may first rewrite the URL when a static IP is configured,
 * builds the connection through getConnection, and streams either a byte array or a file as the
 * body. While uploading it reports progress to PocService.Self, and it reads a 200 response fully
 * into memory. Calls on the same instance share the lastprogress field.
 */
package com.jaltatix.engine;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.jaltatix.MyApplication;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.MyX509TrustManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class HttpEngine {
    private static final String TAG = HttpEngine.class.getSimpleName();
    private static HttpEngine instance;
    private static final int TIMEOUT = 10000;
    private static final String ENCODETYPE = "UTF-8";

    /**
     * Creates the instance on the first call and returns that same object on later calls. The
     * constructor is public, so other instances can still be created directly.
     */
    public static HttpEngine getInstance(){
        if (instance==null){
            instance=new HttpEngine();
        }
        return instance;
    }


    public HttpEngine(){
    }

    /**
     * Returns null when the URL cannot be parsed; the caller then fails on the null connection and
     * returns null from its own catch. The read timeout is always TIMEOUT (10000 ms), while a
     * negative conntime falls back to that same value for the connect timeout only.
     */
    private HttpURLConnection getConnection(String urlStr,String method,Map<String, String> headers,int conntime){
        Log.i(TAG,"getConnection: "+urlStr);
        HttpURLConnection connnection=null;
        try {
            URL url=new URL(urlStr);
            connnection=(HttpURLConnection)url.openConnection();
            // A negative conntime (for example -1) becomes 10000 ms; zero is passed through
            // unchanged.
            if (conntime<0) conntime=TIMEOUT;

            connnection.setRequestMethod(method);
            // The method name is compared case-insensitively, so "POST" and "post" both enable the
            // request body.
            if (method.toLowerCase().equals("post")){
                connnection.setDoInput(true);
                connnection.setDoOutput(true);
            }
            connnection.setUseCaches(false);
            connnection.setReadTimeout(TIMEOUT);
            connnection.setConnectTimeout(conntime);
            connnection.setRequestProperty("contentType",  ENCODETYPE);
            connnection.setRequestProperty("Connection","close");
            connnection.setRequestProperty("Response-Type","json");
            // Caller headers are applied after the fixed ones, so a caller key with the same name
            // replaces the default value. Empty keys are skipped, and a failure on one header is
            // logged without stopping the rest.
            if (headers!=null) {
                for (String key : headers.keySet()) {
                    try {
                        if (!TextUtils.isEmpty(key))
                            connnection.setRequestProperty(key, headers.get(key));
                    }catch (Exception e){
                        Log.i(TAG,"Exception: "+e.getMessage());
                    }
                }
            }
        }catch (IOException e){
            Log.i(TAG,"Exception: "+e.getMessage());
        }
        return connnection;
    }

    public String requestHttp(String[] urls,String method,Map<String, String> headers,byte[]body,int contentSize){
        return requestHttp( urls, method, headers, body, contentSize,TIMEOUT);
    }

    public String requestHttp(String[] urls,String method,Map<String, String> headers,byte[]body,int contentSize,int conntime){
        return requestHttp( urls, method, headers, body, contentSize,conntime,-1);
    }

    /**
     * Tries each URL in order and returns the first non-null decoded body. It returns null when
     * the array is empty or every URL fails; a null array throws.
     */
    public String requestHttp(String[] urls,String method,Map<String, String> headers,byte[]body,int contentSize,int conntime,long id){
        String resultString = null;

        for (int i=0;i<urls.length;i++){
            String url=urls[i];
            resultString=requestHttp( url, method, headers, body, contentSize,conntime,id);
            if (resultString!=null){
                return resultString;
            }
        }

        return resultString;
    }



    public String requestHttp(String urlStr,String method,Map<String, String> headers,byte[]body,int contentSize){
        return requestHttp( urlStr, method, headers, body, contentSize,TIMEOUT);
    }

    public String requestHttp(String urlStr,String method,Map<String, String> headers,byte[]body,int contentSize,int conntime){
        return requestHttp( urlStr, method,headers, body, contentSize,conntime,-1);
    }

    /**
     * Decodes the raw response bytes as UTF-8; a failed or non-200 request gives null.
     */
    public String requestHttp(String urlStr,String method,Map<String, String> headers,byte[]body,int contentSize,int conntime,long id){
        String resultString = null;
        byte [] bytes=requestHttpReturnBytes(urlStr, method, headers, body, contentSize, conntime,id);
        if (bytes!=null){
            try {
                resultString=new String(bytes,ENCODETYPE);
                Log.i(TAG,"resultString:"+resultString);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return resultString;
    }

    /**
     * Same first-success fallback over the URLs as the String version, but it always uses the
     * default timeout and id -1.
     */
    public byte[] requestHttpReturnBytes(String[] urls,String method,Map<String, String> headers,byte[]body,int contentSize){
        byte [] bytes=null;
        for (int i=0;i<urls.length;i++){
            String url=urls[i];
            bytes=requestHttpReturnBytes( url, method, headers, body, contentSize);
            if (bytes!=null){
                return bytes;
            }
        }
        return bytes;
    }

    public byte[] requestHttpReturnBytes(String urlStr,String method,Map<String, String> headers,byte[]body,int contentSize){
        return requestHttpReturnBytes( urlStr, method, headers, body, contentSize,TIMEOUT);
    }

    public byte[] requestHttpReturnBytes(String urlStr,String method,Map<String, String> headers,byte[]body,int contentSize,int conntime){
        return requestHttpReturnBytes( urlStr, method, headers, body, contentSize,conntime,-1);
    }

    public byte[] requestHttpReturnBytes(String urlStr,String method,Map<String, String> headers,byte[]body,int contentSize,int conntime,long id){
        byte [] bytes=null;
        Pair<Map<String, List<String>>,byte[]> pair=requestHttp(urlStr, method, headers, body, contentSize, null,conntime,id);
        if (pair!=null){
            bytes=pair.second;
        }
        return bytes;
    }

    /**
     * Passes a null body and a contentSize of 0, so the full requestHttp takes its file-streaming
     * branch and reports progress under the given id.
     */
    public String uploadFile(String urlStr,String method,Map<String, String> headers, File file,long id){
        String resultString = null;
        Pair<Map<String, List<String>>,byte[]> pair=requestHttp(urlStr, method, headers, null, 0, file,TIMEOUT,id);
        if (pair!=null){
            try {
                resultString=new String(pair.second,ENCODETYPE);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG,"Exception:"+ CommonUtil.getStackTrace(e));
                return null;
            }
        }
        return resultString;
    }

    public Pair<Map<String, List<String>>,byte[]> requestHttp(String[] urls,String method,Map<String, String> headers,byte[]body,int contentSize,File file){
        Pair<Map<String, List<String>>,byte[]> pair=null;

        for (int i=0;i<urls.length;i++){
            String url=urls[i];
            pair=requestHttp( url, method, headers, body, contentSize, file);
            if (pair!=null){
                return pair;
            }
        }

        return pair;
    }

    public Pair<Map<String, List<String>>,byte[]> requestHttp(String urlStr,String method,Map<String, String> headers,byte[]body,int contentSize,File file){
        return requestHttp( urlStr, method, headers, body, contentSize, file,TIMEOUT,-1);
    }

    /**
     * Runs one request and returns the response header map with the body bytes, or null. A null
     * result covers a non-2xx status other than 301/302, any exception, and a redirect that itself
     * fails.
     */
    public Pair<Map<String, List<String>>,byte[]> requestHttp(String urlStr,String method,Map<String, String> headers,byte[]body,int contentSize, File file,int conntime,long _id){
        if (Config.getStaticIp(PocService.Self)!=null){
            Uri uri=Uri.parse(urlStr);
            Log.i(TAG,"hostAndPort:uri:"+uri);
            // Route requests through the proxy path on the static server, keeping the original host in the path
            if (Config.getStaticIp(PocService.Self).equals("203.0.113.13")&&!uri.getHost().equals("203.0.113.13")){
                Log.i(TAG,"hostAndPort:Port:"+uri.getPort());
                String hostAndPort=uri.getHost();
                if (uri.getPort()>0){
                    hostAndPort=uri.getHost()+":"+uri.getPort();
                }
                Log.i(TAG,"hostAndPort:"+hostAndPort);
                urlStr=urlStr.replace(hostAndPort,"203.0.113.13:8081/"+hostAndPort);
            }

            // For a static IP that CommonUtil.isInternalIp accepts, each of the listed host names
            // is replaced by the static IP and the port stored under "CustomWebApiPort". If that
            // preference is unset, Constant's default port is used.
            if (CommonUtil.isInternalIp(Config.getStaticIp(PocService.Self))){
                int customApiPort= AndroidUtil.loadSharedPreferences(MyApplication.getContext(),"CustomWebApiPort",Constant.getDefaultCustomWepApiPort());
                urlStr=urlStr.replace("www.voiceapi.example",Config.getStaticIp(PocService.Self)+":"+customApiPort);
                urlStr=urlStr.replace("www.talkapi.example",Config.getStaticIp(PocService.Self)+":"+customApiPort);
                urlStr=urlStr.replace("www.vendorapi.example",Config.getStaticIp(PocService.Self)+":"+customApiPort);
                urlStr=urlStr.replace("update.talkapi.example",Config.getStaticIp(PocService.Self)+":"+customApiPort);
            }
        }

        // Resets the shared progress marker so the first progress value of this upload is always
        // reported.
        lastprogress=-1;
        Pair<Map<String, List<String>>,byte[]> pair=null;
        Log.i(TAG,urlStr);
        HttpURLConnection connnection=null;
        try{
            Log.i(TAG,"Url: "+urlStr);
            connnection=getConnection(urlStr, method, headers,conntime);

            long filesize=0;
            // A positive contentSize wins over the file. In that case body must hold at least
            // contentSize bytes, and the file is ignored.
            if (contentSize>0){
                connnection.setRequestProperty("Content-Length", String.valueOf(contentSize));
            }else {
                if (file!=null){
                    // The file length is captured once here. The write loop below stops at this
                    // size, so the bytes sent match the fixed-length streaming mode even if the
                    // file grows during the upload.
                    filesize=file.length();
                    connnection.setRequestProperty("Content-Length", String.valueOf(filesize));
                    connnection.setFixedLengthStreamingMode(filesize);
                }
            }

            if (urlStr.contains("https://")){
                TrustManager[] tm = { new MyX509TrustManager()};
                SSLContext sslContext= SSLContext.getInstance("SSL");
                sslContext.init(null, tm, new SecureRandom());
                SSLSocketFactory sslSocketFactory=sslContext.getSocketFactory();
                ((HttpsURLConnection)connnection).setSSLSocketFactory(sslSocketFactory);
                ((HttpsURLConnection)connnection).setHostnameVerifier(new HostnameVerifier()
                {
                    @Override
                    public boolean verify(String s, SSLSession sslsession)
                    {
                        return true;
                    }
                });
                Log.i(TAG,"Protocol: "+sslContext.getProtocol());
            }

            // The connection is opened before any body bytes are written; the HTTPS socket factory
            // and verifier must already be set at this point.
            connnection.connect();

            long lastcheckTime=System.currentTimeMillis();

            if (contentSize>0){
                OutputStream os = connnection.getOutputStream();
                // Writes in 1024-byte chunks followed by a remainder. Example: contentSize 2500
                // gives count 2 and surplus 452. Progress after the first chunk is
                // (int)(1024/2500*100) = 40, and after the second it is 81.
                int count=contentSize/1024;
                int surplus=contentSize%1024;
                Log.i(TAG,"count: "+count);

                int current = 0;
                for (int i=0;i<count;i++){
                    os.write(body, i*1024, 1024);
                    current=current+1024;
                    int progress=(int)((float)current/contentSize*100);
                    Log.i(TAG,"progress: "+progress);
                    // Progress is reported at most once a second, and only when it differs from
                    // the last value sent. The remainder write is never reported, so this loop
                    // never reports 100.
                    if (System.currentTimeMillis()-lastcheckTime>1000){
                        lastcheckTime=System.currentTimeMillis();
                        if (PocService.Self!=null) {
                            if (progress != lastprogress){
                                PocService.Self.updateUploadFileProcess(_id, progress);
                            }
                        }
                        lastprogress=progress;
                    }
                }

                if (surplus>0){
                    os.write(body, count*1024, surplus);
                }

                os.flush();
                os.close();

            }else {
                if (file != null) {
                    OutputStream os = connnection.getOutputStream();

                    FileInputStream fis = new FileInputStream(file);
                    try {
                        byte[] b = new byte[1024];
                        long current = 0;
                        int length;
                        while ((length = fis.read(b)) != -1) {
                            current = current + length;
                            // Clamps the final write to the captured size. Example: filesize 2500
                            // while the file now holds 3000 bytes. The third read brings current
                            // to 3072, so length becomes 2500 - 2048 = 452; those bytes are
                            // written, and the loop then breaks.
                            if (current > filesize) {
                                length = (int) (filesize - (current - length));
                            }
                            // The divisor is re-read from the file on each pass, unlike filesize,
                            // so the percentage is relative to the file's current length.
                            int progress = (int) ((float) current / file.length() * 100);
                            Log.i(TAG, "write: " + length);
                            Log.i(TAG, "progress: " + progress);
                            os.write(b, 0, length);
                            if (System.currentTimeMillis()-lastcheckTime>1000){
                                lastcheckTime=System.currentTimeMillis();
                                if (PocService.Self!=null) {
                                    PocService.Self.updateUploadFileProcess(_id, progress);
                                }
                            }

                            if (current>filesize){
                                break;
                            }
                        }
                    }catch (Exception e){
                        Log.i(TAG, "write: "+CommonUtil.getStackTrace(e));
                    }

                    Log.i(TAG, "write finish");
                    fis.close();

                    os.flush();
                    os.close();
                    Log.i(TAG, "file name:"+file.getName());
                }
            }

            Log.i(TAG,"getResponseCode:start");
            // The whole response body is buffered in memory. The temporary picture file is deleted
            // only after a 200 response, so a failed upload leaves it in place.
            if (connnection.getResponseCode() == 200) {
                Map<String, List<String>> headers1= connnection.getHeaderFields();
                Log.i(TAG,"headers: "+headers1);
                InputStream is = connnection.getInputStream();
                Log.i(TAG,"ContentLength: "+connnection.getContentLength());
                Log.i(TAG,"Result: "+headers1.get("Result"));

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len;
                byte[] buf = new byte[1024];

                while ((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                is.close();
                baos.close();

                Log.i(TAG,"body size: "+baos.size());
                byte[]body1 = baos.toByteArray();

                pair=new Pair<>(headers1,body1);
                if (file != null && file.getName().endsWith(Constant.Suffix_SendTmp_Picture)){
                    Log.i(TAG, "delete tmp file");
                    file.delete();
                }

            }else if (connnection.getResponseCode() == 301){
                Log.i(TAG,"ResponseCode: 301");
                String location =connnection.getHeaderField("Location");
                pair=requestHttp(location, method, headers, body, contentSize, file);
            }else if (connnection.getResponseCode() == 302){
                Log.i(TAG,"ResponseCode: 302");
                String location =connnection.getHeaderField("Location");
                pair=requestHttp(location, method, headers, body, contentSize, file);
            }else {
                if (connnection.getResponseCode() == 401){
                    Log.i(TAG,"ResponseCode: 401 , Rand = "+connnection.getHeaderField("Rand"));
                }else
                    Log.i(TAG,"ResponseCode: "+connnection.getResponseCode());
            }

        }catch (Exception e) {
            Log.e(TAG,"Exception:"+CommonUtil.getStackTrace(e));
            return null;
        }finally {
            if (connnection!=null)
                connnection.disconnect();
        }

        return pair;
    }

    /**
     * Holds the last progress value reported for a byte-array upload on this instance. It is reset
     * to -1 at the start of every request.
     */
    private int lastprogress=-1;
}
