/*
 * Abstract Android Application base that each app subclass configures with a sender, application
 * id, registration and unregistration URLs and a language. The base supplies the app's version
 * name and an installation id taken from Installation.id(this).
 */
package net.ralleria.wereldhaveshoppinglibrary.common.c2dm;

import android.app.Application;
import android.content.pm.PackageManager;

import net.ralleria.wereldhaveshoppinglibrary.common.Installation;

public abstract class GCMApplication extends Application {

	public abstract String getC2DMSender();
	public abstract Long getApplicationId();
	public abstract String getRegistrationUrl();
	public abstract String getUnregistrationUrl();
	public abstract String getLanguage();

	public String getApplicationVersion() {
		// Stays "unknown" when the package manager cannot find this app's own package.
		String versionName = "unknown";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		return versionName;
	}

	public String getInstallationId() {
		return Installation.id(this);
	}
}
