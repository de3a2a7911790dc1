/*
 * Reads the logged-in user's point total from the fidelity service on a background thread. The
 * constructor fires the listener's start callback. doInBackground sends a GET with the user's
 * access token and the app token as headers and reads "total" from the JSON reply into a
 * FidelityWSResponse. onPostExecute reports it under METHOD_GET_POINT, or reports the exception
 * callback when the request or parsing failed.
 */
package net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityRequest;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.FidelityWSResponse;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityAccessCodeEvents;
import net.ralleria.wereldhaveshoppinglibrary.webservice.WebserviceFidelityAccess;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestNumberOfPoint extends AsyncTask<Void, Void, FidelityWSResponse> {


    private String access_token;
    private FidelityAccessCodeEvents event;
    private String appToken;
    public RequestNumberOfPoint(String access_token, FidelityAccessCodeEvents event, String appToken) {
        this.access_token = access_token;
        this.event = event;
        this.appToken = appToken;
        this.event.FidelityAccessCodeEventsStart();

    }

    @Override
    protected FidelityWSResponse doInBackground(Void... params) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(WebserviceFidelityAccess.GET_POINT);
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        httpGet.addHeader("Accept", "application/json");
        // This call sends no body: the user is identified only by the access token header, which
        // must be non-null to build a valid header.
        httpGet.addHeader("X-Authorization-User", access_token);
        httpGet.addHeader("X-Authorization-App", this.appToken);
        try {
            HttpResponse response = httpclient.execute(httpGet, localContext);

            String respStr = EntityUtils.toString(response.getEntity());
            JSONObject respJSON = new JSONObject(respStr);
            FidelityWSResponse wsResponse = new FidelityWSResponse();
            // For {"total": null}, get returns JSONObject.NULL, whose equals(null) is true, so the
            // total becomes 0. A reply with no "total" key makes get throw, and the result is
            // null.
            if(respJSON.get("total").equals(null)){
                wsResponse.setTotalPoint(0);
                return wsResponse;
            }
            // For {"total": 42}, the total is 42. getInt also accepts a numeric string such as
            // "42"; non-numeric text throws JSONException, so the task returns null.
            wsResponse.setTotalPoint(respJSON.getInt("total"));
            return wsResponse;
        } catch (IOException e) {
            Log.w("", e);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        // Null signals a caught network or JSON failure to onPostExecute.
        return null;
    }
    @Override
    protected void onPostExecute(FidelityWSResponse res) {
        if(res != null){
            this.event.FidelityAccessCodeEventsFinished(WebserviceFidelityAccess.METHOD_GET_POINT, res);
        }
        else {
            this.event.FidelityAccessCodeEventsFinishedWithException();
        }
    }
}
