package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.simplestock.julian.aktienapp.R;

/**
 * Holds the reminder notifications and creates the channel "channelID" they are posted to.
 */
public class NotificationChannelWrapper extends ContextWrapper {
    public PushNotification[] notifications;
    public NotificationManager notificationManager;

    public NotificationChannelWrapper(Context base, PushNotification[] notifications) {
        super(base);
        this.notifications = notifications;
        // Channels exist from Android 8 on; earlier versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channelID", getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
