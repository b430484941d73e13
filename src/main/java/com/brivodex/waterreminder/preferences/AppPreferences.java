/*
 * Wraps one SharedPreferences file as a typed settings store. Each stored value has a string key
 * field and usually a getter that reads it with a built-in default, a setter that writes it, or
 * both. The constructor opens the file and creates a single Editor, and every setter reuses it: it
 * puts one value and commits on the calling thread before returning. Keys are plain instance
 * fields, several of them public, and all of them are set before the constructor body runs,
 * including those declared below the methods. A getter and its setter must agree on the stored
 * type, because SharedPreferences throws ClassCastException when a key is read with a getter of a
 * different type.
 */
package com.brivodex.waterreminder.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings stored in the "COUNT_PREF" shared preferences. Getters return the
 * given default when a key is missing; setters commit at once.
 */
public final class AppPreferences {
    /**
     * Public and non-final, so other code can read any key through it directly. Every getter in
     * this class reads through this one instance.
     */
    public SharedPreferences prefs;
    /**
     * Created once in the constructor and shared by all setters. Each setter commits right after
     * its put, so no edit stays pending from one call to the next. Callers on different threads
     * still go through this same Editor object.
     */
    public SharedPreferences.Editor editor;
    /**
     * The key strings are what is actually written to disk. Renaming a field changes nothing
     * stored, but changing its string leaves values saved under the old string unreadable through
     * this class.
     */
    private String firstTimeInstall = "is_firstTimeInstall";
    private String waveViewMargin = "last_WaveView_margin";
    private String fillLineMargin = "last_filLine_margin";
    private String allOz = "is_All_Oz";
    private String finalSuggestedWaterMl = "final_suggestedWater_Ml";
    private String finalBottleWaterMl = "final_bottelWater_Ml";
    private String timeIntervalChange = "is_TimeIntervalChange";
    private String progress = "progress";
    private String leftWater = "leftWater";
    private String complete = "is_Complete";
    private String lastWaterMl = "last_WaterMl";
    /**
     * Public key that only setDevice writes in this class. No getter for it exists here, so
     * anything that reads it must use prefs with this same string.
     */
    public String isDevice = "Is_device";

