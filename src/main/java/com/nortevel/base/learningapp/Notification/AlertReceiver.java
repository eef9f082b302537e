/*
 * Posts a reminder notification when a broadcast arrives, then logs an analytics event. It builds
 * three candidate messages that share one title and picks one at random. It shows that message on
 * the channel id channelID with notification id 1, so each new broadcast replaces the reminder
 * already shown instead of adding another.
 */
package com.nortevel.base.learningapp.Notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import app.notification.NotificationChannelWrapper;
import app.notification.PushNotification;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.simplestock.julian.aktienapp.R;

import java.util.Random;

public class AlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationChannelWrapper notificationChannelWrapper = new NotificationChannelWrapper(
                context, new PushNotification[]{
                new PushNotification(context.getString(R.string.Inactivity_Notifcation_Title), context.getString(R.string.Inactivity_Notifcation_Text1)),
                new PushNotification(context.getString(R.string.Inactivity_Notifcation_Title), context.getString(R.string.Inactivity_Notifcation_Text2)),
                new PushNotification(context.getString(R.string.Inactivity_Notifcation_Title), context.getString(R.string.Inactivity_Notifcation_Text3))});

        // Show one of the reminder texts, picked at random
        int index = new Random().nextInt(notificationChannelWrapper.notifications.length);
        // The channel id must match an existing notification channel. On Android 8.0 and later, a
        // notification posted to an unknown channel is not displayed.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationChannelWrapper.getApplicationContext(), "channelID");
        builder.setContentTitle(notificationChannelWrapper.notifications[index].title);
        builder.setContentText(notificationChannelWrapper.notifications[index].text);
        builder.setSmallIcon(R.drawable.icon_transparent);
        // The manager is fetched from the wrapper's system services only when the wrapper holds
        // none yet. After that, notify below goes through the fetched instance.
        if (notificationChannelWrapper.notificationManager == null) {
            notificationChannelWrapper.notificationManager = (NotificationManager) notificationChannelWrapper.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationChannelWrapper.notificationManager.notify(1, builder.build());

        // Records one analytics event named Notification_reminder, with a single string parameter,
        // for each reminder posted.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("Notification","Notification send for reminding");
        firebaseAnalytics.logEvent("Notification_reminder", bundle);

    }

}
