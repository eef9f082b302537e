package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nortevel.base.learningapp.Notification.AlertReceiver;
import com.simplestock.julian.aktienapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    @Test
    public void alarmPostsOneOfTheThreeRemindersOnItsChannel() {
        Context context = TestSupport.context();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        new AlertReceiver().onReceive(context, new Intent(context, AlertReceiver.class));
        new AlertReceiver().onReceive(context, new Intent(context, AlertReceiver.class));

        assertNotNull(manager.getNotificationChannel("channelID"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification reminder = shadowOf(manager).getNotification(1);
        assertEquals("channelID", reminder.getChannelId());
        assertEquals(context.getString(R.string.Inactivity_Notifcation_Title),
                reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        String text = reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, Arrays.asList(context.getString(R.string.Inactivity_Notifcation_Text1),
                context.getString(R.string.Inactivity_Notifcation_Text2),
                context.getString(R.string.Inactivity_Notifcation_Text3)).contains(text));
    }
}
