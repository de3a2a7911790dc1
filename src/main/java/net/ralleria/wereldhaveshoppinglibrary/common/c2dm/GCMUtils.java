/*
 * Builds the JSON body that describes a device registration from a GCMApplication: token,
 * application id, installation id as deviceId, locale, device model, OS release and app version.
 * It also builds a secret, the lowercase hex MD5 of today's date, a device identifier and the
 * registration id. Both helpers are private static and keep no state apart from the shared date
 * formatter.
 */
package net.ralleria.wereldhaveshoppinglibrary.common.c2dm;

import android.annotation.SuppressLint;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.codec.binary.Hex;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMUtils {

	private static final String LOG_TAG = GCMUtils.class.getSimpleName();

	/**
	 * Date-only pattern, so the secret stays the same for a whole calendar day in the device's
	 * default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private static JSONObject buildJsonObject(String registrationId, GCMApplication c2dmApplication) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		String deviceIdent = c2dmApplication.getInstallationId();
		jsonObject.put("token", registrationId); //$NON-NLS-1$
		jsonObject.put("applicationId", c2dmApplication.getApplicationId()); //$NON-NLS-1$
		jsonObject.put("deviceId", deviceIdent); //$NON-NLS-1$
		jsonObject.put("locale", c2dmApplication.getLanguage()); //$NON-NLS-1$
		jsonObject.put("type", Build.MODEL); //$NON-NLS-1$
		jsonObject.put("version", Build.VERSION.RELEASE); //$NON-NLS-1$
		jsonObject.put("applicationVersion", c2dmApplication.getApplicationVersion()); //$NON-NLS-1$
		return jsonObject;
	}

	private static String buildSecret(String deviceIdent, String registrationId) {
		String today = dateFormat.format(new Date());
		// The parts are joined with no separator: date string, then device identifier, then
		// registration id. The 16-byte digest becomes 32 hex characters.
		byte[] md5 = DigestUtils.md5(today + deviceIdent + registrationId);
		char[] chars = Hex.encodeHex(md5);
		return new String(chars);
	}

}
