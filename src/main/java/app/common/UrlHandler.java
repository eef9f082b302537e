package app.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nortevel.base.learningapp.Content.GlossaryActivity;

/**
 * Implementations checks if the url can be handled by opening a external link or an
 * internal intent.
 */
public final class UrlHandler implements LinkClickMovementMethod.UrlClickListener {
    public final String urlExtraKey;
    public final Context context;

    /**
     * @param context - Context used to start the activities
     */
    public UrlHandler(Context context) {
        this.urlExtraKey = "URL";
        this.context = context;
    }

    @Override
    public boolean handleUrl(String url) {
        // A null url is rejected with NullPointerException.
        if (url == null) {
            throw new NullPointerException();
        }
        if (url.contains("keyword:{") && url.contains("}")) {
            Intent intent = new Intent(context, GlossaryActivity.class);
            // The whole URL, braces included, is passed on under the "URL" key.
            intent.putExtra(urlExtraKey, url);
            context.startActivity(intent);
            return true;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No installed app opens this link, so nothing opens.
        }
        // Always reports the URL as handled, so LinkMovementMethod's default link handling never
        // runs.
        return true;
    }
}
