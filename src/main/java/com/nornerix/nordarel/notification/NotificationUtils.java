/*
 * Builds and posts one notification. It loads the picture from imageUrl first, then makes a tap
 * intent whose request code is the intent's notice id, and posts under that same id. A later
 * notice with the same id therefore replaces the earlier one. When the picture does not load, a
 * plain text notification is posted.
 */
package com.nornerix.nordarel.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.nornerix.nordarel.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Posts a notification with a picture loaded from its URL.
 */
public class NotificationUtils {
    /**
     * Used for resources, the pending intent and the notification service.
     */
    private final Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent,
                                        String imageUrl) {
        Bitmap picture = null;
        // Downloads and decodes the picture on the calling thread, which waits for it; Android
        // forbids this network access on the main thread.
        try (InputStream in = new URL(imageUrl).openStream()) {
            // decodeStream returns null for data it cannot decode, which leaves picture null.
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("NotificationUtils", "Image not loaded: " + imageUrl, e);
        }
        String channelId = context.getString(R.string.default_notification_channel_id);
        // Reads the notice id, 0 when the extra is absent, and uses it as both the request code
        // and the notification id.
        int noticeId = intent.getIntExtra("notificaitonId", 0);
        // Distinct request codes keep the pending intents of different notices apart;
        // FLAG_ONE_SHOT lets this one fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, noticeId, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_stat_notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(timeStamp)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The big-picture style and large icon are added only when a bitmap was decoded.
        if (picture != null) {
            builder.setLargeIcon(picture)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(message));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; recreating an existing channel leaves its
        // importance unchanged.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.default_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // Posting under an id that is already shown updates that notification instead of adding a
        // new one.
        manager.notify(noticeId, builder.build());
    }
}
