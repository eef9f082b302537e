/*
 * Handles the positive button of the certificate name dialog. A non-empty name is percent-encoded
 * into a request URL together with a chosen language code and the app flavor. A non-cancelable
 * progress dialog is then shown through the CertificateManager, and a PdfRequest is queued. The
 * request's listeners call an anonymous CertificateCallback, which dismisses that same progress
 * dialog. On success it marks the certificate as done and shows a confirmation toast; on error it
 * logs a cancel event and shows a network-error toast.
 */
package app.certificate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.android.volley.Request;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.simplestock.julian.aktienapp.R;

import app.menu.AppConfig;
import app.offline.ImageLoader;

import java.util.HashMap;

public final class CertificateClickListener implements DialogInterface.OnClickListener {
    public final CertificateManager controller;
    public final EditText input;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only exactly empty text is rejected; whitespace-only input passes, so "   " is sent as
        // "+++".
        if (!"".equals(this.input.getText().toString())) {
            // The name dialog closes before the progress dialog is shown.
            dialog.dismiss();
            // The result becomes one path segment of the request URL.
            // Spaces become '+'; characters such as '/', '?' or '#' are percent-encoded.
            String encodedName = Uri.encode(this.input.getText().toString(), " ").replace(" ", "+");
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this.controller.context);
            analytics.logEvent("certificate_request", new Bundle());
            // The progress dialog is stored on the manager rather than in a local, because the
            // callbacks below read it from there to dismiss it when the request ends.
            this.controller.progressDialog = new ProgressDialog(this.controller.context);
            ProgressDialog progress = this.controller.progressDialog;
            if (progress == null) {
                throw new IllegalStateException("Required value was null.");
            } else {
                progress.setMessage(this.controller.context.getString(R.string.downloading));
                progress = this.controller.progressDialog;
                if (progress == null) {
                    throw new IllegalStateException("Required value was null.");
                } else {
                    // With cancelable off, back presses and outside touches don't close it, so it
                    // stays up until onSuccess or onError dismisses it.
                    progress.setCancelable(false);
                    progress = this.controller.progressDialog;
                    if (progress == null) {
                        throw new IllegalStateException("Required value was null.");
                    } else {
                        progress.show();
                        // Example: language "de", name "A+B" and flavor simplestock give a URL
                        // ending in certificate/de/A+B/simplestock.
                        String baseUrl = "https://api-service.example/webapi/certificate/";
                        CertificateManager manager = this.controller;
                        Context context = manager.context;
                        // German and English are always served; Spanish only for the crypto flavor
                        String chosenLanguage = "de".equals(PreferencesHelper.getLanguage(context)) ? "de" : ("es".equals(PreferencesHelper.getLanguage(manager.context)) && AppConfig.flavor == AppFlavor.simplecrypto ? "es" : "en");
                        String flavorName = AppConfig.flavor.name();
                        String url = baseUrl + chosenLanguage + "/" + encodedName + "/" + flavorName;
                        // The anonymous callback captures this final local copy, not the field.
                        final CertificateManager controller = this.controller;
                        CertificateCallback certificateCallback = new CertificateCallback() {
                            @Override
                            public void onSuccess() {
                                ProgressDialog progress = controller.progressDialog;
                                if (progress == null) {
                                    throw new IllegalStateException("Required value was null.");
                                } else {
                                    progress.dismiss();
                                    SharedPreferences.Editor editor = controller.context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit();
                                    // By the time this runs, saveAndOpenPdf has already stored
                                    // CERTIFICATE_FILE_PATH, so the next showOrRequestCertificate
                                    // call that sees CertiDone also finds a path.
                                    editor.putBoolean("CertiDone", true);
                                    editor.apply();
                                    controller.toastHelper.showToast(controller.context, controller.activity, controller.layoutInflater, controller.context.getString(R.string.certi_alert3));
                                }
                            }

                            @Override
                            public void onError() {
                                // Download failures log the same certificate_canceled event as the
                                // Cancel button.
                                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(controller.context);
                                analytics.logEvent("certificate_canceled", new Bundle());
                                ProgressDialog progress = controller.progressDialog;
                                if (progress == null) {
                                    throw new IllegalStateException("Required value was null.");
                                } else {
                                    progress.dismiss();
                                    controller.toastHelper.showToast(controller.context, controller.activity, controller.layoutInflater, controller.context.getString(R.string.error_network));
                                }
                            }
                        };
                        if (controller == null) {
                            throw null;
                        } else {
                            // This is a GET with an empty params map. FileDownloadListener writes
                            // and opens the PDF before it calls onSuccess, and ErrorListener
                            // routes Volley failures to onError.
                            PdfRequest request = new PdfRequest(Request.Method.GET, url, new FileDownloadListener<>(controller, certificateCallback), new ErrorListener(certificateCallback), new HashMap<>(), controller.context);
                            // The request runs asynchronously through the Volley queue from
                            // ImageLoader.requestQueue, so onClick returns while the progress
                            // dialog stays on screen.
                            ImageLoader.requestQueue(controller.context).add(request);
                        }
                    }
                }
            }
        } else {
            // An empty name shows a hint toast, and no request is made.
            this.controller.toastHelper.showToast(this.controller.context, this.controller.activity, this.controller.layoutInflater, this.controller.context.getString(R.string.certi_alert4));
        }
    }

    public CertificateClickListener(CertificateManager controller, EditText input) {
        this.controller = controller;
        this.input = input;
    }
}
