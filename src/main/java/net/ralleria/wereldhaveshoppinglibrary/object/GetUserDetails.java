/*
 * Fetches the open Facebook session's profile from the Graph /me endpoint and turns it into a User
 * for a RetrieveUser listener. The constructor starts the asynchronous request only when the
 * session is non-null and open; otherwise nothing is sent and the listener is never called. When
 * the response arrives, each known key present in the profile map is copied onto the User, with
 * nested JSON arrays and objects stored as their JSON text. The site id and platform are then set
 * and the listener receives the result.
 */
package net.ralleria.wereldhaveshoppinglibrary.object;

import android.content.Context;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import java.util.Map;

import net.ralleria.wereldhaveshoppinglibrary.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserDetails {
	
	private Context context;
	/**
	 * Of these keys, ACCESS_TOKEN, PASSWORD, SITE_ID, PLATFORM, USERNAME and LANGUAGES are never
	 * looked up in the response here.
	 */
	public static final String ACCESS_TOKEN = "access_token";
	public static final String FB_ID = "id";
	public static final String LINK = "link";
	public static final String VERIFIED = "verified";
	public static final String GENDER = "gender";
	public static final String NAME = "name";
	public static final String WORK = "work";
	public static final String FIRSTNAME = "first_name";
	public static final String LASTNAME = "last_name";
	public static final String MIDDLENAME = "middle_name";
	public static final String EMAIL = "email";
	public static final String PASSWORD = "password";
	public static final String SITE_ID = "site_id";
	public static final String LOCATION = "location";
	public static final String LOCALE = "locale";
	public static final String HOMETOWN = "hometown";
	public static final String PLATFORM = "plateform";
	public static final String BIRTHDAY = "birthday";
	public static final String USERNAME = "username";
	public static final String EDUCATION = "education";
	public static final String LANGUAGES = "languages";
	
	private RetrieveUser retrieveUserActivity;
	private Map<String, Object> mapUser;
	
	public interface RetrieveUser {
		void retrieveFinished(User fbUser);
	}
	
	public GetUserDetails(Session sessionFb, Context context, RetrieveUser retrieveUserActivity) {
		
		this.context = context;
		this.retrieveUserActivity = retrieveUserActivity;
		if (sessionFb != null && sessionFb.isOpened()) {
			// get the user details
			makeMeRequest(sessionFb);
		}
		
	}
	
	private void makeMeRequest(final Session session) {
		new Request(session, "/me", null, HttpMethod.GET, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				
				// The token comes from the session at completion time, not from the response.
				String token = session.getAccessToken();
				GraphObject graphObject = response.getGraphObject();
				if (graphObject == null) {
					// the request failed: there is no profile to hand on
					return;
				}
				Map<String, Object> mapUser = graphObject.asMap();
				
				
				User fbUser = new User();
				fbUser.setAccess_token(token);
			
				// Keys missing from the map leave the matching User field unset. A value of an
				// unexpected type makes the cast throw ClassCastException inside the callback.
				if(mapUser.containsKey(EDUCATION))
				{
					JSONArray education = (JSONArray) mapUser.get(EDUCATION);
					fbUser.setEducation(education.toString());
				}
					
				if(mapUser.containsKey(LINK))
				{
					fbUser.setLink((String) mapUser.get(LINK));
				}
				
				if(mapUser.containsKey(FB_ID))
				{
					fbUser.setFb_id((String) mapUser.get(FB_ID));
				}
				
				if(mapUser.containsKey(VERIFIED))
				{
					// The Boolean is stored as the string "true" or "false".
					fbUser.setVerified(((Boolean) mapUser.get(VERIFIED)).toString());
				}
				
				if(mapUser.containsKey(GENDER))
				{
					fbUser.setGender((String) mapUser.get(GENDER));
				}
				
				if(mapUser.containsKey(NAME))
				{
					fbUser.setName((String) mapUser.get(NAME));
				}
				
				if(mapUser.containsKey(WORK))
				{
					JSONArray work = (JSONArray) mapUser.get(WORK);
					fbUser.setWork(work.toString());
				}
				
				if(mapUser.containsKey(FIRSTNAME))
				{
					fbUser.setFirst_name((String) mapUser.get(FIRSTNAME));
				}
				
				if(mapUser.containsKey(LASTNAME))
				{
					fbUser.setLast_name((String) mapUser.get(LASTNAME));
				}
				
				if(mapUser.containsKey(MIDDLENAME))
				{
					fbUser.setMiddle_name((String) mapUser.get(MIDDLENAME));

				}
				
				if(mapUser.containsKey(EMAIL))
				{
					fbUser.setEmail((String) mapUser.get(EMAIL));
					// The e-mail address also serves as the username.
					fbUser.setUsername((String) mapUser.get(EMAIL));

				}
				
				if(mapUser.containsKey(LOCATION))
				{
					JSONObject location = (JSONObject) mapUser.get(LOCATION);
					fbUser.setLocation(location.toString());
				}
				
				if(mapUser.containsKey(LOCALE))
				{
					fbUser.setLocale((String) mapUser.get(LOCALE));
				}
				
				if(mapUser.containsKey(HOMETOWN))
				{
					JSONObject hometown = (JSONObject) mapUser.get(HOMETOWN);
					fbUser.setHometown(hometown.toString());
				}
				
				if(mapUser.containsKey(BIRTHDAY))
				{
					fbUser.setBirthday((String) mapUser.get(BIRTHDAY));
				}
				
				// The site id comes from the app's string resources; the platform is always
				// "Android".
				fbUser.setSite_id(context.getString(R.string.shopping_site_id));
				fbUser.setPlatform("Android");
				
				// Called only when a profile map was returned; a failed request never reaches the
				// listener.
				retrieveUserActivity.retrieveFinished(fbUser);
			}
		}).executeAsync();
	}
}
