/*
 * Runs ApiClient calls against a CloudServer started on a free loopback port for each test:
 * register, login, settings, subscription, password change, FAQ, notifications and a stopped
 * server. Calls answer asynchronously on the main looper, so each test passes a Reply callback and
 * blocks in its await, which idles the looper until a body or error arrives. Most tests register
 * first, keep the token from the response headers, and build a client with it for the authorised
 * calls. A later login then shows what the earlier call stored.
 */
package com.h.cloudsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.h.cloudsync.callback.ResponseCallback;
import com.h.cloudsync.server.CloudServer;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Each call goes through ApiClient to a CloudServer on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * New for every test: setUp starts it on port 0 and tearDown stops it.
     */
    private CloudServer server;
    private Context context;

    /** Records the answer; await() idles the paused main looper, where loopj posts it, until it comes. */
    public static class Reply implements ResponseCallback {
        /**
         * Headers stay null on error, so token() must only be called after a successful reply.
         */
        Header[] headers;
        String body;
        /**
         * Set only by onError; await stops on either a body or an error.
         */
        Throwable error;

        @Override
        public void onSuccess(Header[] headers, String body) {
            this.headers = headers;
            this.body = body;
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
        }

        public Reply await() throws InterruptedException {
            // Polls for up to 20 seconds, sleeping 10 ms between looper idles; if nothing arrives,
            // body and error both stay null.
            for (long end = System.currentTimeMillis() + 20000; body == null && error == null
                    && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }

        public JSONObject json() throws Exception {
            // Fails with the recorded error in the message instead of a parse error on a null
            // body.
            assertNotNull("no answer: " + error, body);
            return new JSONObject(body);
        }

        public String token() {
            for (Header header : headers) {
                if (header.getName().equals("x-authorization")) {
                    return header.getValue();
                }
            }
            // An empty string means the response carried no x-authorization header.
            return "";
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new CloudServer(0);
        server.start();
        // Every ApiClient reads its base URL from this system property, so it must be set before
        // any client call.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps the next test from using this stopped server's port.
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    private static String login(String password) throws Exception {
        // The same email and device id on every call, so only the password differs between the
        // login bodies below.
        return new JSONObject().put("logintype", "email").put("loginid", "ann@example.com").put("password", password)
                .put("uniqueid", "device-1").put("notificationtoken", "").put("devicetype", "Android").toString();
    }

    private String register() throws Exception {
        Reply reply = new Reply();
        // Registration adds a first name and two answers to the login body.
        new ApiClient(context, "").register(context, new JSONObject(login("secret1")).put("firstname", "Ann")
                .put("answerone", "blue").put("answertwo", "cat").toString(), reply);
        // The token comes from the response header, not the body.
        return reply.await().token();
    }

    @Test
    public void loginGivesTokenAndProfile() throws Exception {
        register();
        Reply reply = new Reply();
        new ApiClient(context, "").login(context, login("secret1"), reply);
        JSONObject json = reply.await().json();
        assertTrue(json.getBoolean("status"));
        assertEquals(200, json.getInt("code"));
        assertEquals("Ann", json.getJSONObject("data").getString("firstname"));
        assertFalse(reply.token().isEmpty());
    }

    @Test
    public void changedSettingsComeBackOnNextLogin() throws Exception {
        String token = register();
        ApiClient client = new ApiClient(context, token);
        Reply saved = new Reply();
        client.changeSetting(context, "{\"appsettings\":{\"IS_ML\":1,\"water_bottel_size\":\"750\"}}", saved);
        assertTrue(saved.await().json().getBoolean("status"));

        Reply reply = new Reply();
        client.login(context, login("secret1"), reply);
        // The appsettings value is returned as a JSON string, so it is parsed a second time.
        JSONObject data = reply.await().json().getJSONObject("data");
        assertEquals("750", new JSONObject(data.getString("appsettings")).getString("water_bottel_size"));
    }

    @Test
    public void subscriptionShowsOnNextLogin() throws Exception {
        ApiClient client = new ApiClient(context, register());
        // An end date five days ahead, in the "yyyy/MM/dd" form the call sends.
        String end = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(System.currentTimeMillis() + 5 * 86400000L);
        Reply sent = new Reply();
        client.sendSubscription(context, new JSONObject().put("status", "Trial").put("productid", "one_month")
                .put("orderid", "GPA.1").put("startdate", "2020/01/01").put("enddate", end).put("platform", "Android").toString(), sent);
        assertTrue(sent.await().json().getBoolean("status"));

        Reply reply = new Reply();
        client.login(context, login("secret1"), reply);
        JSONObject data = reply.await().json().getJSONObject("data");
        assertEquals("Yes", data.getString("subscriptionstatus"));
        // Days left are counted from today to the end date: 5.
        assertEquals(5, data.getInt("days"));
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        ApiClient client = new ApiClient(context, register());
        Reply changed = new Reply();
        // Sends the old and new password; the next login must succeed with the new one.
        client.changePassword(context, "{\"oldpassword\":\"secret1\",\"password\":\"secret2\"}", changed);
        assertTrue(changed.await().json().getBoolean("status"));

        Reply reply = new Reply();
        client.login(context, login("secret2"), reply);
        assertTrue(reply.await().json().getBoolean("status"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        register();
        Reply reply = new Reply();
        new ApiClient(context, "").login(context, login("wrong-one"), reply);
        // A wrong password still gets a body with status false, not an error callback.
        assertFalse(reply.await().json().getBoolean("status"));
    }

    @Test
    public void faqComesFromDataFile() throws Exception {
        ApiClient client = new ApiClient(context, "");
        Reply reply = new Reply();
        // Calls the FAQ path with the client's own HTTP client and response handler, since the
        // test uses no ApiClient method for it.
        client.httpClient.get(context, ApiClient.getBaseUrl() + "/afaq/" + ApiClient.appId, client.new ResponseHandler(context, reply));
        JSONArray data = reply.await().json().getJSONArray("data");
        // The server answers with three FAQ entries, each with a non-empty answer.
        assertEquals(3, data.length());
        assertFalse(data.getJSONObject(0).getString("answer").isEmpty());
    }

    @Test
    public void notificationDatesParseAsServerDates() throws Exception {
        Reply reply = new Reply();
        new ApiClient(context, "").getServerNotifications(context, reply);
        JSONObject first = reply.await().json().getJSONArray("data").getJSONObject(0);
        // Only the first 19 characters, "yyyy-MM-dd HH:mm:ss", are parsed; anything after that is
        // ignored.
        assertNotNull(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(first.getString("createdAt").substring(0, 19)));
    }

    @Test
    public void serverNotRunningGivesError() throws Exception {
        // With the server stopped, the connection fails and the callback gets an error instead of
        // a body.
        server.stop();
        Reply reply = new Reply();
        new ApiClient(context, "").login(context, login("secret1"), reply);
        assertNotNull(reply.await().error);
    }
}
