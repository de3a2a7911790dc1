/*
 * Home screen of the shopping app. On creation it marks the launching notification as read, stores
 * the application context on the shared AppMonitor, and, when online with a stored token, asks the
 * fidelity webservice for the user's points. It then wires the menu, the four feature buttons and
 * the swipe slider, registers for push, and requests centre, promotion and shop data. Replies come
 * back through the two callback interfaces. The centre reply is stored and its plan is downloaded;
 * the points reply chains an info request whose reply may show a one-time popup and saves beacons
 * locally.
 */
package net.ralleria.wereldhaveshoppinglibrary.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import net.ralleria.smartpush.smartpushlibrary.services.SmartPushRegistrationIntentService;
import net.ralleria.smartpush.smartpushlibrary.utils.SmartPushRegisterUtils;
import net.ralleria.wereldhaveshoppinglibrary.R;
import net.ralleria.wereldhaveshoppinglibrary.Utils;
import net.ralleria.wereldhaveshoppinglibrary.dao.BeaconDBDAO;
import net.ralleria.wereldhaveshoppinglibrary.object.Center;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.BeaconDB;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.FidelityWSResponse;
import net.ralleria.wereldhaveshoppinglibrary.object.fidelity.InfoShopping;
import net.ralleria.wereldhaveshoppinglibrary.singleton.AppMonitor;
import net.ralleria.wereldhaveshoppinglibrary.singleton.FidelityManagement;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityAccessCodeEvents;
import net.ralleria.wereldhaveshoppinglibrary.webservice.WebserviceFidelityAccess;
import net.ralleria.wereldhaveshoppinglibrary.webservice.WereldhaveCodeEvents;
import net.ralleria.wereldhaveshoppinglibrary.webservice.Wereldhave_webservice_access;

import org.apache.commons.lang3.StringUtils;

/**
 * The App is using this class as its home screen. Its features include : a swipeable slider,
 * 4 buttons enabling to access 4 main features of the app : 1. Promotions, 2. Shops, 3. Plan, 4. Point info, and a button to open the navigation drawer.
 * The class handles also the storage of Beacons received from the fidelity webservice and Push Notification registration.
 */