    /**
     * The Editor is taken from prefs right here, which guarantees it exists before any setter can
     * run on this instance.
     */
    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("COUNT_PREF",
                Context.MODE_APPEND);
        editor = prefs.edit();
    }

    /**
     * With nothing stored this reads true, so a fresh install, or one whose app data was cleared,
     * reports first-time until setFirstTimeInstall(false) has been committed.
     */
    public final boolean isFirstTimeInstall() {
        return prefs.getBoolean(firstTimeInstall, true);
    }

    public final void setFirstTimeInstall(final boolean value) {
        // commit() writes the file synchronously before returning and reports success as a
        // boolean. That result is not passed back, so the caller sees void whether or not the
        // write succeeded.
        editor.putBoolean(firstTimeInstall, value).commit();
    }

    /**
     * Margins are kept as text with an empty default. A caller that turns this into a number must
     * handle "", because Integer.parseInt("") throws NumberFormatException.
     */
    public final String getWaveViewMargin() {
        return prefs.getString(waveViewMargin, "");
    }

    public final void setWaveViewMargin(final String value) {
        editor.putString(waveViewMargin, value).commit();
    }

    public final String getFillLineMargin() {
        return prefs.getString(fillLineMargin, "");
    }

    public final void setFillLineMargin(final String value) {
        editor.putString(fillLineMargin, value).commit();
    }

    /**
     * Defaults to false, so until setAllOz(true) is called the measurement reads as not all-ounce.
     */
    public final boolean isAllOz() {
        return prefs.getBoolean(allOz, false);
    }

    public final void setAllOz(final boolean value) {
        editor.putBoolean(allOz, value).commit();
    }
    public final boolean isTimeIntervalChange() {
        return prefs.getBoolean(timeIntervalChange, false);
    }

    public final void setTimeIntervalChange(final boolean value) {
        editor.putBoolean(timeIntervalChange, value).commit();
    }

    /**
     * Progress is stored as a string, and its default is the text "100", not an int. Writing it
     * through putInt elsewhere would make this getString call throw ClassCastException.
     */
    public final String getProgress() {
        return prefs.getString(progress, "100");
    }

    public final void setProgress(final String value) {
        editor.putString(progress, value).commit();
    }

    /**
     * Its default "1000" matches getWaterBottleSize, but the two values live under different keys.
     * Writing one leaves the other unchanged.
     */
    public final String getFinalBottleWaterMl() {
        return prefs.getString(finalBottleWaterMl, "1000");
    }

    public final void setFinalBottleWaterMl(final String value) {
        editor.putString(finalBottleWaterMl, value).commit();
    }

    /**
     * The default "2400" is returned as text. Callers that need a number must parse it.
     */
    public final String getFinalSuggestedWaterMl() {
        return prefs.getString(finalSuggestedWaterMl, "2400");
    }

    public final void setFinalSuggestedWaterMl(final String value) {
        editor.putString(finalSuggestedWaterMl, value).commit();
    }

    /**
     * The empty default means "nothing recorded". Parsing it as a number without checking first
     * throws, just as it does for the margin values.
     */
    public final String getLeftWater() {
        return prefs.getString(leftWater, "");
    }

    public final void setLeftWater(final String value) {
        editor.putString(leftWater, value).commit();
    }
    /**
     * Returns "" until setLastWaterMl writes a value, so an emptiness check tells whether a last
     * amount was ever saved.
     */
    public final String getLastWaterMl() {
        return prefs.getString(lastWaterMl, "");
    }

    public final void setLastWaterMl(final String value) {
        editor.putString(lastWaterMl, value).commit();
    }

    /**
     * this.complete names the key field. The bare name complete is the boolean argument that
     * shadows it. No getter for this key exists in this class.
     */
    public final void setComplete(boolean complete) {
        editor.putBoolean(this.complete, complete).commit();
    }

    /**
     * Writes a boolean under the public isDevice key, so any reader must use getBoolean with that
     * key to avoid a ClassCastException.
     */
    public final void setDevice(boolean device) {
        editor.putBoolean(isDevice, device).commit();
    }

    /**
     * Although these fields come after several methods in the source, Java runs all instance field
     * initialisers in declaration order before the constructor body. Every method therefore sees
     * these keys already set.
     */
    private String installTime = "InstallTime";
    private String countryCode = "CountryCode";
    /**
     * Public key fields like this one can be passed to prefs or editor by code outside the class.
     * Some of them have no typed accessor here at all.
     */
    public String showBestHintDate = "ShowBestHintDate";
    private String lastRatePopupShowDate = "LastRatePopupShowDate";
    public String rateCompulsoryTimeSec = "KRateCompulsoryTimeSec";
    private String keywordCallTime = "KeywordCallTime";
    private String todayTaskAvailable = "TodayTaskAvailable";
    public String apiCallToday = "KAPICallToday";
    public String faqCallToday = "KFAQCallToday";
    private String keywordData = "KeywordData";
    public String keywordDefaultData = "KeywordDefaultData";
    public String shareMessage = "KShareMsg";
    /**
     * The value is read back as an int by getAdsInterstitialShowIntervalSec, so it must be stored
     * with putInt.
     */
    public String adsInterstitialShowIntervalSec = "KAdsInterstitialShowIntervalInSecond";
    public String androidCurrentVersion = "KAndroidCurrentVersion";
    public String androidSkipVersion = "KAndroidSkipVersion";
    public String androidHardUpdate = "KAndroidHardUpdate";
    public String marketInterCount = "KMarketInterCnt";
    public String marketApi = "KMarketAPI";
    public String marketBundleId = "KMarketBundleID";
    public String marketImprSec = "KMarkerImprSec";
    public String marketSkuName = "KMarketSkuName";
    public String comImpMessage = "KComImpMsg";
    public String sucImpMessage = "KSucImpMsg";
    public String marketPath = "KMarketPath";
    public String marketInterInterval = "KMarketInterInterval";
    private String todayApi = "KMTodayAPI";
    private String interstitialCount = "KInterstitialCount";

    public String fbInterstitialId = "KFbInterstrialId";
    public String fbVideoId = "KFbVideoId";
    public String fbBannerId = "KFbbannerId";
    public String fbNativeId = "KFbNativeId";
    public String fbTesting = "KIsFbTesting";
    public String fbPriority = "KIsFbPriority";
    public String blockAdsTime = "KBlockAdsTime";
    public String interSkipLoadSec = "KInterSkipLoadSec";
    public String interCloseSkipPopUp = "KInterCloseSkipPopUp";
    public String minimumInterstitialShowSec = "KMinimumInterstitialShowInSec";
    public String googleFilterCountry = "KGoogleFilterCountry";
    public String fbFilterCountry = "KFbFilterCountry";
    public String minimumAdBlockSeconds = "KMinimumAdBlockInSeconds";
    public String miniBannerSec = "MiniBannerSec";

    public String googleInterstitialId = "KGoogleInterstrialId";
    public String googleVideoId = "KGoogleVideoId";
    public String googleBannerId = "KGooglebannerId";
    public String googleNativeAdId = "KGoogleNativeAdId";
    private String fullAdNativePriority = "KFullAdNativePriority";
    public String marketType = "setKMarketType";
    public String minimumNativeShowSec = "KMinimumNativeShowInSec";
    private String adsRewardVideoId = "KAdsRewardVideoId";
    private String adsAlternative = "KAdsAlternative";
    public String playstoreAccountLink = "KPlaystoreAccountLink";
    public String bannerShow = "IsBannerShow";
    public String videoShow = "IsVideoShow";
    public String interstitialShow = "IsInterstrialShow";
    public String nativeShow = "IsNativeShow";
    public String fbVideoIntervalSec = "FbVideoIntervalSec";
    public String googleVideoIntervalSec = "GoogleVideoIntervalSec";

    public String dailyVideoLimit = "DailyVideoLimit";
    public String fbPageLink = "FbPageLink";
    public String fbAppLink = "FbAppLink";
    public String termAndCondition = "TermAndCondition";
    public String privacyPolicy = "PrivacyPolicy";
    public String fbTestDeviceList = "FBTestDeviceList";
    public String googleTestDeviceList = "GoogleTestDeviceList";
    public String debugDeviceList = "DebugDeviceList";
    public String deviceLog = "IsDeviceLog";
    /**
     * The key string ends with a space, and that space is part of the key. A lookup that leaves it
     * out reaches a different entry.
     */
    public String fullLog = "IsFullLog ";
    /**
     * This key also ends with a space, so it must be matched exactly, with that space included.
     */
    public String subscriptionPopupStartDays = "subscriptionPopupStartDays ";
    public String showLabel = "is_showLabel";
    private String showLabelDates = "showLabelDates";
    public String wakeUpGreater = "is_wakeUpGreater";
    public String achievementData = "achievement_data";
    public String installDate = "InstallDate";
    private String giveReview = "is_GiveReview";
    private String complete500 = "is_500complete";
    private String complete1000 = "is_1000complete";
    private String weekComplete = "is_weekcomplete";
    private String monthComplete = "is_monthcomplete";
    private String complete3Month = "is_3monthcomplete";
    private String arrayWeek = "Arrayweek";
    private String arrayMonth = "Arraymonth";
    private String array3Month = "Array3month";
    private String never = "is_never";
    private String daily = "is_daily";
    private String weekly = "is_weekly";
    private String monthly = "is_monthly";
    private String takeTourSetMyWater = "is_TakeTour_setMyWater";
    private String takeTourHome = "is_TakeTour_Home";
    public String takeTourHomeNext = "is_TakeTour_HomeNext";
    private String takeTourSetting = "is_TakeTour_Setting";
    private String takeTourAlertModify = "is_TakeTour_alertModify";
    private String takeTourSelectDate = "is_TakeTour_SelectDate";
    private String takeTourDateDetail = "is_is_TakeTour_DateDetail";
    private String takeTourSync = "is_TakeTour_Sync";
    private String takeTourAchievement = "is_TakeTour_Achievement";
    private String nextDateDetailTour = "is_NextDateDetail_Tour";
    public String setDefaultRingTones = "is_SetDefaultRingTones";
    private String waterBottleSize = "WaterBottel_Size";
    private String waterBottleIsOz = "WaterBottel_Is_oz";
    private String isKg = "is_KG";
    private String isMl = "is_ML";
    private String notificationMessage = "Notification_msg";
    private String notificationSound = "Notification_sound";
    private String notificationSoundName = "Notification_soundName";
    public String waterBottleIsOzInSetting = "WaterBottel_Is_ozInSetting";
    private String adsDate = "Ads_Date";
    private String adsDisable = "ads_disable";
    private String ozValue = "Oz_Value";
    private String mlValue = "Ml_value";
    private String bottleLevel = "Bottel_Level";
    private String waterDrinkLevel = "WaterDrink_Level";
    private String bannerAdsDate = "Banner_ads_date";
    private String bannerAdsDisable = "Banner_ads_disable";
    private String setMyWater = "SetMyWater";
    private String setMyWaterNoti = "SetMyWaterNoti";
    private String isSetMyWater = "is_SetMyWater";
    private String notificationOnOff = "Notification_OnOff";
    private String notificationInterval = "Notification_intervel";
    private String waveProgress = "Wave_Progress";
    private String alertStyle = "AlertStyle";
    private String userCountry = "UserCountry";
    public String userCountryCode = "UserCountryCode";
    public String userContinent = "UserContinent";
    public String isBackUpOn = "Is_BackUpOn";
    public String isRestored = "Is_Restored";
    public String resetBottleVideoWatchDate = "ResetBottelVideoWatchDate";
    public String undoWaterVideoWatchDate = "UndoWaterVideoWatchDate";
    public String resetLogVideoWatchDate = "ResetLogVideoWatchDate";
    public String historyEditVideoWatchDate = "HistoryEditVideoWatchDate";
    private String appUpgradedToPro = "IsAppUpgradedToPro";
    private String token = "Token";
    private String firebaseToken = "FirebaseToken";
    private String deviceId = "DeviceId";
    private String todayVideoShow = "TodayVideoShow";
    private String todayDrinkJson = "TodayDrinkJsonData";
    private String emailId = "UEmailId";
    private String password = "UPassword";
    private String mobile = "UMobile";
    private String prefixMobile = "UPrefixMobile";
    private String firstName = "UFirstName";
    private String lastName = "ULastName";
    private String gender = "UGender";
    private String bloodGroup = "UBgroup";
    /**
     * This key ("UWeight") and userWeight ("UserverWeight") are separate int entries. getWeight
     * defaults to 50 and getUserWeight to 0, and setting one does not touch the other.
     */
    private String weight = "UWeight";
    private String dateOfBirth = "UDOB";
    private String loginType = "ULoginType";
    public String profilePic = "UProfilePic";
    public String questionOne = "UqusOne";
    public String questionTwo = "UqusTwo";
    public String answerOne = "UansOne";
    public String answerTwo = "UansTwo";
    private String achievementGot = "AchivementGot";
    public String achievementStoreServer = "AchivementStoreServer";
    private String appSettingsJson = "AppSettingsJson";
    private String isLogin = "IsLogin";
    private String appSettingsJsonSet = "IsSetAppSettingsJson";
    private String appSettingsCall = "IsAppSettingsCall";
    private String notificationData = "NotificationData";
    public String faqData = "faqData";
    /**
     * Public key read by getUserWeight. No setter for it exists in this class.
     */
    public String userWeight = "UserverWeight";
    private String workingType = "UwarkingType";
    private String hot = "IsHot";
    private String wakeupTime = "Wakeup_time";
    private String sleepTime = "Sleep_time";
    public String syncJson = "Sync_json";
    private String remainSyncDate = "remainSync_Date";
    private String subscriptionScreenShowDate = "Subscription_Screen_Show_Date";
    private String subscriptionActive = "IsSubscription_Active";
    public String productId = "Productid";
    public String orderId = "Orderid";
    public String subscriptionRemainingDays = "SubscriptionRemaining_days";

    /**
     * Holds a date as text with an empty default, so "" means no weight change has been recorded.
     */
    private String weightChangeDate = "Weight_change_date";
    private String isSkip = "Is_Skip";
    private String showTrial = "Is_show_trial";

    /**
     * Never returns an empty string: with nothing stored it returns a fixed non-empty value.
     * Callers therefore cannot use emptiness to detect a missing birth date.
     */
    public final String getDateOfBirth() {
        return prefs.getString(dateOfBirth, "1880/01/01");
    }

    /**
     * Stores whatever text it is given, with no format check. Readers of getDateOfBirth must
     * expect the same format that callers write.
     */
    public final void setDateOfBirth(String dob) {
        editor.putString(dateOfBirth, dob).commit();
    }

    /**
     * The alert style is a string whose default is "0". Callers comparing it with an int must
     * parse it first.
     */
    public final String getAlertStyle() {
        return prefs.getString(alertStyle, "0");
    }

    public final void setAlertStyle(String alertStyle) {
        editor.putString(this.alertStyle, alertStyle).commit();
    }

    public final String getBloodGroup() {
        return prefs.getString(bloodGroup, "");
    }

    public final void setBloodGroup(String bloodGroup) {
        editor.putString(this.bloodGroup, bloodGroup).commit();
    }

    public final String getShowLabelDates() {
        return prefs.getString(showLabelDates, "");
    }

    public final void setShowLabelDates(String date) {
        editor.putString(showLabelDates, date).commit();
    }

    /**
     * One-way flag: this writes only true. No method in this class writes false or reads the key,
     * which is public, so it can be read through prefs with getBoolean.
     */
    public final void setShowLabel() {
        editor.putBoolean(showLabel, true).commit();
    }

    /**
     * Returns "Male" when nothing is stored, so a fresh install never reports an empty gender.
     */
    public final String getGender() {
        return prefs.getString(gender, "Male");
    }

    public final void setGender(String gender) {
        editor.putString(this.gender, gender).commit();
    }

    /**
     * Shares its key with getUserName. With nothing stored, this one returns "User" and
     * getUserName returns "", so the two give different answers for the same missing value.
     */
    public final String getFirstName() {
        return prefs.getString(firstName, "User");
    }

    public final void setFirstName(String firstName) {
        editor.putString(this.firstName, firstName).commit();
    }

    public final String getLastName() {
        return prefs.getString(lastName, "");
    }

    public final void setLastName(String lastName) {
        editor.putString(this.lastName, lastName).commit();
    }

    public final String getAchievementData() {
        return prefs.getString(achievementData, "");
    }

    public final void setAchievementData(String achievementData) {
        editor.putString(this.achievementData, achievementData).commit();
    }

    /**
     * Returns "" until setDeviceId stores an id. Callers can treat emptiness as "not yet
     * assigned".
     */
    public final String getDeviceId() {
        return prefs.getString(deviceId, "");
    }

    public final void setDeviceId(String deviceId) {
        editor.putString(this.deviceId, deviceId).commit();
    }

    public final String getMobile() {
        return prefs.getString(mobile, "");
    }

    public final void setMobile(String mobile) {
        editor.putString(this.mobile, mobile).commit();
    }

    public final String getEmailId() {
        return prefs.getString(emailId, "");
    }

    public final void setEmailId(String emailId) {
        editor.putString(this.emailId, emailId).commit();
    }

    public final String getPassword() {
        return prefs.getString(password, "");
    }

    public final void setPassword(String password) {
        editor.putString(this.password, password).commit();
    }

    /**
     * The default "" is not valid JSON. new JSONArray("") or new JSONObject("") throws
     * JSONException, so callers must check for empty before parsing.
     */
    public final String getTodayDrinkJson() {
        return prefs.getString(todayDrinkJson, "");
    }

    public final void setTodayDrinkJson(String todayDrinkJson) {
        editor.putString(this.todayDrinkJson, todayDrinkJson).commit();
    }

    /**
     * Stored as an int under its own key. setTodayVideoShow writes with putInt, which keeps this
     * getInt read consistent.
     */
    public final int getTodayVideoShow() {
        return prefs.getInt(todayVideoShow, 0);
    }

    public final void setTodayVideoShow(int todayVideoShow) {
        editor.putInt(this.todayVideoShow, todayVideoShow).commit();
    }

    /**
     * No setter for this key exists in this class. Until something writes it, the result is "".
     */
    public final String getTermAndCondition() {
        return prefs.getString(termAndCondition, "");
    }

    /**
     * The bottle size is kept as text with the default "1000". Parse it before doing any
     * arithmetic.
     */
    public final String getWaterBottleSize() {
        return prefs.getString(waterBottleSize, "1000");
    }

    public final void setWaterBottleSize(String waterBottleSize) {
        editor.putString(this.waterBottleSize, waterBottleSize).commit();
    }

    /**
     * Uses the public key field waterBottleIsOzInSetting. No getter for it exists here, so readers
     * must call getBoolean with that key.
     */
    public final void setWaterBottleIsOzInSetting(boolean waterBottleIsOzInSetting) {
        editor.putBoolean(this.waterBottleIsOzInSetting, waterBottleIsOzInSetting).commit();
    }

    public final String getPrivacyPolicy() {
        return prefs.getString(privacyPolicy, "");
    }

    /**
     * When nothing is stored, a fixed reminder sentence is returned, so notification text is never
     * empty for a fresh install.
     */
    public final String getNotificationMessage() {
        return prefs.getString(notificationMessage, "Its time to drink water");
    }

    public final void setNotificationMessage(String notificationMessage) {
        editor.putString(this.notificationMessage, notificationMessage).commit();
    }

    public final String getToken() {
        return prefs.getString(token, "");
    }

    /**
     * The default is an android.resource URI naming a raw resource, so it can be turned into a
     * sound Uri with Uri.parse. A stored value replaces it completely.
     */
    public final String getNotificationSound() {
        return prefs.getString(notificationSound, "android.resource://com.brivodex.waterreminder/raw/water_drop");
    }

    public final void setNotificationSound(String notificationSound) {
        editor.putString(this.notificationSound, notificationSound).commit();
    }

    public final void setToken(String token) {
        editor.putString(this.token, token).commit();
    }

    /**
     * The default name describes the default sound above. Setting the sound without also setting
     * its name, or the reverse, lets the two disagree.
     */
    public final String getNotificationSoundName() {
        return prefs.getString(notificationSoundName, "Water Drop");
    }

    public final void setNotificationSoundName(String notificationSoundName) {
        editor.putString(this.notificationSoundName, notificationSoundName).commit();
    }

    /**
     * Notifications read as enabled until setNotificationOnOff(false) is committed.
     */
    public final boolean isNotificationOnOff() {
        return prefs.getBoolean(notificationOnOff, true);
    }

    public final void setNotificationOnOff(boolean notificationOnOff) {
        editor.putBoolean(this.notificationOnOff, notificationOnOff).commit();
    }

    /**
     * Stored as text in the same shape as its default "00:45". Splitting that default on ':' gives
     * "00" and "45".
     */
    public final String getNotificationInterval() {
        return prefs.getString(notificationInterval, "00:45");
    }

    public final void setNotificationInterval(String notificationInterval) {
        editor.putString(this.notificationInterval, notificationInterval).commit();
    }

    /**
     * Read as an int with a default of 5. No setter exists here, so a fresh install reports 5.
     */
    public final int getDailyVideoLimit() {
        return prefs.getInt(dailyVideoLimit, 5);
    }

    public final String getAdsDate() {
        return prefs.getString(adsDate, "");
    }

    public final void setAdsDate(String adsDate) {
        editor.putString(this.adsDate, adsDate).commit();
    }

    public final String getLastRatePopupShowDate() {
        return prefs.getString(lastRatePopupShowDate, "");
    }

    public final void setLastRatePopupShowDate(String lastRatePopupShowDate) {
        editor.putString(this.lastRatePopupShowDate, lastRatePopupShowDate).commit();
    }

    /**
     * All four ad-type flags below default to true. With nothing stored, every ad type reads as
     * enabled.
     */
    public final boolean isBannerShow() {
        return prefs.getBoolean(bannerShow, true);
    }

    public final boolean isVideoShow() {
        return prefs.getBoolean(videoShow, true);
    }

    public final boolean isInterstitialShow() {
        return prefs.getBoolean(interstitialShow, true);
    }

    public final boolean isNativeShow() {
        return prefs.getBoolean(nativeShow, true);
    }

    public final String getUserCountry() {
        return prefs.getString(userCountry, "");
    }

    public final void setUserCountry(String userCountry) {
        editor.putString(this.userCountry, userCountry).commit();
    }

    /**
     * Defaults to "IN" when nothing is stored, even though getUserCountry in the same situation
     * returns "".
     */
    public final String getUserCountryCode() {
        return prefs.getString(userCountryCode, "IN");
    }

    public final String getUserContinent() {
        return prefs.getString(userContinent, "");
    }

    public final boolean isWakeUpGreater() {
        return prefs.getBoolean(wakeUpGreater, false);
    }

    public final String getInstallTime() {
        return prefs.getString(installTime, "");
    }

    public final void setInstallTime(String installTime) {
        editor.putString(this.installTime, installTime).commit();
    }

    public final boolean isBackUpOn() {
        return prefs.getBoolean(isBackUpOn, false);
    }

    /**
     * Returns "" until setFirebaseToken has stored a token, so an emptiness check shows whether
     * one was ever saved.
     */
    public final String getFirebaseToken() {
        return prefs.getString(firebaseToken, "");
    }

    /**
     * Written with putInt. getHot reads it with getInt and a default of 1, so a fresh install
     * reports 1, not 0.
     */
    public final void setHot(int hot) {
        editor.putInt(this.hot, hot).commit();
    }

    public final void setFirebaseToken(String firebaseToken) {
        editor.putString(this.firebaseToken, firebaseToken).commit();
    }

    /**
     * isShowTrial defaults to true, so the trial reads as shown-enabled until this is called with
     * false.
     */
    public final void setShowTrial(boolean showTrial) {
        editor.putBoolean(this.showTrial, showTrial).commit();
    }

    public final int getInterCloseSkipPopUp() {
        return prefs.getInt(interCloseSkipPopUp, 0);
    }

    /**
     * The default is in seconds: 345600 / 86400 = 4 days.
     */
    public final int getMinimumNativeShowSec() {
        return prefs.getInt(minimumNativeShowSec, 345600);
    }

    public final String getInstallDate() {
        return prefs.getString(installDate, "");
    }

    public final boolean isGiveReview() {
        return prefs.getBoolean(giveReview, false);
    }

    /**
     * One-way flag: it writes only true. No method in this class sets it back to false.
     */
    public final void setGiveReview() {
        editor.putBoolean(giveReview, true).commit();
    }

    /**
     * Of the four frequency flags, only isDaily defaults to true. With nothing stored they read as
     * daily true and monthly, never and weekly false. Nothing in this class stops more than one
     * from being true.
     */
    public final boolean isMonthly() {
        return prefs.getBoolean(monthly, false);
    }

    public final boolean isNever() {
        return prefs.getBoolean(never, false);
    }

    public final boolean isDaily() {
        return prefs.getBoolean(daily, true);
    }

    public final boolean isWeekly() {
        return prefs.getBoolean(weekly, false);
    }

    /**
     * Both isKg and isMl default to true, so a fresh install reports kilograms and millilitres.
     */
    public final boolean isKg() {
        return prefs.getBoolean(isKg, true);
    }

    public final void setKg(boolean kg) {
        editor.putBoolean(isKg, kg).commit();
    }

    public final boolean isMl() {
        return prefs.getBoolean(isMl, true);
    }

    public final void setMl(boolean ml) {
        editor.putBoolean(isMl, ml).commit();
    }

    public final boolean isTakeTourAchievement() {
        return prefs.getBoolean(takeTourAchievement, false);
    }

    public final void setTakeTourAchievement(boolean takeTourAchievement) {
        editor.putBoolean(this.takeTourAchievement, takeTourAchievement).commit();
    }

    /**
     * Read as an int with a default of 22. setWorkingType must store an int for this to keep
     * working.
     */
    public final int getWorkingType() {
        return prefs.getInt(workingType, 22);
    }

    public final void setWorkingType(int workingType) {
        editor.putInt(this.workingType, workingType).commit();
    }

    /**
     * The weight is an int, not text, with a default of 50. Storing it through putString would
     * make this read throw ClassCastException.
     */
    public final int getWeight() {
        return prefs.getInt(weight, 50);
    }

    public final void setWeight(int weight) {
        editor.putInt(this.weight, weight).commit();
    }

    /**
     * Reads the separate userWeight key. It returns 0 when nothing is stored, unlike the 50
     * returned by getWeight.
     */
    public final int getUserWeight() {
        return prefs.getInt(userWeight, 0);
    }

    public final String getWeightChangeDate() {
        return prefs.getString(weightChangeDate, "");
    }

    public final boolean isTakeTourAlertModify() {
        return prefs.getBoolean(takeTourAlertModify, false);
    }

    public final void setWeightChangeDate(String weightChangeDate) {
        editor.putString(this.weightChangeDate, weightChangeDate).commit();
    }

    public final boolean isSkip() {
        return prefs.getBoolean(isSkip, false);
    }

    public final void setSkip(boolean skip) {
        editor.putBoolean(isSkip, skip).commit();
    }

    public final boolean isShowTrial() {
        return prefs.getBoolean(showTrial, true);
    }

    /**
     * Writes false, which equals this key's default. After a reset, isTakeTourAlertModify answers
     * as it did on a fresh install.
     */
    public final void resetTakeTourAlertModify() {
        editor.putBoolean(takeTourAlertModify, false).commit();
    }

    /**
     * Public key with a default of false. No setter for it exists in this class.
     */
    public final boolean isSetDefaultRingTones() {
        return prefs.getBoolean(setDefaultRingTones, false);
    }

    public final boolean isTakeTourDateDetail() {
        return prefs.getBoolean(takeTourDateDetail, false);
    }

    public final void setTakeTourDateDetail(boolean takeTourDateDetail) {
        editor.putBoolean(this.takeTourDateDetail, takeTourDateDetail).commit();
    }

    public final boolean isTakeTourSync() {
        return prefs.getBoolean(takeTourSync, false);
    }

    /**
     * Writing false here matches the default of isTakeTourSync, so the sync tour reads as not done
     * again.
     */
    public final void resetTakeTourSync() {
        editor.putBoolean(takeTourSync, false).commit();
    }


    public final boolean isTakeTourHome() {
        return prefs.getBoolean(takeTourHome, false);
    }

    public final void setTakeTourHome(boolean takeTourHome) {
        editor.putBoolean(this.takeTourHome, takeTourHome).commit();
    }

    /**
     * Writes through the public takeTourHomeNext key. No getter for that key exists in this class.
     */
    public final void setTakeTourHomeNext(boolean takeTourHomeNext) {
        editor.putBoolean(this.takeTourHomeNext, takeTourHomeNext).commit();
    }

    public final boolean isTakeTourSelectDate() {
        return prefs.getBoolean(takeTourSelectDate, false);
    }

    public final void setTakeTourSelectDate(boolean takeTourSelectDate) {
        editor.putBoolean(this.takeTourSelectDate, takeTourSelectDate).commit();
    }

    public final boolean isTakeTourSetMyWater() {
        return prefs.getBoolean(takeTourSetMyWater, false);
    }

    public final void setTakeTourSetMyWater(boolean takeTourSetMyWater) {
        editor.putBoolean(this.takeTourSetMyWater, takeTourSetMyWater).commit();
    }

    public final boolean isTakeTourSetting() {
        return prefs.getBoolean(takeTourSetting, false);
    }

    /**
     * Like the other reset methods, it writes the default value false, so isTakeTourSetting reads
     * as it did on a fresh install.
     */
    public final void resetTakeTourSetting() {
        editor.putBoolean(takeTourSetting, false).commit();
    }

    /**
     * The disable state is an int, not a boolean. Its default is 0 and it is written with putInt.
     */
    public final int getAdsDisable() {
        return prefs.getInt(adsDisable, 0);
    }

    public final void setAdsDisable(int adsDisable) {
        editor.putInt(this.adsDisable, adsDisable).commit();
    }

    /**
     * The field isLogin holds the key string, while this method shares its name. Inside the class,
     * isLogin alone means the field.
     */
    public final boolean isLogin() {
        return prefs.getBoolean(isLogin, false);
    }

    public final void setLogin(boolean login) {
        editor.putBoolean(isLogin, login).commit();
    }

    public final String getRemainSyncDate() {
        return prefs.getString(remainSyncDate, "");
    }

    public final void setRemainSyncDate(String remainSyncDate) {
        editor.putString(this.remainSyncDate, remainSyncDate).commit();
    }

    /**
     * Writes the public syncJson key. No getter for it exists in this class.
     */
    public final void setSyncJson(String syncJson) {
        editor.putString(this.syncJson, syncJson).commit();
    }

    public final String getSubscriptionScreenShowDate() {
        return prefs.getString(subscriptionScreenShowDate, "");
    }

    public final void setSubscriptionScreenShowDate(String subscriptionScreenShowDate) {
        editor.putString(this.subscriptionScreenShowDate, subscriptionScreenShowDate).commit();
    }

    public final boolean isSubscriptionActive() {
        return prefs.getBoolean(subscriptionActive, false);
    }

    public final void setSubscriptionActive(boolean subscriptionActive) {
        editor.putBoolean(this.subscriptionActive, subscriptionActive).commit();
    }

    /**
     * getAchievementGot reads the same key with a default of "", so clearing it means storing "".
     */
    public final void setAchievementGot(String achievementGot) {
        editor.putString(this.achievementGot, achievementGot).commit();
    }

    /**
     * This flag and the JSON stored by setAppSettingsJson are separate keys. Saving the JSON does
     * not flip this flag, so callers must update both to keep them in step.
     */
    public final boolean isAppSettingsJsonSet() {
        return prefs.getBoolean(appSettingsJsonSet, false);
    }

    public final void setAppSettingsJsonSet(boolean appSettingsJsonSet) {
        editor.putBoolean(this.appSettingsJsonSet, appSettingsJsonSet).commit();
    }

    public final String getAppSettingsJson() {
        return prefs.getString(appSettingsJson, "");
    }

    public final void setAppSettingsJson(String appSettingsJson) {
        editor.putString(this.appSettingsJson, appSettingsJson).commit();
    }

    /**
     * Both filter-country getters return "" when nothing is stored. No setter for either exists
     * here.
     */
    public final String getGoogleFilterCountry() {
        return prefs.getString(googleFilterCountry, "");
    }

    public final String getFbFilterCountry() {
        return prefs.getString(fbFilterCountry, "");
    }

    /**
     * The default is in seconds: 120 / 60 = 2 minutes.
     */
    public final int getAdsInterstitialShowIntervalSec() {
        return prefs.getInt(adsInterstitialShowIntervalSec, 120);
    }

    public final boolean isAppSettingsCall() {
        return prefs.getBoolean(appSettingsCall, false);
    }

    public final void setAppSettingsCall(boolean appSettingsCall) {
        editor.putBoolean(this.appSettingsCall, appSettingsCall).commit();
    }

    public final void setWaveProgress(int waveProgress) {
        editor.putInt(this.waveProgress, waveProgress).commit();
    }

    /**
     * Defaults to "+91". This key is independent of the user country code, so changing one does
     * not update the other.
     */
    public final String getPrefixMobile() {
        return prefs.getString(prefixMobile, "+91");
    }

    public final void setPrefixMobile(String prefixMobile) {
        editor.putString(this.prefixMobile, prefixMobile).commit();
    }

    /**
     * The default "06:00 AM" is 12-hour text with AM/PM. A SimpleDateFormat pattern of "hh:mm a"
     * matches it, and stored values need the same shape to parse the same way.
     */
    public final String getWakeupTime() {
        return prefs.getString(wakeupTime, "06:00 AM");
    }

    public final void setWakeupTime(String wakeupTime) {
        editor.putString(this.wakeupTime, wakeupTime).commit();
    }

    /**
     * Same 12-hour format as the wake-up time, with "10:00 PM" as the default.
     */
    public final String getSleepTime() {
        return prefs.getString(sleepTime, "10:00 PM");
    }

    public final void setSleepTime(String sleepTime) {
        editor.putString(this.sleepTime, sleepTime).commit();
    }

    /**
     * Writes the public profilePic key. No getter for it exists in this class.
     */
    public final void setProfilePic(String profilePic) {
        editor.putString(this.profilePic, profilePic).commit();
    }

    /**
     * The question and answer getters below all default to "". No setters for them exist in this
     * class.
     */
    public final String getAnswerOne() {
        return prefs.getString(answerOne, "");
    }

    public final String getAnswerTwo() {
        return prefs.getString(answerTwo, "");
    }

    public final String getQuestionOne() {
        return prefs.getString(questionOne, "");
    }

    public final String getQuestionTwo() {
        return prefs.getString(questionTwo, "");
    }

    public final String getLoginType() {
        return prefs.getString(loginType, "");
    }

    public final void setLoginType(String loginType) {
        editor.putString(this.loginType, loginType).commit();
    }

    /**
     * setAPICallToday writes this same public key as a string, so this getString read stays
     * type-consistent.
     */
    public final String getApiCallToday() {
        return prefs.getString(apiCallToday, "");
    }

    public final String getFaqCallToday() {
        return prefs.getString(faqCallToday, "");
    }

    public final String getFaqData() {
        return prefs.getString(faqData, "");
    }

    public final String getAchievementGot() {
        return prefs.getString(achievementGot, "");
    }

    public final int getHot() {
        return prefs.getInt(hot, 1);
    }

    /**
     * Each of these four watch-date getters returns "" when nothing is stored, so emptiness means
     * no date has been recorded.
     */
    public final String getResetBottleVideoWatchDate() {
        return prefs.getString(resetBottleVideoWatchDate, "");
    }

    public final String getUndoWaterVideoWatchDate() {
        return prefs.getString(undoWaterVideoWatchDate, "");
    }

    public final String getResetLogVideoWatchDate() {
        return prefs.getString(resetLogVideoWatchDate, "");
    }

    public final String getHistoryEditVideoWatchDate() {
        return prefs.getString(historyEditVideoWatchDate, "");
    }

    /**
     * Defaults to false. The only writer in this class is resetAppUpgradedToPro, which also writes
     * false.
     */
    public final boolean isAppUpgradedToPro() {
        return prefs.getBoolean(appUpgradedToPro, false);
    }

    public final void resetAppUpgradedToPro() {
        editor.putBoolean(appUpgradedToPro, false).commit();
    }

    public final int getAndroidHardUpdate() {
        return prefs.getInt(androidHardUpdate, 0);
    }

    public final int getAndroidCurrentVersion() {
        return prefs.getInt(androidCurrentVersion, 0);
    }

    /**
     * The default is in seconds: 1728000 / 86400 = 20 days.
     */
    public final int getInterSkipLoadSec() {
        return prefs.getInt(interSkipLoadSec, 1728000);
    }

    /**
     * Returns 7200 as an int when nothing is stored. No setter exists here.
     */
    public final int getBlockAdsTime() {
        return prefs.getInt(blockAdsTime, 7200);
    }

    public final boolean isFbTesting() {
        return prefs.getBoolean(fbTesting, false);
    }

    public final boolean isFbPriority() {
        return prefs.getBoolean(fbPriority, false);
    }

    /**
     * The Google ad id getters all default to "". An isEmpty() check is how a caller can tell that
     * no id has been stored.
     */
    public final String getGoogleNativeAdId() {
        return prefs.getString(googleNativeAdId, "");
    }

    public final String getGoogleBannerId() {
        return prefs.getString(googleBannerId, "");
    }

    public final String getGoogleVideoId() {
        return prefs.getString(googleVideoId, "");
    }

    /**
     * Unlike the other ad id getters, this default is non-empty. An isEmpty() check therefore
     * never reports a missing value for this key.
     */
    public final String getFbBannerId() {
        return prefs.getString(fbBannerId, "YOUR_PLACEMENT_ID");
    }

    /**
     * In the default text, "\\n" in Java source is a backslash followed by n, not a line break.
     * The text ends with an empty id value, so anything appended to it fills that value.
     */
    public final String getShareMessage() {
        return prefs.getString(shareMessage, "I am using Water Reminder app to remind me to drink water. app schedule in the times to remind you to drink water through the day. great app to help you \\n #drinkwater. Download app https://play.google.com/store/apps/details?id=");
    }

    /**
     * With nothing stored, a fixed built-in string is returned. Once saveKeywordDefaultData writes
     * the key, the stored value is returned instead.
     */
    public final String getKeywordDefaultData() {
        return prefs.getString(keywordDefaultData, "RYKNnTB0m0ODm7mgZMZsk0zodIdGwGIDWWUE5TdQC+WkmdG11XYmMIY6/n47TFaMCteZqRy/z8yooJp0QlBF4V59ycnrG8IQ4JR16YJQKL1d73nwjTmnSDv/LAoKupMoL/1wqQIuvEgC8nGESKHNqt4jfhfEUSs8vhKGF0H3J05FKknO9nk82AQPYwp3pg7twELdPumZ8dgCIpl6k1vdgHv0cLqeUU4AHsbXWWW82CowpLp8+YFaSuJ41sgX2zJErixODHSQDzOrcgpyVry0SN8HJSz3W++eE2inloLFpGCuR7jMM7PRNPP4n1fIvVsBg0gc5+KekmfO97gx0nWlar8fv/nWgcBVkWQLWffyehP18O0//xq7Rg+ZTaI8LgU32135Q2bXO0wsXIMTksTQzNR2sFC7iAgcvgmDTu5pfAX7p8iF3qd9J++vK4RLi1MBe6DhZzLFeClH0uzIkXki3wfXfZbkjV1702Lx1pgj2nQkR3sSGrcsi/J5yRn5OU0i6o51/dkQLWa+pRERXxesM1ECtiVplmf6G4r1R7Zs/TKVKGYnm3oaAsPPUeukCdvYQ6aUc/3Xq9HLyn3dkVokOYpIgQo78posWI1Knth+tX+mmn7nwrfjLOdQE0PU8ayLnHbZjyJmDN2uEjPzslY/tuPOAmJE4RzfzjhvOTtBpwyz6M5nn4nuCIwb2jeDSv/nCm3PFBt3/jr9sUVGcae8kQYT/7qRnBWJ8i22DcTs6hDeeBXqUMiW8cFxFdW7/2y5nPjab5hxkwKa4eRSCfx3AJ5qZN8gTsjAHMsF0uoIInU9aMaLrDiaRW1EqEH7rZd6o+Y7FhkdnLZPG5wpjYg5wMicSVFHU/hF8g27UUWXhi+ubAFlyRVzVD7VO3oont6z5zHvC8Wuybgme9IUryPFKWONRwF3re7aLaCRDukiglva0kL09nrjOkyWsTQS6HESj/FgiASIYT8khoTRUnHf2+0LdPB0y79hbI1HRXgrtBhJFcXO/83WhL6nPSn/+zDGmM28nM0A6jXXhRzBGPM0GsoBPt+ZCPjQUrHMlddsHztuS0iWyOzSHmJQx/xMbL1/plZJH/Uk9UI/SLoxy27tBWg16crWKGVtOelAbonLV889ZYEyfLNAlwqCa10VhisMSQqds9VpDs9fIxIKuHvV6HEeS4UIGVApiv7Zk+6p20x1YUjln4idhywULahRdByYWs5qsI4bafLfPxhKEHI0NQWoVDNkSIrE0tWalcNBdCgyTUs81hWFjgmt0tRLeD1n8FpkpPfq/oDMhZW1T2P767P+dy6USvQ6PQTRv1nhUIy5uyQVW/IDXvGCUURz2g6WQ4ufcSyVl4dgRFX2DRMLNSJsmk80Mk8N7JjFNVw0UJiUdpONYP0zkW7vgFTvZypa/pqocszO4wZln12VpOxHTLKoM/fbQRvzqMifnLLY5Lkza6AoXwo1pOnXvxY57whY7IUz1etJgM0jy9JrK4Cen/0JyfqFRjGvnKravKTEdR3hBMsSnDjMt+qmcwsCotpKwwyLeNo3Ttsh8DKwCLy6Ls5tXTyvTXxrW6CY+j2QxJcnUD/0lKk4rtC7ECv34cXrC0XrreSGNHV4thPvFG0VZg3xKTMLvT2FC78VBKsoV/ufUJ2QHadD5QmHF5xn5BOIMgN7y0hd3jMDqwfaOhrpu5y25o1XNkoNx04iXhKO1B1xAQc9aG7lYEM84GP/LF7lR5TQrHrvrKvgasTtg2otG61Rq69ffmcP8nf3eXeTrcrNgedD/0tcJfAIo7RdICD6hX6dKZQYC/SSUxxAZOC+SbzSzIm8EIpoWaP4BeJzAtvnbC9uucBkIeESnP7z6N5MNUKSLvUZyKtzoxNkHUvA62St6nNkH2EE6y8veJk67owdCkaSN+RtkMwqTujZ0UVdQhsZqRxM9v+FfgycOpEdOCbct9+v2UKdqqXqNlfzkIrQqmQ25Bv/dc4lrn9Ljcu0LoBu2aMVR5W2bW4rF2OZjZM9EaZK0+IEl52zg2eDSllp4Z+JzbAflL1mRY/FbKU5NGSgmbdiPwmmeL/zrCsoMZEdmvpezyZi2sv6uTVQEgxW4+JoM3I7RHrEEsSCK7ILOI2kZ9My0ve5wgrtTd4mKqcQtOW1mOMUIFMFypVwp5DYd6L799vB/SuLf5gvsFS4oZ2sGM8RT7zbZdJMkOiyyu0dQdE4ZOXTrqZZ8dJ9chM2hgQrCmvU7gVjgf3Hgcllx/z/vtaTKDsuLlfcTEooVwy25NYwyf6AiwXBNDf7t+BhkcwwAUSdXXHdUDjAMi0dI4V9CcQ+f6CgAc+zpKJB7PJWVIWfNhNrm2mZ53iqiv/PCPZwGeIsJU3BTQQlX/UfqAKQ5sPJMvyo6ezV2aI6fPGr9OXChwjggDHAXOf1wpjCfid0IkAlxoCakMM7IcomKN4ZrsD3Exz6gM6XUYQzRQIf/++PH1EO83qhSP6JXTIVIlYT1q7mRx6DUEKzzsD2XXL3Tx6a7I/5/jvY1pQZBHE2tOEMB0j2vA+3JlP35u7jz3viI5ch8dcaA/KIvvHcxWHa2qguooS/29qObuQwpg3lsBUfynFLKFzugI+aCwNVmDC1qv/pj3Y9IGD3u/5lhNv/cwyViqhpcznxGeU8cXKrJPZw7JcZceK4qKOclY7ZNOIdo5EN6PDjDvNag3k8iKRthd+JDAkrpTctFmBa5xl90fMBuOeCBcm3GdT60IyEZDRaH3n7c2mX5E/5P/BqULmxI8qx8L9E5aJQbxlIBjGJ+SjauS39HgOtxSjBb5TKWCYt95iwzq5jiqzZ76mBfPr8wECMTrwod98mNtmA/rlhrf458WclGiX0rTlsb6A2mct0iZPjsvF4r6saWYXrRcFHuMcaL+R5XQPFY2IjoWN1Rn+lFTxRWBSfHmlkOMUdVE/ly90WJJvpj5eEGnuppKd4tEdGFzgyzzjb8gWHPFHr6aEIPSdOwbNN3BixR/1FMKBSqGDb1LA/qGj0kI/+skQcU1FMWkHm3C7sFbJhKneID9QO5t6/hgoLN1B6cJX07A+jryOAgwgJG/wnK5IrGee8WbU/7y3eYC2UXQi+AM6uLDLaO309PicRMf0ol9Y4ZBOOdaepikd7akQdncvUS+TKIMLs6S5R8CJJTeXOMEwh6ZCJleyWDVKjIiGAAKpwvPQP4fz8a8cv9WfKgo4aAMNzvBUi99C+73KWPzvMz4oKUSoQBFG+SD2uJzsBTrSmIszlCeq04w0wN6pDjRGNHAILfXCmjpKwPS7CZTGmWk6+YP3h0WdAxXbRWKsIvbmf10UFCpawgl5eXnAa2U0kZ+VivWPZdrN+A32QPKwrpCSYgxXJZOfqj5huIIsOaAUqKFHX54RCeRpOb0xBFEJoT/PHFW9rKgl5pCnORbkCoRDEzYr6kiwHTj3iXFzPfl404bXmrhm6UeEecCQ53ChwkcmXciQh2hj1Yxp4z3GYqAdAig6EDD8nUP+uhblWzZ0JvqnvyKC+/4ld4OBc2tOrX4XHcijc4eGHIyINu2BHZO33Wn4HONMBZ587zwR/Y84pWlbnKvMY468zoNr4/iGObhWP542melsVyjvU72hlHk3yzlGfO7anUTPLvStKpngmL4Q+IVKX9ZNftA2hBfIt7qWYuiFIcJj9jz0EaEnb89Ok8gvJdIo5+fwtoKoOYPabH6lRgLq9q8v4nEsoy+U/CRvjovxAQ0GALfAl47FpLJIO/ZRYmoNSw6YM6QKdyQSbvL8wNKVSm0OQsf7ly0wIYmbczlBu2FY2EpoY0j5IXz9ixdMBoo123pamr0o43vh0gIuYqSHBRcFz0cJFtr6Ik+Ohc59qEf21ypoZiDmzRh5TQCFDdLQw50j8CvF8yvDHGaNM7HriBt0dfMFGGyPxEDvxQoPIUTgiL8jrvzdxQR2UHVNU7dRcMagTKqFs5YXAvs7sGKe0TgPdWOi1SmroSdACfub0rezKe3pYht7XWrye51nkMj7qG/VufUUh59RSPaYuqFPO1XmljLr2MVRIWWq+86KglqMhicJ1sem33dGVtQ7kh+ZBHrI8dqHUHvOiePABquH5ZDBMSllIcokxMfWfjR4rPvciTVGuugB7MDrCZ0V+81ydlHnU9zybCzj2PM419Uek/AIX7OBIAPslSNkCL76rK3Fr3peLvxh7BEXh5H1J4bW149mKCW5legJn9yyC5YtuYRJ8RRT7DXxCzqflpVRvLvdgpVY6CDE+le5iDbGx+vZy12jw1ucSWaZiohoHFNfbwpqqVK3t1S2ypJ/8ZBrYPZSIPknOVfFtrHZTgNoE9aa5nyACgngdt8VSaBdx3X39ej0in61gakF5Xs1zimRu++P0+bYHstye0Fve/6SrF11tktu++jTzp/hT615QgMYeTiDaPs/v+1RdBaktm7XxqRqzpTPYsvStmNZnMfqYZTximALjzdm6GT554x6WMS4kFY0JVO9KCzzmYkJc7mVSddk7LrdZyXYZjEME9JKQ5zlKzsVCLBlWZbwrxf3Hk4W5U8zYKq+61nxAo4hUJtxK2EwSTs+kIoh08J8ODcou5BfE775I4rOhhD+6O7FFoLbv46ppnNu70NHShK/jTEv//e4MMzfD+1a7muABbPlcKnOUsqHb3zHvjALWojYTBvIcrGA4Iwoj3w5qG9EA4OoZilIx44ntDL1lUfVa8AKOUOsO9SACdo4CXkTvEzIC559777Ow5FwU3Vb7GgM3S9JE4/SR9tuzWKys5TMIniNysURMmuqNWzHlLoYC6rsvXIKp9WPPg8CTjAxG9OQVe2RRHf8a1CrP4K/KVRH3S0RP7/77mNdJLlvAbKC9CPjOWa3whvY9P4A0Id7nQI9WippWcyKN6bYS/XFBlb46gKwCVq0J+Ht04OYHBio3va1p0mIUwwxc/ySgqCeqbvKZ10F7unglVpgcv7wbpe1V5kkoU9ih0WNBxyF/qoAnwKexC4M7p1tpyaGONv92iProODqmrL0rAxIedADhXlELNHzk16f+BKtgF96ARG6N/WRG/xGK22YM3bT1ugKq3T+F14/x3ZuFTuYhm+Tswv8va3S+xFNP9J4u0cb8OYwVi8e/RDYI4mbFI4kfx0d/QNqFsXSCmuwaeGmf3bwdsmnOhLp6MQvNknpwbDrkshmCnfAOkmFLnkbQKXxP3d/tBbc/FmABiaV8UsT+8WkF/7MmJcgaE/x5J1wX0PMUgJ1chJER/iB0IWVNvLlAuvHuNTQKqURutYJ3Uad6IR7W2EMjgcwV4m+q6kbCn7w1uEmn3kDFBb4p0/SNWYPhkw+Bf/I1STAq1wyH7w32yMF05w==");
    }

    /**
     * The user's first name, or "" while none is stored (unlike getFirstName, which gives "User").
     */
    public final String getUserName() {
        return prefs.getString(firstName, "");
    }

    /**
     * The set-my-water tour counts as finished once its notifications step is no longer pending.
     */
    public final boolean isTourFinished() {
        // Worked case: with nothing stored, getBoolean returns true, so the result is false and
        // the tour is not finished. After setNotificationTourPending(false), it returns true.
        return !prefs.getBoolean(setMyWaterNoti, true);
    }

    /**
     * Writes the same key that isTourFinished reads, with the opposite sense. Passing true makes
     * isTourFinished return false.
     */
    public final void setNotificationTourPending(boolean pending) {
        editor.putBoolean(setMyWaterNoti, pending).commit();
    }

    /**
     * Declared between methods, but it is still set before the constructor body runs, like every
     * other key field.
     */
    private String subscriptionSynced = "IsSubscriptionSynced";

    /**
     * Passing true makes shouldSyncSubscription return false. Passing false makes it return true
     * again.
     */
    public final void setSubscriptionSynced(boolean subscriptionSynced) {
        editor.putBoolean(this.subscriptionSynced, subscriptionSynced).commit();
    }

    /**
     * True until this install has reported its own purchase to the server.
     */
    public final boolean shouldSyncSubscription() {
        // Worked case: with nothing stored, getBoolean returns false and the negation gives true.
        // Only setSubscriptionSynced(true) makes this return false.
        return !prefs.getBoolean(subscriptionSynced, false);
    }

    /**
     * Stored as an int under the public androidSkipVersion key. No getter for it exists in this
     * class.
     */
    public final void setAndroidSkipVersion(int androidSkipVersion) {
        editor.putInt(this.androidSkipVersion, androidSkipVersion).commit();
    }

    public final void setAPICallToday(String apiCallToday) {
        editor.putString(this.apiCallToday, apiCallToday).commit();
    }

    /**
     * Replaces the built-in default returned by getKeywordDefaultData. The stored text is returned
     * from then on, until the app's data is cleared.
     */
    public final void saveKeywordDefaultData(String keywordDefaultData) {
        editor.putString(this.keywordDefaultData, keywordDefaultData).commit();
    }

    /**
     * Both minimum-seconds getters here return 0 when nothing is stored. No setters for them exist
     * in this class.
     */
    public final int getMinimumAdBlockSeconds() {
        return prefs.getInt(minimumAdBlockSeconds, 0);
    }

    public final int getMinimumInterstialShowSec() {
        return prefs.getInt(minimumInterstitialShowSec, 0);
    }

    public final String getGoogleInterstitialId() {
        return prefs.getString(googleInterstitialId, "");
    }

    public final String getFbInterstitialId() {
        return prefs.getString(fbInterstitialId, "");
    }

    /**
     * The test device lists are JSON arrays of {"Id": ...}; with none stored they read as empty.
     */
    public final String getGoogleTestDeviceList() {
        // new JSONArray("[]") has length 0, so with nothing stored a caller loops over no entries
        // and does not have to special-case emptiness.
        return prefs.getString(googleTestDeviceList, "[]");
    }

    /**
     * Same default "[]" as the Google list, so it parses to an empty JSONArray when nothing is
     * stored.
     */
    public final String getFbTestDeviceList() {
        return prefs.getString(fbTestDeviceList, "[]");
    }
}
