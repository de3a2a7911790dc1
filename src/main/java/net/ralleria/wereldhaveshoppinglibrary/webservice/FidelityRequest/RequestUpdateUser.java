/*
 * Sends the user's profile fields to the fidelity update endpoint on a background thread. The
 * constructor fires the start callback. doInBackground builds the form with getListPost, posts it
 * with the user's access token and the app token as headers, and parses "error", "msg" and an
 * optional new access token. Unlike the other requests, a caught network or JSON failure still
 * produces a response. That response has error set to true and the token the request was sent
 * with, so the listener gets the normal finished callback under METHOD_UPDATE_USER.
 */
package net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityRequest;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.object.User;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.FidelityWSResponse;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityAccessCodeEvents;
import net.ralleria.wereldhaveshoppinglibrary.webservice.WebserviceFidelityAccess;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestUpdateUser extends AsyncTask<Void, Void, FidelityWSResponse>
{
    /**
     * The user supplies both the access token header and every form field. It is read on the
     * background thread, so it should not be changed while the task runs.
     */
    private User user;
    private FidelityAccessCodeEvents event;
    private String appToken;

    public RequestUpdateUser(User user, FidelityAccessCodeEvents event, String appToken) {

        this.user = user;
        this.event = event;
        this.appToken = appToken;
        this.event.FidelityAccessCodeEventsStart();
    }

    @Override
    protected FidelityWSResponse doInBackground(Void... paramsWeb) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(WebserviceFidelityAccess.POST_UPDATE_USER);
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        httppost.addHeader("Accept", "application/json");
        httppost.addHeader("X-Authorization-User", this.user.getAccess_token());
        httppost.addHeader("X-Authorization-App", this.appToken);
        // Stays null only until one of the three paths below assigns it.
        FidelityWSResponse wsResponse = null;
        try {
            // Building the pair list here means an empty list is still posted as an empty form.
            httppost.setEntity(new UrlEncodedFormEntity(getListPost(), "UTF-8"));
            HttpResponse response = httpclient.execute(httppost, localContext);
            String respStr = EntityUtils.toString(response.getEntity());
            JSONObject respJSON = new JSONObject(respStr);
            wsResponse = new FidelityWSResponse();
            wsResponse.setError(respJSON.getBoolean("error"));
            wsResponse.setMsg(respJSON.getString("msg"));
            // On success, the token is set only when the reply carries a non-null one. Otherwise
            // the response carries no token, unlike the failure paths.
            if(respJSON.has("access_token") && !respJSON.isNull("access_token")){
                wsResponse.setAccess_token(respJSON.getString("access_token"));
            }

        } catch (IOException e) {
            Log.w("", e);
            // Keeping the original token on failure lets the caller continue with the session it
            // already had. The message stays unset.
            wsResponse = new FidelityWSResponse();
            wsResponse.setError(true);
            wsResponse.setAccess_token(user.getAccess_token());
        } catch (JSONException e) {
            e.printStackTrace();
            wsResponse = new FidelityWSResponse();
            wsResponse.setError(true);
            wsResponse.setAccess_token(user.getAccess_token());
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        // Each caught outcome reaches this line with a non-null response.
        return wsResponse;
    }

    @Override
    protected void onPostExecute(FidelityWSResponse response) {
        if(response != null){
            // Failures also arrive here as responses with error true, so the listener must check
            // the error flag.
            this.event.FidelityAccessCodeEventsFinished(WebserviceFidelityAccess.METHOD_UPDATE_USER, response);
        }
        else {
            this.event.FidelityAccessCodeEventsFinishedWithException();
        }
    }

    /**
     * Adds a pair only for each non-null field, in a fixed order, so the service receives only the
     * fields that are set. A user with only an email and a first name yields two pairs. An empty
     * string is still sent, as an empty value. The form key names are the ones the service
     * receives, not the getter names.
     */
    private List<NameValuePair> getListPost() {

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        if(this.user.getEmail()!= null){
            paramsList.add(new BasicNameValuePair("email", this.user.getEmail()));
        }

         if(this.user.getUsername()!= null){
            paramsList.add(new BasicNameValuePair("username", this.user.getUsername()));
        }

         if(this.user.getGender()!= null){
            paramsList.add(new BasicNameValuePair("gender", this.user.getGender()));
        }

         if(this.user.getFirst_name()!= null){
            paramsList.add(new BasicNameValuePair("first_name", this.user.getFirst_name()));
        }

         if(this.user.getLast_name()!= null){
            paramsList.add(new BasicNameValuePair("last_name", this.user.getLast_name()));
        }

          if(this.user.getMiddle_name()!= null){
            paramsList.add(new BasicNameValuePair("middle_name", this.user.getMiddle_name()));
        }

          if(this.user.getName()!= null){
            paramsList.add(new BasicNameValuePair("name", this.user.getName()));
        }

            if(this.user.getLink()!= null){
            paramsList.add(new BasicNameValuePair("link", this.user.getLink()));
        }

            if(this.user.getLocale()!= null){
            paramsList.add(new BasicNameValuePair("locale", this.user.getLocale()));
        }

             if(this.user.getVerified()!= null){
            paramsList.add(new BasicNameValuePair("verified", this.user.getVerified()));
        }

             if(this.user.getWork()!= null){
            paramsList.add(new BasicNameValuePair("work", this.user.getWork()));
        }

              if(this.user.getBirthday()!= null){
            paramsList.add(new BasicNameValuePair("birthday", this.user.getBirthday()));
        }

              if(this.user.getHometown()!= null){
            paramsList.add(new BasicNameValuePair("hometown", this.user.getHometown()));
        }

              if(this.user.getLocation()!= null){
            paramsList.add(new BasicNameValuePair("location", this.user.getLocation()));
        }

             if(this.user.getPlatform()!= null){
            // The platform value goes out under the key "plateform". Changing the key changes the
            // field name the service receives.
            paramsList.add(new BasicNameValuePair("plateform", this.user.getPlatform()));
        }

        return paramsList;
    }
}
