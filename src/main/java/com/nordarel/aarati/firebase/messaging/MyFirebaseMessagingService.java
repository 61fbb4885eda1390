/*
 * Handles Firebase Cloud Messaging callbacks: it turns incoming messages into system
 * notifications, stored notices and in-app broadcasts, and forwards refreshed device tokens for
 * registration. onCreate builds a MyFirebasePresenter, which hands itself back through
 * setPresenter, and onNewToken depends on that field being set. onMessageReceived reads an
 * optional type, handles a logout message, and otherwise shows a notification through
 * sendNotification. For messages whose clientId matches Constant.CLIENT_ID it also calls
 * broadcastNotifications, which saves a NoticeDetail unless one with the same id exists and then
 * broadcasts an intent limited to this app's package.
 */
package com.nordarel.aarati.firebase.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nornerix.nordarel.MoboScanApplication;
import com.nornerix.nordarel.main.MainActivity;
import com.nornerix.nordarel.model.DaoSession;
import com.nornerix.nordarel.model.NoticeDetailDao;
import com.nornerix.nordarel.network.NetworkUtil;
import com.nornerix.nordarel.notice.NoticeDetail;
import com.nornerix.nordarel.notification.NotificationAdsActivity;
import com.nornerix.nordarel.notification.NotificationUtils;
import com.nornerix.nordarel.persitance.TmkSharedPreferences;
import com.nornerix.nordarel.splash.SplashActivity;
import com.nornerix.nordarel.utility.Constant;
import com.nornerix.nordarel.utility.Utility;
import com.nordarel.aarati.R;
import com.nordarel.aarati.firebase.instanceId.MyFirebaseContract;
import com.nordarel.aarati.firebase.instanceId.MyFirebasePresenter;

