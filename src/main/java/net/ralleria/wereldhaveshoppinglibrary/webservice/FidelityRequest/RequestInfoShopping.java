/*
 * Fetches the fidelity settings and beacon list for one shopping id with a GET to the info
 * endpoint, and reports the parsed result through a FidelityAccessCodeEvents listener. The
 * constructor fires the start callback. doInBackground sends the request with the app token and,
 * when present, the user token, then hands the JSON object to parseInfoShopping. onPostExecute, on
 * the UI thread, sends a non-null InfoShopping to the finished callback tagged METHOD_GET_INFO and
 * null to the exception callback.
 */
package net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityRequest;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.BeaconDB;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.InfoShopping;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.Infos;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityAccessCodeEvents;
import net.ralleria.wereldhaveshoppinglibrary.webservice.WebserviceFidelityAccess;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Permet de recuperer les infos et les beacons d'un shopping
 */
public class RequestInfoShopping extends AsyncTask<Void, Void, InfoShopping> {

    private FidelityAccessCodeEvents event;

    private String appToken;
    private String access_token;
    private String shoppingId;

    /**
     * access_token may be null for a request without a user; the start callback fires here, at
     * construction.
     */
    public RequestInfoShopping(String access_token,String shoppingId, FidelityAccessCodeEvents event,String appToken) {
        this.access_token = access_token;
        this.shoppingId= shoppingId;
        this.event = event;
        this.appToken = appToken;

        //Notifie le début de la requete
        this.event.FidelityAccessCodeEventsStart();
    }

    @Override
    protected InfoShopping doInBackground(Void... params) {

        // Creating HTTP client
        HttpClient httpClient = new DefaultHttpClient();
        // Creating HTTP Get
        HttpGet httpget = new HttpGet(WebserviceFidelityAccess.GET_INFO+shoppingId);

        BasicCookieStore cookieStore = new BasicCookieStore();
        HttpContext localContext = new BasicHttpContext();
        localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

        httpget.addHeader("Accept", "application/json");
        // The user header is optional; the app header below is always sent.
        if(access_token!= null){
            httpget.addHeader("X-Authorization-User",access_token);
        }
        httpget.addHeader("X-Authorization-App",appToken);

        try {

            HttpResponse response = httpClient.execute(httpget,localContext);

            String json = EntityUtils.toString(response.getEntity());

            JSONObject jObj = new JSONObject(json);


            // Only a body that is not a JSON object reaches the JSONException catch, because field
            // errors are absorbed inside parseInfoShopping.
            return  parseInfoShopping(jObj);


        } catch (IOException e) {
            Log.w("", e);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        // Null signals an IOException or a body that is not a JSON object.
        return null;
    }

    @Override
    protected void onPostExecute(InfoShopping response) {
        if(response!=null){
            //tout sest bien passe
            this.event.FidelityAccessCodeEventsFinished(WebserviceFidelityAccess.METHOD_GET_INFO, response);
        }else{
            //une erreur est survenue
            this.event.FidelityAccessCodeEventsFinishedWithException();
        }
    }

    /**
     * Always returns a new InfoShopping; missing infos or beacons keys give an Infos with no
     * fields set and an empty beacon list. A JSONException, such as a non-numeric card value, is
     * printed and the object is returned as filled so far.
     */
    private InfoShopping parseInfoShopping(JSONObject json){
        InfoShopping infoShopping = new InfoShopping();
        Infos infos = new Infos();
        String uuid = null;

        try {

            //INFOS
            if(json.has("infos")){
                if(json.getJSONObject("infos").has("card")){
                    infos.setCardMax(json.getJSONObject("infos").getInt("card"));
                }

                if(json.getJSONObject("infos").has("amount")){
                    infos.setValueCard(json.getJSONObject("infos").getInt("amount"));
                }

                // Captured here because each beacon below receives this uuid; the beacon entries
                // are not read for a uuid of their own.
                if(json.getJSONObject("infos").has("uuid")){
                    infos.setUuid(json.getJSONObject("infos").getString("uuid"));
                    uuid = infos.getUuid();
                }
            }
            infoShopping.setInfo(infos);

            //BEACONS
            List<BeaconDB> beaconShoppingList = new LinkedList<>();

            if(json.has("beacons")){
                JSONArray array = json.getJSONArray("beacons");

                // Each array entry must be a JSON object, and keys absent from an entry leave that
                // BeaconDB field at its default. For example, infos uuid U and two beacons give
                // two BeaconDB objects, both with uuid U.
                for(int i=0;i<array.length();i++)
                {
                    BeaconDB beaconShopping = new BeaconDB();
                    if(array.getJSONObject(i).has("frequency")){
                        beaconShopping.setFrequency(array.getJSONObject(i).getLong("frequency"));
                    }

                    if(array.getJSONObject(i).has("major")){
                        beaconShopping.setMajor(array.getJSONObject(i).getInt("major"));
                    }

                    if(array.getJSONObject(i).has("minor")){
                        beaconShopping.setMinor(array.getJSONObject(i).getInt("minor"));
                    }

                    if(array.getJSONObject(i).has("type")){
                        beaconShopping.setType(array.getJSONObject(i).getInt("type"));
                    }

                    // When infos had no uuid, beacons keep whatever uuid BeaconDB starts with.
                    if(uuid!=null){
                        beaconShopping.setUuid(uuid);
                    }

                    beaconShoppingList.add(beaconShopping);
                }


            }

            // Not reached if a JSONException occurred above, which leaves the beacon list unset
            // while the infos already are.
            infoShopping.setBeaconShoppingList(beaconShoppingList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return infoShopping;
    }
}
