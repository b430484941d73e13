/*
 * Handles the reply to the keyword config request. On success it records today as the day of the
 * last call, stores the response encrypted in preferences, and applies it through
 * HomeActivity.applyKeywordConfig. On error it decrypts the previously stored response and applies
 * that instead.
 */
package com.brivodex.waterreminder;

import cz.msebera.android.httpclient.Header;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.utility.AppUtils;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;

import java.util.Calendar;

final class SyncResponseCallback implements ResponseCallback {

    final HomeActivity homeActivity;

    SyncResponseCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onSuccess(Header[] headers, String responseString) {
        try {
            // Converts the Date.toString output, read with the pattern in the currentDateFormat
            // string resource, into the yyyy-MM-dd form.
            String format = AppUtils.reformatDate(Calendar.getInstance().getTime().toString(), HomeActivity.activity.getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
            HomeActivity.prefs.setAPICallToday(format);
            // If encryption or any later step throws, the exception is only logged and the new
            // config is not applied. The call date saved just above stays updated.
            String encryptResponseString = homeActivity.apiClient.encrypt(responseString);
            HomeActivity.prefs.saveKeywordDefaultData(encryptResponseString);

            HomeActivity.applyKeywordConfig(responseString);
        } catch (Exception e) {
            AppLog.logError(HomeActivity.TAG, "Exception => " + e.getMessage());
        }

    }

    @Override
    public void onError(Throwable throwable) {
        AppLog.logError(HomeActivity.TAG, "onFailure => " + throwable.getMessage());
        // The error path reuses whatever encrypted response the last successful call saved.
        String decryptKeywordDefaultData = homeActivity.apiClient.cryptData(HomeActivity.prefs.getKeywordDefaultData(), ApiClient.CipherMode.DECRYPT);

        HomeActivity.applyKeywordConfig(decryptKeywordDefaultData);
    }
}
