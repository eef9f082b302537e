/*
 * Handles the Cancel button of the certificate name dialog. It logs a certificate_canceled
 * analytics event with the manager's context, then cancels the dialog.
 */
package app.certificate;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final CertificateManager controller;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this.controller.context);
        analytics.logEvent("certificate_canceled", new Bundle());
        dialog.cancel();
    }

    public CancelClickListener(CertificateManager controller) {
        this.controller = controller;
    }
}
