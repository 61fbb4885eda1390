/*
 * Returns the device's current Firebase instance ID registration token.
 */
package com.nordarel.aarati.firebase;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseUtil {
    public static String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
