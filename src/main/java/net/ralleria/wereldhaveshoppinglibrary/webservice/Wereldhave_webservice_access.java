/*
 * Loads shops, center info, promotions and animations as XML over HTTP and delivers each parsed
 * result to a WereldhaveCodeEvents handler. The constructor resolves the four endpoint URLs from
 * string resources. Each public getter starts its own AsyncTask: onPreExecute signals the start,
 * doInBackground opens the stream with getXmlFromUrl and parses it with the matching
 * Wereldhave_XML_parser method, and onPostExecute signals the end. It then passes on either the
 * result under a string key or an IOException naming the URL. All four tasks share the instance's
 * parser, factory and stream fields.
 */
package net.ralleria.wereldhaveshoppinglibrary.webservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.object.Animation;
import net.ralleria.wereldhaveshoppinglibrary.object.Center;
import net.ralleria.wereldhaveshoppinglibrary.object.Promotion;
import net.ralleria.wereldhaveshoppinglibrary.object.Shop;

import org.apache.http.client.ClientProtocolException;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Wereldhave_webservice_access {
    /**
     * Static, so every instance shares these URLs, and each construction overwrites them with
     * values from its own Context's resources.
     */
    private static String URL_SHOPS;
    private static String URL_INFO;
    private static String URL_PROMO;
    private static String URL_ANIMATION;
    /**
     * Supplies the per-type parse method each background step calls.
     */
    private Wereldhave_XML_parser parserClass;

    private Context context;
    private WereldhaveCodeEvents eventHandler;

    /**
     * Recreated at the start of every background step and then passed, with urlStream, to the
     * parser; these fields belong to the instance, not to a single task.
     */
    private XmlPullParser parser;
    private XmlPullParserFactory factory ;
    private InputStream urlStream;

    /**
     * context and eventHandler must be non-null: the URLs are read from the context at once and
     * every task calls the handler.
     */
    public Wereldhave_webservice_access(Context context,WereldhaveCodeEvents eventHandler) {
        this.context=context;
        this.eventHandler=eventHandler;

        parserClass = new Wereldhave_XML_parser();

        URL_SHOPS=this.context.getString(R.string.URL_SHOP);
        URL_INFO=this.context.getString(R.string.URL_INFO);
        URL_PROMO=this.context.getString(R.string.URL_PROMO);
        URL_ANIMATION=this.context.getString(R.string.URL_ANIMATION);
    }

    //Get All Shop
    public void getAllShop(){
        // Each call builds and runs a new task; the handler sees Started, then Ended, then either
        // Finished with key GetShops or FinishedWithException.
        AsyncTask<Void, Void, List<Shop>> task = new AsyncTask<Void, Void, List<Shop>>() {

            private NodeList nodelist;
            private ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                eventHandler.WereldhaveCodeEventsStartedRequest();
            }

            @Override
            protected List<Shop> doInBackground(Void... params) {
                try {
                    factory = XmlPullParserFactory.newInstance();
                    parser = factory.newPullParser();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }

                // A null stream, from any failure in getXmlFromUrl, skips parsing and returns
                // null.
                urlStream = getXmlFromUrl(URL_SHOPS);
                return urlStream == null ? null : parserClass.parseXmlShop(parser,urlStream);
            }

            @Override
            protected void onPostExecute(List<Shop> result) {
                // Ended is signalled before the outcome on both paths.
                eventHandler.WereldhaveCodeEventsEndedRequest();
                // Null covers both a failed download and a parser that returns null; in either
                // case the handler gets an IOException whose message is the URL followed by could
                // not be read.
                if (result == null) {
                    eventHandler.WereldhaveCodeEventsFinishedWithException(new IOException(URL_SHOPS + " could not be read"));
                } else {
                    eventHandler.WereldhaveCodeEventsFinished("GetShops",result);
                }
            }
        };

        task.execute();
    }

    //Get All Center info
    public void getAllCenterInfo(){
        // Same flow as getAllShop, yielding a single Center delivered under the key GetCenter.
        AsyncTask<Void, Void, Center> task = new AsyncTask<Void, Void, Center>() {

            private NodeList nodelist;
            private ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                eventHandler.WereldhaveCodeEventsStartedRequest();
            }

            @Override
            protected Center doInBackground(Void... params) {
                try {
                    factory = XmlPullParserFactory.newInstance();
                    parser = factory.newPullParser();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }

                urlStream = getXmlFromUrl(URL_INFO);
                return urlStream == null ? null : parserClass.parseXmlCenter(parser,urlStream);
            }

            @Override
            protected void onPostExecute(Center result) {
                eventHandler.WereldhaveCodeEventsEndedRequest();
                if (result == null) {
                    eventHandler.WereldhaveCodeEventsFinishedWithException(new IOException(URL_INFO + " could not be read"));
                } else {
                    eventHandler.WereldhaveCodeEventsFinished("GetCenter",result);
                }
            }
        };

        task.execute();
    }

    //Get All Promotions
    public void getAllPromotions(){
        // Same flow, yielding a list delivered under the key GetPromotions.
        AsyncTask<Void, Void, List<Promotion>> task = new AsyncTask<Void, Void, List<Promotion>>() {

            private NodeList nodelist;
            private ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                eventHandler.WereldhaveCodeEventsStartedRequest();
            }

            @Override
            protected List<Promotion> doInBackground(Void... params) {
                try {
                    factory = XmlPullParserFactory.newInstance();
                    parser = factory.newPullParser();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }

                urlStream = getXmlFromUrl(URL_PROMO);
                return urlStream == null ? null : parserClass.parseXmlPromotion(parser,urlStream);
            }

            @Override
            protected void onPostExecute(List<Promotion> result) {
                eventHandler.WereldhaveCodeEventsEndedRequest();
                if (result == null) {
                    eventHandler.WereldhaveCodeEventsFinishedWithException(new IOException(URL_PROMO + " could not be read"));
                } else {
                    eventHandler.WereldhaveCodeEventsFinished("GetPromotions",result);
                }
            }
        };

        task.execute();
    }

    //Get All Animations
    public void getAllAnimation(){
        // Same flow, yielding a list delivered under the key GetAnimations.
        AsyncTask<Void, Void, List<Animation>> task = new AsyncTask<Void, Void, List<Animation>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                eventHandler.WereldhaveCodeEventsStartedRequest();
            }

            @Override
            protected List<Animation> doInBackground(Void... params) {
                try {
                    factory = XmlPullParserFactory.newInstance();
                    parser = factory.newPullParser();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }

                urlStream = getXmlFromUrl(URL_ANIMATION);
                return urlStream == null ? null : parserClass.parseXmlAnimation(parser,urlStream);
            }

            @Override
            protected void onPostExecute(List<Animation> result) {
                eventHandler.WereldhaveCodeEventsEndedRequest();
                if (result == null) {
                    eventHandler.WereldhaveCodeEventsFinishedWithException(new IOException(URL_ANIMATION + " could not be read"));
                } else {
                    eventHandler.WereldhaveCodeEventsFinished("GetAnimations",result);
                }
            }
        };

        task.execute();
    }

    //Recuperation du flux XML
    private InputStream getXmlFromUrl(String url) {
        // Opens a GET connection and returns its response stream. It returns null if anything
        // throws, including a malformed URL or an HTTP error status, since getInputStream throws
        // for status 400 and above. The stream stays tied to the open connection and is left to
        // the parser to consume.
        InputStream inputStream = null;
        try {
            URL monUrl = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) monUrl
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null on failure; every caller tests for it before parsing.
        return inputStream;
    }


}