import java.util.List;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements MyFirebaseContract.View {
    private static final String TAG = "MessagingService";
    /**
     * Set only through setPresenter, which the presenter constructor in onCreate calls.
     */
    private MyFirebaseContract.Presenter presenter;

    @Override
    public void onCreate() {
        super.onCreate();
        // The DAO session is taken from the application object rather than opened here.
        DaoSession daoSession = ((MoboScanApplication) getApplication()).getDaoSession();
        TmkSharedPreferences tmkSharedPreferences = new TmkSharedPreferences(getApplicationContext());
        // The instance is not kept in a local variable; its constructor calls setPresenter(this),
        // which fills the presenter field before any token callback runs.
        new MyFirebasePresenter(this, daoSession, tmkSharedPreferences);
    }

    @Override
    public void onNewToken(String deviceToken) {
        super.onNewToken(deviceToken);
        Log.d(TAG, "token: " + deviceToken);
        // Passes the token to the model, which saves it to preferences and, if a login token row
        // exists, registers it with the backend.
        presenter.registerDeviceToken(deviceToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Default used when the data has no type key or cannot be parsed; only the value
        // Advertisement changes which screen the notification opens.
        String type = "Normal";
        Log.e("data", remoteMessage.getData().toString());
        try {
            // Any parse failure is caught below and leaves type at its default.
            JSONObject jsonObject = new JSONObject(remoteMessage.getData());

            Log.e("JSON_OBJECT", jsonObject.toString());
            if (jsonObject.has("type")) {
                type = jsonObject.getString("type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The notification key is dropped first, so a message whose data held only that key counts
        // as empty and goes to the notification branch.
        remoteMessage.getData().remove("notification");

        if (remoteMessage.getData().size() > 0) {
            Log.i(TAG, "Message data payload: " + remoteMessage.getData());

            /*
             Case: Logout
             */
            if (remoteMessage.getData().get("message").contains("logout")) {
                // A message text containing logout signs the user out and shows no notification.
                Utility.logOutUser(getApplicationContext());
            } else {
                // The millisecond clock is cast to int and used as the notification id, the
                // PendingIntent request code and the stored notice id; the cast keeps only the low
                // 32 bits, so for example 4294967297 ms becomes 1.
                long time = System.currentTimeMillis();

                // Both calls are the same except that the else branch passes null for the image,
                // which makes sendNotification build a plain notification instead of a picture
                // one.
                if (remoteMessage.getData().get("image") != null) {
                    sendNotification((int) time, remoteMessage.getData().get("title"),
                            remoteMessage.getData().get("message"),
                            remoteMessage.getData().get("date"),
                            remoteMessage.getData().get("image"),
                            remoteMessage.getData().get("clientId"), type);

                } else {
                    sendNotification((int) time,
                            remoteMessage.getData().get("title"),
                            remoteMessage.getData().get("message"),
                            remoteMessage.getData().get("date"), null,
                            remoteMessage.getData().get("clientId"), type);
                }
                // Only broadcast notifications meant for this app's client.
                if (remoteMessage.getData().get("clientId").equalsIgnoreCase(Constant.CLIENT_ID)) {
                    // Runs only after the notification is shown, so a message with a non-matching
                    // clientId still gets a system notification but is neither stored nor
                    // broadcast.
                    broadcastNotifications(remoteMessage.getData().get("title"),
                            remoteMessage.getData().get("message"),
                            remoteMessage.getData().get("date"), (int) time,
                            remoteMessage.getData().get("image"),
                            remoteMessage.getData().get("clientId"), type );
                }
            }
        } else if (remoteMessage.getNotification() != null) {
            Log.i(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // A notification-only message has no image or client code and gets an empty date, so
            // it always takes the plain notification path.
            sendNotification((int) System.currentTimeMillis(),
                    remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody(),
                    "", null, null, type);
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private void sendNotification(int noticeId, String title, String message, String date,
                                  String image, String clientCode, String type) {

        // Tapping opens the splash screen by default; an Advertisement type is checked last, so
        // NotificationAdsActivity replaces any earlier choice.
        Class<?> classType = SplashActivity.class;

        if (getApplicationContext() instanceof MainActivity) {
            classType = MainActivity.class;
        }

        if (type.equals("Advertisement")) {
            classType = NotificationAdsActivity.class;
        }

        // The extras use the same keys as the broadcast in broadcastNotifications, plus the image,
        // so receivers must read the keys exactly as spelled here.
        Intent intent = new Intent(this, classType);
        intent.putExtra("HAS_NOTIFICATION", true);
        intent.putExtra("NOTIFICATION_TYPE", type);
        intent.putExtra("notificationTitle", title);
        intent.putExtra("notificationMsg", message);
        intent.putExtra("notificationDateTime", date);
        intent.putExtra("notificaitonId", noticeId);
        // Client code lets the receiver show only the data relevant to this client.
        intent.putExtra("code", clientCode);

        intent.putExtra("image", image);
        // Brings an already running instance of the target activity to the front instead of
        // starting a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        /*
        PendingIntent is a high level IPC (inter- process communication) mechanism of the Android system.
        A PendingIntent is a token you give to a foreign application (e.g. NotificationManager,
        AlarmManager, Home Screen AppWidgetManager, or other 3rd party applications), which allows the
        foreign application to use your application's permissions to execute a predefined piece of code.
         */
        PendingIntent pendingIntent = PendingIntent.getActivity(this, noticeId /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // Construct a notification
        if (image != null) {
            // Picture notifications are built by NotificationUtils from the intent itself, with
            // the image path appended to NetworkUtil.BASE_URL; the PendingIntent above is used
            // only by the plain branch.
            new NotificationUtils(getApplicationContext()).showNotificationMessage(title, message, date, intent,
                    NetworkUtil.BASE_URL + image);


        } else {
            // Plain notifications use the default notification sound and cancel themselves when
            // tapped.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                            .setSmallIcon(R.drawable.ic_stat_notification_icon)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
            // The accent colour is set only on API level 30 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                notificationBuilder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Setup notification channel for Android Oreo and later
            if (notificationManager != null) {
                // From API 26 a notification needs a channel; creating one with an existing id
                // does not add a second channel, so repeating this for each message is allowed.
                if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                    NotificationChannel channel = new NotificationChannel(getString(R.string.default_notification_channel_id),
                            getString(R.string.default_channel_name),
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                }
                // notificationId is unique for each notification thereby ensuring that
                //      new notification does not refresh previous one.
                notificationManager.notify(noticeId, notificationBuilder.build());

            }
        }
    }

    /**
     * Saves the notice to the database when it is new and has a title, then sends the in-app
     * broadcast in every case, even when nothing was saved.
     */
    private void broadcastNotifications(String title, String message, String date, int id,
                                        String image, String clientCode, String type) {
        //    Check for duplicate notifications
        NoticeDetailDao noticeDetailDao = ((MoboScanApplication) getApplication()).getDaoSession().getNoticeDetailDao();
        // Loads every stored notice to compare ids in memory; with no stored notices the flag
        // stays false and the notice is inserted.
        List<NoticeDetail> noticeDetails = noticeDetailDao.loadAll();
        boolean isAlreadyPresent = false;
        // The flag ends true only when some stored id equals id, because the loop breaks on the
        // first match and each non-match resets it to false.
        for (NoticeDetail noticeDetail : noticeDetails) {
            if (noticeDetail.getId() == id) {
                isAlreadyPresent = true;
            } else {
                isAlreadyPresent = false;
            }
            if (isAlreadyPresent) {
                break;
            }
        }

        // A null or empty title skips the insert, but the broadcast below is still sent.
        if (!isAlreadyPresent && title != null && !title.isEmpty()) {
            NoticeDetail detail = new NoticeDetail();
            detail.setTitle(title);
            detail.setDescription(message);
            detail.setCreated(date);
            detail.setId(id);
            detail.setClienCode(clientCode);
            detail.setImage(image);
            noticeDetailDao.insert(detail);
        }

        //    Trigger broadcast to Activities
        Intent intent = new Intent("notificationBroadcast");
        intent.putExtra("HAS_NOTIFICATION", true);
        intent.putExtra("notificationTitle", title);
        intent.putExtra("NOTIFICATION_TYPE",type );
        intent.putExtra("notificationMsg", message);
        intent.putExtra("notificationDateTime", date);
        intent.putExtra("code", clientCode);
        intent.putExtra("notificaitonId", id);
        // Limiting the broadcast to this app's package keeps other apps from receiving it.
        intent.setPackage(getApplicationContext().getPackageName());
        getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void setPresenter(MyFirebaseContract.Presenter presenter) {
        // Called from the MyFirebasePresenter constructor during onCreate.
        this.presenter = presenter;
    }
}
