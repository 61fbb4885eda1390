/*
 * Small helpers shared by the screens: the Authorization header value, signing out, and two
 * MaterialDialogs builders.
 */
package com.nornerix.nordarel.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.nornerix.nordarel.MoboScanApplication;
import com.nornerix.nordarel.model.TokenResponse;
import com.nornerix.nordarel.splash.SplashActivity;

public class Utility {
    /**
     * The Authorization header value for the signed-in session.
     */
    public static String getToken(TokenResponse tokenResponse) {
        // For access token session-token this gives "Bearer session-token".
        return "Bearer " + tokenResponse.getAccessToken();
    }

    /**
     * Removes the stored session and opens SplashActivity on a fresh task.
     */
    public static void logOutUser(Context context) {
        ((MoboScanApplication) context.getApplicationContext()).getDaoSession().getTokenResponseDao().deleteAll();
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets a non-activity context such as a service start the screen. CLEAR_TASK
        // finishes the activities already in that task, so Back cannot return to signed-in
        // screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static MaterialDialog showProgressDialog(Activity activity, String title, String msg) {
        // The Kotlin API's optional arguments are passed explicitly as null or false from Java.
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, title);
        dialog.message(null, msg, null);
        DialogCustomViewExtKt.customView(dialog, null, new ProgressBar(activity), false, false, false, false);
        // Back and outside taps don't close this dialog, so the caller must keep the returned
        // dialog and dismiss it.
        dialog.cancelable(false);
        dialog.show();
        return dialog;
    }

    public static MaterialDialog showInfoDialog(Activity activity, String title, String msg) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, title);
        dialog.message(null, msg, null);
        dialog.positiveButton(null, "OK", null);
        dialog.show();
        return dialog;
    }
}