public abstract class MainActivity extends MainAbstractActivity implements OnClickListener,
        WereldhaveCodeEvents, FidelityAccessCodeEvents
{

    /**
     * Concrete subclasses decide which screens these open; onClick calls each one for its matching
     * button, so this class never names the target activities.
     */
    protected abstract void gotoListPromotionActivity();

    protected abstract void gotoListShopActivity();

    protected abstract void gotoPlanActivity();

    protected abstract void gotoPointInfoActivity();

    private ImageView bt_menu;
    private ViewFlipper slider;

    private LinearLayout bt_promo;
    private LinearLayout bt_commerce;
    private LinearLayout bt_plan; // plan & info
    private LinearLayout bt_pointInfo; // point info

    /**
     * Created in onCreate only when online and a fidelity token exists; this activity is passed as
     * the listener, so fidelity callbacks only arrive after it has been created and can reuse it
     * to chain the info request.
     */
    private WebserviceFidelityAccess access;
    private Wereldhave_webservice_access wereldhaveAccess;
    /**
     * Shared AppMonitor instance; this screen stores the context, the centre and the popup flag on
     * it, so other screens read the same values.
     */
    private AppMonitor monitor = AppMonitor.getInstance();

    /**
     * Minimum horizontal travel in pixels, and minimum horizontal speed in pixels per second, that
     * onFling needs before it flips the slider.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Built as a field, before onCreate attaches it to the slider; its listener reads slider,
     * which is set in onCreate, and flings can only reach it after that attachment.
     */
    private final GestureDetector detector = new GestureDetector(new SwipeGestureDetector());

    /**
     * pointUser comes from the GET_POINT reply and pointCard from the GET_INFO reply; if the
     * points reply has no total, pointUser stays 0, which gives 0 percent and no popup once a
     * non-zero card maximum arrives.
     */
    private Integer pointUser = 0;
    private Integer pointCard = 0;

    /**
     * Overrides the method onNewIntent in the super class MainAbstractActivity and sends a read notification
     * through the smartpush library for the intent of the activity.
     * @param intent New intent delivered to the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("ESEL", "passe lib main onnewintent");
        super.onNewIntent(intent);
        // Passes the activity's current intent to the smartpush library as read, the same call
        // onCreate makes for the launching intent.
        SmartPushRegisterUtils.sendReadNotification(getIntent());
    }

    /**
     * Overrides the method onCreate in the super class MainAbstractActivity. It requests the fidelity points of the user when online.
     * It manages the display of the slider and handles the dispatch of OnClickListeners to the click of the 5 buttons of the activity.
     * It also registers Push Notification and requests center, promotions and shops.
     * @param savedInstanceState Saved state of the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // findViewById below relies on the content view having been set during super.onCreate, as
        // nothing in this method calls setContentView.
        super.onCreate(savedInstanceState);
        Log.e("ESEL", "passe lib main oncreate");
        // Portrait is forced here, while PlanActivity lets the sensor decide.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Hands the launching intent to the smartpush library so the notification it carries is
        // reported as read.
        SmartPushRegisterUtils.sendReadNotification(getIntent());
        // permet d'appeler monitor dans d'autres screen
        monitor.setContext(getApplicationContext());
        // recupere les donnee utilisateur pour la fidelity
        if (monitor.isOnline(getApplicationContext())) {
            // A null token skips the points request and leaves access unset, so no fidelity
            // callbacks follow.
            String access_token = monitor.getUserDataFidelity(getApplicationContext());
            if (access_token != null) {
                // The reply arrives in FidelityAccessCodeEventsFinished under METHOD_GET_POINT,
                // which then issues the info request.
                access = new WebserviceFidelityAccess();
                // nombre de point
                access.getPoint(access_token, this,
                        getString(R.string.keyFidelityServerConnexion));
            }
        }

        // MENU
        bt_menu = (ImageView) findViewById(R.id.bt_menu);
        bt_menu.setOnClickListener(this);

        // SLIDER
        slider = (ViewFlipper) findViewById(R.id.main_slider);
        // Every touch on the slider is fed to the detector and consumed by returning true. The
        // detector must see the down event and the rest of the gesture to recognise a fling, and
        // returning true keeps the slider's own touch handling from also receiving it.
        slider.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
        // BT_PROMO
        bt_promo = (LinearLayout) findViewById(R.id.bt_promo);
        bt_promo.setOnClickListener(this);
        // BT_COMMERCE
        bt_commerce = (LinearLayout) findViewById(R.id.bt_commerce);
        bt_commerce.setOnClickListener(this);
        // BT_PLAN
        bt_plan = (LinearLayout) findViewById(R.id.bt_plan);
        bt_plan.setOnClickListener(this);
        // BT_CARDINFO
        bt_pointInfo = (LinearLayout) findViewById(R.id.bt_pointInfo);
        bt_pointInfo.setOnClickListener(this);

        // Register push notification
        setupPushNotification();

        // Get current promo, shop and center
        if (monitor.isOnline(getApplicationContext())) {
            // Both listener arguments are this activity, so replies come back through the
            // WereldhaveCodeEvents callbacks, where the centre, promotions and shops are stored.
            wereldhaveAccess = new Wereldhave_webservice_access(this, this);
            wereldhaveAccess.getAllCenterInfo();
            wereldhaveAccess.getAllPromotions();
            wereldhaveAccess.getAllShop();
        } else {
            // When offline, neither these requests nor the fidelity request are made, and Utils
            // reports the missing connection instead.
            Utils.errorNoConnexion(false, this);
        }

    }

    /**
     * Overrides the method getLayoutResource in the super class MainAbstractActivity, it returns the id of the content view for this activity.
     * @return acivity_main_page is the content view of this activity.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_page;
    }

    /**
     * Overrides the method goToNavDrawerItem in the super class MainAbstractActivity, it gives the actions to follow when a navigation item in the navigation drawer is clicked.
     * Its content is not implemented here.
     * @param item Item id tapped.
     */
    @Override
    protected void goToNavDrawerItem(int item)
    {
    }

    /**
     * Overrides the WereldhaveCodeEventsStartedRequest from Wereldhave_webservice_access. It is not used.
     */
    @Override
    public void WereldhaveCodeEventsStartedRequest()
    {
    }

    /**
     * Overrides the method WereldhaveCodeEventsFinished from Wereldhave_webservice_access, it saves the Center, the promotions and the shops from the webservice of Wereldhave and it downloads the plan of the center.
     * @param methodName Name of the method executed.
     * @param Data Center object.
     */
    @Override
    public void WereldhaveCodeEventsFinished(String methodName, Object Data)
    {
        // The method name is compared exactly and case-sensitively, unlike the fidelity callback,
        // which ignores case; the cast assumes Data is a Center whenever the name is GetCenter.
        if (methodName.equals("GetCenter")) {
            monitor.setCenter((Center)Data);
            monitor.downloadPlan();
        } else if (methodName.equals("GetPromotions")) {
            monitor.setPromotions((List)Data);
        } else if (methodName.equals("GetShops")) {
            monitor.setShopsList((List)Data);
        }
    }

    /**
     * Overrides the method WereldhaveCodeEventsFinishedWithException from Wereldhave_webservice_access. It is not used.
     * @param ex An exception.
     */
    @Override
    public void WereldhaveCodeEventsFinishedWithException(Exception ex)
    {
    }

    /**
     * Overrides the method WereldhaveCodeEventsEndedRequest from Wereldhave_webservice_access. It is not used.
     */
    @Override
    public void WereldhaveCodeEventsEndedRequest()
    {
    }

    /**
     * Overrides the method FidelityAccessCodeEventsStart from WebserviceFidelityAccess. It is not used.
     */
    @Override
    public void FidelityAccessCodeEventsStart()
    {
    }

    /**
     * Overrides the method FidelityAccessCodeEventsFinished from WebserviceFidelityAccess. It gets point information from the Fidelity webservice and displays Popups to tell the user how many points he is missing before receiving a gift card.
     * @param method Name of the WS method executed.
     * @param Data FidelityWSxxx object returned by the webservice.
     */
    @Override
    public void FidelityAccessCodeEventsFinished(String method, Object Data)
    {
        // The points reply chains the info request for this shopping site, with the same token and
        // server key. The GET_INFO branch below then compares the card maximum against the
        // pointUser recorded in this branch.
        if (StringUtils.equalsIgnoreCase(method, WebserviceFidelityAccess.METHOD_GET_POINT)) {
            access.getInfo(monitor.getUserDataFidelity(getApplicationContext()),
                    getString(R.string.shopping_site_id), this,
                    getString(R.string.keyFidelityServerConnexion));

            // A null reply or a missing total keeps the previous pointUser, which is 0 unless an
            // earlier reply set it.
            if (Data != null) {
                FidelityWSResponse response = (FidelityWSResponse)Data;
                if (response.getTotalPoint() != null) {
                    pointUser = response.getTotalPoint();

                }
            }
        }
        else if (StringUtils.equalsIgnoreCase(method, WebserviceFidelityAccess.METHOD_GET_INFO)) {
            // The card maximum and the beacon list are only processed when the info reply is
            // non-null.
            if (Data != null) {
                FidelityManagement fidelityManagement = FidelityManagement.getInstance();

                InfoShopping response = (InfoShopping)Data;
                if (response.getInfo().getCardMax() != null) {
                    pointCard = response.getInfo().getCardMax();

                    // Users above the card maximum, and cards with a maximum of zero, get no popup.
                    // Inside this check pourcentage is at most 100, so the >= 100 branch is reached
                    // only when pointUser equals pointCard.
                    if (pointUser <= pointCard && pointCard > 0) {

                        // calcul du pourcentage en fonction du nombre de point de l'user
                        Integer pourcentage = pointUser * 100 / pointCard;

                        // Integer division truncates. 185 points of a 200-point card gives 18500 /
                        // 200 = 92, which falls in the 90–99 band and shows the missing-points
                        // popup. 179 of 200 gives 89 and shows nothing.
                        if (pourcentage >= 90 && pourcentage < 100) {
                            // The flag lives on the shared monitor and is set before the dialog is
                            // built, so at most one popup appears, from either band, while the
                            // flag stays true.
                            if (!monitor.getPopupShow()) {
                                monitor.setPopupShow(true);
                                // The dialog belongs to this activity and has no title bar; its
                                // close icon only dismisses it.
                                final Dialog alert = new Dialog(this);
                                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                alert.setContentView(R.layout.popup_pointmissing);

                                ImageView close = (ImageView)alert.findViewById(R.id.closePopup);
                                close.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                    }
                                });

                                // With a card of 200 and a user at 185, every "@@" in the template
                                // becomes 200 and every "XX" becomes 15.
                                Integer pointMissing = pointCard - pointUser;
                                String text = getString(R.string.itmissyou);
                                text = StringUtils.replace(text, "@@", pointCard.toString());
                                text = StringUtils.replace(text, "XX", pointMissing.toString());

                                TextView numberOfPoint = (TextView)alert
                                        .findViewById(R.id.numberOfPoint);
                                numberOfPoint.setText(text);

                                // exécuter le dialog
                                alert.show();
                            }
                        }
                        else if (pourcentage >= 100) {
                            // Same one-time guard as the band above. The popup reuses the
                            // missing-points layout but shows the congratulation text instead of a
                            // count.
                            if (!monitor.getPopupShow()) {
                                monitor.setPopupShow(true);
                                final Dialog alert = new Dialog(this);
                                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                alert.setContentView(R.layout.popup_pointmissing);

                                ImageView close = (ImageView)alert.findViewById(R.id.closePopup);
                                close.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                    }
                                });

                                TextView text = (TextView)alert.findViewById(R.id.numberOfPoint);
                                text.setText(getString(R.string.congratGoCardSearch));
                                alert.show();
                            }
                        }
                    }
                }

                // parcours de la liste des beacons et insertion dans la bdd
                for (BeaconDB beaconDB : response.getBeaconShoppingList()) {
                    // Beacons are stored for every non-null info reply, whether or not a popup was
                    // shown or a card maximum was present; each beacon gets its own DAO over the
                    // FidelityManagement database helper.
                    BeaconDBDAO dbdao = new BeaconDBDAO(fidelityManagement.getDbHelper(this));
                    dbdao.insertBeaconDB(beaconDB);
                }
            }
        }
    }

    /**
     * Overrides the method FidelityAccessCodeEventsFinishedWithException from WebserviceFidelityAccess. It is not used.
     */
    @Override
    public void FidelityAccessCodeEventsFinishedWithException()
    {
    }

    /**
     * Implements the method onClick of View.OnClickListener. It implements the actions related to the click on the navigation drawer button (bt_menu) and
     * these related to the click on the 4 buttons allowing access to the features of the app (promos, commerces, plan and point info)
     * @param view Select element of the screen.
     */
    @Override
    public void onClick(View view)
    {
        // Dispatch is by view id, so only the five ids registered in onCreate lead anywhere.
        int id = view.getId();
        if (id == R.id.bt_menu) {
            openNavDrawer();
        } else if (id == R.id.bt_plan) {
            gotoPlanActivity();
        } else if (id == R.id.bt_commerce) {
            // Clears the gift-card-only flag on the shared monitor before opening the shop list,
            // so a value left there by another screen is not carried into this navigation.
            monitor.setGetOnlyGiftCard(false);
            gotoListShopActivity();
        } else if (id == R.id.bt_pointInfo) {
            gotoPointInfoActivity();
        } else if (id == R.id.bt_promo) {
            gotoListPromotionActivity();
        }
    }

    // detect moove on the slider
    class SwipeGestureDetector extends SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Any exception while reading the events or loading the animations is printed, and the
            // fling is then reported as unhandled.
            try {
                // right to left swipe
                if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // A right-to-left fling, for example from x 400 to x 250 (150 > 120 pixels) at
                    // over 200 pixels per second horizontally, slides the next child in from the
                    // right; ViewFlipper wraps from the last child back to the first.
                    slider.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.in_from_right));
                    slider.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.out_to_left));
                    slider.showNext();
                    return true;
                } else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // left to right swipe
                    slider.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.in_from_left));
                    slider.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.out_to_right));

                    // The mirror case: from x 250 to x 400 the previous child slides in from the
                    // left. Vertical movement is never checked, so only horizontal distance and
                    // speed decide.
                    slider.showPrevious();
                    return true;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shorter or slower flings fall through to false and change nothing.
            return false;
        }
    }

    /**
     * It manages the push notification registration by passing the push settings to the smartpush library.
     * @see net.ralleria.smartpush.smartpushlibrary.services.SmartPushRegistrationIntentService and net.ralleria.smartpush.smartpushlibrary.utils.SmartPushRegisterUtils
     */
    private void setupPushNotification() {
        // Check for google play service
        if (SmartPushRegisterUtils.checkPlayServices(this)) {
            // Runs only when Google Play services are available. The library receives the sender
            // id, push language and push id from resources, plus the device model, OS release, SDK
            // level and ANDROID_ID, and its service endpoints and account settings.
            SmartPushRegisterUtils.setAllDatas(getResources().getString(R.string.GCMSENDER),
                    getResources().getString(R.string.push_language), Build.MODEL,
                    Build.VERSION.RELEASE, getResources().getString(R.string.pushId),
                    String.valueOf(Build.VERSION.SDK_INT),
                    Secure.getString(this.getApplication().getContentResolver(),
                            Secure.ANDROID_ID),
                    "http://pushdev-service.example/rest/secure/v1/",
                    "http://push-service.example/rest/secure/v1/", true,
                    "push.account@mail.example",
                    "PUSH_PASSWORD_PLACEHOLDER");

            // Register service
            Intent intent = new Intent(this, SmartPushRegistrationIntentService.class);
            // The registration service gets the sender id read back from SmartPushRegisterUtils
            // once setAllDatas has run.
            intent.putExtra("sender_id", SmartPushRegisterUtils.getSenderID());
            startService(intent);
        }
    }

    /**
     * Back sends the user to the launcher home screen and finishes this activity, instead of
     * returning to any activity below it in the task.
     */
    @Override
    public void onBackPressed()
    {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

}
