/*
 * Name of the SharedPreferences file and of the keys inside it, shared by the push helpers so
 * reads and writes use the same names.
 */
package net.ralleria.smartpush.smartpushlibrary.utils;

public class SmartPushQuickstartPreferences {
    public static final String PREFS = "SmartPushPrefs";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String CNT_NOTIFICATION = "cntNotification";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
