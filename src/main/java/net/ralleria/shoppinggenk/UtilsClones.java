/*
 * Maps a navigation drawer position to the screen or outside action it opens. The app's activities
 * share it through their goToNavDrawerItem overrides. Each handled case first records the position
 * in AppMonitor as the current activity, then starts its target.
 */
package net.ralleria.shoppinggenk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import net.ralleria.shoppinggenk.activity.CadeauCardActivity;
import net.ralleria.shoppinggenk.activity.CarFindActivity;
import net.ralleria.shoppinggenk.activity.EditorActivity;
import net.ralleria.shoppinggenk.activity.FidelityCardActivity;
import net.ralleria.shoppinggenk.activity.FidelityPointsActivity;
import net.ralleria.shoppinggenk.activity.InfoEtAnimationActivity;
import net.ralleria.shoppinggenk.activity.InfoTecActivity;
import net.ralleria.shoppinggenk.activity.ListCoursesActivity;
import net.ralleria.shoppinggenk.activity.OtherShoppingActivity;
import net.ralleria.shoppinggenk.activity.WebViewActivity;
import net.ralleria.wereldhaveshoppinglibrary.Utils;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;

public class UtilsClones {
	/**
	 * Positions 0 to 11 are handled; any other value does nothing and leaves AppMonitor untouched.
	 * Cases that open an in-app screen finish act so the new screen replaces it. Cases 3 and 9
	 * hand off to another app and keep act alive.
	 */
	public static void goToNavDrawerItem(int item, Activity act){
		AppMonitor app = AppMonitor.getInstance();
		switch (item) {
		
		case 0:
			app.setCurrentActivity(0);
			Intent intent = new Intent(act,
					InfoEtAnimationActivity.class);
			act.startActivity(intent);
			act.finish();
			break;
		case 1:
			app.setCurrentActivity(1);
			intent = new Intent(act, CadeauCardActivity.class);
			act.startActivity(intent);
			act.finish();
			break;
		case 2:
			app.setCurrentActivity(2);
			intent = new Intent(act, FidelityCardActivity.class);
			act.startActivity(intent);
			act.finish();
			break;
		case 3:
			app.setCurrentActivity(3);
			// When offline, the error helper is called and no link is opened.
			if (!app.isOnline(act)) {
				Utils.errorNoConnexion(
						false, act);
			} else {
				try {
					intent = new Intent(Intent.ACTION_VIEW);
					String fbUrl = app.getCenter().getFacebookLink();
					if (fbUrl.startsWith("www.")) {
						fbUrl = "http://" + fbUrl;
					}
					// An empty link falls back to the Facebook home page. This check reads the
					// center's link again, so it tests the unprefixed value.
					if (app.getCenter().getFacebookLink()
							.equals("")) {
						fbUrl = "http://www.facebook.com";
					}
					Uri url = Uri.parse(fbUrl);
					intent.setData(url);
					act.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Utils.errorNoConnexion(true, act);
				}
			}
			break;
		case 4:
			app.setCurrentActivity(4);
			intent = new Intent(act, ListCoursesActivity.class);
			act.startActivity(intent);
			act.finish();
			break;
		case 5:
			app.setCurrentActivity(5);
			intent = new Intent(act, CarFindActivity.class);
			act.startActivity(intent);
			act.finish();
			break;
		case 6:
			app.setCurrentActivity(6);
			intent = new Intent(act, OtherShoppingActivity.class);
			act.startActivity(intent);
			act.finish();
			break;
		case 7:
			app.setCurrentActivity(7);
			intent = new Intent(act, FidelityPointsActivity.class);
			act.startActivity(intent);
			act.finish();
			break;
			
		case 8:
			app.setCurrentActivity(8);
			intent = new Intent(act, EditorActivity.class);
			act.startActivity(intent);
			act.finish();
			break;
		case 9:
			app.setCurrentActivity(9);
			// Builds a mail intent whose address, subject and body come from string resources. The
			// message/rfc822 type narrows the chooser to email clients.
			Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(
					Intent.EXTRA_EMAIL,
					new String[] {act.getResources()
							.getString(R.string.adressMail) });
			email.putExtra(Intent.EXTRA_SUBJECT, act.getResources()
					.getString(R.string.subjectMail));
			email.putExtra(Intent.EXTRA_TEXT, act.getResources()
					.getString(R.string.textMail));
			email.setType("message/rfc822");
			act.startActivity(Intent
					.createChooser(email, "Choose an Email client"));
			break;
		case 10:
			app.setCurrentActivity(10);
			intent = new Intent(act, InfoTecActivity.class);
			act.startActivity(intent);
			act.finish();
			break;
		case 11:
			app.setCurrentActivity(11);
			intent = new Intent(act, WebViewActivity.class);
			act.startActivity(intent);
			act.finish();
			break;
		default:
			break;
		}
		 
	}
}
