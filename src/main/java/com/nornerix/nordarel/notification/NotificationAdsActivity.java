/*
 * Shows activity_notification_ads and copies the extras notificationTitle and notificationMsg into
 * its two text views. A missing extra yields null, which shows as empty text.
 */
package com.nornerix.nordarel.notification;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornerix.nordarel.R;

/**
 * Shows an advertisement notification's title and message.
 */
public class NotificationAdsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_ads);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("notificationTitle"));
        ((TextView) findViewById(R.id.tvMessage)).setText(getIntent().getStringExtra("notificationMsg"));
    }
}
