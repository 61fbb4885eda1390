/*
 * Robolectric tests that call MyFirebaseMessagingService's onNewToken and onMessageReceived
 * directly, then check what the app shows or keeps. The checks cover the device token in shared
 * preferences, the tokens the shared test backend recorded, notifications posted to the shadow
 * NotificationManager, NoticeDetail rows, broadcasts and started activities. Messages are built
 * from string pairs, so data payloads and the gcm.n. notification payload keys go through the same
 * path. Calls to the backend run asynchronously, which is why some tests wait through
 * TestSupport.waitFor or idle the main looper before asserting.
 */
package com.nordarel.aarati.firebase;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.nordarel.aarati.firebase.messaging.MyFirebaseMessagingService;
import com.nornerix.nordarel.MoboScanApplication;
import com.nornerix.nordarel.TestSupport;
import com.nornerix.nordarel.notice.NoticeDetail;
import com.nornerix.nordarel.notification.NotificationAdsActivity;
import com.nornerix.nordarel.persitance.TmkSharedPreferences;
import com.nornerix.nordarel.splash.SplashActivity;
import com.nornerix.nordarel.utility.Constant;

import host.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test, so each test gets a freshly created service
     * whose onCreate has run.
     */
    private final MyFirebaseMessagingService service =
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    /**
     * Arguments come as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException, and
     * a null value is put as null under its key.
     */
    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private List<NoticeDetail> notices() {
        return ((MoboScanApplication) app).getDaoSession().getNoticeDetailDao().loadAll();
    }

    private String savedDeviceToken() {
        return app.getSharedPreferences(TmkSharedPreferences.NAME, Context.MODE_PRIVATE).getString("device_token", null);
    }

    @Test
    public void newTokenIsSavedAndRegisteredWithTheSession() throws Exception {
        // The list is taken before the token arrives; the backend appends to it from its own
        // thread.
        List<String> registered = TestSupport.backend().deviceTokens;
        TestSupport.signIn(TestSupport.ACCESS_TOKEN);
        service.onNewToken("device-1");
        // The token is saved synchronously, while registering it with the backend happens later,
        // hence the wait.
        assertEquals("device-1", savedDeviceToken());
        TestSupport.waitFor(() -> registered.contains("device-1"));
    }

    @Test
    public void newTokenWithoutSessionOrRefusedIsOnlySaved() throws Exception {
        // With no session the token is only saved. With the expired-token session the backend
        // answers 401, since TestSupport starts it accepting only ACCESS_TOKEN.
        service.onNewToken("device-2");
        TestSupport.signIn("expired-token");
        service.onNewToken("device-3");
        // Waiting a fixed time and then running the main looper gives any registration call the
        // chance to finish, so the absence checked below means something.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("device-3", savedDeviceToken());
        // The backend's list is shared by all tests, so only tokens unique to this test are
        // checked.
        assertTrue(TestSupport.backend().deviceTokens.stream().noneMatch(t -> t.equals("device-2") || t.equals("device-3")));
    }

    @Test
    public void dataMessageIsPostedStoredAndBroadcast() {
        service.onMessageReceived(message("title", "Bill due", "message", "Pay by Friday", "date", "2026-12-18",
                "clientId", Constant.CLIENT_ID));
        Notification notification = notifications().get(0);
        assertEquals(app.getString(com.nordarel.aarati.R.string.default_notification_channel_id), notification.getChannelId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Pay by Friday", tap.getStringExtra("notificationMsg"));
        assertEquals("Bill due", notices().get(0).getTitle());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("notificationBroadcast", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getPackage());
    }

    @Test
    public void noticeIsStoredOnceWithTitleAndForThisClientOnly() {
        // The service's clock stands still here: both messages get the same notice id.
        service.onMessageReceived(message("title", "Once", "message", "m", "clientId", Constant.CLIENT_ID));
        service.onMessageReceived(message("title", "Once", "message", "m", "clientId", Constant.CLIENT_ID));
        // Advancing the clock gives the next message a different id, so it can't be dropped as a
        // duplicate.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        service.onMessageReceived(message("title", "", "message", "empty title", "clientId", Constant.CLIENT_ID));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        service.onMessageReceived(message("title", "Other", "message", "m", "clientId", "OTHER"));
        // Of the four messages only the first is stored: the second repeats its id, the third has
        // an empty title and the fourth belongs to another client. Each of the three NORDAREL
        // messages is broadcast, including the duplicate and the untitled one.
        assertEquals(1, notices().size());
        assertEquals(3, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void eachNotificationOpensWithItsOwnTexts() {
        for (String image : new String[]{null, "notice.png"}) {
            for (String text : new String[]{"first", "second"}) {
                // Each message gets its own time, so four distinct notifications can be posted.
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                service.onMessageReceived(message("title", text, "message", text, "image", image, "clientId", "OTHER"));
            }
        }
        List<Notification> posted = notifications();
        for (int i = 0; i < posted.size(); i++) {
            String text = posted.get(i).extras.getString(Notification.EXTRA_TITLE);
            // Title and message share one text here, so a tap intent carrying another
            // notification's text fails this check, with or without an image.
            assertEquals(text, shadowOf(posted.get(i).contentIntent).getSavedIntent().getStringExtra("notificationMsg"));
        }
        assertEquals(4, posted.size());
    }

    @Test
    public void notificationIsPostedOnItsChannelOnOreo() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // SDK_INT is set to 26 to reach the notification-channel branch. It is restored in finally
        // so later tests run with the configured level.
        ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 26);
        try {
            // The gcm.n. keys, with gcm.n.e set to 1, make RemoteMessage present a notification
            // payload rather than plain data.
            service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Hello", "gcm.n.body", "World"));
        } finally {
            ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(notifications().get(0).getChannelId()));
    }

    @Test
    public void advertisementOpensTheAdsScreenWithItsTexts() {
        service.onMessageReceived(message("type", "Advertisement", "title", "Offer", "message", "Half price",
                "clientId", "OTHER"));
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationAdsActivity.class.getName(), tap.getComponent().getClassName());
        NotificationAdsActivity screen = Robolectric.buildActivity(NotificationAdsActivity.class, tap).setup().get();
        String texts = StartApp.texts(screen.findViewById(android.R.id.content));
        assertTrue(texts, texts.contains("Offer") && texts.contains("Half price"));
    }

    @Test
    public void imageMessageIsPostedWithThePictureFromTheBackend() throws Exception {
        // java.awt and javax.imageio are usable because Robolectric tests run on the desktop JVM.
        // The 8 by 8 PNG goes into the folder the backend serves files from.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", TestSupport.backend().folder.resolve("notice.png").toFile());
        service.onMessageReceived(message("title", "Notice", "message", "See picture", "image", "notice.png",
                "clientId", Constant.CLIENT_ID));
        Notification notification = notifications().get(0);
        // The assertion follows the call directly, so the picture is already fetched and attached
        // by the time onMessageReceived returns.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("notice.png", tap.getStringExtra("image"));
        assertEquals("notice.png", notices().get(0).getImage());
    }

    @Test
    public void logoutMessageSignsOutWithoutNotification() {
        TestSupport.signIn(TestSupport.ACCESS_TOKEN);
        service.onMessageReceived(message("message", "logout", "clientId", Constant.CLIENT_ID));
        assertTrue(((MoboScanApplication) app).getDaoSession().getTokenResponseDao().loadAll().isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Only the two task flags are masked out, so other flags on the intent don't affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void notificationPayloadIsPostedWithItsTitleAndBody() {
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Hello", "gcm.n.body", "World"));
        Notification notification = notifications().get(0);
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("World", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void tokenIsReadFromTheFirebaseClient() {
        FirebaseApp.clearInstancesForTest();
        // Firebase is reset and then initialised again through its content provider, as on app
        // start, before the token is read.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        assertNull(FirebaseUtil.getToken());
    }
}
