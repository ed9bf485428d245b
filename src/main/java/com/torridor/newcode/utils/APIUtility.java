/*
 * Holds the server endpoint URLs, the device id and session token that calls share, and a factory
 * for MixPanelManager.
 */
package com.torridor.newcode.utils;

import android.content.Context;

import com.torridor.mixpanalManager.MixPanelManager;

public class APIUtility {
    /** The server's address, the one setting for every URL below: the stand-in on this machine. */
    public static final String BASE_URL = "http://127.0.0.1:8765/";
    public static final String LOGIN = BASE_URL + "LOGIN";
    public static final String LOGOUT = BASE_URL + "LOGOUT";
    public static final String GetCategory = BASE_URL + "GetCategory";
    public static final String QUIZ_DETAILS = BASE_URL + "QUIZ_DETAILS";
    public static final String GETSPECIFICQUIZHISTORY = BASE_URL + "GETSPECIFICQUIZHISTORY";
    public static final String GETSPECIFICQUIZHISTORY2 = BASE_URL + "GETSPECIFICQUIZHISTORY2";
    public static final String GETMATERIALSCORMSTATUS = BASE_URL + "GETMATERIALSCORMSTATUS";
    /**
     * Unlike the others this one ends in "/", so anything appended to it becomes a path segment
     * under GENERATE_CERTIFICATE.
     */
    public static final String GENERATE_CERTIFICATE = BASE_URL + "GENERATE_CERTIFICATE/";
    public static final String VIDEO_QUIZ_EVALLUATE = BASE_URL + "VIDEO_QUIZ_EVALLUATE";
    public static final String Get_User_ORGANIZATION_DETAILS = BASE_URL + "Get_User_ORGANIZATION_DETAILS";

    public static String DEVICEID;
    /**
     * Set by WebServices.isLogined from session_token; it is "" when that key is absent.
     */
    public static String SESSION;

    /**
     * Each call builds a new manager, which reassigns AppConstants.mixpanelAPI.
     */
    public static MixPanelManager getMixPanelManager(Context context) {
        return new MixPanelManager(context);
    }
}
