/*
 * Logs a user in to the fidelity web service on a background thread and reports the outcome to a
 * FidelityAccessCodeEvents listener. The constructor fires the start callback. doInBackground
 * posts the login and password as a UTF-8 form with the app token header, then parses the JSON
 * reply into a FidelityWSResponse. onPostExecute runs on the UI thread and hands that object to
 * the listener, tagged as a login. A caught network or JSON failure yields null, which becomes the
 * exception callback instead.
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

public class RequestLogin  extends AsyncTask<Void, Void, FidelityWSResponse> {
    private String username;
    private String password;
    private FidelityAccessCodeEvents event;
    private String appToken;
    /**
     * The start callback fires here at construction, not at execute, so the listener hears it as
     * soon as the task object exists. A null event throws at this point.
     */
    public RequestLogin(String username, String password, FidelityAccessCodeEvents event, String appToken) {
        this.username = username;
        this.password = password;
        this.event = event;
        this.appToken = appToken;
        this.event.FidelityAccessCodeEventsStart();
    }

    @Override
    protected FidelityWSResponse doInBackground(Void... paramsWeb) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(WebserviceFidelityAccess.POST_LOGIN);
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        // Each task gets its own empty cookie store, so no cookies are shared between requests.
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        httppost.addHeader("Accept", "application/json");
        httppost.addHeader("X-Authorization-App", this.appToken);
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("login", username));
        paramsList.add(new BasicNameValuePair("password", password));
        try {
            httppost.setEntity(new UrlEncodedFormEntity(paramsList, "UTF-8"));
            HttpResponse response = httpclient.execute(httppost, localContext);
            String respStr = EntityUtils.toString(response.getEntity());
            JSONObject respJSON = new JSONObject(respStr);
            FidelityWSResponse wsResponse = new FidelityWSResponse();
            // "error" is mandatory. If it is missing or not a boolean, getBoolean throws
            // JSONException, the task returns null, and the listener gets the exception callback.
            wsResponse.setError(respJSON.getBoolean("error"));
            if (respJSON.has("msg") && respJSON.getString("msg") != null){
                wsResponse.setMsg(respJSON.getString("msg"));
            }
            // The isNull check matters because getString on a JSON null returns the text "null".
            // Without it, a reply such as {"access_token": null} would store that text as a token.
            if (respJSON.has("access_token") && !respJSON.isNull("access_token")){
                wsResponse.setAccess_token(respJSON.getString("access_token"));
            }

            return wsResponse;
        } catch (IOException e) {
            Log.w("", e);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs after success and after a caught failure, closing the client's connections. The
            // value returned inside try is still delivered afterwards.
            httpclient.getConnectionManager().shutdown();
        }

        // Reached only after an IOException or JSONException has been caught and logged.
        return null;
    }

    @Override
    protected void onPostExecute(FidelityWSResponse res) {
        // METHOD_LOGIN tells a listener shared by several request types which call has finished.
        if(res != null){
            this.event.FidelityAccessCodeEventsFinished(WebserviceFidelityAccess.METHOD_LOGIN, res);
        }
        else {
            this.event.FidelityAccessCodeEventsFinishedWithException();
        }
    }
}
