/*
 * Registers a new fidelity account by POSTing the User's non-null fields as a UTF-8 form,
 * authenticated only by the app token, and reports the outcome through a FidelityAccessCodeEvents
 * listener. The constructor fires the start callback. doInBackground builds the form with
 * getListPost, executes the request and maps the JSON reply to a FidelityWSResponse that also
 * carries any returned access_token. onPostExecute, on the UI thread, sends a non-null result to
 * the finished callback tagged METHOD_CREATE_USER and null to the exception callback.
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

/**
 * Permet de demander la creation d'un compte utilisateur
 */
public class RequestCreateUser extends AsyncTask<Void, Void, FidelityWSResponse> {

    private FidelityAccessCodeEvents event;

    private User user;
    private String appToken;

    /**
     * Fires the start callback at once, before the task is executed; user and event must be
     * non-null.
     */
    public RequestCreateUser(User user, FidelityAccessCodeEvents event,String appToken) {
        this.user = user;
        this.event = event;
        this.appToken = appToken;

        //Notifie le début de la requete
        this.event.FidelityAccessCodeEventsStart();
    }

    @Override
    protected FidelityWSResponse doInBackground(Void... params) {

        // Creating HTTP client
        HttpClient httpClient = new DefaultHttpClient();
        // Creating HTTP Post
        HttpPost httpPost = new HttpPost(WebserviceFidelityAccess.POST_CREATE_USER);

        BasicCookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        httpPost.addHeader("Accept", "application/json");
        // Only the app header is sent here; there is no X-Authorization-User header as in the
        // other requests.
        httpPost.addHeader("X-Authorization-App",appToken);


        try {
            // UTF-8 keeps non-ASCII names and addresses intact in the encoded body.
            httpPost.setEntity(new UrlEncodedFormEntity(getListPost(), "UTF-8"));


            HttpResponse response = httpClient.execute(httpPost,localContext);

            String json = EntityUtils.toString(response.getEntity());

            JSONObject jObj = new JSONObject(json);

            FidelityWSResponse ws = new FidelityWSResponse();
            // Missing error or msg keys throw JSONException and the result becomes null; error
            // true is still passed on as a normal finished response.
            ws.setError(jObj.getBoolean("error"));
            ws.setMsg(jObj.getString("msg"));

            // access_token is optional: an absent key and a JSON null both leave the response's
            // token unset instead of throwing or storing the text null.
            if(jObj.has("access_token") && !jObj.isNull("access_token") ){
                ws.setAccess_token(jObj.getString("access_token"));
            }

            return ws;

        } catch (IOException e) {
            Log.w("", e);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Shuts the client down after the body has been fully read, on success and on failure
            // alike.
            httpClient.getConnectionManager().shutdown();
        }
        // Null here tells onPostExecute that an IOException or JSONException occurred.
        return null;
    }

    @Override
    protected void onPostExecute(FidelityWSResponse response) {
        if(response!=null){
            //tout sest bien passe
            this.event.FidelityAccessCodeEventsFinished(WebserviceFidelityAccess.METHOD_CREATE_USER, response);
        }else{
            //une erreur est survenue
            this.event.FidelityAccessCodeEventsFinishedWithException();
        }
    }

    /**
     * Builds the form fields from the user and skips any null property, so that field is absent
     * from the body rather than empty. Pairs follow the order of the statements below. For
     * example, a user with only email and password set gives exactly two pairs, email then
     * password. An empty string is still sent, because only null is skipped.
     */
    private List<NameValuePair> getListPost(){
        List<NameValuePair> nameValuePairs = new ArrayList<>();

        if( user.getSite_id()!= null){nameValuePairs.add(new BasicNameValuePair("site_id", user.getSite_id()));}

        if( user.getEmail()!= null){nameValuePairs.add(new BasicNameValuePair("email", user.getEmail()));}
        if( user.getUsername()!= null){nameValuePairs.add(new BasicNameValuePair("username", user.getUsername()));}
        if( user.getPassword()!= null){nameValuePairs.add(new BasicNameValuePair("password", user.getPassword()));}
        if( user.getGender()!= null){nameValuePairs.add(new BasicNameValuePair("gender", user.getGender()));}
        if( user.getFirst_name()!= null){nameValuePairs.add(new BasicNameValuePair("first_name", user.getFirst_name()));}
        if( user.getLast_name()!= null){nameValuePairs.add(new BasicNameValuePair("last_name", user.getLast_name()));}
        if( user.getMiddle_name()!= null){nameValuePairs.add(new BasicNameValuePair("middle_name", user.getMiddle_name()));}
        if( user.getName()!= null){nameValuePairs.add(new BasicNameValuePair("name", user.getName()));}
        if( user.getLink()!= null){nameValuePairs.add(new BasicNameValuePair("link", user.getLink()));}
        if( user.getAccess_token()!= null){nameValuePairs.add(new BasicNameValuePair("access_token", user.getAccess_token()));}
        if( user.getLocale()!= null){nameValuePairs.add(new BasicNameValuePair("locale", user.getLocale()));}
        if( user.getVerified()!= null){nameValuePairs.add(new BasicNameValuePair("verified", user.getVerified()));}
        if( user.getWork()!= null){nameValuePairs.add(new BasicNameValuePair("work", user.getWork()));}
        if( user.getBirthday()!= null){nameValuePairs.add(new BasicNameValuePair("birthday", user.getBirthday()));}
        if( user.getHometown()!= null){nameValuePairs.add(new BasicNameValuePair("hometown", user.getHometown()));}
        if( user.getLocation()!= null){nameValuePairs.add(new BasicNameValuePair("location", user.getLocation()));}
        // The form key here is plateform, which differs from the getter name; the server receives
        // whatever key is written here.
        if( user.getPlatform()!= null){nameValuePairs.add(new BasicNameValuePair("plateform", user.getPlatform()));}

        return nameValuePairs;
    }
}
