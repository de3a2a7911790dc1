/*
 * Each of the two public senders builds its JSON with SmarPushJson and passes it to post. post
 * appends a path to the prod or dev base URL that SmartPushRegisterUtils.isProd selects, then
 * sends one POST with Basic auth and an X-Secret header. Any answer other than 200 becomes an
 * IOException, so callers learn of failure only through that exception.
 */
package net.ralleria.smartpush.smartpushlibrary.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the push registrations and read reports to the push server that SmartPushRegisterUtils
 * names (prod or dev), with its account and the day's secret
 */
public class SmartPushHttpDownloadUtility {

    public static void sendRegistrationToServer(String token) throws IOException, JSONException {
        post("register/new", SmarPushJson.buildJsonObjectRegister(token));
    }

    public static void sendReadNotificationToServer(String messageName, String messageId) throws IOException, JSONException {
        post("message/read", SmarPushJson.buildJsonObjectRead(messageName, messageId));
    }

    private static void post(String path, JSONObject json) throws IOException {
        // The path is appended as it is, so the base URL must end with a separator. For example, a
        // base ending in "/" plus "register/new" gives ".../register/new".
        String url = (SmartPushRegisterUtils.isProd() ? SmartPushRegisterUtils.getUrlProd() : SmartPushRegisterUtils.getUrlDev()) + path;
        // The Basic credential is "login:password", joined with a colon before encoding.
        String account = SmartPushRegisterUtils.getLogin() + ":" + SmartPushRegisterUtils.getPassword();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The account text is encoded to UTF-8 bytes and then to Base64, as HTTP Basic
        // authentication requires.
        connection.setRequestProperty("Authorization", "Basic " + Base64.encodeBase64String(account.getBytes("UTF-8")));
        // The X-Secret value comes from SmartPushRegisterUtils.buildSecret, using the app id and
        // the sender id.
        connection.setRequestProperty("X-Secret", SmartPushRegisterUtils.buildSecret(SmartPushRegisterUtils.getAppID(), SmartPushRegisterUtils.getSenderID()));
        // setDoOutput(true) is needed for getOutputStream. The body is the JSON text encoded in
        // UTF-8.
        OutputStream out = connection.getOutputStream();
        out.write(json.toString().getBytes("UTF-8"));
        out.close();
        // getResponseCode waits for the server's answer. Only exactly 200 passes, so a 201 or 204
        // also throws below.
        int code = connection.getResponseCode();
        // The connection is disconnected before the check, so it is released even when the
        // exception follows.
        connection.disconnect();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("push server answered " + code + " to " + url);
        }
    }
}
