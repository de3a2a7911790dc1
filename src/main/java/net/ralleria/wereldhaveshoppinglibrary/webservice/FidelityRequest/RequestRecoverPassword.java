/*
 * Asks the fidelity service to start password recovery for an email address, on a background
 * thread. The constructor URL-encodes the address and fires the start callback. doInBackground
 * appends the address to the recovery URL, sends a GET with the app token header, and copies
 * "error" and "msg" from the JSON reply. onPostExecute reports the result under
 * METHOD_RECOVERY_PASSWORD, or reports the exception callback when the result is null.
 */
package net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityRequest;

import android.net.Uri;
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

public class RequestRecoverPassword extends AsyncTask<Void, Void, FidelityWSResponse> {

    private String email;
    private FidelityAccessCodeEvents event;
    private String appToken;

    public RequestRecoverPassword(String email, FidelityAccessCodeEvents event, String appToken) {
        this.email = Uri.encode(email);
        this.event = event;
        this.appToken = appToken;
        this.event.FidelityAccessCodeEventsStart();
    }
    @Override
    protected FidelityWSResponse doInBackground(Void... paramsWeb) {
        HttpClient httpclient = new DefaultHttpClient();
        // GET_PASSWORD is followed directly by the encoded address, with no separator added here.
        HttpGet httpGet = new HttpGet(WebserviceFidelityAccess.GET_PASSWORD + email);
        CookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        httpGet.addHeader("Accept", "application/json");
        httpGet.addHeader("X-Authorization-App", this.appToken);
        try {
            HttpResponse response = httpclient.execute(httpGet, localContext);

            String respStr = EntityUtils.toString(response.getEntity());
            JSONObject respJSON = new JSONObject(respStr);
            FidelityWSResponse wsResponse = new FidelityWSResponse();
            // Unlike login, both "error" and "msg" are required. If either is missing, a
            // JSONException makes the task return null.
            wsResponse.setError(respJSON.getBoolean("error"));
            wsResponse.setMsg(respJSON.getString("msg"));
            return wsResponse;
        } catch (IOException e) {
            Log.w("", e);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        // Reached only after a caught failure. The null becomes the exception callback.
        return null;
    }

    @Override
    protected void onPostExecute(FidelityWSResponse res) {
        if(res != null){
            this.event.FidelityAccessCodeEventsFinished(WebserviceFidelityAccess.METHOD_RECOVERY_PASSWORD, res);
        }
        else {
            this.event.FidelityAccessCodeEventsFinishedWithException();
        }
    }
}
