/*
 * Replacement for the app maker's own client of its own server (com.h.cloudsync), which is not
 * served and whose server cannot be had. It makes real HTTP calls with the served loopj
 * AsyncHttpClient to the replacement server in stubs/com/h/cloudsync/server (CloudServer).
 * The base URL is the system property "cloudsync.baseUrl" (default http://127.0.0.1:8080).
 * Answers come back through ResponseHandler on the looper of the thread that made the call; under
 * Robolectric's paused looper a test idles the main looper until its callback has run.
 * Its cipher reads back only what its own encrypt wrote.
 */
package com.h.cloudsync;

import android.content.Context;

import com.h.cloudsync.callback.ResponseCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

public class ApiClient {

    public enum CipherMode { ENCRYPT, DECRYPT }

    public static final String BASE_URL_PROPERTY = "cloudsync.baseUrl";
    public static String appId = "com.brivodex.waterreminder";
    public static String userToken;

    // Marks text written by encrypt; anything else is not read back.
    private static final String CIPHER_PREFIX = "cs1:";
    private static final String CIPHER_PHRASE = "cloudsync replacement key";

    public AsyncHttpClient httpClient;

    public ApiClient(Context context, String token) {
        userToken = token;
        httpClient = new AsyncHttpClient();
        httpClient.addHeader("x-authorization", token);
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080");
    }

    /** Request bodies go as the callers' JSON text. */
    public String prepareBody(String body) {
        return body;
    }

    private void post(Context context, String path, String body, ResponseCallback callback) {
        String url = (getBaseUrl() + path).replaceAll(" ", "%20");
        httpClient.post(context, url, new StringEntity(prepareBody(body), "UTF-8"), "application/json",
                new ResponseHandler(context, callback));
    }

    private void get(Context context, String path, ResponseCallback callback) {
        String url = (getBaseUrl() + path).replaceAll(" ", "%20");
        httpClient.get(context, url, new ResponseHandler(context, callback));
    }

    /** {logintype, loginid, password, uniqueid, notificationtoken, devicetype}; the token comes back in "x-authorization". */
    public void login(Context context, String json, ResponseCallback callback) {
        post(context, "/alogin", json, callback);
    }

    /** The login fields plus firstname, lastname, gender, mobprefix, mobile, birthdate, bloodgroup, questionone, answerone, questiontwo, answertwo; answers as login. */
    public void register(Context context, String json, ResponseCallback callback) {
        post(context, "/aregister", json, callback);
    }

    /** {loginid}: status true when the address has an account. */
    public void checkEmail(Context context, String json, ResponseCallback callback) {
        post(context, "/acheckemail", json, callback);
    }

    /** {loginid, answerone, answertwo, password}: sets a new password when both answers match. */
    public void forgotPassword(Context context, String json, ResponseCallback callback) {
        post(context, "/aforgotpassword", json, callback);
    }

    /** {oldpassword, password} for the signed-in user. */
    public void changePassword(Context context, String json, ResponseCallback callback) {
        post(context, "/achangepassword/" + userToken, json, callback);
    }

    /** {appsettings:{…}} and/or the profile fields. */
    public void changeSetting(Context context, String json, ResponseCallback callback) {
        post(context, "/achangesetting", json, callback);
    }

    /** {status, productid, orderid, startdate, enddate (yyyy/MM/dd), platform}. */
    public void sendSubscription(Context context, String json, ResponseCallback callback) {
        post(context, "/asubscription", json, callback);
    }

    /** {status, message, data:[{createdAt, message}]}. */
    public void getServerNotifications(Context context, ResponseCallback callback) {
        get(context, "/anotification/" + appId, callback);
    }

    /** The daily app config: {status, data:{KShareMsg, KAndroidCurrentVersion, …}}. */
    public void getKeywordData(Context context, ResponseCallback callback) {
        get(context, "/akeyword/" + appId, callback);
    }

    /** Day logs {logs:[{date, day, month, year, consumed, target, overtaken, log}]}; answers {status, data:[{date, id}]}. */
    public void sendLogs(Context context, String json, ResponseCallback callback) {
        post(context, "/alogs", json, callback);
    }

    /** The signed-in user's day logs: {status, data:[{id, date, day, month, year, consumed, target, overtaken, log}]}. */
    public void getLogs(Context context, ResponseCallback callback) {
        get(context, "/alogs", callback);
    }

    public String encrypt(String data) {
        return cryptData(data, CipherMode.ENCRYPT);
    }

    /** AES with this client's own key. DECRYPT gives "" for text that encrypt did not write. */
    public String cryptData(String data, CipherMode mode) {
        try {
            byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(CIPHER_PHRASE.getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            if (mode == CipherMode.ENCRYPT) {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                byte[] sealed = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
                byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
                System.arraycopy(sealed, 0, out, 16, sealed.length);
                return CIPHER_PREFIX + Base64.getEncoder().encodeToString(out);
            }
            if (data == null || !data.startsWith(CIPHER_PREFIX)) {
                return "";
            }
            byte[] in = Base64.getDecoder().decode(data.substring(CIPHER_PREFIX.length()));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Hands loopj's answer to a ResponseCallback: HTTP 2xx to onSuccess, anything else to onError. */
    public class ResponseHandler extends TextHttpResponseHandler {

        private final ResponseCallback callback;

        public ResponseHandler(Context context, ResponseCallback callback) {
            super("UTF-8");
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Header names are case-insensitive; the callers compare them in lower case.
            Header[] named = new Header[headers == null ? 0 : headers.length];
            for (int i = 0; i < named.length; i++) {
                named[i] = new BasicHeader(headers[i].getName().toLowerCase(Locale.ROOT), headers[i].getValue());
            }
            callback.onSuccess(named, responseString);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            callback.onError(throwable);
        }
    }
}
