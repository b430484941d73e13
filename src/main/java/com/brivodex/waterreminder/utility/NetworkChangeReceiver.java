/*
 * On each connectivity-change broadcast, asks the home screen to upload logs. Then, if a network
 * is available and the app is not yet marked online, it logs in again with the stored credentials.
 * A successful login saves any x-authorization header as the new token and sets the shared
 * SplashActivity.isOnline flag, so later broadcasts skip the login. It also passes the response to
 * AppUtils.applySyncResponse. The fields are rebuilt on each qualifying broadcast and read later
 * by the asynchronous callback.
 */
package com.brivodex.waterreminder.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;
import com.brivodex.database.DbHelper;
import com.brivodex.waterreminder.SplashActivity;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.preferences.AppPreferences;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private Context appContext;
    AppPreferences prefs;
    private ApiClient apiClient;
    DbHelper sessionHelper;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String status = intent.getAction();
        appContext = context;
        // Broadcasts with any other action are ignored entirely.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(status)) {
            // Days changed while offline (from the remembered remainSyncDate) go up now.
            if (GlobalApplication.getHomeActivity() != null) {
                // This runs on every connectivity change, before and regardless of the
                // availability check below.
                GlobalApplication.getHomeActivity().uploadLogs(false);
            }
            // isOnline is set only after a successful login, so a failed or rejected login is
            // retried on the next connectivity change.
            if (AppUtils.isNetworkAvailable(appContext) && !SplashActivity.isOnline) {
                prefs = new AppPreferences(appContext);
                sessionHelper = new DbHelper(appContext);
                apiClient = new ApiClient(appContext, prefs.getToken());
                JSONObject jsonObject = new JSONObject();
                // If a put throws, the exception is swallowed and the partly filled object is
                // still sent.
                try {
                    jsonObject.put("logintype", prefs.getLoginType());
                    jsonObject.put("loginid", prefs.getEmailId());
                    jsonObject.put("password", prefs.getPassword());
                    jsonObject.put("uniqueid", prefs.getDeviceId());
                    jsonObject.put("notificationtoken", prefs.getFirebaseToken());
                    jsonObject.put("devicetype", "Android");
                } catch (JSONException e) {
                }
                apiClient.login(appContext, jsonObject.toString(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Header[] headers, String response) {
                        // Header names are compared case-sensitively, and if several match, the
                        // last one's value is the token kept.
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("x-authorization")) {
                                prefs.setToken(headers[i].getValue());
                            }
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-boolean status throws JSONException, which is
                            // caught below, so no sync is applied.
                            if (jsonObject.getBoolean("status")) {
                                SplashActivity.isOnline = true;
                                AppUtils.applySyncResponse(jsonObject, prefs, sessionHelper);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                });
            }
        }
    }
}
