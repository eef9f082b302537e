/*
 * Bundles an Android Context with a RequestSender that is created fresh in the constructor for
 * each holder.
 */
package app.content.builder;

import android.content.Context;

import app.network.json.RequestSender;

public final class ContextHolder {
    public final Context context;
    public final RequestSender requestSender;

    public ContextHolder(Context context) {
        super();
        this.context = context;
        requestSender = new RequestSender();
    }
}
