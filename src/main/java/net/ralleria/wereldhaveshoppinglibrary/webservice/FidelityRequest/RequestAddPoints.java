/*
 * Sends a beacon's uuid, minor and major as a form POST to the add-points endpoint, authenticated
 * by a user token and an app token, and reports the outcome through a FidelityAccessCodeEvents
 * listener. The constructor fires the start callback. doInBackground then performs the request on
 * a worker thread and turns the JSON reply into a FidelityWSResponse. onPostExecute, on the UI
 * thread, routes a non-null result to the finished callback and null to the exception callback.
 */
package net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityRequest;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
 * Permet de demander l'ajout de des points sur le compte
 */
public class RequestAddPoints extends AsyncTask<Void, Void, FidelityWSResponse> {

    /**
     * Listener told once at construction and once when the request ends; it must be non-null or
     * the constructor throws.
     */
    private FidelityAccessCodeEvents event;

    private String uuid;
    /**
     * minor and major must be non-null, since doInBackground calls toString on both.
     */
    private Integer minor;
    private Integer major;
    private String access_token;
    private String appToken;


    /**
     * The start callback fires here on the constructing thread, before execute is called, so it
     * fires even for a task that is never executed.
     */
    public RequestAddPoints(String uuid, Integer minor, Integer major, String access_token, FidelityAccessCodeEvents event,String appToken) {
        this.uuid = uuid;
        this.minor = minor;
        this.major = major;
        this.access_token = access_token;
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
        HttpPost httpPost = new HttpPost(WebserviceFidelityAccess.POST_ADD_POINTS);

        // A fresh cookie store per request, so no cookies carry over from one call to the next.
        BasicCookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        httpPost.addHeader("Accept", "application/json");
        httpPost.addHeader("X-Authorization-User",access_token);
        httpPost.addHeader("X-Authorization-App",appToken);

        List<NameValuePair> nameValuePairs = new ArrayList<>();

        nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
        nameValuePairs.add(new BasicNameValuePair("minor", minor.toString()));
        nameValuePairs.add(new BasicNameValuePair("major", major.toString()));


        try {
            // No charset is passed, so the form uses the entity's default encoding, unlike the
            // UTF-8 form used for user creation.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost,localContext);

            String json = EntityUtils.toString(response.getEntity());

            JSONObject jObj = new JSONObject(json);

            FidelityWSResponse ws = new FidelityWSResponse();
            // A reply without error or msg throws JSONException, which ends in null and the
            // exception callback; a reply with error true is still non-null and reaches the
            // finished callback.
            ws.setError(jObj.getBoolean("error"));
            ws.setMsg(jObj.getString("msg"));

            return ws;

        } catch (IOException e) {
            Log.w("", e);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after the body has been read into a string, and shuts the client down whether
            // the request succeeded or threw.
            httpClient.getConnectionManager().shutdown();
        }
        // Reached only after an IOException or JSONException.
        return null;
    }

    @Override
    protected void onPostExecute(FidelityWSResponse response) {
        if(response!=null){
            //tout sest bien passe
            this.event.FidelityAccessCodeEventsFinished(WebserviceFidelityAccess.METHOD_ADD_POINT, response);
        }else{
            //une erreur est survenue
            this.event.FidelityAccessCodeEventsFinishedWithException();
        }
    }
}
