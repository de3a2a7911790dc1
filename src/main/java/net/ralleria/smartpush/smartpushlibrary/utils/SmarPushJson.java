/*
 * Builds JSON request bodies for push registration and for read receipts. Every field except the
 * token and the message identifiers comes from the static configuration in SmartPushRegisterUtils.
 */
package net.ralleria.smartpush.smartpushlibrary.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SmarPushJson {

    private static String KEY_TOKEN = "token";
    private static String KEY_APPLICATION_ID = "applicationId";
    private static String KEY_DEVICE_ID = "deviceId";
    private static String KEY_LOCALE = "locale";
    private static String KEY_TYPE = "type";
    private static String KEY_VERSION = "version";
    private static String KEY_APPLICATION_VERSION = "applicationVersion";

    public static JSONObject buildJsonObjectRegister(String token) throws  JSONException {

        JSONObject json = new JSONObject();
        // JSONObject.put with a null value removes the key, so any field not yet configured
        // through setAllDatas is simply missing from the body.
        json.put(KEY_TOKEN, token);
        json.put(KEY_APPLICATION_ID, SmartPushRegisterUtils.getAppID());
        json.put(KEY_DEVICE_ID, SmartPushRegisterUtils.getDeviceID());
        json.put(KEY_LOCALE, SmartPushRegisterUtils.getLocale());
        json.put(KEY_TYPE, SmartPushRegisterUtils.getType());
        json.put(KEY_VERSION, SmartPushRegisterUtils.getVersion());
        json.put(KEY_APPLICATION_VERSION, SmartPushRegisterUtils.getAppVersion());
        return json;
    }

    public static JSONObject buildJsonObjectRead(String messageName, String messageId) throws JSONException {

        JSONObject json = new JSONObject();
        json.put(KEY_APPLICATION_ID, SmartPushRegisterUtils.getAppID());
        json.put(KEY_DEVICE_ID, SmartPushRegisterUtils.getDeviceID());

        // For example, messageName "bulkRequestId" with messageId "42" stores bulkRequestId: 42,
        // and any other name stores the number under messageRequestId. A non-numeric messageId
        // throws NumberFormatException, and a null messageName throws NullPointerException.
        if(messageName.equals("bulkRequestId"))
            json.put("bulkRequestId", Integer.parseInt(messageId));
        else
            json.put("messageRequestId", Integer.parseInt(messageId));
        return json;
    }
}
