package com.nornerix.nordarel.utility;

public class Constant {
    /** The push project this app registers its device tokens under. */
    public static final String FCM_PROJECT = "nordarel";
    /** Push messages whose clientId is this one are stored and broadcast in the app. */
    public static final String CLIENT_ID = "NORDAREL";
}
