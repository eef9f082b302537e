package app.notification;

/**
 * Title and text of one reminder notification.
 */
public class PushNotification {
    public final String title;
    public final String text;

    public PushNotification(String title, String text) {
        this.title = title;
        this.text = text;
    }
}
