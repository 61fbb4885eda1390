package com.nornerix.nordarel.base;

import androidx.appcompat.app.AppCompatActivity;

import com.nornerix.nordarel.utility.Utility;

public class BaseActivity extends AppCompatActivity {
    /**
     * Locks the app until the user signs in again. The sign-in lies outside this app's screens
     * here, so the user is signed out and the app starts over from SplashActivity.
     */
    public void showLockScreen(String callerName) {
        Utility.logOutUser(this);
    }
}
