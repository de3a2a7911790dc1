/*
 * Turns each loyalty operation into a request object, which it starts and then leaves. The methods
 * return nothing, and the outcome reaches the FidelityAccessCodeEvents passed in. The class keeps
 * no instance state, so calls neither depend on one another nor need any order. Every request also
 * receives the app token given by the caller.
 */
package net.ralleria.wereldhaveshoppinglibrary.webservice;

import net.ralleria.wereldhaveshoppinglibrary.object.User;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityRequest.RequestAddPoints;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityRequest.RequestCreateUser;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityRequest.RequestInfoShopping;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityRequest.RequestLogin;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityRequest.RequestNumberOfPoint;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityRequest.RequestRecoverPassword;
import net.ralleria.wereldhaveshoppinglibrary.webservice.FidelityRequest.RequestUpdateUser;

/**
 * Entry point of the loyalty web service: each call runs its request in the background and
 * answers the listener with the METHOD_ name of the call
 */
public class WebserviceFidelityAccess {

    /**
     * Names handed to the listener's finished callback as its method argument. Listeners tell the
     * answers apart by comparing against these values, so renaming one means changing every
     * listener that matches it.
     */
    public static final String METHOD_GET_POINT = "getPoint";
    public static final String METHOD_GET_INFO = "getInfo";
    public static final String METHOD_CREATE_USER = "createUser";
    public static final String METHOD_UPDATE_USER = "updateUser";
    public static final String METHOD_LOGIN = "login";
    public static final String METHOD_RECOVERY_PASSWORD = "recoveryPassword";
    public static final String METHOD_ADD_POINT = "addPoint";

    // the loyalty server; its replacement runs on this machine
    private static final String URL_FIDELITY = "http://localhost:8082/fidelity/";
    /**
     * Every endpoint is built on URL_FIDELITY, so pointing the app at another loyalty server means
     * changing only that prefix. GET_INFO and GET_PASSWORD end in a slash, unlike the others.
     */
    public static final String POST_LOGIN = URL_FIDELITY + "login";
    public static final String POST_CREATE_USER = URL_FIDELITY + "user/create";
    public static final String POST_UPDATE_USER = URL_FIDELITY + "user/update";
    public static final String POST_ADD_POINTS = URL_FIDELITY + "points/add";
    public static final String GET_POINT = URL_FIDELITY + "points";
    public static final String GET_INFO = URL_FIDELITY + "info/";
    public static final String GET_PASSWORD = URL_FIDELITY + "password/";

    /**
     * Each call creates a new request, starts it and returns at once. Results and failures arrive
     * only through event, never through a return value.
     */
    public void getPoint(String access_token, FidelityAccessCodeEvents event, String appToken) {
        new RequestNumberOfPoint(access_token, event, appToken).execute();
    }

    public void getInfo(String access_token, String shoppingId, FidelityAccessCodeEvents event, String appToken) {
        new RequestInfoShopping(access_token, shoppingId, event, appToken).execute();
    }

    public void createUser(User user, FidelityAccessCodeEvents event, String appToken) {
        new RequestCreateUser(user, event, appToken).execute();
    }

    public void updateUser(User user, FidelityAccessCodeEvents event, String appToken) {
        new RequestUpdateUser(user, event, appToken).execute();
    }

    public void loginUser(String username, String password, FidelityAccessCodeEvents event, String appToken) {
        new RequestLogin(username, password, event, appToken).execute();
    }

    public void recoverPassword(String email, FidelityAccessCodeEvents event, String appToken) {
        new RequestRecoverPassword(email, event, appToken).execute();
    }

    /**
     * minor and major are boxed Integer values, so the signature also accepts null. All six
     * arguments go to the request as they are.
     */
    public void addPoints(String uuid, Integer minor, Integer major, String access_token,
                          FidelityAccessCodeEvents event, String appToken) {
        new RequestAddPoints(uuid, minor, major, access_token, event, appToken).execute();
    }
}
